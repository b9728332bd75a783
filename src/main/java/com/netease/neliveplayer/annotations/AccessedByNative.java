package com.netease.neliveplayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Accessed by native methods.
 */
@Retention(RetentionPolicy.CLASS)//注解是存在于 *.class中的
@Target({ElementType.FIELD})//注解只能注释成员变量。
public @interface AccessedByNative {
}

package com.netease.neliveplayer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that a method is called from native code.
 */
@Retention(RetentionPolicy.CLASS)//注解是存在于 *.class中的
@Target({ElementType.METHOD})//注解只能注释成方法。
public @interface CalledByNative {
}

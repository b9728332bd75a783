/*
 * Runs float subtraction, multiplication and division through BigDecimal and converts each result
 * back to float.
 */
package com.talrilia.yougudashi.util;

import java.math.BigDecimal;

/**
 * 用BigDecimal计算，避免float直接运算的误差
 */
public class FloatCalculator {

    public static float subtract(float v1, float v2) {
        return toBig(v1).subtract(toBig(v2)).floatValue();
    }

    public static float multiply(float v1, float v2) {
        return toBig(v1).multiply(toBig(v2)).floatValue();
    }

    /** 除法，结果保留 scale 位小数（四舍五入）；除数为0时返回0 */
    public static float divide(float v1, float v2, int scale) {
        // A zero divisor returns 0 instead of the ArithmeticException BigDecimal would throw.
        if (v2 == 0) {
            return 0;
        }
        return toBig(v1).divide(toBig(v2), scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Float.toString gives the short decimal form, so 0.1f enters as 0.1 and not as its binary
     * expansion.
     */
    private static BigDecimal toBig(float v) {
        return new BigDecimal(Float.toString(v));
    }
}

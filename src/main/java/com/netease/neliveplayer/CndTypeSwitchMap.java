/*
 * Maps each CND_TYPE constant's ordinal to a case number from 1 to 4 so a switch can branch on it.
 * A constant missing at runtime raises NoSuchFieldError, which is caught, so its slot keeps 0.
 */
package com.netease.neliveplayer;

import com.netease.neliveplayer.proxy.NEGslbOutParam;

final class CndTypeSwitchMap {
    static final int[] CASE_NUMBERS = new int[NEGslbOutParam.CND_TYPE.values().length];

    static {
        try {
            CASE_NUMBERS[NEGslbOutParam.CND_TYPE.SERVER_AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_NUMBERS[NEGslbOutParam.CND_TYPE.NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_NUMBERS[NEGslbOutParam.CND_TYPE.WANGSU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_NUMBERS[NEGslbOutParam.CND_TYPE.DILIAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

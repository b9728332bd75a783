package com.netease.neliveplayer;

import com.netease.neliveplayer.proxy.NEGslbOutParam;

/**
 * Maps each CND_TYPE ordinal to a 1-based case number; sizing by values().length keeps every
 * ordinal in range.
 */
final class CndTypeSwitchMap {
    static final int[] $SwitchMap$com$netease$neliveplayer$proxy$NEGslbOutParam$CND_TYPE = new int[NEGslbOutParam.CND_TYPE.values().length];

    static {
        // Each guard leaves only a missing constant's slot at 0.
        try {
            $SwitchMap$com$netease$neliveplayer$proxy$NEGslbOutParam$CND_TYPE[NEGslbOutParam.CND_TYPE.SERVER_AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$netease$neliveplayer$proxy$NEGslbOutParam$CND_TYPE[NEGslbOutParam.CND_TYPE.NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$netease$neliveplayer$proxy$NEGslbOutParam$CND_TYPE[NEGslbOutParam.CND_TYPE.WANGSU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$netease$neliveplayer$proxy$NEGslbOutParam$CND_TYPE[NEGslbOutParam.CND_TYPE.DILIAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

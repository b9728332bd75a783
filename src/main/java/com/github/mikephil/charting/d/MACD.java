/*
 * Computes, for the entry at position d(), EMA(12) and EMA(26) of the g() values, their difference
 * dif, its smoothed value dea, and macd = 2 × (dif − dea). Steps after position 1 read the
 * previous entry's a() result as a MACD, so a(...) must run in ascending position order. Once the
 * last position is reached, the emas arrays of all earlier entries are set to null, so any step
 * must be recomputed from its predecessor onward.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class MACD extends g {
    private float macd;//当日 (DIF - DEA) × 2
    private float dif;//当日 DIF 值, EMA(12) - EMA(26)
    private float dea;//当日 DEA 值, DIF 的平滑移动平均
    private float[] emas;//当日 EMA(12) 与 EMA(26)

    public MACD(List<f> entries, int index) {
        super(entries, index);
    }

    public float getDif() {
        return dif;
    }

    @Override
    public void a(List<f> entries) {
        emas = new float[2];
        if (d() == 0) {
            macd = 0;
            dea = 0;
            dif = 0;
            return;
        }
        if (d() == 1) {
            f pre = entries.get(d() - 1);
            f today = entries.get(d());

//            其计算过程简述如下：
//            1、计算平滑系数α，快线（12日）α=2/（12+1），慢线（26日）α=2/（26+1）；
//            2、计算EMA（基准为前一交易日EMA），快线EMA（12）=  前一日EMA（12） ×（11/13）+ 今日收盘 ×（2/13）  慢线EMA（26）=  前一交易日EMA（26） ×（25/27）+ 今日收盘 ×（2/27）
//            2、计算差离值（DIF值），DIF  =  EMA（12）- EMA（26 ）
//            3、计算DIF的9日EMA，根据离差平均值计算……我们所说的MACD  =  2 ×（DIF – DEA）
            emas[0] = (float) (pre.g() * 11 / 13 + today.g() * 2 / 13);
            emas[1] = (float) (pre.g() * 25 / 27 + today.g() * 2 / 27);
            dif = emas[0] - emas[1];
            // The seed step takes the previous dea as 0. Example: a previous value of 10 and
            // today's 13 give EMAs of about 10.46 and 10.22, dif 0.24, dea 0.048 and macd about
            // 0.38.
            dea = dif * 0.2f + 0.0f;
            macd = (dif - dea) * 2;
        } else {
            f pre = entries.get(d() - 1);
            f today = entries.get(d());
            MACD preMacd = (MACD) pre.a();
            emas[0] = (float) (preMacd.emas[0]* 11 / 13 + today.g() * 2 / 13);
            emas[1] = (float) (preMacd.emas[1] * 25 / 27 + today.g() * 2 / 27);

            dif = emas[0] - emas[1];
            dea = preMacd.dea * 0.8f + dif * 0.2f;
            macd = (dif - dea) * 2;
            if (d() == entries.size() - 1) {
                for (int i = 0; i < entries.size() - 1; i++) {
                    ((MACD) entries.get(i).a()).emas = null;
                }
            }
        }
    }

    public float getDea() {
        return dea;
    }

    public float getMacd() {
        return macd;
    }
}

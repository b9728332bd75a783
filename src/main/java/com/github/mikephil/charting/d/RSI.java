/*
 * Computes 6-, 12- and 24-period RSI values for the entry at position d() from rises and falls
 * between successive g() values. sums holds an average rise and fall pair for each of the three
 * periods. The first time a period fits, the pair is a plain average; later steps smooth the
 * previous entry's pair with weight 2/(n+1), so a(...) must run in ascending order. A period that
 * does not fit yet leaves its value at 0.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class RSI extends g {
    private float[] sums;
    private float rsi6;
    private float rsi12;
    private float rsi24;

    public RSI(List<f> entries, int index) {
        super(entries, index);
    }

    private double[] upDown(List<f> entries, int index) {
        double lastPrice = entries.get(index).g();
        double prePrice = entries.get(index - 1).g();
        double[] ds = new double[2];
        // Gives the rise and fall between index − 1 and index, so index must be at least 1.
        // Example: 10 then 12 gives [2, 0].
        ds[0] = lastPrice > prePrice ? lastPrice - prePrice : 0;
        ds[1] = lastPrice < prePrice ? prePrice - lastPrice : 0;
        return ds;
    }

    public float getRsi6() {
        return rsi6;
    }

    @Override
    public void a(List<f> entries) {
        sums = new float[6];

        if (d() >= 6) {
//            为计算方便，以6日RSI数据为例进行简述，其它RSI参数可以通过增减数据量处理。
//            1、取6天指定的周期，记入N（如15分钟、1日、或N毫秒）
//            2、N期中将向上的升幅收盘点位数记入A，向下的降幅记入B
//            3、RS=A平均/B的平均；RSI=100R/（1+R）
            if (d() == 6) {
                // At d() = 6, the six differences among entries 0 to 6 are averaged.
                for (int i = 1; i < 7; i++) {
                    double[] ds = upDown(entries, d() - 6 + i);
                    sums[0] += ds[0];
                    sums[1] += ds[1];
                }
                sums[0] /= 6.0F;
                sums[1] /= 6.0F;
            } else {
//            第7日 Rt=（1-2/7）R(t-1)+2/7A ,B放入AB的数组中
                double[] ds = upDown(entries, d());
                RSI rsi = (RSI) entries.get(d() - 1).a();
                // sums is freshly zeroed in each call, so += acts as assignment. The compound
                // assignment narrows the double result back to float.
                sums[0] += 5.0F * rsi.sums[0] / 7.0F + (2 * ds[0]) / 7.0;
                sums[1] += 5.0F * rsi.sums[1] / 7.0F + (2 * ds[1]) / 7.0;
            }
            // Example: an average rise of 2 and fall of 1 give 2 / 3 × 100 ≈ 66.7. No movement
            // gives 0.
            rsi6 = sums[0] + sums[1] == 0 ? 0 : sums[0] / (sums[0] + sums[1]) * 100;
        }
        if (d() >= 12) {
            if (d() == 12) {
                for (int i = 1; i < 13; i++) {
                    double[] ds = upDown(entries, d() - 12 + i);
                    sums[2] += ds[0];
                    sums[3] += ds[1];
                }
                sums[2] /= 12.0F;
                sums[3] /= 12.0F;
            } else {
                double[] ds = upDown(entries, d());
                RSI rsi = (RSI) entries.get(d() - 1).a();
                // Same smoothing with weight 2/13 for the 12-period pair.
                sums[2] += 11 * rsi.sums[2] / 13.0f + (2 * ds[0]) / 13.0;
                sums[3] += 11 * rsi.sums[3] / 13.0f + (2 * ds[1]) / 13.0;
            }
            rsi12 = sums[3] + sums[2] == 0 ? 0 : sums[2] / (sums[3] + sums[2]) * 100;
        }
        if (d() >= 24) {
            if (d() == 24) {
                for (int i = 1; i < 25; i++) {
                    double[] ds = upDown(entries, d() - 24 + i);
                    sums[4] += ds[0];
                    sums[5] += ds[1];
                }
                sums[4] /= 24.0F;
                sums[5] /= 24.0F;
            } else {
//            第25日 Rt=（1-2/25）R(t-1)+2/25A ,B放入AB的数组中
                double[] ds = upDown(entries, d());
                RSI rsi = (RSI) entries.get(d() - 1).a();
                sums[4] += 23.0f * rsi.sums[4] / 25.0f + (2 * ds[0]) / 25.0;
                sums[5] += 23.0f * rsi.sums[5] / 25.0f + (2 * ds[1]) / 25.0;
                // Only in the smoothed 24-period step at the last position are earlier entries'
                // sums set to null. Re-running a smoothed step afterwards needs its predecessor
                // recomputed first.
                if (d() == entries.size() - 1) {
                    for (int i = 0; i < entries.size() - 1; i++) {
                        ((RSI) entries.get(i).a()).sums = null;
                    }
                }
            }
            rsi24 = sums[4] + sums[5] == 0 ? 0 : sums[4] / (sums[4] + sums[5]) * 100;
        }
    }

    public float getRsi12() {
        return rsi12;
    }

    public float getRsi24() {
        return rsi24;
    }
}

/*
 * Computes K, D and J for the entry at position d() from the nine entries d() − 8 through d(). The
 * largest e(), the smallest f() and the g() at d() give a raw ratio of (g − min) / (max − min) ×
 * 100. The first full window seeds all three values with that ratio. Later positions smooth it
 * with the previous entry's Stochastic values, so a(...) must run in ascending order. Positions
 * below 8 stay 0.
 */
package com.github.mikephil.charting.d;

import java.util.List;

/**
 * 随机指标
 * <p/>
 * 2n/3 前个n日d线的数值 ＋ 1/3当日d的数值 = 现在的d的数值
 */
public class Stochastic extends g {
    private float kValue;
    private float dValue;
    private float jValue;

    public Stochastic(List<f> entries, int index) {
        super(entries, index);
    }

    public float getK() {
        return kValue;
    }

    @Override
    public void a(List<f> entries) {
        if (d() == 8) {
            float max = entries.get(d() - 8).e();
            float min = entries.get(d() - 8).f();
            float close = entries.get(d()).g();

            for (int i = 1; i < 9; i++) {
                f e = entries.get(d() - 8 + i);
                if (e.e() > max)
                    max = e.e();
                if (e.f() < min)
                    min = e.f();
            }
            // A flat window, where max equals min, gives 0.
            kValue = dValue = jValue = max == min ? 0 : (close - min) / (max - min) * 100;
        } else if (d() > 8) {
            float max = entries.get(d() - 8).e();
            float min = entries.get(d() - 8).f();
            float close = entries.get(d()).g();

            for (int i = 1; i < 9; i++) {
                f e = entries.get(d() - 8 + i);
                if (e.e() > max)
                    max = e.e();
                if (e.f() < min)
                    min = e.f();
            }
            Stochastic sto = (Stochastic) entries.get(d() - 1).a();
//            K (當日) = 2/3 × (前一日K值) + 1/3 × (當日RSV) RSV = ((c-Ln)/(Hn-Ln))*100
//            当日K值 = 当日RSV的1/3加上前1日K值的2/3
//            D (當日)  = 2/3 × (前一日D值) + 1/3 × (當日K值)
//            J (當日)  = 3 * 当日K值 - 2 * 当日D值
            kValue = sto.getK() * 2 / 3 + (max == min ? sto.getK() : (close - min) / (max - min) * 100) / 3;
            dValue = sto.getD() * 2 / 3 + kValue / 3;
            jValue = kValue * 3 - dValue * 2;
        }
    }

    public float getD() {
        return dValue;
    }

    public float getJ() {
        return jValue;
    }
}

/*
 * Computes 5-, 10- and 20-entry averages of g() ending at position d(). A window longer than the
 * available history leaves its field at 0.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class MovingAverage extends g {
    private float ma5;
    private float ma10;
    private float ma20;

    public MovingAverage(List<f> entries, int index) {
        super(entries, index);
    }

    public float getMa20() {
        return ma20;
    }

    @Override
    public void a(List<f> entries) {
        if (d() >= 4) {
            float ma5 = 0;
            for (int i = 0; i < 5; i++)
                ma5 += entries.get(d() - 4 + i).g();
            this.ma5 = ma5 / 5;
        }
        if (d() >= 9) {
            float ma10 = 0;
            for (int i = 0; i < 5; i++)
                ma10 += entries.get(d() - 9 + i).g();
            // Reuses this call's ma5 field: the five entries before that window are summed and 5 ×
            // ma5 is added. That makes ma10 depend on ma5 being computed first, and ma20 likewise
            // reuses ma10.
            this.ma10 = (ma10 + 5 * ma5) / 10;
        }
        if (d() >= 19) {
            float ma20 = 0;
            for (int i = 0; i < 10; i++) {
                ma20 += entries.get(d() - 19 + i).g();
            }
            this.ma20 = (ma20 + 10 * ma10) / 20;
        }
    }

    public float getMa5() {
        return ma5;
    }

    public float getMa10() {
        return ma10;
    }
}

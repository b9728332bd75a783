/*
 * Holds a fixed float given at construction; its a(List) override does nothing, so the value never
 * changes.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class Constant extends g {
    private float value;

    public Constant(float value, int index) {
        super(index);
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public void a(List<f> entries) {

    }
}

/*
 * Once d() reaches 24, middle becomes the mean g() of the 25 entries at positions d() − 24 through
 * d(), with bands 6% above and below it. Earlier positions keep all three values at 0.
 */
package com.github.mikephil.charting.d;

import java.util.List;

public class Envelope extends g {
    private float lower;
    private float middle;
    private float upper;

    public Envelope(List<f> entries, int index) {
        super(entries, index);
    }

    public double average(float[] values){
        double sum = 0 ;
        for (int i=0;i<values.length;i++){
            sum = sum + values[i];
        }
        return (sum/values.length);
    }

    public float getUpper() {
        return upper;
    }

    @Override
    public void a(List<f> entries) {
        if (d() >= 24) {
            float[] nums = new float[25];
            for (int i = 0; i < 25; i++) {
                nums[i] = entries.get(d() - 24 + i).g();
            }
            middle = (float) average(nums);
            // Example: a mean of 100 gives upper 106 and lower 94.
            upper = middle * 1.06f;
            lower = middle * 0.94f;
        }
    }

    public float getMiddle() {
        return middle;
    }

    public float getLower() {
        return lower;
    }
}

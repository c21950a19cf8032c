// Stand-in for MPAndroidChart (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    private float minimum;
    private float maximum;

    public void setAxisMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setAxisMaximum(float maximum) {
        this.maximum = maximum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    public void setDrawZeroLine(boolean draw) {
    }

    public void setSpaceTop(float percent) {
    }
}

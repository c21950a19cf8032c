// Stand-in for MPAndroidChart (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A plain view that keeps the data it is given and draws one bar per entry. */
public class BarChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint();
    private Description description;
    private BarData data;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which uses it to draw value labels above or
     * inside the bars.
     */
    public void setDrawValueAboveBar(boolean above) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only redraws at once in this stub, whereas MPAndroidChart animates the bars upward over the
     * given duration.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the first data set, with no axes, labels, legend or description, unlike
        // MPAndroidChart.
        if (data == null || data.getDataSets().isEmpty()) return;
        IBarDataSet set = data.getDataSets().get(0);
        int n = set.getEntries().size();
        float max = axisLeft.getAxisMaximum();
        for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        if (n == 0 || max <= 0) return;
        float slot = getWidth() / (float) n;
        for (int i = 0; i < n; i++) {
            BarEntry e = set.getEntries().get(i);
            paint.setColor(set.getColor(i));
            float top = getHeight() * (1 - e.getY() / max);
            canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), paint);
        }
    }
}

// Stand-in for MPAndroidChart (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    int getColor(int index);

    ValueFormatter getValueFormatter();
}

// Stand-in for MPAndroidChart 3.0.x IAxisValueFormatter (library only on JitPack, not served here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}

// Stand-in for MPAndroidChart 3.0.x YAxis (library only on JitPack, not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

// Stand-in for MPAndroidChart 3.0.x Description (library only on JitPack, not served here). The
// stand-in chart draws no description text; only the enabled flag is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

// Stand-in for MPAndroidChart 3.0.x Legend (library only on JitPack, not served here). The
// stand-in chart draws no legend; only the enabled flag is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

// Stand-in for the Tencent raster map SDK's CancelableCallback (SDK not served by any registry):
// told when a camera animation ends or is cut short by another one.
package com.tencent.tencentmap.mapsdk.map;

public interface CancelableCallback {
    void onFinish();

    void onCancel();
}

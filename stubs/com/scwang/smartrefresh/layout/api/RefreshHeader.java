// Stand-in for SmartRefreshLayout 1.x: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown at the top of the layout while it refreshes. */
public interface RefreshHeader {
    View getView();
}

package com.bellazo.common;

import com.bellazo.im.R;

/**
 * Resource ids used by the common module, pointing at the generated R values of the same names.
 */
public final class ResourceIds {

    public static final class Id {
        public static final int stateView = R.id.stateView;
    }

    public static final class Layout {
        public static final int include_loading_layout = R.layout.include_loading_layout;
    }

    public static final class string {
        public static final int net_error = R.string.net_error;
    }
}

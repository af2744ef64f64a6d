// Stand-in for the Tencent LBS search SDK's SearchParam (SDK not served by any registry): the
// keyword, area and page of a place search, set fluently.
package com.tencent.lbssearch.object.param;

import android.net.Uri;

public class SearchParam {

    private String keyword;
    private Region boundary;
    private int pageSize;
    private int pageIndex;

    /** The area to search: the places of a city, optionally widened when it has no hits. */
    public static class Region {

        private String city;
        private boolean autoExtend;

        public Region poi(String city) {
            this.city = city;
            return this;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /** The query of the web service's place search. */
    public Uri.Builder appendTo(Uri.Builder builder) {
        builder.appendQueryParameter("keyword", keyword == null ? "" : keyword);
        if (boundary != null && boundary.city != null) {
            builder.appendQueryParameter("boundary", "region(" + boundary.city + "," + (boundary.autoExtend ? 1 : 0) + ")");
        }
        return builder.appendQueryParameter("page_size", String.valueOf(pageSize))
                .appendQueryParameter("page_index", String.valueOf(pageIndex));
    }
}

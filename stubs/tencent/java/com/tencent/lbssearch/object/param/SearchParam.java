/* Stand-in for the Tencent LBS search SDK: a place search, a keyword within a region named by its name. */
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public String keyword;
    public Region boundary;
    public int pageSize = 10;

    public static class Region {
        public String poi;

        public Region poi(String name) {
            this.poi = name;
            return this;
        }

        /** Searching beyond the region is not offered: the region bounds every search. */
        public Region autoExtend(boolean autoExtend) {
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.boundary = region;
        return this;
    }

    public SearchParam page_size(int size) {
        this.pageSize = size;
        return this;
    }
}

// Stand-in for the Tencent search SDK (com.tencent.lbssearch.object.param.SearchParam, not served): a place
// search, by keyword, inside a city or around a point.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Setters store one field each and return this for chaining; Region and Nearby implement Boundary.
 */
public class SearchParam {

    public String keyword;
    public Boundary boundary;
    public int pageIndex;
    public int pageSize;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public interface Boundary {
    }

    public static class Region implements Boundary {
        public String poi;

        public Region poi(String poi) {
            this.poi = poi;
            return this;
        }
    }

    public static class Nearby implements Boundary {
        public Location point;
        public int r;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }
    }
}

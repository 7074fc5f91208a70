/*
 * Reads the more flag of a list reply. With a null object or no "more" key it stays 0, which reads
 * as no next page.
 */
package com.telnotix.base.model;

import org.json.JSONObject;

/**
 * The "paginated" object of a list reply; more is 1 when another page follows.
 */
public class Paginated {
    private int more;

    public int getMore() {
        return more;
    }

    public static Paginated fromJson(JSONObject json) {
        Paginated paginated = new Paginated();
        if (json != null) {
            paginated.more = json.optInt("more");
        }
        return paginated;
    }
}

/*
 * Groups three long values nested under HqgpTwo's events field. Gson fills them by field name, and
 * a response without that object leaves HqgpTwo's reference null rather than an empty Events.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import java.io.Serializable;

public class Events implements Serializable {
    private long hk;
    private long margin;
    private long shhk;

    public long getHk() {
        return hk;
    }

    public long getMargin() {
        return margin;
    }

    public long getShhk() {
        return shhk;
    }

    public void setHk(long hk) {
        this.hk = hk;
    }

    public void setMargin(long margin) {
        this.margin = margin;
    }

    public void setShhk(long shhk) {
        this.shhk = shhk;
    }
}

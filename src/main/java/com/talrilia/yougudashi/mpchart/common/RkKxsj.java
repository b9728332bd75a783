/*
 * Holds a list of Kxsj entries in the public field Table, which stays null until assigned.
 */
package com.talrilia.yougudashi.mpchart.common;

import java.util.List;

public class RkKxsj {
    public List<Kxsj> Table;
    public RkKxsj() {
        super();
    }
}

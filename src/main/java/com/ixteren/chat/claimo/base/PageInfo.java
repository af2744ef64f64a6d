package com.ixteren.chat.claimo.base;

import java.util.ArrayList;

/**
 * One page of a paged list: the rows of the page and the total row count.
 */
public class PageInfo<T> {

    private int total;
    private ArrayList<T> rows;

    public int getTotal() {
        return total;
    }

    public ArrayList<T> getRows() {
        return rows;
    }
}

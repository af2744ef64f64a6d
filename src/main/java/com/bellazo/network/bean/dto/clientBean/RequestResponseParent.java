package com.bellazo.network.bean.dto.clientBean;

import java.util.List;

/**
 * One page of a list: rows of this page and the total count.
 */
public class RequestResponseParent<T> {

    private int total;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}

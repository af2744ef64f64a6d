/*
 * Heartbeat message adding one timestamp field to BaseRequest.
 */
package com.bellazo.network.bean.dto.common;

import com.bellazo.network.bean.dto.BaseRequest;

/**
 * Heartbeat sent to keep the socket session alive.
 */
public class HeartBeatRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Not filled from a clock here; stays 0 unless setTimestamp is called.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

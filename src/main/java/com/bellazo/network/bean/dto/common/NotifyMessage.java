package com.bellazo.network.bean.dto.common;

import com.bellazo.network.bean.dto.BaseDto;

/**
 * Notice pushed by the server and shown in the notification bar.
 */
public class NotifyMessage extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

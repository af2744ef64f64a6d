package com.ixteren.trace.single;

/**
 * One chat message found by the keyword search. SearchChatAdapter shows it as view type 100; an
 * entity set to 101 stands for the "more" row.
 */
public class SearchChatEntity {

    private int typeData = 100;

    private String name;

    private String photoUrl;

    private String createDate;

    private String content;

    private String senderFlag;

    public int getTypeData() {
        return typeData;
    }

    public void setTypeData(int typeData) {
        this.typeData = typeData;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public String getSenderFlag() {
        return senderFlag;
    }
}

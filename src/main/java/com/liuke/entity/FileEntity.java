/*
 * Read-only upload result that holds a url; user.account.FileEntity extends it unchanged.
 */
package com.liuke.entity;

/**
 * 上传文件的返回
 */
public class FileEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}

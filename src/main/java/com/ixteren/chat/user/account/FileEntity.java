package com.ixteren.chat.user.account;

/**
 * The upload result of ImageUploadApi: the same data as com.liuke.entity.FileEntity.
 */
public class FileEntity extends com.liuke.entity.FileEntity {
}

/*
 * Uploads an image file as a multipart POST with the user id as a form field, delivering the
 * result to the callback.
 */
package com.ixteren.chat.claimo.base;

import com.liuke.ListResponseCallback;
import com.ixteren.chat.ServerConfig;
import com.liuke.entity.FileEntity;
import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.okhttp.HttpClientManager;
import com.bellazo.im.ui.ImCore;

import java.io.File;

public class ImageUploadApi extends ServerConfig implements BaseModel {
    public static void uploadUserImage(int userId,File file, ListResponseCallback<FileEntity> callback){
        String appId = ImCore.getUserInfo().getUser().getDealMember().getAppId();
        // The ":app_id" token in imagesUrl is replaced by the signed-in member's app id from
        // ImCore.
        String host = imagesUrl.replace(":app_id",appId);
        HttpClientManager.getPostBuilder()
                .addParam("kuick_user_id",String.valueOf(userId))
                .addFile("image_file",file.getName(),file)
                .url(host)
                .build()
                .enqueue(callback);
    }
}

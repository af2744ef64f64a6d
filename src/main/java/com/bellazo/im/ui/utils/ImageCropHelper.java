/*
 * Starts the platform's image-crop activity on a source file and tells it to write the result to a
 * target file. toContentUri picks a FileProvider content URI on API 24 and above, and a plain file
 * URI below that. Every activity that can handle the crop intent gets read and write access to the
 * output URI before launch. The cropped image comes back through the calling activity's
 * onActivityResult, under the given request code.
 */
package com.bellazo.im.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.ui.ImCore;

import java.io.File;
import java.util.List;

/**
 * 头像裁剪工具类
 */
public class ImageCropHelper {

    private final static String TAG = ImageCropHelper.class.getSimpleName();


    public static void cropImage(Activity context, File scrFile, File cropFile, int width, int height, int cropSelectPictureCode) {

        // The manufacturer name is upper-cased first, so the match ignores case. The result only
        // changes the aspect-ratio extras below.
        boolean isHuawei = Build.MANUFACTURER.toUpperCase().contains("HUAWEI");

        // toContentUri throws NullPointerException if either file is null. No intent is built in
        // that case.
        Uri image = toContentUri(context, scrFile); // 获取原始图片
        Uri outUri = toContentUri(context, cropFile); // 裁剪后的图片输出地址
        LogUtil.logInfoWithTag("SystemUtilCompat", "uri: " + image.toString());
/**
 * 打开系统图片裁剪的指令
 */
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        intent.putExtra("crop", "true");  // 要进行剪裁
        intent.putExtra("circleCrop", "false"); //设置剪裁框为圆形还是方形 false为矩形
        intent.putExtra("aspectX", isHuawei ? 9998 : 1);  // aspectX,aspectY 宽高剪裁比例,可以指定剪裁的比例
        intent.putExtra("aspectY", isHuawei ? 9999 : 1);
        intent.putExtra("outputX", width);  // outputX,outputY 裁剪后的输出大小
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // Grants go to every package that resolves the intent. The user may pick any of these
        // croppers, and each one needs write access to store its result in the FileProvider-backed
        // output file.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Both branches set the same output extra. On API 24 and above, the read flag also lets
        // the cropper open the source content URI passed as the intent data.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra("output", outUri); // 裁剪结果的输出地址
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授权能读
        } else {
            intent.putExtra("output", outUri); // 裁剪结果的输出地址
        }

        intent.putExtra("outputFormat", android.graphics.Bitmap.CompressFormat.JPEG.toString());// 设置输出格式为jpg
        context.startActivityForResult(intent, cropSelectPictureCode);
    }

    /**
     * 创建ContentUri; 分系统处理
     */
    public static Uri toContentUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        // From API 24, passing a file URI to another app throws FileUriExposedException, so a
        // content URI is built instead. Its authority is ImCore.getPackageName2(), and the file
        // must lie under a path configured for that provider, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), ImCore.getPackageName2(),
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }
}

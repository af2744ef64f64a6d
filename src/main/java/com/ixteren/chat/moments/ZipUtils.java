/*
 * Static file helpers: zipFiles packs a list of files into one archive at a given path and returns
 * that path, or an empty string on failure; makeDirs makes sure a directory path exists and
 * reports whether it does.
 */
package com.ixteren.chat.moments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {


    public static String zipFiles(List<File> files, String zipResultPath) {
        String resultPath = "";
        try {
            File zipFile = new File(zipResultPath);
            byte[] buffer = new byte[1024];
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                int fileSize = files.size();
                for (int i = 0; i < fileSize; i++) {
                    try (FileInputStream in = new FileInputStream(files.get(i))) {
                        // Each entry is named by the file's bare name, so folder structure is
                        // dropped. Two files with the same name make putNextEntry throw, which
                        // ends the whole call with an empty result.
                        out.putNextEntry(new ZipEntry(files.get(i).getName()));
                        int len;
                        // Copies in 1 KB chunks until read reports end of stream.
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        out.closeEntry();
                        in.close();
                    }
                }
                out.close();
            }
            System.out.print("压缩完成." + zipResultPath);
            resultPath = zipResultPath;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print("压缩异常.");
        }
        return resultPath;
    }

    public static boolean makeDirs(String filePath) {
        boolean success = false;
        File folder = new File(filePath);
        // An existing directory counts as success. Otherwise the result of mkdirs is returned,
        // which is false when the path names an existing file or creation fails.
        if (folder.isDirectory()) {
            if (!folder.exists()) {
                success = folder.mkdirs();
            } else{
                success = true;
            }
        } else {
            try {
                success = folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }



}

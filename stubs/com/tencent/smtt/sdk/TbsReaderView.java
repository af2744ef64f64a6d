// Stand-in for the Tencent TBS SDK's document reader com.tencent.smtt.sdk.TbsReaderView, whose
// renderer is the X5 core that the SDK downloads onto the phone (not served here). This plain
// reader opens text files only and shows their text; it takes no temp files and calls no callback.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /**
     * Whether the reader can show files of the type (the file name's extension).
     */
    public boolean preOpen(String type, boolean download) {
        return "txt".equalsIgnoreCase(type);
    }

    /**
     * Shows the file of "filePath".
     */
    public void openFile(Bundle params) {
        TextView text = new TextView(getContext());
        try {
            text.setText(new String(Files.readAllBytes(new File(params.getString("filePath")).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            text.setText(e.getMessage());
        }
        removeAllViews();
        addView(text);
    }

    public void onStop() {
    }
}

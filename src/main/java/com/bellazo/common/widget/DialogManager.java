/*
 * Keeps a static list of dialogs that were shown, so that dismissAll can close and drop those
 * whose context leads back to a given activity; dialogs of other activities stay listed. add
 * ignores a dialog already in the list.
 */
package com.bellazo.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已显示的对话框，页面销毁时关闭属于该页面的全部对话框
 */
public class DialogManager {

    private static final List<Dialog> dialogs = new ArrayList<Dialog>();

    public static void add(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public static void dismissAll(Activity activity) {
        Iterator<Dialog> iterator = dialogs.iterator();
        while (iterator.hasNext()) {
            Dialog dialog = iterator.next();
            // 对话框的 context 是包着页面的 ContextThemeWrapper，逐层取出比较
            Context context = dialog.getContext();
            // Unwrapping stops at the activity or at the first context that is not a
            // ContextWrapper, so a dialog of another activity ends at some other base context and
            // is left alone.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Removal goes through the iterator, because list.remove inside the loop would
                // throw ConcurrentModificationException; dialogs already closed are dropped as
                // well.
                iterator.remove();
            }
        }
    }
}

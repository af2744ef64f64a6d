/*
 * Renders CustomDialogMenuItem values as text rows titled from each item's string resource, and
 * turns a tap on a row's text into one of three MenuActionListener callbacks.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.CustomDialogMenuItem;

import java.util.List;

public class CustomDialogMenuAdapter extends BaseQuickAdapter<CustomDialogMenuItem, BaseViewHolder> {

    private Context context;
    private MenuActionListener listener;

    public void setMenuActionListener(MenuActionListener listener) {
        this.listener = listener;
    }

    public CustomDialogMenuAdapter(int layoutResId, List<CustomDialogMenuItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomDialogMenuItem item) {
        TextView textView = helper.getView(AppResources.IdRes.tv_idccm_item);
        int titleResId = item.getTitleResId();
        String title = context.getString(titleResId);
        textView.setText(title);
        // The click handler is replaced on each bind, so a recycled row acts for its current item.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after binding; with none set,
                // taps do nothing.
                if (listener != null) {
                    // Only SAVE_IMG, COPY_TEXT and FORWARD map to callbacks; any other item is
                    // ignored.
                    switch (item) {
                        case SAVE_IMG:
                            listener.onSaveImage();
                            break;
                        case COPY_TEXT:
                            listener.onCopyText();
                            break;
                        case FORWARD:
                            listener.onForward();
                            break;
                    }
                }
            }
        });
    }

    public interface MenuActionListener {
        void onSaveImage();

        void onCopyText();

        void onForward();
    }
}

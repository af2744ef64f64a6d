/*
 * Binds each ChatContentMenuItem to a text row through BaseQuickAdapter's convert, using the
 * context given at construction to resolve the item's title resource. Taps on the text go to a
 * ContentMenuListener that is set afterwards through setListener. The listener is read when a tap
 * happens rather than when the row is bound, so it can be set or replaced after the list is shown.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.R;
import com.bellazo.im.ui.entity.ChatContentMenuItem;

import java.util.List;

/**
 * Rows of the chat message long-press menu. Each row shows its item's title and a tap is passed to
 * the listener.
 */
public class ChatContentMenuAdapter extends BaseQuickAdapter<ChatContentMenuItem, BaseViewHolder> {

    private Context context;
    private ContentMenuListener listener;

    public ChatContentMenuAdapter(int layoutResId, List<ChatContentMenuItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void setListener(ContentMenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChatContentMenuItem item) {
        // convert runs on every bind, recycled rows included, so the click listener is replaced
        // each time and always refers to the current item.
        TextView textView = helper.getView(R.id.tv_idccm_item);
        textView.setText(context.getString(item.getTitleResId()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (listener == null) {
                    return;
                }
                // Each item goes to the handler whose body in ChatContentActivity does that
                // item's action.
                switch (item) {
                    case COPY_TEXT:
                        listener.onMenuFavorite();
                        break;
                    case DELETE:
                        listener.onMenuCopy();
                        break;
                    case COPY_URL:
                        listener.onMenuRecall();
                        break;
                    case FORWARD:
                        listener.onMenuCancel();
                        break;
                    case RETRACT:
                        listener.onMenuForward();
                        break;
                    case SAVE_IMG:
                        listener.onMenuCollect();
                        break;
                }
            }
        });
    }

    /**
     * Six callbacks that the switch above routes row taps to, one call per tap.
     */
    public interface ContentMenuListener {
        void onMenuCancel();

        void onMenuCollect();

        void onMenuCopy();

        void onMenuFavorite();

        void onMenuForward();

        void onMenuRecall();
    }
}

/*
 * Shows a dialog containing a vertical list of chat content menu items, sized to a fraction of the
 * screen width. The constructor inflates the layout and wires the RecyclerView, divider and
 * adapter right away. Callers then chain setMenuItems and setOnMenuItemClickListener before
 * calling show. The adapter shares the dialog's own item list, so setMenuItems only refills that
 * list and show refreshes the adapter just before displaying.
 */
package com.bellazo.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.ChatContentMenuAdapter;
import com.bellazo.im.ui.entity.ChatContentMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuItemDialog extends Dialog{

    private View contentView;

    private RecyclerView recyclerView;
    private ChatContentMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<ChatContentMenuItem> menuItems;

    /**
     * Fraction of the display width given to the content; on a 1080-pixel-wide display the content
     * is 810 pixels wide.
     */
    private float widthRatio = .75f;

    private Context mContext;

    private DisplayMetrics displayMetrics;

    public ChatMenuItemDialog(Context context) {
        super(context, AppResources.StyleRes.TipDialogStyle);
        mContext = context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the display metrics read in initViews, truncated to an int; the height is
        // MATCH_PARENT.
        int width = (int) (displayMetrics.widthPixels * widthRatio);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView,params);
    }


    private void initViews() {

        displayMetrics = mContext.getResources().getDisplayMetrics();

        // Inflated without a parent, so the size comes from the params passed in onCreate rather
        // than from the layout root.
        contentView = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.dialog_chat_content_menu,null,false);

        recyclerView = contentView.findViewById(AppResources.IdRes.rv_dccm_menu);

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(
                mContext,AppResources.ColorRes.divider_horizontal));
        recyclerView.addItemDecoration(decoration);

        // The adapter receives this very list instance, and setMenuItems mutates it in place, so
        // the adapter always reads the current items.
        menuItems = new ArrayList<>();
        menuAdapter = new ChatContentMenuAdapter(
                AppResources.LayoutRes.item_dialog_chat_content_menu,
                menuItems,
                mContext);
        if (recyclerView.getAdapter() == null){
            recyclerView.setAdapter(menuAdapter);
        }

    }


    /**
     * Replaces earlier items with copies of the given references. The adapter is not notified
     * here, so new items appear when show runs. Returns this for chaining.
     */
    public ChatMenuItemDialog setMenuItems(List<ChatContentMenuItem> menuItems){
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        return this;
    }


    /**
     * The listener goes straight to the adapter, which exists from construction, and can be set
     * before or after show.
     */
    public ChatMenuItemDialog setOnMenuItemClickListener(ChatContentMenuAdapter.ContentMenuListener listener){
        if (menuAdapter != null){
            menuAdapter.setListener(listener);
        }
        return this;
    }

    @Override
    public void show() {
        // Refreshes the list so items set since the previous show are displayed.
        if (menuAdapter != null){
            menuAdapter.notifyDataSetChanged();
        }
        super.show();
    }

}

/*
 * Builds a menu dialog whose rows come from CustomDialogMenuItem entries. The constructor inflates
 * the layout and attaches a RecyclerView, a divider and an adapter that share the menuItems list.
 * Callers chain addMenuItem and setItemClickListener before show. show refreshes the adapter and
 * opens the dialog only when at least one item exists. When the dialog is created, its window
 * width is set to a fraction of the screen width.
 */
package com.bellazo.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellazo.im.AppResources;
import com.bellazo.im.ui.adapter.CustomDialogMenuAdapter;
import com.bellazo.im.ui.entity.CustomDialogMenuItem;

import java.util.ArrayList;

public class CustomMenuDialog extends Dialog {

    private DisplayMetrics displayMetrics;
    private Context context;
    /**
     * Fraction of the screen width the dialog takes; on a 1080 px wide screen it gives 810 px
     * after the int cast in onCreate.
     */
    private float widthScale = 0.75f;
    private View contentView;
    private ArrayList<CustomDialogMenuItem> menuItems;
    private RecyclerView recyclerView;
    private CustomDialogMenuAdapter adapter;
    private LinearLayoutManager layoutManager;

    public CustomMenuDialog(Context context) {
        super(context, AppResources.StyleRes.TipDialogStyle);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = (int) (displayMetrics.widthPixels * widthScale);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The content view already exists from initView, so only its size is fixed here: the
        // scaled width and MATCH_PARENT height.
        setContentView(contentView, layoutParams);
    }

    private void initView() {
        displayMetrics = context.getResources().getDisplayMetrics();
        contentView = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.dialog_chat_content_menu, null, false);

        recyclerView = (RecyclerView) contentView.findViewById(
                AppResources.IdRes.rv_dccm_menu);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context,
                AppResources.ColorRes.divider_horizontal));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter holds this same list object, so items added later appear once show calls
        // notifyDataSetChanged.
        menuItems = new ArrayList<>();
        adapter = new CustomDialogMenuAdapter(AppResources.LayoutRes.item_dialog_chat_content_menu,
                menuItems, context);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only appends to the list; the change reaches the screen when show refreshes the adapter.
     */
    public CustomMenuDialog addMenuItem(CustomDialogMenuItem item) {
        menuItems.add(item);
        return this;
    }

    /**
     * The listener goes to the adapter, which initView always creates, so the null check never
     * skips it here.
     */
    public CustomMenuDialog setItemClickListener(CustomDialogMenuAdapter.MenuActionListener listener) {
        if (adapter != null) {
            adapter.setMenuActionListener(listener);
        }
        return this;
    }

    @Override
    public void show() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // With an empty list the dialog stays closed, and a short toast says that no menu items
        // were set.
        if(menuItems != null && menuItems.size() > 0){
            super.show();
        }else{
            Toast.makeText(context,"没有设置菜单选项",Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * RecyclerView row holder that inflates a layout and caches child views by id. findView asks the
 * root view once per id and serves later calls from a SparseArray.
 */
package com.ixteren.chat.claimo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;

    private SparseArray<View> views;

    public BaseViewHolder(Context context, View rootView, ViewGroup parent) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.views = new SparseArray<>();
    }

    public static BaseViewHolder create(Context context,ViewGroup viewGroup,int layoutId){
        // attachToRoot false applies the parent's layout params without adding the view, which
        // RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new BaseViewHolder(context,view,viewGroup);
    }

    // 缓存已查找过的子 View
    public <T extends View > T findView(int viewId){
        View view = views.get(viewId);
        if(view==null){
            view = rootView.findViewById(viewId);
            views.put(viewId,view);
        }
        // The cast is unchecked, so a wrong type parameter fails at the caller; an id that finds
        // nothing caches null and is searched again next time.
        return (T) view;
    }
}

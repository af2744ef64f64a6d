/*
 * Generic RecyclerView adapter that shows a list of T with one item layout. onCreateViewHolder
 * inflates that layout into a BaseViewHolder, and onBindViewHolder casts the holder back and gives
 * the item at that position to the subclass's bindItem. clearItems and addItems change the same
 * list and then refresh the whole view.
 */
package com.ixteren.chat.claimo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    private int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        // Starting with an empty ArrayList lets addItems and clearItems change the list in place.
        this(context,layoutId,new ArrayList<T>());
    }

    /**
     * The given list reference is stored as the adapter's own, so the caller's later changes to it
     * show after the next notify.
     */
    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    public BaseViewHolder createHolder(ViewGroup parent,int viewType){
        return BaseViewHolder.create(context,parent,layoutId);
    }

    public void bindHolder(BaseViewHolder viewHolder, int position){
        bindItem(viewHolder,items.get(position),position);
    }

    public abstract void bindItem(BaseViewHolder viewHolder,T item,int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also makes clearItems do nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void clearItems(){
        if(getItemCount()>0){
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> items){
        // Null or empty input does nothing and triggers no refresh.
        if(items!=null && !items.isEmpty()){
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}

/*
 * Fills a list or grid of expression entries, each with an optional name and an image loaded by
 * Glide. getView reuses recycled views through an ExpressionHolder kept in the view tag, so the
 * child lookups run only when a view is first inflated.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellazo.im.AppResources;
import com.bellazo.im.ui.entity.ExpressionEntity;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<ExpressionEntity> {

    private LayoutInflater inflater;
    private Context context;

    public ExpressionAdapter(Context context, int resource, List<ExpressionEntity> objects) {
        super(context, resource, objects);
        this.context = context;
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: inflate it and cache its children in the tag;
        // otherwise the cached holder is reused.
        ExpressionHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutRes.item_lj_expression, parent, false);
            holder = new ExpressionHolder();
            holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes.tv_ile_expression_name);
            holder.imageView = (ImageView) convertView.findViewById(AppResources.IdRes.iv_ile_expression);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionHolder) convertView.getTag();
        }
        ExpressionEntity item = getItem(position);

        // For a null item the view is returned as is, still showing whatever it last held.
        if (item != null) {
            // An empty name hides the label with GONE, so it takes no space and the image fills
            // the row.
            boolean hasName = !TextUtils.isEmpty(item.getEmojiName());
            int visible = hasName ? View.VISIBLE : View.GONE;
            holder.nameView.setVisibility(visible);
            if (hasName) {
                holder.nameView.setText(item.getEmojiName());
            }
            // A local path, when present, is preferred over the remote URL, so downloaded
            // expressions load from local storage.
            String loadPath = TextUtils.isEmpty(item.getLocalPath()) ? item.getEmojiUrl() : item.getLocalPath();
            // RESULT disk caching stores the transformed bitmap; the default chat image covers
            // loading and failure.
            Glide.with(context)
                    .load(loadPath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(false)
                    .error(AppResources.DrawableRes.bg_default_chat_img)
                    .placeholder(AppResources.DrawableRes.bg_default_chat_img)
                    .centerCrop()
                    .into(holder.imageView);
        }

        return convertView;
    }

    private class ExpressionHolder {
        TextView nameView;
        ImageView imageView;
    }
}

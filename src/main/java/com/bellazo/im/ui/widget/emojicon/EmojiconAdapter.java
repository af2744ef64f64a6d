/*
 * Feeds Emojicon items into image cells: getView reuses or inflates one of two cell layouts,
 * chosen by the type fixed at construction, then fills the cell's image view from the item at that
 * position.
 */
package com.bellazo.im.ui.widget.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellazo.im.AppResources;

import java.util.List;

/**
 * Adapter that presents Emojicons
 */
public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
	private Emojicon.EmojiconType emojicoType;

	public EmojiconAdapter(Context context, int textViewResourceId, List<Emojicon> emojicons, Emojicon.EmojiconType emojicoType) {
		super(context, textViewResourceId, emojicons);
		this.emojicoType = emojicoType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout depends only on the constructor's type, so recycled views always fit.
			// LJ_EXPRESSION gets its own cell and every other type gets the WX cell.
			if (emojicoType == Emojicon.EmojiconType.LJ_EXPRESSION) {
				convertView = View.inflate(getContext(), AppResources.LayoutRes.item_lj_expression, null);
			} else {
				convertView = View.inflate(getContext(), AppResources.LayoutRes.item_wx_expression, null);
			}
		}
		
		ImageView imageView = (ImageView)convertView.findViewById(AppResources.IdRes.iv_expression);

		Emojicon emojicon = getItem(position);
		if (emojicon != null) {
			// An item whose text equals this marker shows the delete image instead of its own
			// icon.
			if("em_delete_delete_expression".equals(emojicon.getEmojiText())){
				imageView.setImageResource(AppResources.DrawableRes.delete_expression);
			}else{
				// A nonzero resource id wins, and only an id of 0 falls back to loading the path
				// through Glide. With neither, a recycled view keeps its previous image.
				if (emojicon.getIcon() != 0) {
					imageView.setImageResource(emojicon.getIcon());
				} else if (emojicon.getIconPath() != null) {
					Glide.with(getContext()).load(emojicon.getIconPath()).into(imageView);
				}
			}
		}
		
		return convertView;
	}
}

/*
 * Shows a list of HuaShuInfo text entries in a RecyclerView. Each row can show a delete icon, and
 * has a divider that is hidden under the last row. setData stores the caller's list itself and a
 * flag for the delete icon, then redraws. clear() empties that same list object in place. A click
 * on a row or its delete icon looks up the holder's current adapter position and passes the entry
 * at that position to the item-click or delete listener. getItemCount reports zero until setData
 * is called.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.im.R;
import com.bellazo.im.ui.entity.HuaShuInfo;

import java.util.List;

public class HuaShuAdapter2 extends RecyclerView.Adapter {

	private Context context;

	private LayoutInflater inflater;

	private List<HuaShuInfo> huaShuList;

	/**
	 * One flag controls every row, so the delete icon is shown on all rows or on none.
	 */
	private boolean showDelete = false;

	private OnItemClickListener itemClickListener = null;
	private OnDeleteListener deleteListener;

	public HuaShuAdapter2(Context context, OnDeleteListener listener) {
		this.context = context;
		deleteListener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setData(List<HuaShuInfo> list, boolean needDelete) {
		this.huaShuList = list;
		showDelete = needDelete;
		notifyDataSetChanged();
	}

	public void clear() {
		if (null != huaShuList) {
			huaShuList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHuaShuViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((HuaShuViewHolder) holder, position);
	}

	public HuaShuViewHolder createHuaShuViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_fragment_huashu, parent, false);
		HuaShuViewHolder holder = new HuaShuViewHolder(itemView);
		return holder;
	}

	public void bindViewHolder(HuaShuViewHolder holder, int position) {
		HuaShuInfo info = huaShuList.get(position);
		// Empty or null content is set to "" explicitly, so a recycled row does not keep the
		// previous entry's text.
		if (!TextUtils.isEmpty(info.getContent()))
			holder.contentView.setText(info.getContent());
		else
			holder.contentView.setText("");


		// Only the last row hides its divider: with 3 items, position 2 gives 2 + 1 == 3, so it is
		// GONE, while positions 0 and 1 stay VISIBLE.
		holder.divider.setVisibility(position +1 == huaShuList.size() ? View.GONE:View.VISIBLE);
		if (showDelete) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return null == huaShuList ? 0 : huaShuList.size();
	}

	class HuaShuViewHolder extends RecyclerView.ViewHolder {

		TextView contentView;
		ImageView deleteButton;
		View divider;

		public HuaShuViewHolder(View itemView) {
			super(itemView);
			contentView = (TextView) itemView.findViewById(R.id.tv_contact_name);
			deleteButton = (ImageView) itemView.findViewById(R.id.iv_history_del);
			divider = itemView.findViewById(R.id.line);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// getAdapterPosition returns NO_POSITION while the row is being removed or
					// re-laid out, so this check keeps huaShuList.get from receiving -1. The item
					// listener is optional and stays null until setOnItemClickListener is called.
					if (null != itemClickListener && position != RecyclerView.NO_POSITION) {
						itemClickListener.onItemClick(v, huaShuList.get(position));
					}
				}
			});

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						deleteListener.onDelete(huaShuList.get(position));
					}
				}
			});
		}
	}

	public interface OnItemClickListener {

		void onItemClick(View view, HuaShuInfo info);
	}

	public interface OnDeleteListener {

		void onDelete(HuaShuInfo info);
	}
}

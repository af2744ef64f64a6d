/*
 * Binds each ProgramEntity into a row through BaseQuickAdapter: the name becomes text, and the
 * logo and banner images are loaded with Glide. Each image shows the same default drawable while
 * it loads and when loading fails.
 */
package com.bellazo.im.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bellazo.im.R;
import com.bellazo.im.ui.entity.ProgramEntity;

import java.util.List;

public class ProgramAdapter extends BaseQuickAdapter<ProgramEntity, BaseViewHolder> {
	public ProgramAdapter(Context context, int layoutResId, List<ProgramEntity> data) {
		super(layoutResId, data);
		// mContext is what Glide.with uses in convert, so it is set here from the passed context.
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ProgramEntity item) {
		ImageView logo = (ImageView) helper.getView(R.id.iv_group_contact_head);
		ImageView banner = (ImageView) helper.getView(R.id.iv_program_content);
		helper.setText(R.id.tv_group_contact_name, item.getSpName());

		Glide.with(mContext).load(item.getSpLogo()).error(R.drawable.ic_chat_program_nor).placeholder(R.drawable.ic_chat_program_nor).into(logo);
		Glide.with(mContext).load(item.getSpUrl()).error(R.drawable.bg_default_chat_img).placeholder(R.drawable.bg_default_chat_img).into(banner);

	}
}

/*
 * Shows emoji as swipeable grid pages with one dot tab per page and reports taps to a listener.
 * setData supplies the list and listener; onCreateView only finds the pager and tab layout, and
 * onActivityCreated builds the pages with buildPages, wires a pager adapter over them and turns
 * each tab into a dot. A cell tap resolves to either a delete action or the chosen emoji.
 */
package com.bellazo.im.ui.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.bellazo.im.AppResources.ColorRes;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.im.ui.widget.emojicon.Emojicon;
import com.bellazo.im.ui.widget.emojicon.EmojiconAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji 表情面板
 */
public class EmojiFragment extends Fragment {
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private List<Emojicon> emojicons;
	/**
	 * Seven columns by three rows gives 21 cells per page; buildPages derives the page size from
	 * these.
	 */
	private int columnCount = 7;
	private int rowCount = 3;
	private OnEmojiClickListener listener;

	/**
	 * Must be called before onActivityCreated, because buildPages reads emojicons without a null
	 * check; a null listener makes taps do nothing.
	 */
	public void setData(List<Emojicon> emojicons, OnEmojiClickListener listener) {
		this.emojicons = emojicons;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.fragment_emoji, container, false);
		viewPager = (ViewPager) view.findViewById(IdRes.viewpager_emoji);
		tabLayout = (TabLayout) view.findViewById(IdRes.tabLayout_dot);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final List<View> pages = buildPages();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view is its own key: it is added here and returned, and
				// isViewFromObject compares by identity.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages.get(position));
			}
		});
		// setupWithViewPager creates one tab per page from the adapter, so getTabAt(i) below finds
		// a tab for each index.
		tabLayout.setupWithViewPager(viewPager);
		/** 设置tab图标*/
		TabLayout.Tab[] childTabs = new TabLayout.Tab[pages.size()];
		for (int i = 0; i < pages.size(); i++) {
			childTabs[i] = tabLayout.getTabAt(i);
			ImageButton imageButton = new ImageButton(getContext());
			imageButton.setLayoutParams(new ViewGroup.LayoutParams(SystemUtil.dip2px(getContext(), 20.0F), SystemUtil.dip2px(getContext(), 20.0F)));
			imageButton.setBackground(null);
			imageButton.setImageResource(ColorRes.dot_emoji);
			childTabs[i].setCustomView(imageButton);
		}
	}

	/**
	 * Splits emojicons into pages of cells, appending a delete cell for the WX_EMOJI type. All
	 * emoji take the type of the first; an empty list counts as WX_EMOJI and yields zero pages.
	 */
	private List<View> buildPages() {
		//hard code，最后一位是删除键
		int pageSize = columnCount * rowCount - 1;

		int emojiconCount = emojicons.size();
		final Emojicon.EmojiconType emojiconType = (emojiconCount == 0 ? Emojicon.EmojiconType.WX_EMOJI : emojicons.get(0).getType());
		if (emojiconType == Emojicon.EmojiconType.LJ_EXPRESSION) {
			//LJ_EXPRESSION 类型的表情没有删除键
			pageSize = columnCount * rowCount;
		}

		// Rounds up: with WX_EMOJI and 45 items, pageSize is 20 and 45 % 20 is 5, so pageCount is
		// 3, holding items 0-19, 20-39 and 40-44.
		int pageCount = (emojiconCount % pageSize == 0 ?
				emojiconCount / pageSize : (emojiconCount / pageSize) + 1);

		List<View> pages = new ArrayList<>();
		for (int i = 0; i < pageCount; i++) {
			View gridView = View.inflate(getContext(), LayoutRes.view_emoji_gridview, null);
			GridView view = (GridView) gridView.findViewById(IdRes.gv_emoji);
			view.setNumColumns(columnCount);

			List<Emojicon> temp = new ArrayList<>();
			// Only the last page may be short; ending it at emojiconCount keeps the sublist inside
			// the list.
			if (i != pageCount - 1) {
				temp.addAll(emojicons.subList(i * pageSize, (i + 1) * pageSize));
			} else {
				temp.addAll(emojicons.subList(i * pageSize, emojiconCount));
			}

			// The delete cell is a bare Emojicon with the sentinel path the click handler checks,
			// so a full page fills all 21 cells.
			if (emojiconType == Emojicon.EmojiconType.WX_EMOJI) {
				Emojicon emojicon = new Emojicon();
				emojicon.setPath("em_delete_delete_expression");
				temp.add(emojicon);

			}

			final EmojiconAdapter adapter = new EmojiconAdapter(getContext(), 1, temp, emojiconType);
			view.setAdapter(adapter);
			view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
					Emojicon emojicon = (Emojicon) adapter.getItem(i);
					if (listener != null && emojicon != null) {
						String path = emojicon.getPath();
						if (path != null && path.equals("em_delete_delete_expression")) {
							listener.onDeleteClick();
						} else {
							listener.onEmojiClick(emojicon);
						}
					}
				}
			});
			pages.add(gridView);
		}

		return pages;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FriendRouter.notifyFriend(this);
	}

	public interface OnEmojiClickListener {
		void onEmojiClick(Emojicon emojiconEntity);
		void onDeleteClick();
	}
}

/*
 * Lists HuaShuPanelEntity items in a RecyclerView and hands a tapped item's content string, or a
 * footer tap, to a listener. After the activity is created, the list and footer view are set up
 * once and the presenter is asked to load panels; showPanels then creates the adapter once and
 * asks the presenter to refresh. showLoading and hideLoading, from the view contract, add the
 * footer or an empty view once the adapter exists.
 */
package com.bellazo.im.ui.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixteren.chat.R;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.AppResources.StringRes;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.contract.HuaShuPanelContract;
import com.bellazo.im.ui.adapter.HuaShuPanelAdapter;
import com.bellazo.im.ui.presenter.HuaShuPanelPresenter;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;

import java.util.List;

/**
 * 话术面板
 */
public class HuaShuPanelFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, HuaShuPanelContract.HuaShuPanelView {

	@BindView(R.id.rv_fhsp_huashu)
	RecyclerView mHuaShuRv;
	Unbinder unbinder;
	/**
	 * Set through setListener; every callback checks it for null, so taps do nothing until it is
	 * set.
	 */
	public OnHuaShuClickListener listener;
	private HuaShuPanelAdapter adapter;
	View rootView;
	private LinearLayoutManager layoutManager;
	private View footerView;

	@Override
	public ViewMarker createView() {
		return getViewInterface();
	}

	@Override
	public PresenterMarker createPresenter() {
		return newPresenter();
	}

	public void setListener(OnHuaShuClickListener listener) {
		this.listener = listener;
	}

	public HuaShuPanelContract.HuaShuPanelPresenter newPresenter() {
		return new HuaShuPanelPresenter();
	}

	public HuaShuPanelContract.HuaShuPanelView getViewInterface() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached root view is returned again after clearing its old parent's children, and
		// bound anew each time because onDestroyView unbinds.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		} else {
			rootView = inflater.inflate(LayoutRes.fragment_hua_shu_panel, container, false);
		}
		unbinder = ButterKnife.bind(this,rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(unbinder != null){
			unbinder.unbind();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// layoutManager and adapter double as done-flags, so a recreated view neither repeats the
		// list setup nor reloads data.
		if (layoutManager == null) {
			setupRecyclerView();
		}

		if (adapter == null) {
			((HuaShuPanelContract.HuaShuPanelPresenter) getPresenter()).loadPanels();
		}
	}
	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(getContext());
		mHuaShuRv.setLayoutManager(layoutManager);

		// Inflated against the list's parent with attach false, so it gets layout params without
		// being added; showLoading attaches it later.
		footerView = LayoutInflater.from(getContext()).inflate(LayoutRes.item_huashu_panel_footer, (ViewGroup) mHuaShuRv.getParent(), false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFooterClick();
				}
			}
		});
	}
	@Override
	public void showPanels(List<HuaShuPanelEntity> data) {
		// The first data set creates the adapter; later calls only ask the presenter to refresh.
		if (adapter == null) {
			adapter = new HuaShuPanelAdapter(LayoutRes.item_huashu_panel_content, data);
			mHuaShuRv.setAdapter(adapter);
			adapter.setOnItemClickListener(this);
		}
		((HuaShuPanelContract.HuaShuPanelPresenter) getPresenter()).refreshPanels();
	}

	@Override
	public void showLoading() {
		if (adapter != null) {
			// The footer is added at most once, and only when the list holds four or more items;
			// three items show no footer.
			if (adapter.getData().size() >= 4 && adapter.getFooterLayoutCount() == 0) {
				//显示脚部
				adapter.addFooterView(footerView);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideLoading() {
		if (adapter != null) {
			// The empty view hides the icon and shows only the tip text before going to the
			// adapter.
			View emptyView = LayoutInflater.from(getContext()).inflate(LayoutRes.include_im_empty_layout, null);
			ImageView emptyImageView = (ImageView) emptyView.findViewById(IdRes.iv_iiel_icon);
			TextView emptyTipView = (TextView) emptyView.findViewById(IdRes.tv_iiel_tip);
			emptyImageView.setVisibility(View.GONE);
			emptyTipView.setText(getText(StringRes.empty_huashu_panel));
			adapter.setEmptyView(emptyView);
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
		// The entity is read from this fragment's adapter, not the quickAdapter argument; items
		// with empty content are not passed on.
		HuaShuPanelEntity entity = (HuaShuPanelEntity) adapter.getData().get(position);
		if (listener != null) {
			if (!TextUtils.isEmpty(entity.getContent())) {
				listener.onHuaShuClick(entity.getContent());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FriendRouter.notifyFriend(this);
	}

	public interface OnHuaShuClickListener {
		void onHuaShuClick(String huaShu);
		void onFooterClick();
	}
}

/*
 * Shows the expressions of one package as swipeable grid pages of eight and reports taps to a
 * listener. setData supplies the package and listener; once the activity is created, loadData asks
 * the presenter to select the package, and the presenter answers through showExpressions, which
 * hides the loading bar and builds the pages and pager adapter once. The root view and adapter are
 * kept across view recreation, and ButterKnife rebinds the fields on each onCreateView and unbinds
 * them in onDestroyView.
 */
package com.bellazo.im.ui.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteren.chat.R;
import com.bellazo.im.AppResources.ColorRes;
import com.bellazo.im.AppResources.IdRes;
import com.bellazo.im.AppResources.LayoutRes;
import com.bellazo.im.external.router.FriendRouter;
import com.bellazo.im.ui.contract.ExpressionContract;
import com.bellazo.im.ui.adapter.ExpressionAdapter;
import com.bellazo.im.ui.presenter.ExpressionPresenter;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.common.log.SystemUtil;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;
import com.bellazo.mvp.view.support.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情包面板
 * 使用 bean: ExpressionEntity
 */
public class ExpressionFragment extends BaseFragment implements ExpressionContract.ExpressionView {

    @BindView(R.id.vp_fl_content)
    ViewPager mViewPager;
    @BindView(R.id.tl_fl_tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.pb_fl_send_loading)
    ProgressBar mLoadingBar;
    private PagerAdapter pagerAdapter;
    android.view.View rootView;
    Unbinder unbinder;
    private ExpressionPackageEntity packageEntity;

    /**
     * Four columns by two rows, so buildPages fills eight cells per page.
     */
    private int columnCount = 4;// 列
    private int rowCount = 2;// 行
    private OnExpressionClickListener listener;

    /**
     * The base fragment gets its view and presenter through these two factory hooks; the view is
     * this fragment itself.
     */
    @Override
    public ViewMarker createView() {
        return getViewInterface();
    }

    @Override
    public PresenterMarker createPresenter() {
        return newPresenter();
    }

    /**
     * Must run before onActivityCreated for loadData to request anything; with a null package
     * nothing is requested.
     */
    public void setData(ExpressionPackageEntity packageEntity, OnExpressionClickListener listener) {
        this.packageEntity = packageEntity;
        this.listener = listener;
    }

    public ExpressionContract.ExpressionPresenter newPresenter() {
        return new ExpressionPresenter();
    }

    public ExpressionContract.ExpressionView getViewInterface() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is reused rather than re-inflated; clearing its old parent's children
        // lets it be returned and attached again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        } else {
            rootView = inflater.inflate(LayoutRes.fragment_expression, container, false);
        }
        // Binding runs on every call, reuse included, because onDestroyView unbinds and nulls the
        // view fields.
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
        loadData();
    }

    private void loadData() {
        // The pagerAdapter check keeps a recreated view from asking the presenter again once pages
        // exist.
        if (packageEntity != null && pagerAdapter == null) {
            ((ExpressionContract.ExpressionPresenter) getPresenter()).selectPackage(packageEntity);
        }
    }

    @Override
    public void showExpressions(List<ExpressionEntity> data) {
        // The loading bar is hidden on every call, while pages are built only on the first; later
        // data is ignored.
        mLoadingBar.setVisibility(View.GONE);

        if (pagerAdapter == null) {
            final List<View> pages = buildPages(data);
            pagerAdapter = new PagerAdapter() {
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
                    ((ViewPager) container).addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    ((ViewPager) container).removeView(pages.get(position));
                }
            };
            mViewPager.setAdapter(pagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Dot tabs are set up only when there is more than one page; a single page keeps the
            // default tab made by setupWithViewPager.
            if (pages.size() > 1) {
                TabLayout.Tab[] childTabs = new TabLayout.Tab[pages.size()];
                for (int i = 0; i < pages.size(); i++) {
                    childTabs[i] = mTabLayout.getTabAt(i);
                    ImageButton imageButton = new ImageButton(getContext());
                    imageButton.setBackground(null);
                    imageButton.setLayoutParams(new ViewGroup.LayoutParams(SystemUtil.dip2px(getContext(), 20.0F), SystemUtil.dip2px(getContext(), 20.0F)));
                    imageButton.setImageResource(ColorRes.dot_emoji);
                    childTabs[i].setCustomView(imageButton);
                }
            }
        }
    }

    /**
     * Splits expressions into pages of columnCount * rowCount cells; for example 10 expressions
     * give 10 % 8 = 2, so pageCount is 2, with items 0-7 and 8-9. An empty list gives zero pages.
     */
    private List<View> buildPages(List<ExpressionEntity> expressions) {
        int expressionCount = expressions.size();
        int expressionSize = columnCount * rowCount;

        int pageCount = (expressionCount % expressionSize == 0 ?
                expressionCount / expressionSize : (expressionCount / expressionSize) + 1);

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View page = View.inflate(getContext(), LayoutRes.view_expression_grid, null);
            GridView gridView = (GridView) page.findViewById(IdRes.gv_veg_expression);
            gridView.setNumColumns(columnCount);

            List<ExpressionEntity> temp = new ArrayList<>();
            if (i != pageCount - 1) {
                temp.addAll(expressions.subList(i * expressionSize, (i + 1) * expressionSize));
            } else {
                // The last page ends at expressionCount, so a short final page never reads past
                // the list.
                temp.addAll(expressions.subList(i * expressionSize, expressionCount));
            }

            final ExpressionAdapter adapter = new ExpressionAdapter(getActivity(),0,temp);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                    // Taps are ignored while no listener is set; the item comes from this page's
                    // own adapter, so position i is relative to the page.
                    if (listener != null) {
                        ExpressionEntity expression = (ExpressionEntity) adapter.getItem(i);
                        listener.onExpressionClick(expression);
                    }
                }
            });
            pages.add(page);
        }
        return pages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies FriendRouter with this fragment as it is destroyed.
        FriendRouter.notifyFriend(this);
    }

    public interface OnExpressionClickListener {
        void onExpressionClick(ExpressionEntity expression);
    }

}

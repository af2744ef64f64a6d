/*
 * Declares a tab container. The presenter builds and refreshes tabs, updates a badge by type, and
 * follows resume and view destruction. The view receives the fragment list and the current or
 * selected tab position.
 */
package com.bellazo.im.ui.contract;

import android.support.v4.app.Fragment;

import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.List;

/**
 * Tab父容器
 */
public interface TabContract {
    interface TabPresenter extends PresenterMarker {
        void initTabs();

        void onResume();

        void updateBadge(String type, String badge);

        void refreshTabs();

        void onDestroyView();
    }

    interface TabView extends ContextView {
        void setFragments(List<Fragment> fragments);

        void setCurrentTab(int position);

        void selectTab(int position);
    }
}

/*
 * Pairs a presenter that loads and refreshes panels with a view that shows a panel list between
 * showLoading and hideLoading.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.HuaShuPanelEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.List;

public interface HuaShuPanelContract {
    interface HuaShuPanelPresenter extends PresenterMarker {
        void loadPanels();

        void refreshPanels();
    }

    interface HuaShuPanelView extends ContextView {

        void showLoading();

        void showPanels(List<HuaShuPanelEntity> data);

        void hideLoading();
    }
}

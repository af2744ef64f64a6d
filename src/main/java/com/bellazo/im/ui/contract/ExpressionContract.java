/*
 * Pairs a presenter that receives a selected expression package with a view that shows a list of
 * expression entities.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.mvp.component.ContextView;
import com.bellazo.mvp.presenter.PresenterMarker;

import java.util.List;

/**
 * 表情包图片
 */
public interface ExpressionContract {
    interface ExpressionPresenter extends PresenterMarker {

        void selectPackage(ExpressionPackageEntity pkg);
    }

    interface ExpressionView extends ContextView {
        void showExpressions(List<ExpressionEntity> data);
    }
}

/*
 * Loads the expressions of a selected package through an ExpressionMode repository and passes them
 * to the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.ExpressionContract;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.model.ExpressionMode;
import com.bellazo.im.ui.model.ExpressionRepository;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public class ExpressionPresenter extends ActiveViewPresenter
        implements ExpressionContract.ExpressionPresenter ,ExpressionMode.Callback{

    @Override
    public ModelMarker createModel() {
        return createExpressionModel();
    }
    /**
     * The repository receives this presenter as its Callback.
     */
    public ExpressionMode createExpressionModel(){
        return new ExpressionRepository(this);
    }

    /**
     * Nothing is returned here; the items come back through onQueryLocalExpression, which drops
     * them if the view has gone.
     */
    @Override
    public void selectPackage(ExpressionPackageEntity expressionEntity) {
        ((ExpressionMode) getModel()).queryLocalExpression(expressionEntity);
    }

    @Override
    public void onQueryLocalExpression(List<ExpressionEntity> items) {
        if(!isViewGone()){
            ((ExpressionContract.ExpressionView) getView()).showExpressions(items);
        }
    }
}

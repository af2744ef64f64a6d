/*
 * Model contract for looking up the locally stored expressions of a package, with results
 * delivered through its Callback.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public interface ExpressionMode extends ModelMarker {
    void queryLocalExpression(ExpressionPackageEntity expressionPackageEntity);
    interface Callback{
        void onQueryLocalExpression(List<ExpressionEntity> value);
    }
}

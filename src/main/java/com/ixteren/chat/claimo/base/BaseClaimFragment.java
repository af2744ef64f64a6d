package com.ixteren.chat.claimo.base;

import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.mvpbase.presenter.BasePresenter;
import com.bellazo.common.mvpbase.view.BaseMvpFragment;

/**
 * Base of the claim list pages.
 */
public abstract class BaseClaimFragment<P extends BasePresenter, M extends BaseModel> extends BaseMvpFragment<P, M> {
}

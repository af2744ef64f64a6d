/*
 * Declares the view contract for the activity-center screen and the presenter base type that pairs
 * CenterApi, as the model, with CenterView.
 */
package com.ixteren.chat.center;

import com.liuke.entity.ActivityReadCountEntity;
import com.bellazo.common.mvpbase.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CenterContract {


  /**
   * The screen's view side, driven by CenterPresenter.
   */
  public interface CenterView {

    void showError(String msg);

    void showActionCenters(ArrayList<ActionCenter> collectResult);

    void showReadCounts(List<ActivityReadCountEntity> readCounts);

  }

  public static abstract class CenterPresenterBase extends BasePresenter<CenterApi,
      CenterView> {


  }

}

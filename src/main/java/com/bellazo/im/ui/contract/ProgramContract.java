package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.mvp.presenter.PresenterMarker;
import com.bellazo.mvp.view.ViewMarker;

import java.util.List;

public interface ProgramContract {
    interface ProgramPresenter extends PresenterMarker {
        /**
         * Favorite state is set per program pid, which is an int.
         */
        void setProgramFavorite(int pid, boolean isFav);
    }

    interface ProgramView extends ViewMarker {
        void showMessage(String msg);

        /**
         * is_select_mode and isClick are passed with each list.
         */
        void showPrograms(List<ProgramEntity> data, boolean is_select_mode, boolean isClick);
    }
}

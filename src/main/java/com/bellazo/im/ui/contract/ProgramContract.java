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
         * hasMore tells whether the server holds more rows; isRefresh replaces the list.
         */
        void showPrograms(List<ProgramEntity> data, boolean hasMore, boolean isRefresh);
    }
}

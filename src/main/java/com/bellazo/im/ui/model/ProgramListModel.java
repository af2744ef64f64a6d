/*
 * Contract for loading program entries in pages, and a callback that receives each page or an
 * error message.
 */
package com.bellazo.im.ui.model;

import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public interface ProgramListModel extends ModelMarker {

    public void loadNextProgramList(int currentPage, boolean isRefresh);

    public interface Callback {
        /**
         * next tells whether another page is expected; isRefresh is passed back unchanged from the
         * request.
         */
        public void loadProgramListSuccess(List<ProgramEntity> list, boolean next, boolean isRefresh);

        public void loadProgramListFail(String errorMsg);
    }

}

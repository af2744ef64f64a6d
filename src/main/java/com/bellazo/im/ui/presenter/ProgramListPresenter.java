/*
 * Loads pages of program entries through a ProgramListModel and passes each page, or an error
 * message, to the view.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.ProgramContract;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.im.ui.model.ProgramListModel;
import com.bellazo.im.ui.model.ProgramListRepository;
import com.bellazo.mvp.model.ModelMarker;
import com.bellazo.mvp.presenter.ModelPresenter;

import java.util.List;

public class ProgramListPresenter extends ModelPresenter
        implements ProgramContract.ProgramPresenter, ProgramListModel.Callback{

    @Override
    public ModelMarker createModel() {
        return createProgramModel();
    }
    public ProgramListModel createProgramModel(){
        return new ProgramListRepository(this);
    }

    /**
     * Requests the given page from the model; isRefresh is forwarded so the success callback can
     * tell a refresh from a further page.
     */
    @Override
    public void setProgramFavorite(int page,boolean isRefresh) {
        ((ProgramListModel) getModel()).loadNextProgramList(page, isRefresh);
    }

    /**
     * The argument order here is hasMore then isRefresh, the reverse of the group and SNS
     * presenters, and that order is kept when calling showPrograms.
     */
    @Override
    public void loadProgramListSuccess(List<ProgramEntity> entities,boolean hasMore,boolean isRefresh) {
        if(getView()!=null) {
            ((ProgramContract.ProgramView) getView()).showPrograms(entities, hasMore,isRefresh);
        }
    }


    @Override
    public void loadProgramListFail(String msg) {
        if(getView()!=null) {
            ((ProgramContract.ProgramView) getView()).showMessage(msg);
        }
    }
}

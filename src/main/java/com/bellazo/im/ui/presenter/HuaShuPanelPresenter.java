/*
 * Drives the HuaShu panel list: the model is asked either to initialise or to requery panel data,
 * and its callbacks either deliver the panels or toggle the view's loading indicator.
 */
package com.bellazo.im.ui.presenter;

import com.bellazo.im.ui.contract.HuaShuPanelContract;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;
import com.bellazo.im.ui.model.HuaShuPanelModel;
import com.bellazo.im.ui.model.HuaShuPanelRepository;
import com.bellazo.mvp.component.ActiveViewPresenter;
import com.bellazo.mvp.model.ModelMarker;

import java.util.List;

public class HuaShuPanelPresenter extends ActiveViewPresenter
        implements HuaShuPanelContract.HuaShuPanelPresenter, HuaShuPanelModel.Callback {

    @Override
    public ModelMarker createModel() {
        return createHuaShuModel();
    }
    public HuaShuPanelModel createHuaShuModel(){
        return new HuaShuPanelRepository(this);
    }

    /**
     * loadPanels and refreshPanels call different model methods; only onInitHuaShuData carries
     * panel data back to the view.
     */
    @Override
    public void loadPanels() {
        ((HuaShuPanelModel) getModel()).initHuaShuData();
    }

    @Override
    public void onInitHuaShuData(List<HuaShuPanelEntity> datas) {
        if(!isViewGone()){
            ((HuaShuPanelContract.HuaShuPanelView) getView()).showPanels(datas);
        }
    }

    @Override
    public void refreshPanels() {
        ((HuaShuPanelModel) getModel()).queryLocalHuaShuPanelList();
    }

    /**
     * onHuaShuDataList shows the loading indicator and onNullHuaShuDataList hides it; neither
     * passes data to the view.
     */
    @Override
    public void onHuaShuDataList() {
        if(!isViewGone()){
            ((HuaShuPanelContract.HuaShuPanelView) getView()).showLoading();
        }
    }

    @Override
    public void onNullHuaShuDataList() {
        if(!isViewGone()){
            ((HuaShuPanelContract.HuaShuPanelView) getView()).hideLoading();
        }
    }
}

/*
 * Requests one batch of up to 10 program entries for the current user through
 * ImApi.smallProgramList. It passes the rows, a has-more flag and the caller's refresh flag to the
 * callback, and reports an error message on any failure.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.okhttp.callback.ResponseCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ProgramEntity;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;

import java.util.List;

import okhttp3.Call;

public class ProgramListRepository implements ProgramListModel {

    private static final int PROGRAM_DATA_LIMIT = 10;

    private Callback mCallback;

    public ProgramListRepository(Callback callback) {
        this.mCallback = callback;
    }


    @Override
    public void loadNextProgramList(final int currentPage, final boolean isRefresh) {
        // When there is no user info, nothing is requested and the callback is never called.
        if (ImCore.getUserInfo() != null) {
            final String uuid = ImCore.getUserInfo().getMemberNoMerchant();
            ImApi.smallProgramList(uuid, currentPage, PROGRAM_DATA_LIMIT, new ResponseCallback<RequestResponseParent<ProgramEntity>>() {
                @Override
                public void onSuccess(RequestResponseParent<ProgramEntity> response) {
                    if (isSuccessful()) {
                        List<ProgramEntity> rows = response.getRows();
                        if (rows != null) {
                            // currentPage is added to the number of rows, like an item offset:
                            // currentPage 10 with 10 rows against a total of 25 gives 20 < 25, so
                            // hasNext is true.
                            final boolean hasNextData = (currentPage + rows.size()) < response.getTotal();
                            mCallback.loadProgramListSuccess(rows, hasNextData, isRefresh);
                        } else {
                            // A successful response without rows is reported as a failure, using
                            // the same error message path.
                            mCallback.loadProgramListFail(getErrorMessage());
                        }
                    } else {
                        mCallback.loadProgramListFail(getErrorMessage());
                    }
                }

                @Override
                public void onFailure(Call call, Exception exception) {
                    exception.printStackTrace();
                    // The error text comes from the response callback, not from the exception.
                    mCallback.loadProgramListFail(getErrorMessage());
                }
            });
        }
    }
}

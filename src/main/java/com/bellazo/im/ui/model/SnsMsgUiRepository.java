/*
 * Fetches one page of at most 10 SNS messages through ImApi.messageList and turns the response
 * into a Callback call. A success response yields the rows and a more-data flag, and null rows
 * become an empty list with no more data. A non-success response or a transport failure both end
 * in loadSnsMsgListFail.
 */
package com.bellazo.im.ui.model;

import com.bellazo.common.log.LogUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.api.ImApi;
import com.bellazo.im.ui.entity.SnsMsgEntity;
import com.bellazo.network.bean.dto.clientBean.RequestResponseParent;

import java.util.ArrayList;

public class SnsMsgUiRepository implements SnsMsgUiModel {

    /**
     * Sent as the limit of every request.
     */
    private static final int SNS_MSG_DATA_LIMIT = 10;
    private Callback mCallback;

    public SnsMsgUiRepository(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void loadSnsMsgList(final String noWxShop, final String memberNoGm, final int offset, final boolean refresh) {
        ImApi.messageList(noWxShop, memberNoGm, offset, SNS_MSG_DATA_LIMIT, new OkHttpCallback<RequestResponseParent<SnsMsgEntity>>() {
            @Override
            public void onSuccess(RequestResponseParent<SnsMsgEntity> parentDto) {
                LogUtil.logFormatted("loadSnsMsgList", "noWxShop = " + noWxShop + ",memberNoGm = " + memberNoGm + ",getMessage = " + getMessage());
                if (isSuccess()) {
                    ArrayList<SnsMsgEntity> rows = (ArrayList<SnsMsgEntity>) parentDto.getRows();
                    if (rows != null) {
                        boolean hasMore = false;
                        // There is more data while offset plus the returned rows stays below the
                        // server total. Offset 10 with 10 rows against a total of 25 gives 20, so
                        // true. Offset 20 with 5 rows gives 25, which is not below 25, so false.
                        if (offset + rows.size() < parentDto.getTotal()) {
                            hasMore = true;
                        }
                        mCallback.loadSnsMsgListSuccess(rows, hasMore, refresh);
                    } else {
                        // Null rows are reported as an empty success, so the caller still gets its
                        // refresh flag and a false more-data flag.
                        mCallback.loadSnsMsgListSuccess(new ArrayList<SnsMsgEntity>(), false, refresh);
                    }
                } else {
                    mCallback.loadSnsMsgListFail(getErrorMessage());
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception ex) {
                ex.printStackTrace();
                mCallback.loadSnsMsgListFail("网络异常，请检查网络是否可用。");
            }
        });
    }
}

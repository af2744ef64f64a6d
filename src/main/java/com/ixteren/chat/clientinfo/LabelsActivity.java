/*
 * Shows the merchant's label catalogue as tags, with the labels the client already has
 * pre-selected. A caller opens the screen through start with the client's current labels; initData
 * reads them from the intent, sets up the title bar and calls loadLabels. loadLabels fetches the
 * catalogue for the current user's merchant and, on success with data, hands it to showLabels.
 * showLabels builds the tag adapter, marks matching positions and attaches listeners that log
 * selections and clicks. No result is sent back to the caller.
 */
package com.ixteren.chat.clientinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liuke.entity.UserInfo;
import com.ixteren.chat.MyApplication;
import com.ixteren.chat.R;
import com.ixteren.chat.claimo.base.BaseActivity;
import com.ixteren.chat.claimo.base.MerchantApi;
import com.bellazo.common.log.LogUtil;
import com.bellazo.common.log.ToastUtil;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.common.widget.CustomTitleBar;
import com.bellazo.common.widget.LoadingDialog;
import com.bellazo.im.ui.widget.flowlayout.FlowLayout;
import com.bellazo.im.ui.widget.flowlayout.TagAdapter;
import com.bellazo.im.ui.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

/**
 * 描述：客户资料-修改标签 <br>
 * <p>
 */
public class LabelsActivity extends BaseActivity {
    @BindView(R.id.view_title)
    CustomTitleBar viewTitle;
    @BindView(R.id.tag_label)
    TagFlowLayout mTags;

    /**
     * Labels the client already has; initData replaces this list with the one from the intent, and
     * showLabels compares it with the catalogue by code.
     */
    private ArrayList<MyLabel> labels = new ArrayList<>();

    /**
     * The label list travels as a Parcelable extra under i_data_label, the key that initData reads
     * back.
     */
    public static void start(Activity activity, int requestCode, ArrayList<MyLabel> labels) {
        Intent intent = new Intent(activity, LabelsActivity.class);
        intent.putParcelableArrayListExtra("i_data_label", labels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int createPresenter() {
        // Returns this screen's layout resource id.
        return R.layout.activity_mod_label;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Replaces the default empty list with the caller's labels.
            labels = intent.getParcelableArrayListExtra("i_data_label");
        }

        viewTitle.setTextCenter("修改标签");

        viewTitle.setOnClickRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text has no action on this screen.
            }
        });

        viewTitle.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is sent only after the title bar is set up; the tag layout stays empty until
        // a successful response arrives.
        loadLabels();
    }

    /**
     * dataList is the full catalogue shown as tags, and myLabels holds the client's current
     * labels; each position in dataList whose code equals any code in myLabels starts selected.
     */
    private void showLabels(final ArrayList<MyLabel> dataList, ArrayList<MyLabel> myLabels) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        TagAdapter<MyLabel> mLableAdapter = new TagAdapter<MyLabel>(dataList) {
            @Override
            public View getView(FlowLayout parent, int position, MyLabel content) {
                // Inflated against mTags with attachToRoot false, so the flow layout supplies the
                // layout params but the view is not added here.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_label,
                        mTags, false);
                tv.setText(content.getLabelName());
                // Every time a tag view is built, both the parent and the new tag are made
                // non-focusable, disabled, unclickable and unselected.
                parent.setFocusable(false);
                parent.setEnabled(false);
                parent.setClickable(false);
                parent.setSelected(false);

                tv.setSelected(false);
                tv.setClickable(false);
                tv.setFocusable(false);
                tv.setEnabled(false);
                return tv;
            }
        };

        // Preselect the labels the client already has.
        Set<Integer> select = new HashSet<>();
        // The nested scan costs catalogue size times client label count. Example: catalogue codes
        // A, B, C and client codes C, A give selected positions {0, 2}. A repeated match adds the
        // same index only once, because the positions are kept in a set.
        for (int i = 0; i < dataList.size(); i++) {
            MyLabel dtoLabel = dataList.get(i);
            for (MyLabel bean : myLabels) {
                if (dtoLabel.getCode().equals(bean.getCode())) {
                    select.add(i);
                }
            }
        }
        mLableAdapter.setSelectedList(select);
        mTags.setAdapter(mLableAdapter);

        mTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Logs one line per selected position, and each line also carries the size of the
                // set.
                for (Integer select : selectPosSet) {
                    LogUtil.log("LabelsActivity","selectPosSet"
                            +selectPosSet.size()
                            + " select="+select);
                }
            }
        });

        mTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.log("LabelsActivity","onTagClick"
                        + dataList.get(position)
                        + "  position=" + position);
                return false;
            }
        });
    }

    private void loadLabels() {
        // With no current user, no request is made and the tag area stays empty.
        UserInfo userInfo = MyApplication.getCurrentUser();
        if (userInfo != null) {
            // Both callbacks dismiss the loading dialog first, so it closes whatever the outcome.
            LoadingDialog.show(this, R.string.llib_loading, true);
            MerchantApi.queryMerchantStatus(userInfo.getMemberNoMerchant(), new OkHttpCallback<ArrayList<MyLabel>>() {

                @Override
                public void onResponse(ArrayList<MyLabel> data) {
                    LoadingDialog.dismiss();
                    // isSuccess and getErrorMessage come from the callback. A successful reply
                    // with null data shows a toast instead of tags, and a failed reply shows the
                    // error text.
                    if (isSuccess()) {
                        if (data != null) {
                            showLabels(data,labels);
                        } else {
                            ToastUtil.showShortToast("该商户还没有设置标签！");
                        }
                    } else {
                        ToastUtil.showShortToast(getErrorMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    LoadingDialog.dismiss();
                    // The toast joins the exception message and the callback's error message with
                    // no separator between them.
                    ToastUtil.showShortToast(e.getMessage() + getErrorMessage());
                }
            });
        }
    }
}

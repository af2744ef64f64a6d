package com.bellazo.im.ui.view.grouping;

import android.content.Context;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.bellazo.im.AppResources;

import java.util.List;

public class MemberCountAdapter extends b_2<IMTypeInfo, c_2> {

    public MemberCountAdapter(Context context, int layoutResId, List<IMTypeInfo> data) {
        super(layoutResId, data);
        this.b_4 = context;
    }

    public void updateData(List<IMTypeInfo> data) {
        this.e_3 = data;
        e();
    }

    @Override
    protected void a(c_2 helper, IMTypeInfo item) {
        // The member count is formatted into im_group_member_num and appended to the name. A null
        // numClient is shown as "null".
        helper.a(AppResources.IdRes.tv_group_name, item.getTypeName() + String.format(b_4.getString(AppResources.StringRes.im_group_member_num), item.getNumClient() + ""));

    }
}

package com.ixteren.chat.group;

import android.content.Context;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.ixteren.chat.R;

import java.util.List;

@Deprecated
public class TypeInfoAdapter extends b_2<TypeInfo, c_2> {
    public TypeInfoAdapter(Context context, int layoutResId, List<TypeInfo> data) {
        super(layoutResId, data);
        this.b_4=context;
    }

    @Override
    protected void a(c_2 helper, TypeInfo item) {
        // The row text is the group name, followed by numClient as text formatted through
        // group_member_num.
        helper.a(R.id.tv_group_name, item.getTypeName()+String.format(b_4.getString(R.string.group_member_num),""+item.getNumClient()));
    }
}

/*
 * A multi-type list adapter for friends-circle posts. It registers each CircleOfFriendsType that
 * has a non-zero layout as a view type, and hands binding to one shared CircleOfFriendsViewBinder
 * built with the owner flag and presenter.
 */
package com.bellazo.im.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bellazo.im.ui.contract.CircleOfFriendsContract;
import com.bellazo.im.ui.entity.CircleOfFriendsEntity;
import com.bellazo.im.ui.entity.CircleOfFriendsType;

import java.util.List;

public class CircleOfFriendsAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CircleOfFriendsEntity, BaseViewHolder> {
    private CircleOfFriendsViewBinder itemDelegate;

    public CircleOfFriendsAdapter(List<CircleOfFriendsEntity> data, Activity context, boolean isOwner, CircleOfFriendsContract.CircleOfFriendsPresenter presenter) {
        super(data);
        this.mContext = context;
        itemDelegate = new CircleOfFriendsViewBinder(context, isOwner, presenter);
        registerItemTypes();
    }

    /**
     * Loops over every enum value and gives no view type to types whose layout id is 0, so items
     * of those types have no registered layout.
     */
    private void registerItemTypes() {
        CircleOfFriendsType[] types = CircleOfFriendsType.values();
        for (CircleOfFriendsType item : types) {
            int viewType = item.getRvType();
            int layoutId = item.getLayoutResId();
            if (layoutId != 0) {
                addItemType(viewType, layoutId);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleOfFriendsEntity item) {
        // Binds once for each type whose getRvType equals helper.getItemViewType(). Types with layout id 0 never
        // bind, which matches registration.
        CircleOfFriendsType[] types = CircleOfFriendsType.values();
        for (CircleOfFriendsType type : types) {
            if (type.getRvType() == helper.getItemViewType()) {
                int layoutId = type.getLayoutResId();
                if (layoutId != 0) {
                    itemDelegate.bind(type, helper, item);
                }
            }
        }
    }

}

/*
 * Extends the friend-circle presenter and view for a shop feed: the presenter loads and refreshes
 * shop items, and the view shows one shop entity and an int status.
 */
package com.bellazo.im.ui.contract;

import com.bellazo.im.ui.entity.CircleOfFriendsShopEntity;

public interface CircleOfFriendsShopContract {
    interface CircleOfFriendsShopPresenter extends CircleOfFriendsContract.CircleOfFriendsPresenter {
        void loadShopItems();

        void refreshShopItems();
    }

    interface CircleOfFriendsShopView extends CircleOfFriendsContract.CircleOfFriendsView {

        void showShopItem(CircleOfFriendsShopEntity data);

        void setShopStatus(int status);
    }
}

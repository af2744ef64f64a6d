/*
 * Lists the entries of the chat extension menu, each giving a show index, a string resource for
 * its label and an icon resource from AppResources.ColorRes. Each constant overrides the three
 * abstract getters, and getExtendId reuses the icon resource as the entry's id. The show indexes
 * are distinct but do not follow declaration order, so values() order differs from index order.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.im.AppResources;

public enum  ChatExtendMenu {

    PHOTO {
        @Override
        public int getShowIndex() {
            return 101;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_photo;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_photo_selector;
        }
    },
    /**
     * 99 is the lowest show index. Sorted ascending, the order begins VIDEO, HUA_SHU, PHOTO,
     * TAKE_PICTURE, LOCATION.
     */
    VIDEO {
        @Override
        public int getShowIndex() {
            return 99;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_video;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_video_selector;
        }
    },
    /**
     * 120 is the highest show index and leaves a gap after POINTS_MALL's 110, so PROGRAM sorts
     * last.
     */
    PROGRAM {
        @Override
        public int getShowIndex() {
            return 120;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_program;

        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_program_selector;
        }
    },
    TAKE_PICTURE {
        @Override
        public int getShowIndex() {
            return 102;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_take_pic;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_take_pic_selector;
        }
    },

    MATERIAL_CENTER {
        @Override
        public int getShowIndex() {
            return 105;
        }

        @Override
        public int getExtendNameRes() {
            return  AppResources.StringRes.chat_content_tab_material_center;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_material_center_selector;
        }
    },
    ACTIVITY {
        @Override
        public int getShowIndex() {
            return 106;
        }

        @Override
        public int getExtendNameRes() {
            return  AppResources.StringRes.chat_content_tab_activity;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_activity_selector;
        }
    },
    COUPON {
        @Override
        public int getShowIndex() {
            return 107;
        }

        @Override
        public int getExtendNameRes() {
            return  AppResources.StringRes.chat_content_tab_coupon;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_coupon_selector;
        }
    },
    PERSONAL_CARD {
        @Override
        public int getShowIndex() {
            return 108;
        }

        @Override
        public int getExtendNameRes() {
            return  AppResources.StringRes.chat_content_tab_personal_card;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_personal_card_selector;
        }
    },
    MALL {
        @Override
        public int getShowIndex() {
            return 109;
        }

        @Override
        public int getExtendNameRes() {
            return  AppResources.StringRes.chat_content_tab_mall;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_mall_selector;
        }
    },
    VR {
        @Override
        public int getShowIndex() {
            return 104;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_vr;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_vr_selector;
        }
    },
    HUA_SHU {
        @Override
        public int getShowIndex() {
            return 100;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_hua_shu;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_huashu_selector;
        }
    },
    LOCATION {
        @Override
        public int getShowIndex() {
            return 103;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_location;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_location_selector;
        }
    },
    POINTS_MALL {
        @Override
        public int getShowIndex() {
            return 110;
        }

        @Override
        public int getExtendNameRes() {
            return AppResources.StringRes.chat_content_tab_points_mall;
        }

        @Override
        public int getExtendIconRes() {
            return AppResources.ColorRes.chat_content_points_mall_selector;
        }
    };

    /**
     * Ordering key for the entry. Values run from 99 to 110 plus 120, each used once, so a new
     * entry should take an unused value to keep ordering unambiguous.
     */
    public abstract int getShowIndex();

    /**
     * String resource id from AppResources.StringRes for the entry's label.
     */
    public  abstract  int getExtendNameRes();

    /**
     * Icon resource id. Each entry returns a field of AppResources.ColorRes whose name ends in
     * _selector.
     */
    public abstract int getExtendIconRes();

    /**
     * Returns the icon resource value as the id, so two entries sharing an icon would share an id.
     * A new entry needs its own icon resource to stay distinguishable.
     */
    public int getExtendId() {
        return getExtendIconRes();
    }
}

/*
 * Lists the chat message menu actions. Each constant overrides two abstract methods to give a
 * fixed item id and a title string resource from AppResources.StringRes.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.im.AppResources;

public enum ChatContentMenuItem {

    /**
     * Item ids are written out per constant rather than taken from ordinal, so they run 0 to 5 in
     * declaration order today but stay the same if constants are reordered; a new constant must
     * implement both methods and needs an unused id.
     */
    COPY_TEXT {
        @Override
        public int getItemId() {
            return 0;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_copy;
        }
    },
    DELETE {
        @Override
        public int getItemId() {
            return 1;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_del;
        }
    },
    COPY_URL {
        @Override
        public int getItemId() {
            return 2;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_copy_url;
        }
    },
    FORWARD {
        @Override
        public int getItemId() {
            return 3;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_forward;
        }
    },
    RETRACT {
        @Override
        public int getItemId() {
            return 4;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_retract;
        }
    },
    SAVE_IMG {
        @Override
        public int getItemId() {
            return 5;
        }

        @Override
        public int getTitleResId() {
            return AppResources.StringRes.chat_menu_item_save_img;
        }
    };

    public abstract int getItemId();

    public abstract int getTitleResId();
}

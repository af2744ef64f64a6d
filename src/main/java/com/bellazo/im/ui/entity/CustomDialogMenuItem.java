/*
 * Lists the entries of the chat message long-press menu. Each constant supplies a numeric item id
 * and a string resource for its title.
 */
package com.bellazo.im.ui.entity;

import com.bellazo.im.AppResources;

public enum CustomDialogMenuItem
{

    COPY_TEXT
    {
        @Override
        public int getItemId()
        {
            // Ids run 0, 1, 2 in declaration order; a handler that switches on getItemId depends
            // on these exact numbers.
            return 0;
        }

        @Override
        public int getTitleResId()
        {
            return AppResources.StringRes.chat_menu_item_copy;
        }
    },
    FORWARD
    {
        @Override
        public int getItemId()
        {
            return 1;
        }

        @Override
        public int getTitleResId()
        {
            return AppResources.StringRes.chat_menu_item_forward;
        }
    },
    SAVE_IMG
    {
        @Override
        public int getItemId()
        {
            return 2;
        }

        @Override
        public int getTitleResId()
        {
            return AppResources.StringRes.chat_menu_item_save_img;
        }
    };

    /**
     * The integer id for the menu item, kept separate from the enum's ordinal.
     */
    public abstract int getItemId();

    public abstract int getTitleResId();


}

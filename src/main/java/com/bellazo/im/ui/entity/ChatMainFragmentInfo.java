/*
 * Pairs each main-screen bottom index with the Fragment class shown for it. getName derives a
 * string key from that class.
 */
package com.bellazo.im.ui.entity;

import android.support.v4.app.Fragment;

import com.bellazo.im.ui.view.fragment.ChatMessageFragment;
import com.bellazo.im.ui.view.fragment.CircleOfFriendsFragment;
import com.bellazo.im.ui.view.fragment.ContactsRootFragment;
import com.bellazo.im.ui.view.fragment.PersonalCenterFragment;

public enum ChatMainFragmentInfo {
    CHAT_MESSAGE {
        @Override
        public int getBottomId() {
            return 0;
        }
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return ChatMessageFragment.class;
        }
    },
    CHAT_CONTACT {
        @Override
        public int getBottomId() {
            return 1;
        }
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return ContactsRootFragment.class;
        }
    },
    CHAT_CIRCLE {
        @Override
        public int getBottomId() {
            return 2;
        }
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return CircleOfFriendsFragment.class;

        }
    },
    ME {
        @Override
        public int getBottomId() {
            return 3;
        }

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PersonalCenterFragment.class;
        }
    };

    /**
     * Fully qualified class name of the fragment; CHAT_MESSAGE, for example, gives
     * ChatMessageFragment's package-qualified name. It differs between constants because each maps
     * a different class.
     */
    public final String getName() {
        return getFragmentClass().getName();
    }

    /**
     * Bottom ids run from 0 to 3 and currently equal each constant's ordinal in declaration order.
     */
    public abstract int getBottomId();

    public abstract Class<? extends Fragment> getFragmentClass();
}

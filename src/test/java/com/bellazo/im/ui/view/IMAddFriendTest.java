/*
 * Drives the add-friend flow end to end against the phone's backend. It logs in and opens the
 * add-friend screen from the title bar's pop-up. It searches an absent alias, then one that
 * exists, opens the found user's profile and types a remark name, and sends the verification. The
 * backend then accepts the request. Each screen is taken with phone.next in the order the clicks
 * start them, and the last assertion reads the remark back from the local contact database.
 */
package com.bellazo.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages "+" → add friend: a WeChat user found by alias, their profile, the verification sent
 * and acknowledged; when they accept, the contact is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class IMAddFriendTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void searchProfileVerifyAndAccept() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        // Fragment 0 is taken to be the one whose title bar has the right icon; clicking it shows
        // the pop-up that is read from the latest popup window on the next line.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.im_title_right).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_vihp_add_friend_container).performClick();
        IMAddFriendActivity search = phone.next(IMAddFriendActivity.class);
        EditText field = search.findViewById(R.id.edit_search);
        field.setText("nobody");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView tip = search.findViewById(R.id.txt_friend_tip);
        // The not-found tip is polled, not read at once, because the search result only shows up
        // once phone.waitFor sees it.
        phone.waitFor(() -> tip.getText().toString().equals("未找到该微信用户"));
        field.setText("xiaoming88");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_contact);
        phone.waitFor(() -> found.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildAt(0) would return null.
        found.measure(0, 0);
        found.layout(0, 0, 480, 1000);
        assertEquals("小明", ((TextView) found.getChildAt(0).findViewById(R.id.tv_contact_name)).getText().toString());

        found.getChildAt(0).performClick();
        PersonalProfileActivity profile = phone.next(PersonalProfileActivity.class);
        ((EditText) profile.findViewById(R.id.et_personal_profile_remarks_name)).setText("小明同学");
        profile.findViewById(R.id.btn_personal_profile_add).performClick();
        FriendVerificationActivity verify = phone.next(FriendVerificationActivity.class);
        verify.findViewById(R.id.tv_cancel_title_right).performClick();
        // The toast is read only once the verification screen is finishing, that is, after the
        // send has been acknowledged.
        phone.waitFor(verify::isFinishing);
        assertEquals(verify.getString(R.string.sent_success), ShadowToast.getTextOfLatestToast());

        // The query below returns nothing until the accepted contact is stored, so it is polled
        // first; the stored contact must then carry the remark typed on the profile, not the
        // user's own name.
        assertTrue(phone.backend.contacts.acceptFriend("wxid_new01"));
        phone.waitFor(() -> ChatContactDaoManager.queryWxContactInfo("wxid_new01"));
        assertEquals("小明同学", ChatContactDaoManager.queryWxContactInfo("wxid_new01").getNickNameRemarkWx());
    }
}

/*
 * Drives a customer's profile from the contacts tab. Each editor screen is opened from its row,
 * given a value and confirmed, and its result is handed back to the profile by hand. The test then
 * checks the profile's text, the backend's stored customer and the local contact book. The profile
 * activity is kept in a field so the edit, finish and text helpers all act on the same screen. Two
 * claim cancellations pushed from the backend show that only the cancel for this customer finishes
 * it.
 */
package com.ixteren.chat.clientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.google.gson.JsonObject;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.group.GroupingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Contact → profile: the detail and labels show; remark, phone (a malformed one refused), info and
 * group are saved on the server, shown and kept in the contact book; the profile closes when its customer's claim ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoTest {

    @Rule
    public Phone phone = new Phone();

    private ClientInfoActivity profile;

    @Test
    public void editsAreSavedAndShown() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        // The supplier yields null until the contact list holds seven rows, so waitFor hands back
        // the list only once it is fully loaded.
        RecyclerView list = phone.waitFor(() -> {
            RecyclerView contacts = main.findViewById(R.id.rv_fragment_contact);
            return contacts.getAdapter().getItemCount() == 7 ? contacts : null;
        });
        // Measuring and laying out at 480 by 3000 makes the RecyclerView create child views for
        // its rows, so getChildAt(6), the seventh row, exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        list.getChildAt(6).performClick();
        profile = phone.next(ClientInfoActivity.class);
        assertEquals("13900000001 普通客户 老顾客,喜欢新款", text(R.id.tv_phone) + " " + text(R.id.tv_group) + " " + text(R.id.tv_label));

        edit(R.id.rel_remark, ModRemarkActivity.class, R.id.edit_remark, "三哥");
        // The seven-digit number is refused: the editor stays open, finish delivers no result, and
        // the toast carries the format error.
        Activity phoneEditor = edit(R.id.rel_phone, ModPhoneActivity.class, R.id.edit_phone, "1390000");
        assertFalse(phoneEditor.isFinishing());
        assertEquals("手机号码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        edit(R.id.rel_phone, ModPhoneActivity.class, R.id.edit_phone, "13911112222");
        edit(R.id.rel_data, ModInfoActivity.class, R.id.edit_info, "喜欢运动");
        WxContactInfo book = ChatContactDaoManager.queryWxContactInfoByMemberNo("P2001");
        assertEquals("三哥 13911112222", book.getNickNameRemarkWx() + " " + book.getMobile());
        profile.findViewById(R.id.rel_group).performClick();
        // The intent is only peeked, so phone.next can still take it, and it is passed to finish
        // so the result is matched to this request.
        Intent request = shadowOf(phone.app).peekNextStartedActivity();
        GroupingActivity grouping = phone.next(GroupingActivity.class);
        RecyclerView types = grouping.findViewById(R.id.recy_grouping);
        // The second grouping row is the type that the profile later shows and the backend stores
        // with code T2.
        types.getChildAt(1).performClick();
        finish(request, grouping);

        assertEquals("三哥 三哥 13911112222 喜欢运动 重要客户",
                text(R.id.tv_client_name) + " " + text(R.id.tv_remark) + " " + text(R.id.tv_phone) + " " + text(R.id.tv_data) + " " + text(R.id.tv_group));
        JsonObject stored = phone.backend.getStore().getAsJsonArray("customers").get(0).getAsJsonObject();
        assertEquals("三哥 13911112222 喜欢运动 T2 重要客户", stored.get("nickNameRemarkWx").getAsString() + " " + stored.get("phone").getAsString()
                + " " + stored.get("remark").getAsString() + " " + stored.get("pmTypeCode").getAsString() + " " + stored.get("pmTypeName").getAsString());

        // a claim given up on the PC closes the profile of that customer only
        phone.backend.contacts.cancelClaim(phone.backend.user("guide01"), "wxid_guide01", "wxid_cust02");
        // Settling first lets any reaction to the cust02 cancel run before asserting that the
        // profile is still open.
        phone.settle();
        assertFalse(profile.isFinishing());
        phone.backend.contacts.cancelClaim(phone.backend.user("guide01"), "wxid_guide01", "wxid_cust01");
        phone.waitFor(profile::isFinishing);
    }

    /**
     * Opens an editor from its row, types the value and taps "done"; the result goes back to the profile.
     */
    private <T extends Activity> T edit(int row, Class<T> type, int field, String value) {
        profile.findViewById(row).performClick();
        Intent request = shadowOf(phone.app).peekNextStartedActivity();
        T editor = phone.next(type);
        ((EditText) editor.findViewById(field)).setText(value);
        finish(request, editor);
        return editor;
    }

    /**
     * Taps the editor's title-right button, and only when that finishes the editor are its result
     * code and intent delivered to the profile, because Robolectric does not pass results between
     * activities itself.
     */
    private void finish(Intent request, Activity editor) {
        editor.findViewById(R.id.widget_title_right).performClick();
        phone.settle();
        if (editor.isFinishing()) {
            shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}

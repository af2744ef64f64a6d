/*
 * Moves the customer 王五 between groups, starting from the contacts tab's grouping entry. The test
 * opens the group 新客户, finds it empty, adds 王五 through AddMemberActivity and passes that result
 * back with receiveResult. It then selects 王五 in the member list and moves it to 普通客户 through
 * GroupTypeListActivity. After each step groupOfWangWu reads the group code from both the backend
 * store and the local contact, so the two must agree.
 */
package com.bellazo.im.ui.view.grouping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.ui.view.ChatMainActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts tab → groups: a customer is added to an empty group, then moved to another; both the
 * server and the contact book keep the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupingTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void customerAddedToAGroupThenMoved() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        ((ViewPager) main.findViewById(R.id.vp_acm_container)).setCurrentItem(1);
        // The contacts must be loaded before the grouping entry is opened.
        phone.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_fragment_contact)).getAdapter().getItemCount() == 7);
        main.findViewById(R.id.rl_msg_grouping).performClick();
        RecyclerView groups = phone.next(GroupListActivity.class).findViewById(R.id.recy_grouping);
        row(groups, R.id.tv_group_name, "新客户").performClick();
        TypeSelectActivity members = phone.next(TypeSelectActivity.class);
        // The group starts empty, so any row found later comes from the addition.
        assertEquals(0, ((RecyclerView) members.findViewById(R.id.recy_local_contact)).getAdapter().getItemCount());

        members.findViewById(R.id.txt_contact).performClick();
        // The intent is peeked before phone.next consumes it, so it can be passed back as the
        // request in receiveResult.
        Intent request = shadowOf(phone.app).peekNextStartedActivity();
        AddMemberActivity add = phone.next(AddMemberActivity.class);
        row(add.findViewById(R.id.recy_local_contact), R.id.tv_contact_name, "王五").performClick();
        add.findViewById(R.id.btn_share_send).performClick();
        phone.waitFor(add::isFinishing);
        shadowOf(members).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The store and the contact book must both report T3 after the addition.
        assertEquals("T3 T3", groupOfWangWu());

        members.findViewById(R.id.btn_share_send).performClick();
        phone.settle();
        row(members.findViewById(R.id.recy_local_contact), R.id.tv_contact_name, "王五").performClick();
        // With 王五 selected, the same button opens the group type list for the move.
        members.findViewById(R.id.btn_share_send).performClick();
        GroupTypeListActivity move = phone.next(GroupTypeListActivity.class);
        // The row click only picks the target; the title bar's right action commits the move.
        row(move.findViewById(R.id.recy_grouping), R.id.tv_group_name, "普通客户").performClick();
        move.findViewById(R.id.widget_title_right).performClick();
        phone.waitFor(move::isFinishing);
        // Both sides now show T1 alone, so the move replaced the earlier code instead of adding to
        // it.
        assertEquals("T1 T1", groupOfWangWu());
    }

    /**
     * The group of 王五 on the server and in the contact book.
     */
    private String groupOfWangWu() {
        // Index 2 of the store's customers is taken as 王五's record, the same customer the local
        // lookup finds by wxid_cust03; a reordered seed would break this pairing.
        return phone.backend.getStore().getAsJsonArray("customers").get(2).getAsJsonObject().get("pmTypeCode").getAsString()
                + " " + ChatContactDaoManager.queryWxContactInfo("wxid_cust03").getPmTypeCode();
    }

    /**
     * The row of the list whose text view shows the text.
     */
    private static View row(RecyclerView list, int textId, String text) {
        // Lays out the list so its rows exist, then returns the first child whose text view starts
        // with text. startsWith still matches a row that shows more text after the name. If no
        // child matches, the search ends with an AssertionError.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}

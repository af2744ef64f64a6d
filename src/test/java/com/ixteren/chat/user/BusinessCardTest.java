/*
 * Opens the business card from the user centre, checks each field against the guide's data through
 * the app's format strings, and taps share to reach the contact chooser.
 */
package com.ixteren.chat.user;

import static com.ixteren.chat.user.UserCenterTest.text;
import static org.junit.Assert.assertEquals;

import com.bellazo.im.ui.view.ShareChooseContentActivity;
import com.ixteren.Phone;
import com.ixteren.chat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The business card, from the user centre: the server's card, and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void showsCardAndShares() {
        UserCenterTest.open(phone, phone.login("guide01", "guide123")).findViewById(R.id.txt_card).performClick();
        MyCardNewActivity card = phone.next(MyCardNewActivity.class);
        assertEquals("王导购", text(card, R.id.txt_name));
        assertEquals("示例一店", text(card, R.id.txt_shop_name));
        assertEquals(card.getString(R.string.guide), text(card, R.id.txt_remark));
        // The mobile is expected in three groups, 138, 0000 and 0001, after the +86 prefix, built
        // through the same mobile_format string instead of a fixed text.
        assertEquals(String.format(card.getString(R.string.mobile_format), "+86", "138", "0000", "0001"),
                text(card, R.id.txt_mobile));
        assertEquals("示例路1号", text(card, R.id.txt_shop_addr));
        // The counts 12, 345 and 6 are checked through the app's praise, fans and save format
        // strings.
        assertEquals(String.format(card.getString(R.string.praise_format), 12), text(card, R.id.txt_s_praise));
        assertEquals(String.format(card.getString(R.string.fans_format), 345), text(card, R.id.txt_s_fans));
        assertEquals(String.format(card.getString(R.string.save_format), 6), text(card, R.id.txt_s_save));

        card.findViewById(R.id.btn_share).performClick();
        phone.next(ShareChooseContentActivity.class);
    }
}

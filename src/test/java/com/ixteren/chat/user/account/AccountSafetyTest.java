/*
 * Opens account and safety from the user centre and checks that it shows the guide's phone number
 * and WeChat account.
 */
package com.ixteren.chat.user.account;

import static com.ixteren.chat.user.UserCenterTest.text;
import static org.junit.Assert.assertEquals;

import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.user.UserCenterTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account and safety, from the user centre: the user's phone and WeChat account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void showsPhoneAndAccount() {
        UserCenterTest.open(phone, phone.login("guide01", "guide123")).findViewById(R.id.txt_account_safe).performClick();
        AccountSafetyActivity safety = phone.next(AccountSafetyActivity.class);
        // 13800000001 and wxid_guide01 are the values expected for the guide01 login.
        assertEquals("13800000001", text(safety, R.id.txt_mobile));
        assertEquals("wxid_guide01", text(safety, R.id.txt_wxNo));
    }
}

package com.ixteren.chat.claimo.autoclaim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bellazo.im.ui.view.ChatMainActivity;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.ixteren.Phone;
import com.ixteren.chat.R;
import com.ixteren.chat.moments.MomentCountdown;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages "+" → claim: the unclaimed, claimed and own lists of the guide's WeChat account; a
 * claim and a cancel move a customer between them, and another guide's claim pushed over the
 * socket reloads them; the QR claim starts the customer's countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoClaimTest {

    @Rule
    public Phone phone = new Phone();

    @Test
    public void claimCancelAndAPushChangeTheLists() {
        ChatMainActivity main = phone.login("guide01", "guide123");
        phone.waitFor(() -> phone.backend.received().contains(MessageCode.LoginRequest));
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.im_title_right).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_claim_friend_container).performClick();
        AutoClaimActivity claims = phone.next(AutoClaimActivity.class);
        assertEquals("2 3 2", rows(claims));

        click(claims, 0, 0); // claims 孙八
        phone.waitFor(() -> rows(claims).equals("1 4 3"));
        click(claims, 2, 0); // gives up 张三
        phone.waitFor(() -> rows(claims).equals("2 3 2"));

        phone.backend.contacts.claim(phone.backend.user("shop01"), "MC03");
        phone.waitFor(() -> rows(claims).equals("1 4 2"));

        claims.findViewById(R.id.tv_get_qrcode).performClick(); // the QR claim: the customer's countdown
        phone.waitFor(() -> MomentCountdown.getSendingState() == 2);
    }

    /**
     * The rows of the three lists.
     */
    private static String rows(AutoClaimActivity claims) {
        StringBuilder rows = new StringBuilder();
        for (int type = 0; type < 3; type++) {
            rows.append(type > 0 ? " " : "").append(list(claims, type).getAdapter().getItemCount());
        }
        return rows.toString();
    }

    /**
     * Taps the claim / cancel button of a row.
     */
    private void click(AutoClaimActivity claims, int type, int row) {
        RecyclerView list = list(claims, type);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).findViewById(R.id.client_add_click).performClick();
        phone.settle();
    }

    private static RecyclerView list(AutoClaimActivity claims, int type) {
        for (Fragment fragment : claims.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AutoClaimFragment && fragment.getArguments().getInt("i_client_link_key") == type) {
                return fragment.getView().findViewById(R.id.recycler_client_claim);
            }
        }
        return null;
    }
}

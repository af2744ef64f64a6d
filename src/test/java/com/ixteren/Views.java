package com.ixteren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * What the job tests look up on a screen, and the dated records they give the backend stand-in.
 */
public class Views {

    /**
     * The first view under root (depth first) that shows the text, or null.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row (direct child of the list) that shows the text, or null.
     */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A day count of the statistics store, daysAgo days before today.
     */
    public static JsonObject dayCount(int kuickUserId, String noWx, int daysAgo, int newCustomers, int claims, int interacts) {
        JsonObject count = new JsonObject();
        count.addProperty("kuickUserId", kuickUserId);
        count.addProperty("noWx", noWx);
        count.addProperty("day", LocalDate.now().minusDays(daysAgo).toString());
        count.addProperty("new_customer_count", newCustomers);
        count.addProperty("claim_customer_count", claims);
        count.addProperty("im_interact_count", interacts);
        return count;
    }
}

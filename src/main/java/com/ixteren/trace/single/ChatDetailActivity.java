/*
 * Shows the chat detail screen: a title bar whose left button closes it, and a search entry that
 * opens SearchChatActivity with the same customer_wx, name and head_address extras this screen was
 * started with. When a returned result carries finishYourself, it passes that flag on with result
 * code 211 and closes, so one close request travels back through the stacked screens.
 */
package com.ixteren.trace.single;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixteren.chat.R;
import com.bellazo.im.ui.widget.IMTitleBar;

public class ChatDetailActivity extends Activity {
    private IMTitleBar titleBar;
    private View searchEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        titleBar = (IMTitleBar) findViewById(R.id.action_bar);
        searchEntry = findViewById(R.id.search_content);

        titleBar.setTextCenter(R.string.chat_detail);
        titleBar.setOnClickLeftViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatDetailActivity.this, SearchChatActivity.class);
                // Extras are copied by key without checks; one missing from this screen's intent
                // arrives as null in the search screen.
                intent.putExtra("customer_wx", getIntent().getStringExtra("customer_wx"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("head_address", getIntent().getStringExtra("head_address"));
                // The request code is not checked on return, so any result carrying the flag
                // closes this screen.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭聊天记录列表页的页面
        if (data != null && data.getBooleanExtra("finishYourself", false)) {
            Intent intent = new Intent();
            intent.putExtra("finishYourself", true);
            setResult(211, intent);
            finish();
        }
    }
}

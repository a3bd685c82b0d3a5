/*
 * Sets the new-message layout and puts a MessageFragment into its container under the tag below,
 * through the base activity's no-history fragment add.
 */
package net.calbedex.instapp.d_main.chat.single_chat.fragment;

import android.os.Bundle;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;

public class NewMessageActivity extends BaseActivity {

    private static final String TAG_MAIN_MESSAGE = "tag_message_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_message);

        addFragmentNoHistory(TAG_MAIN_MESSAGE, new MessageFragment(), R.id.container);
    }

}

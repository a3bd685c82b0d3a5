/*
 * Exercises the chat screens built on MessageActivity: the people and group lists and their
 * filter, and the new-chat contact picker. It also covers a single conversation with sending, live
 * pushes and paging back through older messages, and the return from a conversation to the lists.
 * Backend rows and pushes come from ChatTestBase, and screens are read as rows of joined texts, so
 * most checks are string matches on whole rows. Each test signs in, seeds messages, then builds
 * the activity and waits for its asynchronous loads.
 */
package net.calbedex.instapp.chat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.chat.chat_list.GroupsChatListFragment;
import net.calbedex.instapp.d_main.chat.chat_list.UsersChatListFragment;
import net.calbedex.instapp.d_main.chat.single_chat.ChatContactsActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends ChatTestBase {

    /** MessageActivity without extras: the chat lists. */
    static MessageActivity chatLists() {
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    /**
     * Fills the message box and taps send, the same path a user takes.
     */
    static void send(MessageActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.message_input)).setText(text);
        conversation.findViewById(R.id.message_send).performClick();
    }

    @Test
    public void chatListsShowPeopleWithUnreadMarksAndGroups() {
        signIn(ANN, "Ann Baker");
        // A non-zero count is set first so the later check can show that opening the lists resets
        // it to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("CapxiPrefs", 0).edit().putInt("chats_count", 3).commit();
        message(BOB, ANN, "hi Ann", "0");
        message(ANN, CARA, "see you", "0");
        message(BOB, group("Book club", ANN, BOB), "hello club", "1");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> row(people, "Cara Diaz") != null && row(people, "Bob Chen") != null);
        assertEquals(rows(people).toString(), 2, rows(people).size());
        // A row reads name|last message|one more text. The row whose last message the signed-in
        // user sent ends there, while the row whose message was received adds a trailing New.
        assertTrue(row(people, "Cara Diaz"), row(people, "Cara Diaz").matches("Cara Diaz\\|see you\\|[^|]+"));
        assertTrue(row(people, "Bob Chen"), row(people, "Bob Chen").matches("Bob Chen\\|hi Ann\\|[^|]+\\|New"));
        assertEquals(0, a.getSharedPreferences("CapxiPrefs", 0).getInt("chats_count", -1));
        ((ViewPager) a.findViewById(R.id.chat_pager)).setCurrentItem(1);
        // The groups list is read only after the second pager page is made current.
        RecyclerView groups = list(a, GroupsChatListFragment.class);
        waitFor(() -> row(groups, "Book club") != null);
        // A group row shows its last message prefixed with the sender's name.
        assertTrue(row(groups, "Book club").startsWith("Book club|Bob Chen: hello club|"));
    }

    @Test
    public void theFilterNarrowsPeopleAndANewMessageReloadsTheList() {
        signIn(ANN, "Ann Baker");
        message(BOB, ANN, "one", "0");
        message(CARA, ANN, "two", "0");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> rows(people).size() == 2);
        menu(a, R.id.action_filter);
        ((EditText) a.findViewById(R.id.filter_chat_text)).setText("bo");
        // The lower-case query must leave only the matching person's row.
        waitFor(() -> rows(people).size() == 1);
        assertTrue(rows(people).get(0).startsWith("Bob Chen|one"));
        // Back closes the filter without finishing the screen, and the full list returns.
        a.findViewById(R.id.btnBack).performClick();
        assertFalse(a.isFinishing() || a.findViewById(R.id.filter_chat_text).isShown());
        waitFor(() -> rows(people).size() == 2);
        message(BOB, ANN, "three", "0");
        // The push reloads the list: the wait ends when the sender's row shows the new text first.
        // The count after idle shows the reload did not add a second row for that person.
        push("Bob Chen", "three", BOB, ANN, "0");
        waitFor(() -> rows(people).get(0).startsWith("Bob Chen|three"));
        idle();
        assertEquals(rows(people).toString(), 2, rows(people).size());
    }

    @Test
    public void newChatPicksAFilteredContactAndOpensTheConversation() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        contact("Zoe Park", "+15550199", null);
        MessageActivity a = chatLists();
        menu(a, R.id.action_chat);
        // The picker is built from the intent the chat action started.
        ActivityController<ChatContactsActivity> picker = Robolectric.buildActivity(ChatContactsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // Only the contact that has a contact id is listed.
        waitFor(() -> rows((RecyclerView) picker.get().findViewById(R.id.recyclerView)).size() == 1);
        ChatContactsActivity pick = picker.recreate().get(); // a turn of the phone
        // The recreated activity has a new view tree, so the list is looked up again and must
        // still show the one row.
        RecyclerView contacts = (RecyclerView) pick.findViewById(R.id.recyclerView);
        waitFor(() -> rows(contacts).size() == 1);
        assertEquals("Bob Chen|+15550100002", rows(contacts).get(0));
        pick.findViewById(R.id.startSearch).performClick();
        ((EditText) pick.findViewById(R.id.filter_search_text)).setText("zz");
        // A query matching nobody empties the list; the upper-case query then finds the same
        // contact again, so case is ignored.
        waitFor(() -> rows(contacts).isEmpty());
        ((EditText) pick.findViewById(R.id.filter_search_text)).setText("BO");
        waitFor(() -> rows(contacts).size() == 1);
        click(contacts, "Bob Chen");
        Intent chat = shadowOf(pick).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chosen contact's id and name travel as extras to the conversation.
        assertEquals(BOB + " Bob Chen", chat.getStringExtra("extra_contact_id") + " " + chat.getStringExtra("extra_name"));
    }

    @Test
    public void theConversationShowsHistorySendsAndTakesLiveMessages() {
        signIn(ANN, "Ann Baker");
        message(BOB, ANN, "first", "0");
        MessageActivity c = launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("extra_name", "Bob Chen").putExtra("extra_contact_id", BOB));
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.message_recycler);
        waitFor(() -> rows(messages).size() == 1);
        assertTrue(rows(messages).get(0).startsWith("first") && visibleTexts(c).contains("Bob Chen"));
        send(c, "reply");
        // The sent text is checked in the backend history rather than on screen.
        waitFor(() -> post("get_chat_history", "first_id", BOB, "second_id", ANN).contains("\"text\":\"reply\""));
        push("Bob Chen", "live", BOB, ANN, "0");
        push("Cara Diaz", "elsewhere", CARA, ANN, "0");
        // Rows are read right after the pushes with no wait, since push idles the main looper.
        // Only the push for this conversation adds a row, placed after the sent reply.
        List<String> rows = rows(messages);
        assertTrue(rows.toString(), rows.size() == 3 && rows.get(0).startsWith("first")
                && rows.get(1).startsWith("reply") && rows.get(2).startsWith("live"));
        // After two pushes, one for this conversation and one for another, the unread chat count
        // is 1.
        assertEquals(1, c.getSharedPreferences("CapxiPrefs", 0).getInt("chats_count", 0));
    }

    @Test
    public void scrollingToTheTopShowsTheProgressRowUntilOlderMessagesArrive() {
        signIn(ANN, "Ann Baker");
        // Enough messages that older ones remain after the first load, as the later wait on a
        // larger item count expects.
        for (int i = 1; i <= 16; i++) message(BOB, ANN, "old " + i, "0");
        MessageActivity c = launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("extra_name", "Bob Chen").putExtra("extra_contact_id", BOB));
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.message_recycler);
        waitFor(() -> row(messages, "old 16") != null);
        // The item count of the first load; the final wait compares against it.
        int firstPage = messages.getAdapter().getItemCount();
        // Scrolling far past the top reaches position 0, where the screen is expected to show the
        // progress row and ask for older messages.
        messages.scrollBy(0, -100000);
        // the next frame, before the reply is handed over
        messages.measure(View.MeasureSpec.makeMeasureSpec(messages.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(messages.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand runs one layout pass, so position 0 is bound before the
        // main looper hands over the reply, and the progress row must sit there.
        messages.layout(messages.getLeft(), messages.getTop(), messages.getRight(), messages.getBottom());
        assertTrue(messages.findViewHolderForAdapterPosition(0) instanceof MessageRecyclerViewAdapter.ProgressViewHolder);
        // The older messages then raise the item count above the first load.
        waitFor(() -> messages.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void aPersonRowOpensTheConversationAndShowsItsLastMessageAfterwards() {
        signIn(ANN, "Ann Baker");
        message(BOB, ANN, "ping", "0");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> row(people, "Bob Chen") != null);
        click(people, "Bob Chen");
        // The row starts the conversation for a result, so the lists stay open.
        assertFalse(a.isFinishing());
        // peek leaves the intent queued, so runForResult can still take it.
        IntentForResult open = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(BOB, open.intent.getStringExtra("extra_contact_id"));
        // Inside the conversation a reply is sent and Back closes it; runForResult then returns
        // the result to the lists.
        runForResult(a, (MessageActivity c) -> {
            send(c, "pong");
            c.findViewById(R.id.btnBack).performClick();
        });
        // idle runs the lists' refresh, after which the row shows the reply as its last message.
        idle();
        assertTrue(rows(people).toString(), row(people, "Bob Chen").matches("Bob Chen\\|pong\\|[^|]+"));
    }
}

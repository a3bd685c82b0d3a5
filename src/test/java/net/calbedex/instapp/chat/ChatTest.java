package net.calbedex.instapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.chat.chat_list.GroupsChatListFragment;
import net.calbedex.instapp.d_main.chat.chat_list.UsersChatListFragment;
import net.calbedex.instapp.d_main.chat.single_chat.ChatContactsActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends ChatTestBase {

    static MessageActivity chatLists() {
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    static RecyclerView list(MessageActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /** The texts of each shown row, joined with "|". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join("|", textsIn(list.getChildAt(i))));
        return rows;
    }

    /** The row of this person or group (its texts joined with "|"), or null. */
    static String row(RecyclerView list, String name) {
        for (String row : rows(list)) if (row.startsWith(name + "|")) return row;
        return null;
    }

    static void menu(Activity a, int id) {
        idle();
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void chatListsShowPeopleWithUnreadMarksAndGroups() {
        signIn(ANN, "Ann Baker");
        post("insert_message", "sender_id", BOB, "reciever_id", ANN, "text", "hi Ann", "is_group", "0");
        post("insert_message", "sender_id", ANN, "reciever_id", CARA, "text", "see you", "is_group", "0");
        String group = post("create_group", "name", "Book club", "user_id", ANN).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        post("add_members", "group_id", group, "member_id[0]", BOB);
        post("insert_message", "sender_id", BOB, "reciever_id", group, "text", "hello club", "is_group", "1");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> row(people, "Cara Diaz") != null);
        assertEquals(rows(people).toString(), 2, rows(people).size());
        assertTrue(row(people, "Cara Diaz"), row(people, "Cara Diaz").matches("Cara Diaz\\|see you\\|[^|]+"));
        assertTrue(row(people, "Bob Chen"), row(people, "Bob Chen").matches("Bob Chen\\|hi Ann\\|[^|]+\\|New"));
        ((ViewPager) a.findViewById(R.id.chat_pager)).setCurrentItem(1);
        RecyclerView groups = list(a, GroupsChatListFragment.class);
        waitFor(() -> row(groups, "Book club") != null);
        assertTrue(row(groups, "Book club").startsWith("Book club|Bob Chen: hello club|"));
    }

    @Test
    public void filterNarrowsPeopleAndANewMessageReloadsTheList() {
        signIn(ANN, "Ann Baker");
        post("insert_message", "sender_id", BOB, "reciever_id", ANN, "text", "one", "is_group", "0");
        post("insert_message", "sender_id", CARA, "reciever_id", ANN, "text", "two", "is_group", "0");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> rows(people).size() == 2);
        menu(a, R.id.action_filter);
        EditText filter = (EditText) a.findViewById(R.id.filter_chat_text);
        assertTrue(filter.isShown());
        filter.setText("bo");
        waitFor(() -> rows(people).size() == 1);
        assertTrue(rows(people).get(0).startsWith("Bob Chen|one"));
        a.findViewById(R.id.btnBack).performClick();
        assertFalse(a.isFinishing() || filter.isShown());
        waitFor(() -> rows(people).size() == 2);
        post("insert_message", "sender_id", BOB, "reciever_id", ANN, "text", "three", "is_group", "0");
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
        ChatContactsActivity pick = launch(shadowOf(a).getNextStartedActivity());
        RecyclerView contacts = (RecyclerView) pick.findViewById(R.id.recyclerView);
        waitFor(() -> rows(contacts).size() == 1);
        assertEquals("Bob Chen|+15550100002", rows(contacts).get(0));
        pick.findViewById(R.id.startSearch).performClick();
        ((EditText) pick.findViewById(R.id.filter_search_text)).setText("zz");
        waitFor(() -> rows(contacts).isEmpty());
        ((EditText) pick.findViewById(R.id.filter_search_text)).setText("BO");
        waitFor(() -> rows(contacts).size() == 1);
        contacts.getChildAt(0).performClick();
        Intent chat = shadowOf(pick).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(BOB + " Bob Chen", chat.getStringExtra("extra_contact_id") + " " + chat.getStringExtra("extra_name"));
    }

    static MessageActivity conversationWithBob() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("extra_name", "Bob Chen").putExtra("extra_contact_id", BOB));
    }

    @Test
    public void conversationShowsHistorySendsAndReceivesLiveMessages() {
        signIn(ANN, "Ann Baker");
        post("insert_message", "sender_id", BOB, "reciever_id", ANN, "text", "first", "is_group", "0");
        MessageActivity c = conversationWithBob();
        RecyclerView messages = (RecyclerView) c.findViewById(R.id.message_recycler);
        waitFor(() -> rows(messages).size() == 1);
        assertTrue(rows(messages).toString(), rows(messages).get(0).startsWith("first"));
        assertTrue(visibleTexts(c).contains("Bob Chen"));
        ((EditText) c.findViewById(R.id.message_input)).setText("reply");
        c.findViewById(R.id.message_send).performClick();
        waitFor(() -> post("get_chat_history", "first_id", BOB, "second_id", ANN).contains("\"text\":\"reply\""));
        push("Bob Chen", "live", BOB, ANN, "0");
        push("Cara Diaz", "elsewhere", CARA, ANN, "0");
        idle();
        List<String> rows = rows(messages);
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("first") && rows.get(1).startsWith("reply") && rows.get(2).startsWith("live"));
        assertEquals(1, c.getSharedPreferences("CapxiPrefs", 0).getInt("chats_count", 0));
    }

    @Test
    public void aPersonRowOpensTheConversationAndShowsItsLastMessageAfterwards() {
        signIn(ANN, "Ann Baker");
        post("insert_message", "sender_id", BOB, "reciever_id", ANN, "text", "ping", "is_group", "0");
        MessageActivity a = chatLists();
        RecyclerView people = list(a, UsersChatListFragment.class);
        waitFor(() -> row(people, "Bob Chen") != null);
        people.getChildAt(rows(people).indexOf(row(people, "Bob Chen"))).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BOB, open.intent.getStringExtra("extra_contact_id"));
        assertFalse(a.isFinishing());
        MessageActivity c = launch(open.intent);
        ((EditText) c.findViewById(R.id.message_input)).setText("pong");
        c.findViewById(R.id.message_send).performClick();
        c.findViewById(R.id.btnBack).performClick();
        shadowOf(a).receiveResult(open.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
        assertTrue(rows(people).toString(), row(people, "Bob Chen").matches("Bob Chen\\|pong\\|[^|]+"));
    }
}

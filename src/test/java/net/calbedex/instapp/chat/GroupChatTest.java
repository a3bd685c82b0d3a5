package net.calbedex.instapp.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.chat.chat_list.GroupsChatListFragment;
import net.calbedex.instapp.d_main.chat.group.AddMembersActivity;
import net.calbedex.instapp.d_main.chat.group.GroupDetailActivity;
import net.calbedex.instapp.d_main.chat.group.GroupMessageActivity;
import net.calbedex.instapp.d_main.chat.group.OnlyAddMembersActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone of common size: the group details need more height than Robolectric's default screen. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class GroupChatTest extends ChatTestBase {
    @org.junit.Before public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    /** A group made on the owner's device, with members added. */
    static String group(String name, String owner, String... members) {
        String id = post("create_group", "name", name, "user_id", owner).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        for (int i = 0; i < members.length; i++) post("add_members", "group_id", id, "member_id[0]", members[i]);
        return id;
    }

    static void done(Activity a) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
    }

    static void check(Activity a, String name) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> viewWithText(list, name) != null);
        ((View) viewWithText(list, name).getParent()).findViewById(R.id.checkbox).performClick();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the screen started for a result and hands its result back, as the system does. */
    static <T extends Activity> T runForResult(Activity caller, java.util.function.Consumer<T> use) {
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T screen = launch(started.intent);
        use.accept(screen);
        waitFor(screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    static EditText editIn(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText e = editIn(((android.view.ViewGroup) root).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static RecyclerView groupsList(MessageActivity lists) {
        ((ViewPager) lists.findViewById(R.id.chat_pager)).setCurrentItem(1);
        idle();
        return ChatTest.list(lists, GroupsChatListFragment.class);
    }

    @Test
    public void aNewGroupIsCreatedWithItsMembersAndShownInTheGroupsList() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        MessageActivity lists = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView groups = groupsList(lists);
        ((Toolbar) lists.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_new_group, 0);
        editIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Trip");
        yes();
        runForResult(lists, (AddMembersActivity add) -> {
            check(add, "Bob Chen");
            done(add);
        });
        waitFor(() -> ChatTest.row(groups, "Trip") != null);
        assertTrue(ChatTest.row(groups, "Trip").startsWith("Trip|Ann Baker created group Trip|"));
        assertEquals(ChatTest.rows(groups).toString(), new java.util.HashSet<>(ChatTest.rows(groups)).size(), ChatTest.rows(groups).size());
        assertTrue(post("get_chat_list_group", "user_id", BOB).contains("\"group_name\":\"Trip\""));
    }

    @Test
    public void aGroupConversationShowsHistorySendsReceivesAndOpensTheDetails() {
        signIn(ANN, "Ann Baker");
        String club = group("Club", ANN, BOB);
        post("insert_message", "sender_id", BOB, "reciever_id", club, "text", "hello club", "is_group", "1");
        org.robolectric.android.controller.ActivityController<MessageActivity> listsScreen =
                Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity lists = listsScreen.get();
        RecyclerView groups = groupsList(lists);
        waitFor(() -> ChatTest.row(groups, "Club") != null);
        groups.getChildAt(ChatTest.rows(groups).indexOf(ChatTest.row(groups, "Club"))).performClick();
        GroupMessageActivity chat = launch(shadowOf(lists).getNextStartedActivityForResult().intent);
        listsScreen.pause().stop();
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> textsIn(messages).contains("Bob Chen : hello club"));
        ((EditText) chat.findViewById(R.id.text)).setText("hi all");
        viewWithText(chat.getWindow().getDecorView(), "Send").performClick();
        waitFor(() -> post("group_history", "group_id", club).contains("\"text\":\"hi all\""));
        push("Club", "live news", BOB, club, "1");
        idle();
        assertTrue(textsIn(messages).toString(), textsIn(messages).containsAll(java.util.Arrays.asList("hi all", "live news")));
        chat.findViewById(R.id.btnInfo).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName() + " " + club, info.getComponent().getClassName() + " " + info.getStringExtra("extra_group_id"));
    }

    static GroupDetailActivity details(String groupId) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("extra_group_id", groupId));
    }

    @Test
    public void theOwnerRenamesAndChangesThePictureWithACameraShot() throws Exception {
        signIn(ANN, "Ann Baker");
        String team = group("Team", ANN, BOB);
        GroupDetailActivity d = details(team);
        waitForText(d, "Bob Chen");
        assertTrue(visibleTexts(d).contains("Delete this group"));
        d.findViewById(R.id.btnEdit).performClick();
        ((EditText) d.findViewById(R.id.txtGroupName)).setText("Team B");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.findViewById(R.id.user_img).performClick();
        IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(shot.getPath());
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);
        runForResult(d, (CropImage crop) -> { });
        d.findViewById(R.id.btnDone).performClick();
        waitFor(() -> post("group_detail", "group_id", team).contains("\"name\":\"Team B\",\"image\":\"http://api.example/demo/instapp/uploads/upload-"));
    }

    @Test
    public void theOwnerAddsAndRemovesMembersAndDeletesTheGroup() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        contact("Cara Diaz", "+15550100003", CARA);
        String band = group("Band", ANN, BOB);
        GroupDetailActivity d = details(band);
        waitForText(d, "Bob Chen");
        d.findViewById(R.id.btnAddMembers).performClick();
        runForResult(d, (OnlyAddMembersActivity add) -> {
            check(add, "Cara Diaz");
            assertFalse(textsIn(add.findViewById(R.id.recyclerView)).contains("Bob Chen"));
            done(add);
        });
        ((RecyclerView) d.findViewById(R.id.recyclerView)).scrollToPosition(2);
        waitForText(d, "Cara Diaz");
        assertTrue(post("group_history", "group_id", band).contains("Ann Baker added some people to group Band"));
        View bob = (View) viewWithText(d.findViewById(R.id.recyclerView), "Bob Chen").getParent().getParent();
        bob.findViewById(R.id.btnRemoveMember).performClick();
        waitFor(() -> !post("group_detail", "group_id", band).contains("Bob Chen"));
        assertFalse(visibleTexts(d).contains("Bob Chen"));
        d.findViewById(R.id.btnLeave).performClick();
        yes();
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("{}", post("group_detail", "group_id", band));
    }

    @Test
    public void aMemberLeavesTheGroup() {
        String walk = group("Walk", ANN, BOB);
        signIn(BOB, "Bob Chen");
        GroupDetailActivity d = details(walk);
        waitForText(d, "Ann Baker");
        assertFalse(d.findViewById(R.id.btnEdit).isShown() || d.findViewById(R.id.btnAddMembers).isShown());
        d.findViewById(R.id.btnLeave).performClick();
        yes();
        waitFor(d::isFinishing);
        assertFalse(post("group_detail", "group_id", walk).contains("Bob Chen"));
    }
}

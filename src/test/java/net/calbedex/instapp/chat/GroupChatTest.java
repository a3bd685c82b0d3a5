package net.calbedex.instapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.HashSet;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone of common size: the group details need more height than Robolectric's default screen. */
@Config(qualifiers = "w360dp-h640dp")
public class GroupChatTest extends ChatTestBase {

    /** Ticks a contact of the add-members list and taps Done. */
    static void pick(Activity add, String name) {
        RecyclerView list = (RecyclerView) add.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, name) != null);
        list.getChildAt(rows(list).indexOf(row(list, name))).findViewById(R.id.checkbox).performClick();
        menu(add, R.id.action_done);
    }

    static RecyclerView groupsPage(MessageActivity lists) {
        ((ViewPager) lists.findViewById(R.id.chat_pager)).setCurrentItem(1);
        idle();
        return list(lists, GroupsChatListFragment.class);
    }

    static GroupDetailActivity details(String groupId) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("extra_group_id", groupId));
    }

    @Test
    public void aNewGroupIsCreatedWithItsMembersAndShownInTheGroupsList() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        MessageActivity lists = ChatTest.chatLists();
        RecyclerView groups = groupsPage(lists);
        menu(lists, R.id.action_new_group);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Trip");
        yes();
        runForResult(lists, (AddMembersActivity add) -> pick(add, "Bob Chen"));
        waitFor(() -> row(groups, "Trip") != null);
        assertTrue(row(groups, "Trip").startsWith("Trip|Ann Baker created group Trip|"));
        assertEquals(rows(groups).toString(), new HashSet<>(rows(groups)).size(), rows(groups).size());
        assertTrue(post("get_chat_list_group", "user_id", BOB).contains("\"group_name\":\"Trip\""));
    }

    @Test
    public void aGroupConversationShowsHistorySendsTakesLiveMessagesAndOpensTheDetails() {
        signIn(ANN, "Ann Baker");
        String club = group("Club", ANN, BOB);
        message(BOB, club, "hello club", "1");
        ActivityController<MessageActivity> lists = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView groups = groupsPage(lists.get());
        waitFor(() -> row(groups, "Club") != null);
        click(groups, "Club");
        GroupMessageActivity chat = launch(shadowOf(lists.get()).getNextStartedActivityForResult().intent);
        lists.pause().stop();
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> textsIn(messages).contains("Bob Chen : hello club"));
        ((EditText) chat.findViewById(R.id.text)).setText("hi all");
        find(chat.getWindow().getDecorView(), android.widget.Button.class, "Send").performClick();
        waitFor(() -> post("group_history", "group_id", club).contains("\"text\":\"hi all\""));
        push("Club", "live news", BOB, club, "1");
        assertTrue(textsIn(messages).toString(), textsIn(messages).containsAll(java.util.Arrays.asList("hi all", "live news")));
        chat.findViewById(R.id.btnInfo).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName() + " " + club, info.getComponent().getClassName() + " " + info.getStringExtra("extra_group_id"));
    }

    @Test
    public void theOwnerRenamesTheGroupAndSetsAPictureFromTheCamera() throws Exception {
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
        FileOutputStream shot = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        shot.close();
        shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);
        runForResult(d, (CropImage crop) -> { });
        d.findViewById(R.id.btnDone).performClick();
        waitFor(() -> post("group_detail", "group_id", team)
                .contains("\"name\":\"Team B\",\"image\":\"http://api.example/demo/instapp/uploads/upload-"));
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
            assertFalse(textsIn(add.findViewById(R.id.recyclerView)).contains("Bob Chen"));
            pick(add, "Cara Diaz");
        });
        RecyclerView members = (RecyclerView) d.findViewById(R.id.recyclerView);
        members.scrollToPosition(2);
        waitForText(d, "Cara Diaz");
        assertTrue(post("group_history", "group_id", band).contains("Ann Baker added some people to group Band"));
        members.getChildAt(rows(members).indexOf(row(members, "Bob Chen"))).findViewById(R.id.btnRemoveMember).performClick();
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
        signIn(BOB, "Bob Chen");
        String walk = group("Walk", ANN, BOB);
        GroupDetailActivity d = details(walk);
        waitForText(d, "Ann Baker");
        assertFalse(d.findViewById(R.id.btnEdit).isShown() || d.findViewById(R.id.btnAddMembers).isShown());
        d.findViewById(R.id.btnLeave).performClick();
        yes();
        waitFor(d::isFinishing);
        assertFalse(post("group_detail", "group_id", walk).contains("Bob Chen"));
    }
}

/*
 * Exercises group chat end to end under Robolectric against the backend. It covers creating a
 * group with members, paging the groups list, sending and receiving messages, the detail screen's
 * rename, picture, member and leave actions, and failures. Each test signs a user in, builds
 * groups and messages through server posts, opens the screens, and waits either on the views or on
 * a later server post. Camera and crop steps are played by writing a JPEG to the capture intent's
 * output path and answering the activities that were started. offline swaps the app's request
 * queue for one in which every request fails.
 */
package net.calbedex.instapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.volley.login.MyVolley;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone of common size: the group details need more height than Robolectric's default screen. */
@Config(qualifiers = "w360dp-h640dp")
public class GroupChatTest extends ChatTestBase {

    /** Ticks a contact of the add-members list and taps Done. */
    static void pick(Activity add, String name) {
        // Waits for the contact's row, then uses the row's position in rows(list) as the child
        // index. This relies on rows listing the attached children in order, so the contact must
        // be on screen.
        RecyclerView list = (RecyclerView) add.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, name) != null);
        list.getChildAt(rows(list).indexOf(row(list, name))).findViewById(R.id.checkbox).performClick();
        // Every pick presses Done, so a caller that needs a second Done presses it itself.
        menu(add, R.id.action_done);
    }

    /** Types text into a conversation and taps Send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.text)).setText(text);
        // The Send button is found by its label anywhere in the window.
        find(chat.getWindow().getDecorView(), android.widget.Button.class, "Send").performClick();
    }

    static RecyclerView groupsPage(MessageActivity lists) {
        ((ViewPager) lists.findViewById(R.id.chat_pager)).setCurrentItem(1);
        // Switching to the groups page (index 1) needs the main looper to run, so that its
        // fragment exists before it is looked up.
        idle();
        return list(lists, GroupsChatListFragment.class);
    }

    static GroupDetailActivity details(String groupId) {
        // Opens the group detail screen for a group id.
        return launch(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("extra_group_id", groupId));
    }

    @Test
    public void aNewGroupIsCreatedWithItsMembersAndShownInTheGroupsList() throws Exception {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        MessageActivity lists = ChatTest.chatLists();
        RecyclerView groups = groupsPage(lists);
        menu(lists, R.id.action_new_group);
        // The name goes into the new-group dialog's only text field, and yes() confirms it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Trip");
        yes();
        runForResult(lists, (AddMembersActivity add) -> {
            pick(add, "Bob Chen");
            // Waits until the server lists Trip for Bob, so the second Done below lands after the
            // group exists.
            waitFor(() -> post("get_chat_list_group", "user_id", BOB).contains("\"group_name\":\"Trip\""));
            menu(add, R.id.action_done); // Done again once the group exists
        });
        waitFor(() -> row(groups, "Trip") != null);
        // Rows read as name|last message|…, and a new group's first message is its creation
        // notice.
        assertTrue(row(groups, "Trip").startsWith("Trip|Ann Baker created group Trip|"));
        // Every row is distinct: the set is as large as the list.
        assertEquals(rows(groups).toString(), new HashSet<>(rows(groups)).size(), rows(groups).size());
        // the second Done made no second group
        int trip = Integer.parseInt(post("get_chat_list_group", "user_id", BOB).replaceAll(".*\"group_id\":\"(\\d+)\",\"group_name\":\"Trip\".*", "$1"));
        // Forty idle passes 50 ms apart, about 2 s, let any late create request finish before the
        // check.
        for (int i = 0; i < 40; i++, Thread.sleep(50)) idle();
        // The server answers "{}" for a group id that has no group.
        assertEquals("{}", post("group_detail", "group_id", String.valueOf(trip + 1)));
    }

    @Test
    public void aSecondPageOfGroupsFollowsTheFirst() {
        signIn(CARA, "Cara Diaz");
        // Sixteen groups with one message each, made in order, so Page 01 is the oldest and Page
        // 16 the newest.
        for (int i = 1; i <= 16; i++) message(CARA, group(String.format("Page %02d", i), CARA, ANN), "note " + i, "1");
        RecyclerView groups = groupsPage(ChatTest.chatLists());
        // The newest group heads the first page.
        waitFor(() -> row(groups, "Page 16") != null);
        // Scrolling to the last loaded row asks for the next page, and Page 01 appears only once
        // that page arrives.
        groups.scrollToPosition(15);
        waitFor(() -> row(groups, "Page 01") != null);
        List<String> shown = rows(groups);
        // Rows with no text are dropped, so that the last two entries are real groups.
        shown.removeIf(String::isEmpty);
        // Oldest last: the list ends with Page 02, then Page 01.
        assertTrue(shown.toString(), shown.get(shown.size() - 2).startsWith("Page 02|") && shown.get(shown.size() - 1).startsWith("Page 01|"));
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
        // The row starts the conversation for a result, and the same intent is answered at the
        // end.
        Intent opened = shadowOf(lists.get()).getNextStartedActivityForResult().intent;
        GroupMessageActivity chat = launch(opened);
        // The lists screen goes to the background, as it would behind the conversation.
        lists.pause().stop();
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> textsIn(messages).contains("Bob Chen : hello club"));
        send(chat, "hi all");
        // The sent text is checked in the server's history, not only in the list.
        waitFor(() -> post("group_history", "group_id", club).contains("\"text\":\"hi all\""));
        // A push for the open group is added at once, which is why the next assertion does not
        // wait.
        push("Club", "live news", BOB, club, "1");
        assertTrue(textsIn(messages).toString(), textsIn(messages).containsAll(java.util.Arrays.asList("hi all", "live news")));
        // A push for another, one-to-one chat (flag "0") arrives while the group is open. The
        // screen must keep working for the steps after it.
        push("Cara Diaz", "elsewhere", CARA, ANN, "0");
        chat.findViewById(R.id.btnInfo).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName() + " " + club, info.getComponent().getClassName() + " " + info.getStringExtra("extra_group_id"));
        // out of the group meanwhile (left on another device), the server refuses the next message
        post("leave_group", "group_id", club, "user_id", ANN);
        // Ann has left the group on the server, so this send is refused and reported by a toast.
        send(chat, "still here?");
        waitFor(() -> "Your message could not be sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(lists.get()).receiveResult(opened, Activity.RESULT_OK, null); // an OK without a result keeps the row
        assertTrue(row(groups, "Club") != null);
    }

    @Test
    public void theOldestMessageShowsItsDateAndTimesOfTheNoonHourKeepTheirHalfOfTheDay() {
        signIn(ANN, "Ann Baker");
        String noon = group("Noon", ANN, BOB);
        for (int i = 1; i <= 15; i++) message(BOB, noon, String.format("m%02d", i), "1");
        // a device zone in which the messages were sent in the 12 o'clock hour (the server keeps GMT-6)
        int serverHour = Integer.parseInt(post("group_history", "group_id", noon).replaceAll("(?s).*?\"date_time\":\"[^ ]+ (\\d\\d).*", "$1"));
        TimeZone zone = TimeZone.getDefault();
        // Picks a device offset that puts these times at noon. The server keeps GMT-6, so the GMT
        // hour is serverHour + 6 and the offset is 12 − (serverHour + 6) = 6 − serverHour; for
        // example, 3 gives GMT+3. Past hour 18 that offset would fall below −12, so a day is
        // added: 20 gives 30 − 20 = GMT+10, and the GMT hour 26 wraps to 2, with 2 + 10 = 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", serverHour > 18 ? 30 - serverHour : 6 - serverHour)));
        // The default zone is restored in finally, since every later test shares it.
        try {
            GroupMessageActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class)
                    .putExtra("extra_name", "Noon").putExtra("extra_contact_id", noon).putExtra("extra_is_group", "1"));
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
            waitFor(() -> textsIn(messages).contains("Bob Chen : m15"));
            // A large upward scroll reaches the top, and the screen loads the older page that
            // holds m01.
            messages.scrollBy(0, -100000);
            waitFor(() -> textsIn(messages).contains("Bob Chen : m01"));
            // idle lets the rows finish binding before they are read.
            idle();
            String oldest = rows(messages).stream().filter(r -> r.contains("Bob Chen : m01")).findFirst().get();
            // The oldest row reads date|message|time.
            assertTrue(oldest, oldest.matches("\\d{4}-\\d\\d-\\d\\d\\|Bob Chen : m01\\|11:\\d\\d AM"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theOwnerRenamesTheGroupAndSetsAPictureFromTheCamera() throws Exception {
        signIn(ANN, "Ann Baker");
        String team = group("Team", ANN, BOB);
        GroupDetailActivity d = details(team);
        // Bob's row shows that the members have loaded, and the owner sees the delete entry.
        waitForText(d, "Bob Chen");
        assertTrue(visibleTexts(d).contains("Delete this group"));
        d.findViewById(R.id.btnEdit).performClick();
        ((EditText) d.findViewById(R.id.txtGroupName)).setText("Team B");
        // The picture tap starts the camera only with mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.findViewById(R.id.user_img).performClick();
        IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Plays the camera's part: a JPEG is written to the output path the app chose, then the
        // result is delivered.
        FileOutputStream shot = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        shot.close();
        shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop screen started next is run and answered with no further action.
        runForResult(d, (CropImage crop) -> { });
        d.findViewById(R.id.btnDone).performClick();
        // Done saves both the name and the uploaded picture, and the server's detail must show the
        // new name with an uploads image URL.
        waitFor(() -> post("group_detail", "group_id", team)
                .contains("\"name\":\"Team B\",\"image\":\"http://api.example/demo/instapp/uploads/upload-"));
    }

    @Test
    public void aPhotoTurned270IsTurnedBackUnmirroredWithOrWithoutAFrontCamera() throws Exception {
        signIn(ANN, "Ann Baker");
        String crew = group("Crew", ANN, BOB);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two passes, the first with no camera described and the second with a front camera
        // registered at index 0. Either way, the turn must come out the same.
        for (int cameras = 0; cameras < 2; cameras++) {
            if (cameras == 1) {
                Camera.CameraInfo front = new Camera.CameraInfo();
                front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                ShadowCamera.addCameraInfo(0, front);
            }
            GroupDetailActivity d = details(crew);
            waitForText(d, "Bob Chen");
            d.findViewById(R.id.user_img).performClick();
            IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
            String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
            FileOutputStream shot = new FileOutputStream(path);
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
            shot.close();
            ExifInterface exif = new ExifInterface(path);
            // Marks the saved JPEG as rotated 270° in its EXIF orientation.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
            exif.saveAttributes();
            shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, null);
            runForResult(d, (CropImage crop) -> { });
            // the picture shown is turned a quarter to the left: the photo's top goes to the left
            Bitmap shown = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.user_img)).getDrawable()).getBitmap();
            // The photo's up direction (0, −1), in bitmap coordinates where y grows downward, is
            // mapped through the matrix the shown bitmap was made from. A quarter turn left sends
            // it to (−1, 0). A horizontal flip added after the turn would give x near +1, so the
            // check tells the two apart.
            float[] top = {0, -1};
            shadowOf(shown).getCreatedFromMatrix().mapVectors(top);
            assertTrue(cameras + " cameras: " + java.util.Arrays.toString(top), top[0] < -0.9 && Math.abs(top[1]) < 0.1);
        }
    }

    @Test
    public void thePictureNeedsItsFolderAndSurvivesTheAppEndedDuringTheCamera() throws Exception {
        signIn(ANN, "Ann Baker");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("extra_group_id", group("Crew", ANN, BOB));
        ActivityController<GroupDetailActivity> first = Robolectric.buildActivity(GroupDetailActivity.class, open).setup();
        waitForText(first.get(), "Bob Chen");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // no folder can be made while a file stands where the storage folder should be
        File storage = Environment.getExternalStorageDirectory();
        // The storage folder is removed and a plain file is created in its place; createNewFile
        // returning true proves the file was made.
        storage.delete();
        storage.getParentFile().mkdirs();
        assertTrue(storage.createNewFile());
        first.get().findViewById(R.id.user_img).performClick();
        // No camera is started, and the app reports the storage as not writeable.
        assertNull(shadowOf(first.get()).getNextStartedActivityForResult());
        assertEquals("SDCard is not writeable...", ShadowToast.getTextOfLatestToast());
        // With the file gone the folder can be made, so the next tap starts the camera.
        assertTrue(storage.delete());
        first.get().findViewById(R.id.user_img).performClick();
        IntentForResult camera = shadowOf(first.get()).getNextStartedActivityForResult();
        // the system ends the app while the camera is in front and starts the screen anew for the result
        Bundle saved = new Bundle();
        // The whole lifecycle through destroy, keeping the saved state, as when the system ends
        // the app behind the camera.
        first.pause().stop().saveInstanceState(saved).destroy();
        // The new screen restores from the saved bundle, then gets the camera's result by request
        // code.
        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, open).setup(saved).get();
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The crop screen receives the output path the first screen chose, so that path had to be
        // carried through the saved state.
        assertEquals(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
                shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra(CropImage.IMAGE_PATH));
    }

    /** From here on every request of the app fails as on a phone without connection (each test gets a new queue). */
    static void offline() throws Exception {
        // A queue with no cache whose network throws NoConnectionError for any request. Starting
        // it lets requests be dispatched and fail.
        RequestQueue failing = new RequestQueue(new NoCache(), request -> { throw new NoConnectionError(); });
        failing.start();
        // The app's shared queue is replaced by reflection on the requestQueue field of the
        // MyVolley instance.
        Field queue = MyVolley.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(MyVolley.getInstance(RuntimeEnvironment.getApplication()), failing);
    }

    @Test
    public void withoutConnectionARemovalOrASendIsReportedAsFailed() throws Exception {
        signIn(ANN, "Ann Baker");
        String den = group("Den", ANN, BOB);
        GroupDetailActivity d = details(den);
        // The members load while the app is still online; only what follows runs offline.
        waitForText(d, "Bob Chen");
        offline();
        RecyclerView members = (RecyclerView) d.findViewById(R.id.recyclerView);
        // The remove button in Bob's row, found by child index as in pick.
        members.getChildAt(rows(members).indexOf(row(members, "Bob Chen"))).findViewById(R.id.btnRemoveMember).performClick();
        waitFor(() -> "The member could not be removed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A failed removal leaves the member listed.
        assertTrue(visibleTexts(d).contains("Bob Chen"));
        GroupMessageActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class)
                .putExtra("extra_name", "Den").putExtra("extra_contact_id", den).putExtra("extra_is_group", "1"));
        send(chat, "anyone?");
        waitFor(() -> "Your message could not be sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGroupDeletedMeanwhileEndsAddingMembersWithAMessageAndClosesItsDetails() {
        signIn(ANN, "Ann Baker");
        contact("Cara Diaz", "+15550100003", CARA);
        String gone = group("Gone", ANN, BOB);
        OnlyAddMembersActivity add = launch(new Intent(RuntimeEnvironment.getApplication(), OnlyAddMembersActivity.class)
                .putExtra("extra_group_id", gone).putExtra("extra_group_name", "Gone"));
        // The group is deleted on the server after the add screen has opened.
        post("delete_group", "group_id", gone);
        pick(add, "Cara Diaz");
        waitForText(add, "The members could not be added, please try again!");
        // After the failure the screen neither stays busy nor closes, so the user can try again.
        assertFalse(add.findViewById(R.id.progress).isShown() || add.isFinishing());
        GroupDetailActivity d = details(gone);
        // The details of a deleted group close with RESULT_OK.
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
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
            // Bob, already a member, is not offered for adding.
            assertFalse(textsIn(add.findViewById(R.id.recyclerView)).contains("Bob Chen"));
            pick(add, "Cara Diaz");
        });
        RecyclerView members = (RecyclerView) d.findViewById(R.id.recyclerView);
        // Scrolling to the third member row brings Cara's new row into view.
        members.scrollToPosition(2);
        waitForText(d, "Cara Diaz");
        // Adding people posts a notice to the group's history.
        assertTrue(post("group_history", "group_id", band).contains("Ann Baker added some people to group Band"));
        members.getChildAt(rows(members).indexOf(row(members, "Bob Chen"))).findViewById(R.id.btnRemoveMember).performClick();
        waitFor(() -> !post("group_detail", "group_id", band).contains("Bob Chen"));
        // the row goes once the server's answer is in
        waitFor(() -> !visibleTexts(d).contains("Bob Chen"));
        // For the owner, leaving after confirmation deletes the whole group, so the server has no
        // detail left.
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
        // A plain member sees neither edit nor add members.
        assertFalse(d.findViewById(R.id.btnEdit).isShown() || d.findViewById(R.id.btnAddMembers).isShown());
        d.findViewById(R.id.btnLeave).performClick();
        yes();
        waitFor(d::isFinishing);
        // The group's detail no longer lists Bob.
        assertFalse(post("group_detail", "group_id", walk).contains("Bob Chen"));
    }
}

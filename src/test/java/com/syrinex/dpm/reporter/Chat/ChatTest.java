/*
 * Drives the chat list and chat room screens under Robolectric as the signed-in user, while the
 * other users post over HTTP to the chat service whose base URL is read from the system property
 * dpm.chat.service, and that service relays their messages to the screens over socket.io. Before
 * each test, setUp signs in, taps the home chat icon and opens the list it starts, then waits
 * until the rooms show and the list's socket has joined. The helpers find visible list rows by
 * their name text, read the private mSocket field by reflection and count location requests on the
 * shadow LocationManager. Answers arrive on other threads, so assertions poll through
 * Device.waitUntil, which advances the main looper in 100 ms steps.
 */
package com.syrinex.dpm.reporter.Chat;

import static com.syrinex.dpm.reporter.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.Socket;
import com.syrinex.dpm.reporter.Chat.ChatRoom.ChatRoomActivity;
import com.syrinex.dpm.reporter.Device;
import com.syrinex.dpm.reporter.Main.MainActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ChatOrderBottomDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.Main;
import stubs.server.StubRobolectricRunner;

/**
 * The chat screens as user@dpm.test (user 2) uses them on the app, opened from the home
 * chat icon; admin@dpm.test and suda@dpm.test talk back from their own devices through the chat
 * stand-in's REST calls, which the stand-in passes on over socket.io.
 */
@RunWith(StubRobolectricRunner.class)
public class ChatTest {

    /**
     * Bearer tokens that call sends in the Authorization header: USER belongs to the signed-in
     * device user, while ADMIN and SUDA post as the other users.
     */
    private static final String ADMIN = "admin-token", USER = "user-token", SUDA = "suda-token";

    /**
     * Set once in setUp and shared by every test; rooms is the list's expandable view, which row,
     * room, badge and above scan.
     */
    private ChatListActivity list;
    private ExpandableListView rooms;

    @Before
    public void setUp() {
        Main.reset();
        // The fine-location grant is in place before any screen opens, so screens that ask for
        // location find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Device.signIn("user@dpm.test", "user1234");
        MainActivity main = Device.open(MainActivity.class, new Intent());
        // The click only records a started intent; openStarted checks that it names
        // ChatListActivity and then builds that activity.
        main.findViewById(R.id.imvChat_mainAct).performClick();
        list = Device.openStarted(ChatListActivity.class);
        rooms = list.findViewById(R.id.expChat_chatAct);
        // Both parts are needed: the row proves the room list loaded, and the socket check makes
        // sure the list hears messages that tests send right after setUp.
        Device.waitUntil("the rooms show", () -> room("Admin desk") != null && connected(list));
    }

    @Test
    public void roomListFollowsNewMessagesLiveAndSorts() throws Exception {
        // Starting data: Announcements is the first group, Admin desk has one unread message, and
        // Flood team sorts above Admin desk.
        assertEquals("Announcements", text(rooms.getChildAt(0), R.id.tvGroupName_itemChatGroup));
        View desk = room("Admin desk");
        assertEquals("Thanks, we are checking it now.", text(desk, R.id.tvChatMsg_itemChatChild));
        assertEquals("1", text(desk, R.id.tvNotiBadge_itemChatChild));
        assertFalse(text(desk, R.id.tvTime_itemChatChild).isEmpty());
        assertTrue(above("Flood team", "Admin desk"));

        // Two admin messages raise the Admin desk badge from 1 to 3 and make it the newest room,
        // so it moves above Flood team.
        send(ADMIN, "2", "Fire is out.");
        send(ADMIN, "2", "Please send photos.");
        Device.waitUntil("the admin's messages reach the list", () -> "3".equals(badge("Admin desk"))
                && "Please send photos.".equals(text(room("Admin desk"), R.id.tvChatMsg_itemChatChild)));
        assertTrue(above("Admin desk", "Flood team"));
        // The list orders rooms by last date to the second: suda writes in a later second.
        Thread.sleep(1000);
        // A single message from the third user must move Flood team back on top, because it is now
        // the later message by at least one second.
        send(SUDA, "3", "Road 340 is open again.");
        Device.waitUntil("suda's message reaches the list", () -> "2".equals(badge("Flood team"))
                && "Road 340 is open again.".equals(text(room("Flood team"), R.id.tvChatMsg_itemChatChild)));
        assertTrue(above("Flood team", "Admin desk"));

        list.findViewById(R.id.imvFilterBtn_chatAct).performClick();
        // The filter icon opens the order sheet, and picking unread closes it at once; Admin desk,
        // with 3 unread, then sorts above Flood team, with 2.
        Dialog sort = Device.shown(ChatOrderBottomDialog.class);
        sort.findViewById(R.id.rdbUnread_chatOrderDialog).performClick();
        assertFalse(sort.isShowing());
        Device.waitUntil("the rooms are sorted by unread", () -> above("Admin desk", "Flood team"));
    }

    @Test
    public void collapsedGroupStaysAndReadOnlyRoomIsReadOnReturn() {
        // Each drawing of a group posts its expand state: let those of the first drawing land first.
        Device.settle();
        // Group headers and room rows share the list, so the group name id picks the header;
        // performItemClick on a header toggles it, and here it collapses the group that holds
        // Admin desk.
        View group = row(R.id.tvGroupName_itemChatGroup, "Chat rooms");
        int position = rooms.getPositionForView(group);
        rooms.performItemClick(group, position, rooms.getItemIdAtPosition(position));
        Device.waitUntil("the group is collapsed", () -> room("Admin desk") == null);
        Device.settle();

        // Operations centre is in a group that stays expanded; it has one unread message, and its
        // room shows two messages with the input disabled.
        assertEquals("1", badge("Operations centre"));
        room("Operations centre").performClick();
        ChatRoomActivity room = Device.openStarted(ChatRoomActivity.class);
        Device.waitUntil("the messages show", () -> rows(room).getChildCount() == 2);
        assertEquals("Operations centre", ((TextView) room.findViewById(R.id.tvChatName_chatRoomAct)).getText().toString());
        assertFalse(room.findViewById(R.id.edtChatMsg_chatRooomAct).isEnabled());

        // The menu icon finishes the room, and Robolectric does not hand results back by itself,
        // so receiveResult gives the list the room's result code and intent as if the user had
        // returned to it.
        room.findViewById(R.id.imvMenu_chatRoomAct).performClick();
        assertTrue(room.isFinishing());
        shadowOf(list).receiveResult(room.getIntent(), shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
        // The reload clears the Operations centre badge, because opening the room read it, and
        // group 1, collapsed above, must stay collapsed.
        Device.waitUntil("the list is reloaded", () -> room("Operations centre") != null && badge("Operations centre") == null);
        assertTrue(rooms.isGroupExpanded(0));
        assertFalse(rooms.isGroupExpanded(1));
    }

    @Test
    public void roomTalksLiveWithReadReceipts() throws Exception {
        room("Admin desk").performClick();
        ChatRoomActivity room = Device.openStarted(ChatRoomActivity.class);
        RecyclerView rows = rows(room);
        Device.waitUntil("the messages show", () -> rows.getChildCount() == 2 && connected(room));
        // Row 0 is the user's own message, already read by the admin, and row 1 is the admin's
        // reply.
        View own = rows.getChildAt(0), other = rows.getChildAt(1);
        assertEquals("I sent a report about a fire in Bang Sue.", text(own, R.id.tvChatMsg_itemChatUserType));
        assertEquals("Read", text(own, R.id.tvReadTime_itemChatUserType));
        assertEquals(View.VISIBLE, own.findViewById(R.id.tvDateTime_itemChatUserType).getVisibility());
        assertEquals("Thanks, we are checking it now.", text(other, R.id.tvChatMsg_itemChatSender));

        ((EditText) room.findViewById(R.id.edtChatMsg_chatRooomAct)).setText("Photos are coming.");
        // The sent text is only shown once the socket echoes it back, which makes 3 rows; nobody
        // has read it yet, so its read time is hidden.
        room.findViewById(R.id.btnSendMsg_chatRoomAct).performClick();
        Device.waitUntil("the message comes back from the socket", () -> rows.getChildCount() == 3);
        View sent = rows.getChildAt(2);
        assertEquals("Photos are coming.", text(sent, R.id.tvChatMsg_itemChatUserType));
        assertEquals(View.GONE, sent.findViewById(R.id.tvReadTime_itemChatUserType).getVisibility());

        send(ADMIN, "2", "Got them, thanks.");
        Device.waitUntil("the admin's message arrives", () -> rows.getChildCount() == 4);
        View received = rows.getChildAt(3);
        assertEquals("Got them, thanks.", text(received, R.id.tvChatMsg_itemChatSender));
        assertEquals(View.GONE, received.findViewById(R.id.tvDateTime_itemChatSender).getVisibility());
        // Polls the server, not the screen: a badge of 0 for the user in room 2 shows that the
        // open room marked the admin's message as read.
        Device.waitUntil("the admin's message is marked read", () -> badgeOnServer(USER, "2") == 0);

        // The admin loads room 2 from its first page, with an empty date_time and is_next 0, and
        // the test expects this to put a Read receipt on the user's own message at row 2.
        call(ADMIN, "chat_room.php", "chat_room_id", "2", "date_time", "", "is_next", "0");
        Device.waitUntil("the read receipt shows", () -> rows.getChildCount() == 4
                && rows.getChildAt(2).findViewById(R.id.tvReadTime_itemChatUserType).isShown());
        assertEquals("Read", text(rows.getChildAt(2), R.id.tvReadTime_itemChatUserType));
    }

    @Test
    public void readReceiptKeepsTheNewestMessageShowing() throws Exception {
        room("Flood team").performClick();
        ChatRoomActivity room = Device.openStarted(ChatRoomActivity.class);
        RecyclerView rows = rows(room);
        Device.waitUntil("the first page shows", () -> rows.getAdapter() != null && rows.getChildCount() > 0 && connected(room));
        ((EditText) room.findViewById(R.id.edtChatMsg_chatRooomAct)).setText("Water is at the door.");
        room.findViewById(R.id.btnSendMsg_chatRoomAct).performClick();
        // The first page holds 20 messages, so the echoed message makes 21, at position 20.
        Device.waitUntil("the message comes back from the socket", () -> rows.getAdapter().getItemCount() == 21);
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        Device.waitUntil("the newest message shows", () -> layout.findLastVisibleItemPosition() == 20);

        // The read receipt is expected to install a new adapter, so the wait below compares
        // instances; after settling, position 20 must still be the last visible row, now showing
        // "Read 1".
        RecyclerView.Adapter<?> before = rows.getAdapter();
        call(ADMIN, "chat_room.php", "chat_room_id", "3", "date_time", "", "is_next", "0");
        Device.waitUntil("the read receipt", () -> rows.getAdapter() != before);
        Device.settle();
        assertEquals(20, layout.findLastVisibleItemPosition());
        assertEquals("Read 1", text(rows.findViewHolderForAdapterPosition(20).itemView, R.id.tvReadTime_itemChatUserType));
    }

    @Test
    public void scrollingToTheTopLoadsEveryOlderMessage() {
        room("Flood team").performClick();
        ChatRoomActivity room = Device.openStarted(ChatRoomActivity.class);
        RecyclerView rows = rows(room);
        Device.waitUntil("the first page shows", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The room loads 20 messages first; scrolling to position 0 asks for the older page, which
        // brings the total to 25.
        assertEquals(20, rows.getAdapter().getItemCount());

        rows.scrollToPosition(0);
        Device.waitUntil("the older page shows", () -> rows.getAdapter().getItemCount() > 20);
        // Scrolls again after the load, because the older rows are added above and position 0 has
        // moved, and the oldest row must be laid out to be read.
        rows.scrollToPosition(0);
        Device.settle();
        assertEquals(25, rows.getAdapter().getItemCount());
        View oldest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The river gauge at the bridge reads 4.2 m.", text(oldest, R.id.tvChatMsg_itemChatSender));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.tvDateTime_itemChatSender).getVisibility());
    }

    // A new message that comes before the room list (here the list could not be loaded) changes
    // nothing on that screen.
    @Test
    public void newMessageBeforeTheRoomListChangesNothing() throws Exception {
        // Port 1 on the loopback address is a port where nothing listens, so the list's room
        // request fails; the old value is put back in finally, so that later calls reach the
        // server again.
        String service = System.getProperty("dpm.chat.service");
        ChatListActivity unloaded;
        System.setProperty("dpm.chat.service", "http://127.0.0.1:1/chat/services/");
        try {
            unloaded = Device.open(ChatListActivity.class, new Intent());
            Device.waitForMessage(unloaded.getString(R.string.text_default_err_msg));
        } finally {
            System.setProperty("dpm.chat.service", service);
        }
        // The wait expects this screen's socket to join even though its room list failed to load.
        Device.waitUntil("its socket joins", () -> connected(unloaded));

        send(ADMIN, "2", "Are you safe?");
        // The setUp list's badge going from 1 to 2 proves the message was relayed to the screens;
        // the failed screen must still have no adapter.
        Device.waitUntil("the message reaches the loaded list", () -> "2".equals(badge("Admin desk")));
        Device.settle();
        assertNull(((ExpandableListView) unloaded.findViewById(R.id.expChat_chatAct)).getExpandableListAdapter());
    }

    // Without the chat server a room reports that its messages can't be loaded, takes a tap on
    // its input, and reports a message that can't be sent; once closed it stops its location
    // updates.
    @Test
    public void roomWithoutTheServerReportsItsFailuresAndStopsLocationUpdatesWhenClosed() {
        // Baseline of requests from screens already open, so the room's own share can be measured.
        int othersUpdates = locationRequests();
        room("Admin desk").performClick();
        // The started intent is taken by hand, not through openStarted, because the room must be
        // built while the property points at the unreachable address.
        Intent intent = Device.startedIntent();
        String service = System.getProperty("dpm.chat.service");
        System.setProperty("dpm.chat.service", "http://127.0.0.1:1/chat/services/");
        ActivityController<ChatRoomActivity> controller;
        try {
            controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
            ChatRoomActivity room = controller.get();
            String error = room.getString(R.string.text_default_err_msg);
            // The primary button dismisses the load error, so that the later send error can be
            // told apart from it.
            Device.waitForMessage(error).findViewById(R.id.AppButton_Dialog_Primary).performClick();
            room.findViewById(R.id.edtChatMsg_chatRooomAct).performClick();

            ((EditText) room.findViewById(R.id.edtChatMsg_chatRooomAct)).setText("Is the road open?");
            room.findViewById(R.id.btnSendMsg_chatRoomAct).performClick();
            Device.waitForMessage(error);
        } finally {
            System.setProperty("dpm.chat.service", service);
        }

        // The room adds exactly one request while it is open, and destroying it must take the
        // count back to the baseline.
        assertEquals(othersUpdates + 1, locationRequests());
        controller.pause().stop().destroy();
        assertEquals(othersUpdates, locationRequests());
    }

    // ----- the device's part -----

    /** Whether the screen's socket has joined the chat server, so that it hears what is sent next. */
    private static boolean connected(Activity screen) {
        try {
            // getDeclaredField looks only at the activity's own class, not its superclasses; a
            // missing field becomes an AssertionError, which fails the test.
            Field socket = screen.getClass().getDeclaredField("mSocket");
            socket.setAccessible(true);
            return socket.get(screen) != null && ((Socket) socket.get(screen)).connected();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The location updates that the app's screens have asked for and not yet given up. */
    private static int locationRequests() {
        // Counts requests on both the network and GPS providers, because a screen may use either.
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        return location.getLocationRequests(LocationManager.NETWORK_PROVIDER).size()
                + location.getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    private static RecyclerView rows(ChatRoomActivity room) {
        return room.findViewById(R.id.rcvChatMsg_chatRoomAct);
    }

    /** The room's row in the list as shown, or null when it is not shown. */
    private View room(String title) {
        return row(R.id.tvName_itemChatChild, title);
    }

    /**
     * Scans only the children that are laid out, so rows that are off screen or inside a collapsed
     * group give null.
     */
    private View row(int id, String title) {
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView name = rooms.getChildAt(i).findViewById(id);
            if (name != null && title.contentEquals(name.getText())) {
                return rooms.getChildAt(i);
            }
        }
        return null;
    }

    /** The room's badge as shown, or null when it is hidden (or the room is being redrawn). */
    private String badge(String title) {
        // The badge is read only when the room row shows and the badge is visible; a hidden badge
        // gives null rather than its stale text.
        View badge = room(title) == null ? null : room(title).findViewById(R.id.tvNotiBadge_itemChatChild);
        return badge != null && badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    private boolean above(String upper, String lower) {
        // False when either room row is not shown, so callers inside waitUntil simply keep
        // polling.
        return room(upper) != null && room(lower) != null
                && rooms.getPositionForView(room(upper)) < rooms.getPositionForView(room(lower));
    }

    // ----- the other users' devices -----

    private static void send(String token, String roomId, String message) throws Exception {
        // Each message carries the same fixed coordinates.
        call(token, "new_chat.php", "chat_room_id", roomId, "message", message, "lat", "13.75", "lng", "100.5");
    }

    private static int badgeOnServer(String token, String roomId) {
        try {
            // Reads result.room_badge from the answer; any failure, including a non-200 status
            // from call, becomes an AssertionError so that it can be used inside a waitUntil
            // condition.
            return call(token, "chat_room_badge.php", "chat_room_id", roomId).getJSONObject("result").getInt("room_badge");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Posts the form to the chat stand-in as the token's user and returns its answer. */
    private static JSONObject call(String token, String endpoint, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields holds name and value pairs, so its length must be even; only the values are
        // URL-encoded, as UTF-8, and no '&' goes before the first pair.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The base URL is read on every call, so the temporary changes to the property in the
        // tests above apply here too.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dpm.chat.service") + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a failed request ends the test before
        // any JSON is parsed.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject answer = new JSONObject(body.toString("UTF-8"));
        // The service's status code is checked as the string "200", apart from the HTTP status.
        assertEquals("200", answer.getJSONObject("responseStatus").getString("code"));
        return answer;
    }
}

package com.syrinex.dpm.reporter.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrinex.dpm.reporter.Chat.Adapter.ChatMenuAdapter;
import com.syrinex.dpm.reporter.Chat.ChatRoom.ChatRoomActivity;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.Chat.Model.ResultRoomBadge;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.ChatOrderBottomDialog;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows rooms grouped into expandable sections and keeps each room's badge, last date and last
 * message current from socket events while the screen is visible.
 */
public class ChatListActivity extends AppCompatActivity implements ChatListInterface.ViewModel {

    private ImageView imvBack, imvFilter;
    private TextView tvBack;
    private Socket mSocket;
    private ExpandableListView expChat;

    private static final String NEW_MSG = "NEW_MESSAGE";

    private ArrayList<ResultChatGroup.Result> chat_list;
    private String token;
    private ProgressDialog mProgressDialog = null;
    private ChatListPresenter mPresenter = null;

    private boolean isActive = false;
    private int selectedSortId = 0;

    {
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            mSocket = IO.socket(Service.getApiChatSocket(),options);

        } catch (URISyntaxException e) {}
    }

    private void getChatList() {
        mProgressDialog.show();
        mPresenter.getChatList(token);
    }

    private void getRoomBadge(String roomId, String room_last_date, String room_last_message) {
        mPresenter.getRoomBadge(token, roomId, room_last_date, room_last_message);
    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_chatAct);
        imvFilter = findViewById(R.id.imvFilterBtn_chatAct);
        tvBack = findViewById(R.id.txvTitleActionBar_chatAct);
        expChat = findViewById(R.id.expChat_chatAct);

        // Every presenter call sends this value with a "Bearer " prefix.
        token = "Bearer " + UtilSharedPreference.getStringSharedPreference(ChatListActivity.this, "TOKEN");

        mProgressDialog = new ProgressDialog(ChatListActivity.this);
        mPresenter = new ChatListPresenter(this, this);
    }

    private void setChatAdapter() {
        // Sort before building the adapter so the new adapter sees the chosen order. 0 = latest
        // date, 1 = most unread; any other id keeps the current order.
        if(selectedSortId == 0) {
            sortLatestChatList();

        } else if(selectedSortId == 1) {
            sortUnreadChatList();
        }

        ChatMenuAdapter adapter = new ChatMenuAdapter(this, expChat, chat_list, new ChatMenuAdapter.OnItemClickListener() {
            @Override
            public void onChatListClickListener(String roomId, String room_last_date) {
                Intent intent = new Intent(ChatListActivity.this, ChatRoomActivity.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("last_date", room_last_date);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onExpandGroupClickListener(String group_id, boolean expanded) {
                mPresenter.updateGroupExpand(token, expanded, group_id);
            }
        });
        expChat.setAdapter(adapter);

        // Each group's expand state comes from is_expand. The adapter's group count indexes
        // chat_list, so the two must line up one to one.
        for (int i = 0 ; i < expChat.getExpandableListAdapter().getGroupCount() ; i++){
            if(chat_list.get(i).getIs_expand()) {
                expChat.expandGroup(i);

            } else {
                expChat.collapseGroup(i);
            }
        }
    }

    private void setOnClickListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        imvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a sort option rebuilds the whole adapter. Expand states are applied
                // again from chat_list, not from what is on screen.
                ChatOrderBottomDialog dialog = new ChatOrderBottomDialog(ChatListActivity.this, selectedSortId, new ChatOrderBottomDialog.OnRadioButtonClickListener() {
                    @Override
                    public void onLatastDateClickListener() {
                        selectedSortId = 0;
                        setChatAdapter();
                    }

                    @Override
                    public void onUnreadSortClickListener() {
                        selectedSortId = 1;
                        setChatAdapter();
                    }
                });
                dialog.show();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Only the group at index 1 is reordered, so chat_list needs at least two groups. The rooms
     * are copied into a new list, sorted, and set back on the group.
     */
    private void sortLatestChatList() {
        ArrayList<ResultChatGroup.Result.Rooms> rooms = chat_list.get(1).getRooms();

        ArrayList<ResultChatGroup.Result.Rooms> new_rooms = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            new_rooms.add(rooms.get(i));
        }

        Collections.sort(new_rooms, new Comparator<ResultChatGroup.Result.Rooms>() {
            @Override
            public int compare(ResultChatGroup.Result.Rooms o1, ResultChatGroup.Result.Rooms o2) {
                // Newest first. A date that does not match this pattern throws
                // IllegalArgumentException, and the sort stops.
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    return f.parse(o2.getRoom_last_date()).compareTo(f.parse(o1.getRoom_last_date()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });

        chat_list.get(1).setRooms(new_rooms);
    }

    /**
     * Puts rooms with the highest badge first. For example, badges 3, 0, 7 become 7, 3, 0. Only
     * the group at index 1 is sorted. Each badge is turned into an int by Integer.valueOf.
     */
    private void sortUnreadChatList() {
        ArrayList<ResultChatGroup.Result.Rooms> rooms = chat_list.get(1).getRooms();

        ArrayList<ResultChatGroup.Result.Rooms> new_rooms = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            new_rooms.add(rooms.get(i));
        }

        Collections.sort(new_rooms, new Comparator<ResultChatGroup.Result.Rooms>() {
            @Override
            public int compare(ResultChatGroup.Result.Rooms o1, ResultChatGroup.Result.Rooms o2) {
                int badge1 = Integer.valueOf(o1.getRoom_badge());
                int badge2 = Integer.valueOf(o2.getRoom_badge());

                return Integer.valueOf(badge2).compareTo(Integer.valueOf(badge1));
            }
        });

        chat_list.get(1).setRooms(new_rooms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used when ChatRoomActivity is opened. Returning with RESULT_OK
        // reloads the whole list, which picks up read counts.
        if (resultCode == RESULT_OK && requestCode == 100) {
            getChatList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        initView();
        setOnClickListener();

        getChatList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String errorMessage) {
        mProgressDialog.dismiss();

        final OneButtonDialog oneButtonDialog = new OneButtonDialog(ChatListActivity.this);
        oneButtonDialog.setTitle(R.string.text_sorry_err_msg);
        oneButtonDialog.setMessage(errorMessage == null ?
                getResources().getString(R.string.text_default_err_msg) : errorMessage);

        oneButtonDialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonDialog.dismiss();
            }
        });

        oneButtonDialog.show();

    }

    @Override
    public void onGetChatListSuccess(ArrayList<ResultChatGroup.Result> result) {
        mProgressDialog.dismiss();

        chat_list = result;
        setChatAdapter();
    }

    @Override
    public void onGetRoomBadgeSuccess(ResultRoomBadge.Result result, String room_last_date, String room_last_message) {
        // Before the list has come, there is no room to update; the list brings the badge itself.
        if (chat_list == null) {
            return;
        }
        int room_badge = result.getRoom_badge();
        String room_id = result.getRoom_id();

        // Changes the matching room in place. The break only leaves the inner loop, so if the same
        // room id is in several groups, each copy is updated.
        for (int i = 0; i < chat_list.size(); i++) {
            ResultChatGroup.Result group = chat_list.get(i);
            ArrayList<ResultChatGroup.Result.Rooms> rooms = group.getRooms();
            for (int j = 0; j < rooms.size(); j++) {
                ResultChatGroup.Result.Rooms room = rooms.get(j);
                if (TextUtils.equals(room_id, room.getRoom_id())) {
                    room.setRoom_badge(room_badge);
                    room.setRoom_last_date(room_last_date);
                    room.setRoom_last_message(room_last_message);

                    // Puts the same group back at the same index, so the group order does not
                    // change.
                    chat_list.remove(i);
                    chat_list.add(i, group);
                    break;
                }
            }
        }

        // Rebuilds and re-sorts, so a new message can move its room in the list.
        setChatAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The delayed badge lookup checks this flag, so events whose delay ends after onStop are
        // dropped.
        isActive = true;

        mSocket.on("cl", onNewMessage);
        mSocket.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        isActive = false;

        // The listener is only attached while the screen is visible. It is attached again in
        // onStart.
        mSocket.disconnect();
        mSocket.off("cl",onNewMessage);
    }

    @Override
    public void onUpdateGroupExpandSuccess(boolean expand, String group_id) {
        for (int i = 0; i < chat_list.size(); i++) {
            // group_id must be a decimal number, or parseInt throws. Only local state changes
            // here. The adapter is not rebuilt because the list already shows the change.
            if(Integer.parseInt(group_id) == chat_list.get(i).getGroup_id()) {
                chat_list.get(i).setIs_expand(expand);
            }
        }
    }

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread. This moves parsing and the Handler onto
            // the UI thread, so the Handler uses the main looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final JSONObject data = (JSONObject) args[0];
                    try {
                        JSONArray jsonArray = data.getJSONArray("data");
                        // The room payload is the element at index 1 of "data". If the JSON has a
                        // different shape, the event is dropped without notice.
                        final JSONObject jsonObject = jsonArray.getJSONObject(1);

                        Handler handler = new Handler();
                        // The badge is fetched 360 ms after the event arrives. isActive is checked
                        // when the delay ends, not when the event arrives.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject rooms = jsonObject.getJSONObject("rooms");

                                    if (isActive) {
                                        String room_id = rooms.getString("room_id");
                                        String room_last_date = rooms.getString("room_last_date");
                                        String room_last_message = rooms.getString("room_last_message");

                                        getRoomBadge(room_id, room_last_date, room_last_message);
                                    }
                                } catch (JSONException e) {

                                }

                            }
                        }, 360);


                    } catch (JSONException e) {

                    }

                }
            });
        }
    };
}

/*
 * Shows one chat room. It loads pages of messages over REST through ChatRoomPresenter, which calls
 * back into the ChatRoomInterface.ViewModel methods here, and it merges live socket events into
 * the same list. The shared messageData list holds messages oldest first and feeds a
 * ChatRoomAdapter that is rebuilt after every change. Older pages load when the list is scrolled
 * to its top, using the send date of the first held message as the cursor. Each sent message
 * carries the latitude and longitude last seen by the location listener registered in onCreate.
 * The socket is created and connected in onStart and disconnected in onStop, so live updates
 * arrive only while the screen is started.
 */
package com.syrinex.dpm.reporter.Chat.ChatRoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrinex.dpm.reporter.Chat.Adapter.ChatRoomAdapter;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatRoom;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatStatus;
import com.syrinex.dpm.reporter.Chat.Model.ResultNewMessage;
import com.syrinex.dpm.reporter.Connection.Service;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomActivity extends AppCompatActivity implements ChatRoomInterface.ViewModel {
    private static final String TAG = ChatRoomActivity.class.getName();

    /**
     * Minimum gap between location updates, passed to requestLocationUpdates as 1000 ms and 1
     * metre.
     */
    private static final long LOCATION_REFRESH_DISTANCE = 1;
    private static final long LOCATION_REFRESH_TIME = 1000;

    private ChatRoomPresenter mPresenter;
    private ProgressDialog mProgressDialog;
    private LocationManager mLocationManager;
    private Socket mSocket;

    /**
     * Read from the intent; it names the room for REST calls and, prefixed with "c", the socket
     * event that is listened to.
     */
    private String room_id;
    /**
     * Cursor for the first page only; later pages use the send date of messageData's first item
     * instead.
     */
    private String last_date_chat;
    /**
     * Kept as strings because they go straight into sendNewMessage; getLocation sets them first
     * and mLocationListener overwrites them afterwards.
     */
    private String lng;
    private String lat;
    /**
     * The stored token with a "Bearer " prefix, passed unchanged to every presenter call.
     */
    private String token;
    private String user_id;

    /**
     * Messages oldest first, and index 0 supplies the paging cursor. setMessageDataList may swap
     * in a new list object, so each adapter is built from this field at the moment of binding
     * rather than kept.
     */
    private ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> messageData = new ArrayList<>();

    private ImageView imvBack;
    private ImageView imvSendMsg;
    private TextView tvBack;
    private TextView tvChatName;
    private EditText edtChatMsg;
    private RecyclerView rcvChatMsgList;
    private ExpandableListView expChatMsg;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout llyChatMsg;

    /**
     * Set once a reply holds a single day group with fewer than 20 messages; after that, scrolling
     * to the top fetches nothing.
     */
    private boolean isLastPage = false;
    /**
     * Blocks repeat page requests while one is pending; onLoadChatMessageSuccess clears it.
     */
    private boolean isLoading = false;

    /**
     * Overwrites lat and lng on every fix from either provider, so the next send uses the newest
     * position.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            lat = "" + location.getLatitude();
            lng = "" + location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Handler for this room's socket event. Socket callbacks do not run on the main thread, so the
     * work is posted to the UI thread, where the views and messageData are touched.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSocket.connected();
                    // Payload shape relied on: an object whose "data" array holds, at index 1, an
                    // object with socket_type, the sender id under "username", and for type 1 a
                    // message_datas array. Any missing key throws JSONException, and the event is
                    // dropped silently.
                    JSONObject jObj = (JSONObject) args[0];
                    try {
                        JSONArray jsonDatas = jObj.getJSONArray("data");
                        JSONObject jResultDatas = jsonDatas.getJSONObject(1);

                        int socket_type = jResultDatas.getInt("socket_type");
                        int senderId = jResultDatas.getInt("username");

                        // This local shadows the field of the same name; it is compared with the
                        // sender id to tell the user's own messages from others.
                        int user_id = Integer.parseInt(UtilSharedPreference.getStringSharedPreference(ChatRoomActivity.this, "USER_ID"));

                        // Type 1 is a new message. Only the first message_datas entry is parsed
                        // and appended at the end, then the adapter is rebuilt and the list jumps
                        // to the newest item.
                        if (socket_type == 1) {
                            JSONArray jsonMsgDatas = jResultDatas.getJSONArray("message_datas");
                            Gson gson = new Gson();
                            ResultChatRoom.Result.ChatDatas.MessageData message_datas = gson.fromJson(jsonMsgDatas.get(0).toString(), ResultChatRoom.Result.ChatDatas.MessageData.class);

                            messageData.add(message_datas);

                            ChatRoomAdapter mChatRoomAdapter = new ChatRoomAdapter(ChatRoomActivity.this, messageData);
                            rcvChatMsgList.setAdapter(mChatRoomAdapter);
                            rcvChatMsgList.scrollToPosition(messageData.size() - 1);

                            // Messages from someone else are reported as read straight away; the
                            // presenter ignores the outcome of that call.
                            if (user_id != senderId) {
                                JSONObject jMsgData = jsonMsgDatas.getJSONObject(0);
                                String message_id = jMsgData.getString("message_id");
                                mPresenter.updateReadStatus(token, message_id);
                            }
                        } else if (socket_type == 2) {
                            if (user_id == senderId) {
                                String message_id = jResultDatas.getString("message_id");
                                mPresenter.getChatStatus(token, message_id);
                            }
                        }

                    } catch (JSONException e) {
                    }
                }
            });
        }
    };

    /**
     * Order matters: initView reads room_id, last_date and token, and creates the presenter and
     * progress dialog, before getChatMessage uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        initView();
        setOnClickListener();

        getLocation();
        getChatMessage(last_date_chat, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh connection is made on every start (forceNew) and retried by the client when it
        // drops (reconnection); Service.getApiChatSocket supplies the address.
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            mSocket = IO.socket(Service.getApiChatSocket(), options);
        } catch (URISyntaxException e) {

        }

        // The event name is "c" plus the room id, so only this room's events reach onNewMessage.
        mSocket.on("c" + room_id, onNewMessage);
        mSocket.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getLocation asked for updates in onCreate.
        mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnects and detaches the handler. Because onStart builds a new socket each time,
        // handlers don't pile up across restarts.
        mSocket.disconnect();
        mSocket.off("c" + room_id, onNewMessage);
    }

    /**
     * Hides the keyboard only while an input method is active and a view has focus, since the
     * window token comes from the focused view.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && this.getCurrentFocus()!=null)
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    private void initView() {
        imvBack = findViewById(R.id.imvMenu_chatRoomAct);
        imvSendMsg = findViewById(R.id.btnSendMsg_chatRoomAct);
        tvBack = findViewById(R.id.txvTitleActionBar_chatRoomAct);
        tvChatName = findViewById(R.id.tvChatName_chatRoomAct);
        edtChatMsg = findViewById(R.id.edtChatMsg_chatRooomAct);
        rcvChatMsgList = findViewById(R.id.rcvChatMsg_chatRoomAct);
        expChatMsg = findViewById(R.id.expChatMsg_chatRoomAct);
        llyChatMsg = findViewById(R.id.llySendMsg_chatRoomAct);
        mProgressDialog = new ProgressDialog(this);
        mPresenter = new ChatRoomPresenter(this, this);

        // room_id names the room and last_date is the first page's cursor; getStringExtra yields
        // null for either one if the caller omitted it.
        room_id = getIntent().getStringExtra("room_id");
        last_date_chat = getIntent().getStringExtra("last_date");

        token = "Bearer " + UtilSharedPreference.getStringSharedPreference(this, "TOKEN");
        // Vertical and not reversed, so item 0 is the oldest message at the top. onBindChatMsg
        // attaches it to the RecyclerView.
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    private void setOnClickListener() {
        // Both the back icon and the title text close the screen with RESULT_OK after hiding the
        // keyboard.
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                setResult(RESULT_OK);
                finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                setResult(RESULT_OK);
                finish();
            }
        });

        imvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored, but the untrimmed text is what gets
                // sent. The list isn't changed here, and onSendNewMessageSuccess does nothing with
                // the reply.
                if (!TextUtils.isEmpty(edtChatMsg.getText().toString().trim())) {
                    sendNewMessage(edtChatMsg.getText().toString());
                    edtChatMsg.setText("");
                }
            }
        });

        // Before a page has come there are no messages to move to.
        edtChatMsg.setOnClickListener(v -> {
            if (rcvChatMsgList.getAdapter() != null) {
                rcvChatMsgList.scrollToPosition(rcvChatMsgList.getAdapter().getItemCount() - 1);
            }
        });

        edtChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send icon sticks to the top once the text wraps to a second line and is
                // centred otherwise; a new LayoutParams with the padding_10 left margin is built
                // on each change.
                int lineCount = edtChatMsg.getLineCount();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.padding_10);
                params.gravity = lineCount > 1 ? Gravity.TOP : Gravity.CENTER_VERTICAL;
                imvSendMsg.setLayoutParams(params);
            }
        });

        rcvChatMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                // Load older messages once the top of the list is reached
                if (!isLoading && !isLastPage) {
                    if (pastVisibleItem == 0) {
                        // isLoading is set before the request, so further scroll events while the
                        // list sits at the top don't repeat it. The oldest held message's send
                        // date becomes the cursor for the next older page.
                        isLoading = true;

                        String last_date = messageData.get(0).getSend_date_value();
                        getChatMessage(last_date, 0);
                    }
                }


            }
        });

    }

    /**
     * Attaches the layout manager and a new adapter, then scrolls; position is the count of newly
     * added messages. With 19 older ones prepended it scrolls to 18, the newest of them, just
     * above what was shown; on a first page of 20 it scrolls to 19, the newest message; once
     * isLastPage is set it scrolls to 0.
     */
    private void onBindChatMsg(int size, int position) {
        rcvChatMsgList.setLayoutManager(mLayoutManager);
        ChatRoomAdapter mChatRoomAdapter = new ChatRoomAdapter(this, messageData);
        rcvChatMsgList.setAdapter(mChatRoomAdapter);
        int last_position = !isLastPage ? (position - 1) : 0 ;
        rcvChatMsgList.scrollToPosition(last_position);
    }

    /**
     * Flattens the reply's day groups, each holding its messages, into messageData and counts how
     * many messages were added.
     */
    private void setMessageDataList(ResultChatRoom.Result mResultChatMsg) {
        ArrayList<ResultChatRoom.Result.ChatDatas> mListChatDatas = mResultChatMsg.getDatas();

        // A non-empty list means this is an older page, so the page's messages are built into a
        // new list placed before the current items.
        if (messageData.size() > 0 ) {
            int position = 0;
            ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> mListMsgData = new ArrayList<>();

            // Older messages go in front of the ones already shown
            for (int i=0 ; i<mListChatDatas.size() ; i++) {
                ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> dayMessages = mListChatDatas.get(i).getMessage_datas();
                for (int j=0 ; j< dayMessages.size() ; j++) {
                    // The last message of the last group is left out. Example: groups of 5 and 15
                    // add 5 + 14 = 19 messages, and position ends at 19.
                    if (i != mListChatDatas.size() - 1 || j != dayMessages.size() - 1) {
                        mListMsgData.add(dayMessages.get(j));
                        position = position + 1;
                    }
                }
            }

            // The current items follow the older ones, keeping the oldest-first order.
            for (int k = 0; k < messageData.size(); k++) {
                mListMsgData.add(messageData.get(k));
            }

            // The old list is emptied after its items are copied and then replaced; onBindChatMsg
            // builds an adapter on the new list.
            messageData.clear();
            messageData = mListMsgData;
            onBindChatMsg(mListChatDatas.size(), position);
        } else {
            // First page: every message of every group is appended in order, and position ends at
            // the total, for example 20.
            int position = 0;
            for (int i=0 ; i<mListChatDatas.size() ; i++) {
                ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> dayMessages = mListChatDatas.get(i).getMessage_datas();
                for (int j=0 ; j< dayMessages.size() ; j++) {
                    messageData.add(dayMessages.get(j));
                    position = position + 1;
                }
            }

            onBindChatMsg(mListChatDatas.size(), position);
        }

    }

    /**
     * Registers mLocationListener for network updates first, and for GPS only when the network has
     * no last known fix. It seeds lat and lng from the last known location or from fixed fallback
     * coordinates. With neither provider enabled, nothing is registered and the fallback is used.
     * Any exception, such as a missing permission, is swallowed and leaves lat and lng as they
     * were.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        try {
            boolean isGpsEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnable = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Location location = null;

            if (isGpsEnable || isNetworkEnable) {
                if (isNetworkEnable) {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME,
                            LOCATION_REFRESH_DISTANCE, mLocationListener);

                    if (mLocationManager != null) {
                        location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            lat = "" + location.getLatitude();
                            lng = "" + location.getLongitude();
                        } else {
                            // Without a last fix the fallback pair is stored, though the GPS
                            // branch below may still replace it.
                            lat = "13.8105255";
                            lng = "100.5558779";
                        }
                    }
                }

                // GPS is only used when the network gave no location
                if (isGpsEnable && location == null) {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);

                    if (mLocationManager != null) {
                        location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if (location != null) {
                            lat = "" + location.getLatitude();
                            lng = "" + location.getLongitude();
                        } else {
                            lat = "13.8105255";
                            lng = "100.5558779";
                        }
                    }
                }

            } else {
                lat = "13.8105255";
                lng = "100.5558779";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends whatever lat and lng hold at that moment, which stays null if getLocation threw before
     * setting them.
     */
    private void sendNewMessage(String message) {
        mPresenter.sendNewMessage(token, room_id, message, lat, lng);
    }

    /**
     * Shows the progress dialog, which onLoadChatMessageSuccess or onError dismisses. Both calls
     * here pass 0 as message_count.
     */
    private void getChatMessage(String last_date, int message_count) {
        mProgressDialog.show();
        mPresenter.getChatMessage(token, room_id, last_date, message_count);
    }

    @Override
    public void onLoadChatMessageSuccess(ResultChatRoom.Result mResultChatMsg) {
        mProgressDialog.dismiss();
        isLoading = false;
        // The last page is detected from the reply alone: exactly one day group with fewer than 20
        // messages. Example: one group of 12 ends paging, while two groups of 3 each do not.
        if (mResultChatMsg.getDatas().size() == 1 &&
                mResultChatMsg.getDatas().get(0).getMessage_datas().size() < 20) {
            isLastPage = true;
        }

        // The room title is refreshed from every page that arrives.
        tvChatName.setText(mResultChatMsg.getChat_name());

        // A can_write of 0 disables typing and greys out the input area and send icon; nothing
        // here enables them again.
        if (mResultChatMsg.getCan_write() == 0) {
            llyChatMsg.setBackground(getResources().getDrawable(R.drawable.bg_chat_message_disable));
            edtChatMsg.setEnabled(false);
            imvSendMsg.setImageResource(R.mipmap.ic_sent_chat_gray);
        }
        setMessageDataList(mResultChatMsg);
    }

    @Override
    public void onSendNewMessageSuccess(ResultNewMessage.Result mResultChatMsg) {

    }

    @Override
    public void onUpdateReadStatusSuccess() {

    }

    @Override
    public void onGetChatStatusSuccess(ArrayList<ResultChatStatus.Result> mResultChatStatus) {
        // Each returned message_id marks only the first matching message as read and sets its
        // label. Afterwards the whole list is rebound, keeping the last visible message in view.
        for (int k = 0; k < mResultChatStatus.size(); k++) {
            ResultChatStatus.Result mResSend = mResultChatStatus.get(k);
            String message_id = mResSend.getMessage_id();

            for (int i=0 ; i<messageData.size() ; i++) {
                if (TextUtils.equals(message_id, messageData.get(i).getMessage_id())) {
                    messageData.get(i).setIs_read(true);
                    messageData.get(i).setDisplay_read_text(mResSend.getDisplay_read_text());
                    break;
                }
            }
        }

        // Captured before the adapter is replaced, so the same position is brought back into view
        // after rebinding.
        int last_position = mLayoutManager.findLastVisibleItemPosition();
        ChatRoomAdapter mChatRoomAdapter = new ChatRoomAdapter(this, messageData);
        rcvChatMsgList.setAdapter(mChatRoomAdapter);
        rcvChatMsgList.scrollToPosition(last_position);
    }

    @Override
    public void onError(String msgError) {
        // Also closes the progress dialog of a pending page load. A null message, which the
        // presenter passes on a transport failure, shows the default error text.
        mProgressDialog.dismiss();
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        dialog.setMessage((msgError == null) ? getResources().getString(R.string.text_default_err_msg) : msgError);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

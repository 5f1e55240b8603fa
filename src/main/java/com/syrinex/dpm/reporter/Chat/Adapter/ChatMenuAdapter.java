/*
 * Builds a two-level chat menu for an ExpandableListView. Each group row shows a group title and
 * an arrow, and each child row shows one room's image, title, last message, unread badge and last
 * activity time. All rows are read live from the chatGroups list passed in, with list positions
 * used as direct indexes into it. The listener gets room taps, and it is also called each time a
 * group row is bound.
 */
package com.syrinex.dpm.reporter.Chat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatGroup;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.UtilTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ChatMenuAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ExpandableListView mExpChat;
    /**
     * Kept by reference, not copied, so edits the caller makes to this list show up the next time
     * a row is bound.
     */
    private ArrayList<ResultChatGroup.Result> chatGroups;
    /**
     * Must be non-null, because both getGroupView and the room tap call it without a check.
     */
    private OnItemClickListener onItemClickListener;



    public ChatMenuAdapter(Context mContext, ExpandableListView mExpChat, ArrayList<ResultChatGroup.Result> chatGroups, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.mExpChat = mExpChat;
        this.chatGroups = chatGroups;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.chatGroups.get(groupPosition).getRooms();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // A recycled row may be passed in, so every widget below is set again on each bind;
        // otherwise values from another room would remain.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_chat_child_view, viewGroup, false);
        }

        LinearLayout llyChatDetail = view.findViewById(R.id.llyChatDetail_itemChatChild);
        ImageView imvProfile = view.findViewById(R.id.imvProfile_itemChatChild);
        TextView tvName = view.findViewById(R.id.tvName_itemChatChild);
        TextView tvTime = view.findViewById(R.id.tvTime_itemChatChild);
        TextView tvChatMsg = view.findViewById(R.id.tvChatMsg_itemChatChild);
        TextView tvNotiBadge = view.findViewById(R.id.tvNotiBadge_itemChatChild);

        final ResultChatGroup.Result.Rooms room = chatGroups.get(groupPosition).getRooms().get(childPosition);

        // Memory and disk caching are both off, so the image is fetched again on each bind;
        // default_img shows while loading and when the load fails.
        Glide.with(this.mContext)
                .load(room.getRoom_profile_image())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img))
                .into(imvProfile);
        tvName.setText(room.getRoom_title());
        tvChatMsg.setText(room.getRoom_last_message());
        int notiCount = room.getRoom_badge();
        // The text is set only for a nonzero count, for example 3 shows "3"; at zero the badge is
        // hidden, so stale text from a recycled row never shows.
        if (notiCount != 0) {
            tvNotiBadge.setText(notiCount + "");
        }
        tvNotiBadge.setVisibility(notiCount != 0 ? View.VISIBLE : View.GONE);

        String room_last_date = room.getRoom_last_date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale( "th" , "TH" ));
        // c starts at the current time; if parsing throws ParseException, the empty catch leaves
        // it there, so an unparsable date is shown as the current time.
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(sdf.parse(room_last_date));
        } catch (ParseException e) {
        }

        tvTime.setText(UtilTime.getDisplayableTime(c));

        // A new listener replaces the old one on each bind, so a recycled row never fires for the
        // room it showed before. A tap passes the room id and the raw last date only when the
        // group's can_access is 1; any other value ignores the tap.
        llyChatDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatGroups.get(groupPosition).getCan_access() == 1) {
                    onItemClickListener.onChatListClickListener(room.getRoom_id(), room.getRoom_last_date());
                }
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.chatGroups.get(groupPosition).getRooms().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.chatGroups.get(groupPosition).getGroup_title();
    }

    @Override
    public int getGroupCount() {
        return this.chatGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_chat_group_view, viewGroup, false);
        }

        TextView tvGroupName = view.findViewById(R.id.tvGroupName_itemChatGroup);
        ImageView imvToggleArrow = view.findViewById(R.id.imvToggleArrow_itemChatGroup);

        String group_id = String.valueOf(chatGroups.get(groupPosition).getGroup_id());
        // This runs on every bind of the group row, not only on a tap, so the listener can get
        // repeated calls with the same id and state whenever the list redraws.
        onItemClickListener.onExpandGroupClickListener(group_id, isExpanded);

        // The down arrow marks an expanded group and the up arrow a collapsed one.
        imvToggleArrow.setImageResource(isExpanded ? R.mipmap.ic_arrow_down: R.mipmap.ic_arrow_up);
        tvGroupName.setText(chatGroups.get(groupPosition).getGroup_title());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can't be selected through the list itself, so room taps arrive only through the
        // click listener set on llyChatDetail.
        return false;
    }

    public interface OnItemClickListener {
        void onChatListClickListener(String room_id, String room_last_date);
        void onExpandGroupClickListener(String group_id, boolean isExpanded);
    }
}

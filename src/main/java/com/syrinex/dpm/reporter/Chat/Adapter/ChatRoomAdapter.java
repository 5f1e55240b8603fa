/*
 * Shows a chat room's messages in a RecyclerView using two row kinds. A message whose sender id
 * equals the stored USER_ID gets the user layout, and any other message gets the sender layout,
 * which adds a profile image. getItemViewType picks the kind and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder then decides whether the row shows a date header and hands off
 * to that holder's onBind. Both holders format the header the same way, and they show the read
 * text only for messages marked as read.
 */
package com.syrinex.dpm.reporter.Chat.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.Chat.Model.ResultChatRoom;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.UtilSharedPreference;
import com.syrinex.dpm.reporter.Utils.UtilTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ChatRoomAdapter extends RecyclerView.Adapter{

    /**
     * These codes are returned by getItemViewType and checked in onCreateViewHolder; USER_TYPE
     * marks the signed-in user's own messages.
     */
    private static final int SENDER_TYPE = 0;
    private static final int USER_TYPE = 1;

    private Context mContext;
    /**
     * Held by reference, not copied, so item counts and positions always follow the caller's list.
     */
    private ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> messageData;

    public ChatRoomAdapter(Context mContext, ArrayList<ResultChatRoom.Result.ChatDatas.MessageData> messageData) {
        this.mContext = mContext;
        this.messageData = messageData;
    }

    @Override
    public int getItemCount() {
        return messageData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // USER_ID is read from shared preferences on every call and must be an integer string, or
        // Integer.parseInt throws NumberFormatException.
        final int user_id = Integer.parseInt(UtilSharedPreference.getStringSharedPreference(this.mContext, "USER_ID"));
        if(messageData.get(position).getSender_id() == user_id) {
            return USER_TYPE;
        } else {
            return SENDER_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean isShowDateTime = false;
        // A header is shown for the first message and wherever the day part changes. The day part
        // is the text before the first space in send_date_value, the yyyy-MM-dd portion. For
        // example, two messages on the same day with different times have equal day strings, so
        // the second one hides its header.
        if(position == 0) {
            isShowDateTime = true;
        } else if(!TextUtils.equals(messageData.get(position-1).getSend_date_value().split(" ")[0], messageData.get(position).getSend_date_value().split(" ")[0])) {
            isShowDateTime = true;
        }

         // The holder class follows the view type, so any holder that is not a sender holder is
         // treated as a user holder.
         if(holder instanceof SenderTypeItemViewHolder) {
             ((SenderTypeItemViewHolder) holder).onBind(messageData.get(position), isShowDateTime);
         } else {
             ((UserTypeItemViewHolder) holder).onBind(messageData.get(position), isShowDateTime);
         }
         holder.setIsRecyclable(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Any view type other than USER_TYPE gets the sender layout.
        if(viewType == USER_TYPE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_user_type, parent, false);
            return new UserTypeItemViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_sender, parent, false);
            return new SenderTypeItemViewHolder(v);
        }
    }

    public class UserTypeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDateTime, tvChatMsg, tvReadTime;

        public UserTypeItemViewHolder(View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemChatUserType);
            tvChatMsg = itemView.findViewById(R.id.tvChatMsg_itemChatUserType);
            tvReadTime = itemView.findViewById(R.id.tvReadTime_itemChatUserType);
        }

        public void onBind(ResultChatRoom.Result.ChatDatas.MessageData messageData, boolean isShowDate) {
            // The header text comes from UtilTime.getDisplayableTime; if parsing fails, c keeps
            // the current time. The else branch hides the header explicitly because a recycled
            // holder may still have it visible.
            if(isShowDate) {
                String send_date_value = messageData.getSend_date_value();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale( "th" , "TH" ));
                Calendar c = Calendar.getInstance();

                try {
                    c.setTime(sdf.parse(send_date_value));
                } catch (ParseException e) {
                }

                tvDateTime.setText(UtilTime.getDisplayableTime(c));
                tvDateTime.setVisibility(View.VISIBLE);
            } else {
                tvDateTime.setVisibility(View.GONE);
            }

            // Read text appears only when getIs_read is true; otherwise the view is hidden so a
            // recycled row doesn't show another message's read state.
            if(messageData.getIs_read()) {
                tvReadTime.setText(messageData.getDisplay_read_text());
                tvReadTime.setVisibility(View.VISIBLE);
            } else {
                tvReadTime.setVisibility(View.GONE);
            }

            tvChatMsg.setText(messageData.getMessage());
        }
    }

    public class SenderTypeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDateTime, tvChatMsg, tvReadTime;
        public ImageView imvProfile;

        public SenderTypeItemViewHolder(View itemView) {
            super(itemView);
            tvDateTime = itemView.findViewById(R.id.tvDateTime_itemChatSender);
            tvChatMsg = itemView.findViewById(R.id.tvChatMsg_itemChatSender);
            tvReadTime = itemView.findViewById(R.id.tvReadTime_itemChatSender);
            imvProfile = itemView.findViewById(R.id.imvProfile_itemChatSender);
        }

        public void onBind(ResultChatRoom.Result.ChatDatas.MessageData messageData, boolean isShowDate) {
            // The header logic here matches UserTypeItemViewHolder.onBind exactly, so a change to
            // one should be made in both.
            if(isShowDate) {
                String send_date_value = messageData.getSend_date_value();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale( "th" , "TH" ));
                Calendar c = Calendar.getInstance();

                try {
                    c.setTime(sdf.parse(send_date_value));
                } catch (ParseException e) {
                }

                tvDateTime.setText(UtilTime.getDisplayableTime(c));
                tvDateTime.setVisibility(View.VISIBLE);
            } else {
                tvDateTime.setVisibility(View.GONE);
            }

            if(messageData.getIs_read()) {
                tvReadTime.setText(messageData.getDisplay_read_text());
                tvReadTime.setVisibility(View.VISIBLE);
            } else {
                tvReadTime.setVisibility(View.GONE);
            }

            // The sender's profile image is loaded again on each bind with memory and disk caching
            // both off; default_img is the placeholder and the error image.
            Glide.with(mContext)
                    .load(messageData.getProfile_image())
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(new RequestOptions().placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img))
                    .into(imvProfile);

            tvChatMsg.setText(messageData.getMessage());
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Shows one row per Notification, with its text rendered from HTML and its time. The English or
 * Arabic text is picked by the session language. onBindViewHolder reads the item at the position,
 * attaches the click callback through NotifViewHolder.bind, then fills the two text views. The
 * caller's list is used by reference. The Context only builds the SessionManager and is not
 * stored.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Notification;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Util;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifViewHolder> {

    private static final String TAG = "NotificationAdapter";
    private List<Notification> notificationList;
    private SessionManager sessionManager;
    private OnItemClickListener onItemClickListener;

    public NotificationAdapter(Context mContext, List<Notification> notificationList,
                               OnItemClickListener onItemClickListener){
        this.notificationList = notificationList;
        this.onItemClickListener = onItemClickListener;

        // The session is created once here and queried again on each bind.
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public NotifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotifViewHolder holder, int position) {
        final Notification notification = notificationList.get(position);

        holder.bind(notification, onItemClickListener);

        // The language is compared, ignoring case, against the enum constants' names, so "en" and
        // "EN" both choose the English text. Util.fromHtml converts the markup before it is set.
        if (sessionManager.getLanguage().equalsIgnoreCase(ConstantUtil.Lang.EN.name())) {
            holder.tvNotifTitle.setText(Util.fromHtml(notification.getContentText()));
        } else if(sessionManager.getLanguage().equalsIgnoreCase(ConstantUtil.Lang.AR.name())){
            holder.tvNotifTitle.setText(Util.fromHtml(notification.getContentTextAr()));
        }


        // The time is shown as the string the model returns; no formatting is done here.
        holder.tvNotifTime.setText(notification.getTime());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    class NotifViewHolder extends RecyclerView.ViewHolder {

        TextView tvNotifTitle;
        TextView tvNotifTime;

        /**
         * Looks up the title and time views once, so each bind only sets text.
         */
        NotifViewHolder(View itemView){
            super(itemView);

            tvNotifTitle = itemView.findViewById(R.id.tv_notif_title);
            tvNotifTime = itemView.findViewById(R.id.tv_notif_time);
        }

        /**
         * Replaces the row's click listener on every bind, so a recycled row reports its current
         * notification.
         */
        public void bind(final Notification item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Given to the constructor by the caller and called with the tapped row's Notification.
     */
    public interface OnItemClickListener {
        void onItemClick(Notification item);
    }
}

/*
 * Shows a list of Friend rows in one of two modes chosen at construction. With the flag false,
 * each row shows request controls for the friend's status (send, sent, accept/reject or added) and
 * swiping is off. In this mode button taps post FriendEvents to the default EventBus, each
 * carrying a callback that updates the row when invoked. With the flag true, each row shows the
 * friend-since text and can be swiped to reveal a cross button that posts an UnFriendEvent. Every
 * bound row is also handed to the inherited swipe item manager, which tracks which rows are open.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.bus.FriendEvents;
import com.rendalix.ammit.app.data.listener.RequestAcceptedListener;
import com.rendalix.ammit.app.data.listener.RequestRejectedListener;
import com.rendalix.ammit.app.data.listener.RequestSentListener;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendAdapter extends RecyclerSwipeAdapter<FriendAdapter.SimpleViewHolder> {
    private static final String TAG = FriendAdapter.class.getSimpleName();
    private Context mContext;

    private List<Friend> friendList;

    /**
     * false selects request mode; true selects the friends mode with swipe-to-unfriend.
     */
    private boolean mFriendViewFlag;

    /**
     * Each of these three holds the callback made by the latest matching click; it is overwritten
     * on every click, and each posted event gets its own instance.
     */
    private RequestSentListener requestSentListener;
    private RequestAcceptedListener requestAcceptedListener;
    private RequestRejectedListener requestRejectedListener;

    public FriendAdapter(Context mContext, List<Friend> friendList, boolean mFriendViewFlag) {
        this.mContext = mContext;
        this.friendList = friendList;
        this.mFriendViewFlag = mFriendViewFlag;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final Friend friend = friendList.get(position);
        // As in the other adapters, a null picture clears any pending Glide load on the reused
        // view before the default image is shown.
        if (friend.getProfilePic() != null) {
            Glide.with(mContext).load(friend.getProfilePic()).into(viewHolder.civFriendPic);
        } else {
            Glide.with(mContext).clear(viewHolder.civFriendPic);
            viewHolder.civFriendPic.setImageResource(R.drawable.user_default);
        }
        viewHolder.tvFriendName.setText(friend.getUserName());

        viewHolder.civFriendPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ProfileActivity.class);
                // For an accepted friend the profile opened is getFriendUserId; for every other
                // status it is getUserId, the same id the request events send.
                if(friend.getStatus() == ConstantUtil.FriendStatus.FRIEND.getFriendStatus()){
                    i.putExtra("user_id", String.valueOf(friend.getFriendUserId()));
                }
                else{
                    i.putExtra("user_id", String.valueOf(friend.getUserId()));
                }
                mContext.startActivity(i);
            }
        });

        // Request mode: for each of the four known statuses, exactly one of the four status
        // containers is made visible.
        if (!mFriendViewFlag) {
            viewHolder.rlFriendRequestContainer.setVisibility(View.VISIBLE);
            viewHolder.tvFriendConnected.setVisibility(View.GONE);

            if (friend.getStatus() == ConstantUtil.FriendStatus.FRIEND.getFriendStatus()){
                viewHolder.rlFriendRequestSendContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestSentContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAddedContainer.setVisibility(View.VISIBLE);
            }
            else if (friend.getStatus() == ConstantUtil.FriendStatus.SENT.getFriendStatus()) {
                viewHolder.rlFriendRequestSendContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestSentContainer.setVisibility(View.VISIBLE);
                viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAddedContainer.setVisibility(View.GONE);
            } else if (friend.getStatus() == ConstantUtil.FriendStatus.NO_FRIEND.getFriendStatus()) {
                viewHolder.rlFriendRequestSendContainer.setVisibility(View.VISIBLE);
                viewHolder.rlFriendRequestSentContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAddedContainer.setVisibility(View.GONE);
                // A send handler is attached only to rows with no existing relation.
                viewHolder.rlFriendRequestSendContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When invoked, the callback swaps the send button for the sent state in
                        // this holder; the request itself is left to whichever subscriber receives
                        // the event.
                        requestSentListener = new RequestSentListener() {
                            @Override
                            public void onRequestSent() {
                                viewHolder.rlFriendRequestSendContainer.setVisibility(View.GONE);
                                viewHolder.rlFriendRequestSentContainer.setVisibility(View.VISIBLE);
                            }
                        };
                        EventBus.getDefault().post(new FriendEvents.SendRequestEvent(String.valueOf(friend.getUserId()),
                                requestSentListener));
                    }
                });
            } else if (friend.getStatus() == ConstantUtil.FriendStatus.PENDING.getFriendStatus()) {
                viewHolder.rlFriendRequestSendContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestSentContainer.setVisibility(View.GONE);
                viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.VISIBLE);
                viewHolder.rlFriendRequestAddedContainer.setVisibility(View.GONE);
                viewHolder.ivFriendRequestReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRejectedListener = new RequestRejectedListener() {
                            @Override
                            public void onRequestRejected(boolean removeRow) {
                                // removeRow false turns the row back into a send button; true
                                // drops the entry from the list.
                                if (removeRow == false) {
                                    viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                                    viewHolder.rlFriendRequestSendContainer.setVisibility(View.VISIBLE);
                                }else{
                                    // The holder's current adapter position is used instead of the
                                    // bound position because earlier removals shift rows. Example:
                                    // with A, B, C bound at 0, 1, 2, removing A leaves C at 1, and
                                    // removing index 2 from the two-item list would throw.
                                    friendList.remove(viewHolder.getAdapterPosition());
                                    // A full refresh redraws every row after the removal.
                                    notifyDataSetChanged();
                                }
                            }
                        };
                        EventBus.getDefault().post(new FriendEvents.RejectRequestEvent(String.valueOf(friend.getUserId()),
                                requestRejectedListener));
                    }
                });
                viewHolder.ivFriendRequestAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When invoked, the callback switches the row from accept/reject to the
                        // added state.
                        requestAcceptedListener = new RequestAcceptedListener() {
                            @Override
                            public void onRequestAccepted() {
                                viewHolder.rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                                viewHolder.rlFriendRequestAddedContainer.setVisibility(View.VISIBLE);
                            }
                        };
                        EventBus.getDefault().post(new FriendEvents.AcceptRequestEvent(String.valueOf(friend.getUserId()),
                                requestAcceptedListener));
                    }
                });
            }
            // Swiping is turned off in both directions, so request rows stay fixed.
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
        } else {
            // Friends mode hides the request controls and shows the friend-since text instead.
            viewHolder.rlFriendRequestContainer.setVisibility(View.GONE);
            viewHolder.tvFriendConnected.setVisibility(View.VISIBLE);
            viewHolder.tvFriendConnected.setText(friend.getFriendSince());
            // PullOut slides the hidden view in beside the surface as the row is dragged.
            // bottom_wraper is attached to the right edge, so a leftward swipe reveals it.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_wraper));
            viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            viewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unfriend event carries getFriendUserId as a String and no callback, so
                    // this row is not changed here.
                    EventBus.getDefault().post(new FriendEvents.UnFriendEvent(String.valueOf(friend.getFriendUserId())));
                }
            });

        }

        // Registers this row with the swipe item manager so its open or closed state follows the
        // position as views are recycled.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Looks up the row's views once; binding toggles the request containers, and the swipe layout
     * is driven by the item manager.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;

        CircleImageView civFriendPic;
        ImageView ivCross;
        TextView tvFriendName;
        TextView tvFriendConnected;

        // friend request container
        RelativeLayout rlFriendRequestContainer;

        // request accepted or declined container
        RelativeLayout rlFriendRequestAcceptRejectContainer;
        ImageView ivFriendRequestReject;
        ImageView ivFriendRequestAccept;

        // request sent container
        RelativeLayout rlFriendRequestSentContainer;

        // request added container
        RelativeLayout rlFriendRequestAddedContainer;
        ImageView ivFriendRequestAdded;

        // request send container
        RelativeLayout rlFriendRequestSendContainer;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            rlFriendRequestContainer = itemView.findViewById(R.id.item_friend_request_container);
            rlFriendRequestAcceptRejectContainer = itemView.findViewById(R.id.item_friend_request_accept_reject_container);
            rlFriendRequestAddedContainer = itemView.findViewById(R.id.item_friend_request_added_container);
            rlFriendRequestSentContainer = itemView.findViewById(R.id.item_friend_request_sent_container);
            rlFriendRequestSendContainer = itemView.findViewById(R.id.item_friend_request_send_container);
            civFriendPic = itemView.findViewById(R.id.item_friend_pic);
            ivFriendRequestReject = itemView.findViewById(R.id.item_friend_request_reject);
            ivFriendRequestAccept = itemView.findViewById(R.id.item_friend_request_accept);
            ivFriendRequestAdded = itemView.findViewById(R.id.item_friend_request_added);
            ivCross = itemView.findViewById(R.id.iv_slide_cross);
            tvFriendName = itemView.findViewById(R.id.item_friend_name);
            tvFriendConnected = itemView.findViewById(R.id.item_friend_time);
        }
    }
}

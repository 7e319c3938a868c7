/*
 * Shows one row per Friend from the caller's list, with a name and a round profile picture, inside
 * rows the swipe library can slide open. Rows are inflated from item_likes and filled in
 * onBindViewHolder. getSwipeLayoutResourceId names the view inside each row that acts as the swipe
 * layout. The list is held by reference, and getItemCount reads its current size.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Friend;
import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LikesAdapter extends RecyclerSwipeAdapter<LikesAdapter.SimpleViewHolder> {

    private static final String TAG = "LikesAdapter";
    private Context mContext;
    private List<Friend> likesList;

    /**
     * Static, so the holder keeps no reference to the adapter. It caches the container, picture,
     * add-friend button and name views found once in item_likes.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLikesRequestContainer;
        CircleImageView civLikesPic;
        Button btnAddFriend;
        TextView tvFriendName;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            rlLikesRequestContainer = itemView.findViewById(R.id.item_likes_request_container);
            civLikesPic = itemView.findViewById(R.id.item_likes_pic);
            btnAddFriend = itemView.findViewById(R.id.item_likes_add_friend);
            tvFriendName = itemView.findViewById(R.id.item_likes_name);
        }
    }

    public LikesAdapter( Context context, List<Friend> friendList){
        this.mContext = context;
        this.likesList = friendList;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {

        // Rows map one-to-one to list positions, so the position must be within the list's current
        // size.
        final Friend friend = likesList.get(position);

        //set ImageURl
        if (friend.getProfilePic()!=null){
            // Loads the picture only when a value is present, using the adapter's context.
            Glide.with(mContext)
                    .load(friend.getProfilePic())
                    .into(viewHolder.civLikesPic);
        }

        viewHolder.tvFriendName.setText(friend.getUserName());

        viewHolder.civLikesPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return likesList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same id for every position, so each row's view with id swipe is the part the
        // library slides.
        return R.id.swipe;
    }
}

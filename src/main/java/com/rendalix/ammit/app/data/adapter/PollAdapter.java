/*
 * Builds a feed row for each Poll: author photo and name, time, question, options built in code,
 * and comment and like counts. Each option gets a RelativeLayout created at bind time. Before the
 * user has voted, the option name is tappable to vote; after voting, a vote count appears on the
 * right instead. Click handlers come from the Poll or Option when they carry one, otherwise from
 * the adapter's listener fields. Tapping the photo opens ProfileActivity and tapping the comment
 * section opens CommentActivity, both with ids passed as string extras.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Option;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.ui.activity.CommentActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.Util;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.PollViewHolder> {

    private static final String TAG = "PollAdapter";
    private Context mContext;
    private List<Poll> pollList;

    /**
     * Fallback listeners for like, vote and report taps, used when the Poll or Option has no
     * listener of its own.
     */
    private View.OnClickListener likeClickListener;
    private View.OnClickListener addVoteClickListener;
    private View.OnClickListener addReportClickListener;

    public PollAdapter(Context context, List<Poll> polls){
        this.mContext = context;
        this.pollList = polls;
    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poll, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PollViewHolder holder, int position) {

        final Poll poll = pollList.get(position);

        // Hides the divider only under the last row. The else branch matters because a recycled
        // holder may come from the last position with its divider hidden. For example, with 5
        // polls position 4 hides it and positions 0 to 3 show it.
        if(position == (pollList.size() - 1)){
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }

        //set Values
        if(poll.getProfilePic()!=null){
            Glide.with(mContext)
                    .load(poll.getProfilePic())
                    .into(holder.civPollUserPhoto);
        } else {
            // With no picture, any pending Glide load on this view is cleared before the default
            // is set. This stops a late request from an earlier poll from overwriting the default
            // image.
            Glide.with(mContext).clear(holder.civPollUserPhoto);
            holder.civPollUserPhoto.setImageResource(R.drawable.user_default);
        }
        holder.civPollUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileActivity.class);
                // String.valueOf sends the user id as text, so ProfileActivity receives, for
                // example, "42" as a String extra.
                intent.putExtra("user_id", String.valueOf(poll.getUserId()));
                mContext.startActivity(intent);
            }
        });

        holder.tvPollUserName.setText(poll.getUserName());
        holder.tvPollTime.setText(poll.getTime());
        // The "Question: " prefix is a fixed English string, not a resource.
        holder.tvPollQuestion.setText("Question: " + poll.getQuestion());

        //setUp Poll Container
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.llPollContainer.setOrientation(LinearLayout.VERTICAL);
        // Drops the option rows from the holder's previous bind. Without this, a recycled row
        // would stack the options of both polls.
        holder.llPollContainer.removeAllViews();
        holder.llPollContainer.invalidate();
        // Display metrics are fetched once per bind and passed to Util.toPixels for each padding
        // and margin below.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // One row is built per option, in getOption order; an empty option list leaves the
        // container empty.
        for(Option option : poll.getOption()){
            //RelativeLayout per option
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setPadding(0, Util.toPixels(2, metrics), 0, Util.toPixels(2, metrics));

            //option name
            TextView tvOptionName = new TextView(mContext);
            // The label is the value, a colon, four spaces, then the name; for example, value A
            // and name Yes give "A:    Yes".
            tvOptionName.setText(option.getOptionValue() + ":    " + option.getPollName());
            tvOptionName.setTextColor(mContext.getResources().getColor(R.color.grey));
            tvOptionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tvOptionName.setId(View.generateViewId());

            //LParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.toPixels(2, metrics), 0, 0);
            // The name is pinned to the left edge and the vote count to the right, both vertically
            // centred, so they share one line inside the option row.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(tvOptionName, params);

            // Voting switches the row to read-only counts. Before a vote, only the name text is
            // tappable and no counts are shown.
            if(poll.isVoted()){
                //vote count
                TextView tvOptionVotes = new TextView(mContext);
                tvOptionVotes.setText(option.getVotes() + " Votes");
                tvOptionVotes.setTextColor(mContext.getResources().getColor(R.color.grey));
                tvOptionVotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tvOptionVotes.setId(View.generateViewId());

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, Util.toPixels(2, metrics), 0, 0);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addView(tvOptionVotes, params2);
            } else {
                //onclick vote posting
                if(option.getAddVoteClickListener()!=null){
                    // An option's own listener takes precedence over the adapter fallback, which
                    // lets each option carry its own handler.
                    tvOptionName.setOnClickListener(option.getAddVoteClickListener());
                } else {
                    tvOptionName.setOnClickListener(addVoteClickListener);
                }
            }

            //finalize
            holder.llPollContainer.addView(relativeLayout);
        }
        //set Comment count
        holder.tvPollNoOfComments.setText("(" + poll.getNoOfComment() + " Comments)");
        // The whole comment section opens CommentActivity, marked as coming from MEDIA_POLL, with
        // poll and author ids as strings. The listener is replaced on every bind, so it always
        // refers to the current poll.
        holder.llPollCommentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("comment_nav", ConstantUtil.CommentFrom.MEDIA_POLL);
                intent.putExtra("poll_id", String.valueOf(poll.getPollId()));
                intent.putExtra("user_id", String.valueOf(poll.getUserId()));
                mContext.startActivity(intent);
            }
        });

        //set Like count
        holder.tvPollNoOfLikes.setText("(" + poll.getNoOfLikes() + " Likes)");
        // A liked poll shows the icon tinted app_yellow with MULTIPLY and loses its click
        // listener, so it cannot be liked again from this row. An unliked poll clears any tint
        // left from a recycled liked row and gets the poll's listener or the fallback.
        if(poll.isLiked()){
            holder.ivPollLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
            holder.ivPollLike.setOnClickListener(null);
        } else {
            holder.ivPollLike.clearColorFilter();
            //set Event Listener
            if(poll.getLikeClickListener()!=null){
                holder.ivPollLike.setOnClickListener(poll.getLikeClickListener());
            } else {
                holder.ivPollLike.setOnClickListener(likeClickListener);
            }
        }

        //set Report
        if(poll.getReportBtnClickListener()!=null){
            // The report listener is resolved like the others: the poll's own first, then the
            // adapter fallback.
            holder.llPollReportSection.setOnClickListener(poll.getReportBtnClickListener());
        } else {
            holder.llPollReportSection.setOnClickListener(addReportClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return pollList.size();
    }

    /**
     * Caches the item_poll views once per holder; only the option container is rebuilt on every
     * bind.
     */
    class PollViewHolder extends RecyclerView.ViewHolder {

        View itemDivider;
        LinearLayout llPollContainer;
        LinearLayout llPollLikeSection;
        LinearLayout llPollCommentSection;
        LinearLayout llPollReportSection;
        CircleImageView civPollUserPhoto;
        ImageView ivPollLike;
        TextView tvPollUserName;
        TextView tvPollTime;
        TextView tvPollQuestion;
        TextView tvPollNoOfLikes;
        TextView tvPollNoOfComments;

        TextView tvFeedDesc;

        PollViewHolder(View itemView){
            super(itemView);

            itemDivider = itemView.findViewById(R.id.item_poll_divider);
            llPollContainer = itemView.findViewById(R.id.item_poll_container_poll);
            llPollLikeSection = itemView.findViewById(R.id.item_poll_like_section);
            llPollCommentSection = itemView.findViewById(R.id.item_poll_comment_section);
            llPollReportSection = itemView.findViewById(R.id.item_poll_report_section);
            civPollUserPhoto = itemView.findViewById(R.id.item_poll_iv_profile_pic);
            ivPollLike = itemView.findViewById(R.id.item_poll_iv_like);
            tvPollUserName = itemView.findViewById(R.id.item_poll_tv_profile_name);
            tvPollTime = itemView.findViewById(R.id.item_poll_tv_time);
            tvPollQuestion = itemView.findViewById(R.id.item_poll_tv_poll_question);
            tvPollNoOfLikes = itemView.findViewById(R.id.item_poll_tv_noOfLikes);
            tvPollNoOfComments = itemView.findViewById(R.id.item_poll_tv_noOfComments);
        }
    }
}

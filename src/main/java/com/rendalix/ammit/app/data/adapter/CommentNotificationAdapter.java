/*
 * Fills a RecyclerView with comment rows built from the item_feed_small layout, one Comment per
 * position, showing the author photo, name, time, text, like count and like/report actions.
 * onCreateViewHolder inflates a row and its holder looks up the child views once. onBindViewHolder
 * then resets every per-row setting from the Comment, because rows are reused for other positions.
 * TextParser turns the raw comment into plain text plus a list of Mention ranges, and each range
 * becomes a blue clickable span that opens a movie, TV show, multiplex or user screen. Like and
 * report clicks prefer a listener stored on the Comment and fall back to the adapter's own field.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Comment;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.ui.activity.CommentActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentNotificationAdapter
        extends RecyclerView.Adapter<CommentNotificationAdapter.CommentViewHolder> {

    private static final String TAG = CommentNotificationAdapter.class.getSimpleName();

    /**
     * Used for Glide loads, color lookups and starting every screen a row can open.
     */
    private Context mContext;

    /**
     * The caller's list is kept as is, not copied, so later changes to it show up once the adapter
     * is notified.
     */
    private List<Comment> commentList;

    private View.OnClickListener onClickListener;
    /**
     * Fallback like handler, applied to unliked comments whose own like listener is null.
     */
    private View.OnClickListener likeClickListener;
    /**
     * Fallback report handler, applied when the Comment carries no report listener of its own.
     */
    private View.OnClickListener reportBtnClickListener;

    public CommentNotificationAdapter(Context mContext, List<Comment> commentList) {
        this.mContext = mContext;
        this.commentList = commentList;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from the RecyclerView while the
        // RecyclerView itself attaches the view.
        View itemView
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_small, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder,final int position) {
        final Comment comment = commentList.get(position);
        // The comment section of the shared feed layout is hidden in these rows on every bind.
        holder.llCommentSection.setVisibility(View.GONE);
        // The divider is hidden only under the final row: with 3 comments, positions 0 and 1 show
        // it and position 2 hides it. Both branches set it because a recycled row may carry the
        // other state.
        if(position == commentList.size()-1){
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }

        // With no picture URL, no image load is started and the default picture is shown.
        if(comment.getProfilePicture() != null){
            Glide.with(mContext).load(comment.getProfilePicture()).into(holder.civFeedUserPhoto);
        } else {
            // Clearing cancels any load still pending on a recycled image view, so an earlier
            // photo request does not land over the default picture.
            Glide.with(mContext).clear(holder.civFeedUserPhoto);
            holder.civFeedUserPhoto.setImageResource(R.drawable.user_default);
        }

        holder.tvFeedUserName.setText(comment.getUserName());
        holder.tvFeedTime.setText(comment.getCommentTime());

        // The listener is replaced on every bind, so it opens the profile of the comment now
        // shown; the user id goes as a String under user_id.
        holder.civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ProfileActivity.class);
                i.putExtra("user_id", String.valueOf(comment.getUserId()));
                mContext.startActivity(i);
            }
        });

        // These defaults keep the mention loop from running when the comment text is null;
        // spannableString then stays null and the description is given null text.
        List<Mention> mentionList = new ArrayList<>();
        SpannableString spannableString = null;
        String spannableText = null;
        if (comment.getComment() != null) {
            // Text and mentions are parsed from the same raw comment, so mention offsets index
            // into spannableText rather than into the raw string.
            spannableText = TextParser.unParseFeedText(comment.getComment());
            mentionList = TextParser.unParseFeedMention(comment.getComment());
            spannableString = new SpannableString(spannableText);
        }
        Log.d(TAG, "unParseFeedText: " + spannableText);
        if (mentionList.size() > 0) {
            for (int i = 0; i < mentionList.size(); i++) {
                final Mention mention = mentionList.get(i);
                Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                Log.d(TAG, "Text " + mention.getMentionName());
                Log.d(TAG, "Id " + mention.getMentionId());
                Log.d(TAG, "mentionType " + mention.getMentionType());
                Log.d(TAG, "Length " + mention.getMentionLength());

                // Each mention colors the range from offset up to offset plus length: offset 6 and
                // length 5 covers characters 6 through 10 of the parsed text. Offsets must lie
                // inside the parsed text, or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), 0);
                // The substring of the same range only feeds the click log below.
                final String tag = spannableText.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: " + mention.getMentionType());
                        Intent intent = null;
                        // The mention type picks the target: movies and tv_shows both open
                        // MovieDetailActivity and differ only in the movie_type extra, multiplexes
                        // and users open their own screens, and any other type leaves intent null
                        // so the tap does nothing.
                        switch (mention.getMentionType()) {
                            case "tv_shows":
                                intent = new Intent(mContext, MovieDetailActivity.class);
                                intent.putExtra("movie_id", mention.getMentionId());
                                intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                break;
                            case "movies":
                                intent = new Intent(mContext, MovieDetailActivity.class);
                                intent.putExtra("movie_id", mention.getMentionId());
                                intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                                break;
                            case "multiplexes":
                                intent = new Intent(mContext, MultiplexDetailActivity.class);
                                intent.putExtra("multiplex_id", mention.getMentionId());
                                break;
                            case "users":
                                intent = new Intent(mContext, ProfileActivity.class);
                                intent.putExtra("user_id", mention.getMentionId());
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Calling super keeps ClickableSpan's default link drawing for the mention
                        // range.
                        super.updateDrawState(ds);
                    }
                };
                // EXCLUSIVE_EXCLUSIVE keeps the clickable range from growing when text is inserted
                // at its edges.
                spannableString.setSpan(clickableSpan, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tvFeedDesc.setText(spannableString);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // mentions would be colored but not clickable.
        holder.tvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());

        holder.llCommentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.startActivity(new Intent(mContext, CommentActivity.class));

            }
        });
        // The count is shown in parentheses, e.g. 5 gives "(5 Likes)".
        holder.tvFeedNoOfLikes.setText("("+ comment.getNoOfLikes() + " Likes)");
        // A liked comment gets the yellow tint and no like listener. A like click is wired only
        // while the comment is unliked, whose tint is cleared since the row may be reused.
        if(comment.isLiked()){
            holder.ivFeedLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
            holder.ivFeedLike.setOnClickListener(null);
        }
        else {
            holder.ivFeedLike.clearColorFilter();
            // A listener carried by the Comment takes precedence over the adapter-level one.
            if (comment.getLikeClickListener() != null) {
                holder.ivFeedLike.setOnClickListener(comment.getLikeClickListener());
            }
            else {
                holder.ivFeedLike.setOnClickListener(likeClickListener);
            }
        }
        // Report uses the same precedence; if both are null, setOnClickListener(null) leaves the
        // section with no listener.
        if (comment.getReportBtnClickListener() != null) {
            holder.llReportSection.setOnClickListener(comment.getReportBtnClickListener());
        } else {
            holder.llReportSection.setOnClickListener(reportBtnClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so callers must notify the adapter after
        // changing the list.
        return commentList.size();
    }

    /**
     * Holds the views of one item_feed_small row, looked up once at creation so binding does no
     * repeated searches.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        View itemDivider;

        // feed text container
        LinearLayout llTextContainer;

        // feed poll container
        LinearLayout llPollContainer;

        // feed social container
        RelativeLayout rlSocialContainer;
        LinearLayout llLikeSection;
        LinearLayout llCommentSection;
        LinearLayout llReportSection;

        // feed profile
        CircleImageView civFeedUserPhoto;
        TextView tvFeedUserName;
        TextView tvFeedTime;

        // feed text
        TextView tvFeedDesc;

        // feed poll
        TextView tvFeedPollQuestion;
        TextView tvFeedPollOption;

        ImageView ivFeedLike;

        TextView tvFeedNoOfLikes;

        CommentViewHolder(View itemView) {
            super(itemView);
            itemDivider = itemView.findViewById(R.id.item_feed_divider);
            llTextContainer = itemView.findViewById(R.id.item_feed_container_text);
            llPollContainer = itemView.findViewById(R.id.item_feed_container_poll);
            llLikeSection = itemView.findViewById(R.id.item_feed_like_section);
            llCommentSection = itemView.findViewById(R.id.item_feed_comment_section);
            llReportSection = itemView.findViewById(R.id.item_feed_report_section);
            rlSocialContainer = itemView.findViewById(R.id.item_feed_social_container);
            civFeedUserPhoto = itemView.findViewById(R.id.item_feed_iv_profile_pic);
            tvFeedUserName = itemView.findViewById(R.id.item_feed_tv_profile_name);
            tvFeedTime = itemView.findViewById(R.id.item_feed_tv_time);
            tvFeedDesc = itemView.findViewById(R.id.item_feed_tv_desc);
            tvFeedPollQuestion = itemView.findViewById(R.id.item_feed_tv_poll_question);
            tvFeedPollOption = itemView.findViewById(R.id.item_feed_tv_poll_option);
            tvFeedNoOfLikes = itemView.findViewById(R.id.item_feed_tv_noOfLikes);
            ivFeedLike = itemView.findViewById(R.id.item_feed_iv_like);
        }
    }
}

/*
 * Fills RecyclerView rows from item_review with one review each, keeping the caller's list and
 * indexing it by position. Every row shows the author's photo, name and time, and tapping the
 * photo opens ProfileActivity for that author. A review with text shows it after TextParser has
 * split out its mentions: each mention is colored and made tappable, and a tap opens a screen
 * chosen by the mention's type. A review without text shows its rate, as stars and as a number, in
 * the rating section. Because holders are recycled, every bind sets both the visible and the
 * hidden state of each toggled view.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Review;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.bumptech.glide.Glide;
import com.whinc.widget.ratingbar.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    private static final String TAG = ReviewAdapter.class.getSimpleName();
    /**
     * Read on each bind and each count, so the caller must notify the adapter when the list
     * changes.
     */
    private List<Review> reviewList;
    /**
     * Used for Glide loads and for starting every screen the row taps open.
     */
    private Context mContext;
    private View.OnClickListener onClickListener;

    public ReviewAdapter(Context mContext, List<Review> reviewList) {
        this.mContext = mContext;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        final Review review = reviewList.get(position);
        // The divider is hidden only under the last row, so with 3 reviews only position 2 loses
        // it. The else branch matters because a recycled holder that was last can be reused for a
        // middle row.
        if (position == reviewList.size() - 1) {//Last Position
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        // A null profile picture skips the image load and shows the default picture.
        if (review.getProfilePic() != null) {
            Glide.with(mContext)
                    .load(review.getProfilePic())
                    .into(holder.civReviewUserPhoto);
        } else {
            // Clearing cancels any load still pending from an earlier bind of this recycled
            // holder, so it cannot overwrite the default picture set next.
            Glide.with(mContext).clear(holder.civReviewUserPhoto);
            holder.civReviewUserPhoto.setImageResource(R.drawable.user_default);
        }
        holder.tvReviewUserName.setText(review.getUserName());
        holder.tvReviewTime.setText(review.getTime());

        holder.civReviewUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileActivity.class);
                // The user id is sent as a String extra.
                intent.putExtra("user_id", String.valueOf(review.getUserId()));
                mContext.startActivity(intent);
            }
        });

        // A non-null description selects the text layout, and a null one selects the rating
        // layout.
        if (review.getDesc() != null) {
            final List<Mention> mentionList = new ArrayList<>();
            // Both calls parse the same raw description. Mention offsets index into the parsed
            // text, so offset plus length must lie within unParseFeedText or setSpan and substring
            // throw.
            String unParseFeedText = TextParser.unParseFeedText(review.getDesc());
            mentionList.addAll(TextParser.unParseFeedMention(review.getDesc()));
            SpannableString spannableString = new SpannableString(unParseFeedText);
            Log.d(TAG, "unParseFeedText: " + unParseFeedText);
            if (mentionList.size() > 0) {
                for (int i = 0; i < mentionList.size(); i++) {
                    final Mention mention = mentionList.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());
                    // The span covers [offset, offset + length). A mention at offset 6 with length
                    // 5 colors characters 6 to 10.
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#0000FF")),
                            mention.getMentionOffset(),
                            mention.getMentionOffset() + mention.getMentionLength(),
                            0);

                    // The mention's visible text, captured only for the click log.
                    final String tag = unParseFeedText.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: " + mention.getMentionType());
                            Intent intent = null;
                            // Each known type builds its own intent. Movies and TV shows share
                            // MovieDetailActivity and differ only in the movie_type extra.
                            switch (mention.getMentionType()) {
                                case "movies":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "tv_shows":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                    break;
                                case "users":
                                    intent = new Intent(mContext, ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(mContext, MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;
                            }
                            // Unknown mention types open nothing
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                        }
                    }, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.tvReviewDesc.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            holder.tvReviewDesc.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvReviewDesc.setVisibility(View.VISIBLE);
            // The rating section is hidden here because a recycled row may have shown it for a
            // rating-only review.
            holder.ratingSection.setVisibility(View.GONE);
        } else {
            // The same rate feeds the star count and the numeric label.
            holder.rbReviewRate.setCount(review.getRate());
            holder.tvReviewRating.setText(String.valueOf(review.getRate()));
            holder.tvReviewDesc.setVisibility(View.GONE);
            holder.ratingSection.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    /**
     * Looks up each row view once per inflated layout so binds don't search the view tree.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civReviewUserPhoto;
        TextView tvReviewUserName, tvReviewTime, tvReviewRating, tvReviewDesc;
        RatingBar rbReviewRate;
        LinearLayout ratingSection;
        View itemDivider;

        ReviewViewHolder(View itemView) {
            super(itemView);
            itemDivider = itemView.findViewById(R.id.item_review_divider);
            ratingSection = itemView.findViewById(R.id.item_review_rating_section);
            civReviewUserPhoto = itemView.findViewById(R.id.item_review_iv_profile_pic);
            rbReviewRate = itemView.findViewById(R.id.item_review_rb_rating);
            tvReviewUserName = itemView.findViewById(R.id.item_review_tv_profile_name);
            tvReviewTime = itemView.findViewById(R.id.item_review_tv_time);
            tvReviewRating = itemView.findViewById(R.id.item_review_tv_rating);
            tvReviewDesc = itemView.findViewById(R.id.item_review_tv_desc);
        }
    }
}

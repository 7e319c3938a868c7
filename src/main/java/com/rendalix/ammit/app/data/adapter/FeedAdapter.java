/*
 * Binds a list of Feed posts into a RecyclerView, picking one of three row layouts per post: an
 * image layout for text and image posts, a video layout with an inline player, and a poll layout
 * whose option rows are built during each bind. getItemViewType maps each feed type to a layout
 * code, onCreateViewHolder inflates the matching holder, and onBindViewHolder checks the feed type
 * again and casts the holder to the class that code produced. Descriptions go through TextParser,
 * which returns display text plus mention ranges that become blue clickable spans opening profile,
 * movie, TV show or multiplex screens. Like, comment, report and vote taps use the listener stored
 * on each Feed or Option when one is present, otherwise the adapter's own fallback listener.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Option;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.ui.activity.ImageActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.VideoActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.Util;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper;
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener;

/**
 * Mixed-row adapter: the layout code chosen in getItemViewType and the feed-type branch taken in
 * onBindViewHolder must stay in step, because the bind casts the holder by feed type without
 * checking its class.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Log tag for the debug and click output written while binding and tapping.
     */
    private static final String TAG = FeedAdapter.class.getSimpleName();
    /**
     * Used for Glide requests, resource lookups, the views built for poll options, and every
     * startActivity call made from the click handlers.
     */
    private Context mContext;
    /**
     * Read by position in every adapter call; held by reference, not copied.
     */
    private List<Feed> feedList;
    /**
     * Fallback handlers applied when a Feed (or, for votes, an Option) carries no listener of its
     * own; every bind sets one or the other, so a recycled row never keeps the handler of the post
     * it showed before.
     */
    private View.OnClickListener likeBtnClickListener;
    private View.OnClickListener addReportClickListener;
    private View.OnClickListener commentBtnClickListener;
    private View.OnClickListener favBtnClickListener;
    private View.OnClickListener onClickListener;
    private View.OnClickListener addVoteClickListener;
    private boolean isComment;
    private String link = "";
    private FeedAdapter feedAdapter;


    /**
     * Stores both arguments as given, so the caller's later edits to the list show up once the
     * adapter is notified of them.
     */
    public FeedAdapter(Context mContext, List<Feed> feedList) {
        this.mContext = mContext;
        this.feedList = feedList;
    }

    /**
     * Inflates the row for the code from getItemViewType: 1 gives the image holder, 2 the video
     * holder, 3 the poll holder. Rows are inflated with attachToRoot false because RecyclerView
     * attaches them itself. getItemViewType only returns 1, 2 or 3, so this adapter's own codes
     * never reach the default branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new FeedImageViewHolder(layoutInflater.inflate(R.layout.item_feed_image, parent, false));
            case 2:
                return new FeedVideoViewHolder(layoutInflater.inflate(R.layout.item_feed_video, parent, false));
            case 3:
                return new FeedPollViewHolder(layoutInflater.inflate(R.layout.item_poll, parent, false));
            default:
                return null;
        }
    }

    /**
     * Types 0 and 1 share the image layout (type 0 hides its media area at bind time), 2 is video,
     * 3 is poll, and any other value falls back to the image layout. Example: a feed of type 3
     * returns 3, so onCreateViewHolder builds a FeedPollViewHolder for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (feedList.get(position).getFeedType() == 0 || feedList.get(position).getFeedType() == 1) {
            return 1;
        } else if (feedList.get(position).getFeedType() == 2) {
            return 2;
        } else if (feedList.get(position).getFeedType() == 3) {
            return 3;
        } else {
            return 1;
        }
    }


    /**
     * Each branch resets every piece of view state it touches (avatar, like tint, text, listeners,
     * poll rows, player) because RecyclerView hands back holders that still show an earlier post.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedVideoViewHolder feedVideoViewHolder;
        final Feed feed = feedList.get(position);
        // Type 0 is a text-only post drawn in the image layout.
        if (feed.getFeedType() == 0) {
            final FeedImageViewHolder feedImageViewHolder = (FeedImageViewHolder) holder;
            // With a picture, Glide loads it into the avatar. Without one, the pending Glide
            // request on that view is cleared before the default image is set, so a late load
            // started for a recycled row cannot overwrite the placeholder.
            if (feed.getProfilePic() != null) {
                Glide.with(mContext)
                        .load(feed.getProfilePic())
                        .into(feedImageViewHolder.civFeedUserPhoto);
            } else {
                Glide.with(mContext).clear(feedImageViewHolder.civFeedUserPhoto);
                feedImageViewHolder.civFeedUserPhoto.setImageResource(R.drawable.user_default);
            }
            // Hidden so the image area of a recycled type 1 row does not show under a text post.
            feedImageViewHolder.rlFeedContainer.setVisibility(View.GONE);
            Log.d(TAG, "Liked: " + feed.isLiked());
            if (feed.isLiked()) {
                // MULTIPLY tints the like icon with app_yellow when the feed is liked; otherwise
                // the tint is cleared, since the row may be reused.
                feedImageViewHolder.ivFeedLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                feedImageViewHolder.ivFeedLike.clearColorFilter();
            }
            // Without a description the text stays null and the mention list stays empty, so the
            // span loop is skipped and the view gets null text, which TextView shows as empty.
            String unParseFeedText = null;
            List<Mention> mentionsList = new ArrayList<>();
            SpannableString spannableString = null;
            if (feed.getFeedDesc() != null ) {
                // Display text and mentions both come from the same stored description; the
                // mention offsets index the display text, so each span lands on the right
                // characters only while both calls read the same source.
                unParseFeedText = TextParser.unParseFeedText(feed.getFeedDesc());
                mentionsList = TextParser.unParseFeedMention(feed.getFeedDesc());
                spannableString = new SpannableString(unParseFeedText);
            }

            Log.d(TAG, "unParseFeedText: " + unParseFeedText);
            // One pair of spans per mention, a colour span and a click span over the same range.
            if (mentionsList.size() > 0) {
                for (int i = 0; i < mentionsList.size(); i++) {

                    final Mention mention = mentionsList.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());
                    // Colours the range blue, from the offset inclusive to offset plus length
                    // exclusive: offset 6 and length 5 on "Hello Alice!" covers indices 6 to 10,
                    // which is "Alice". Offset plus length must not exceed the display text
                    // length, or substring and setSpan throw.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), 0);
                    // The visible mention text; it is used only in the click log.
                    final String tag = unParseFeedText.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the mention
                    // outside the clickable range.
                    spannableString.setSpan(new ClickableSpan() {


                        @Override
                        public void onClick(View widget) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: "+ mention.getMentionType());
                            Intent intent = null;
                            // Users open a profile; movies and tv_shows both open the movie detail
                            // screen and differ only in the movie_type extra; multiplexes open the
                            // multiplex detail screen. Any other type leaves intent null and the
                            // tap does nothing, while a null type throws, as a String switch does
                            // on null.
                            switch (mention.getMentionType()) {
                                case "users":
                                    intent = new Intent(mContext, ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                                case "movies":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "tv_shows":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(mContext, MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;

                            }
                            // Guards the fall-through case where no known mention type matched.
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }

                        }

                        // Calls only super, so ClickableSpan's default link drawing, underline
                        // included, stays in place.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                        }
                    }, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
            // mentions would be coloured but would not respond to taps.
            feedImageViewHolder.etvFeedDesc.setText(spannableString);
            feedImageViewHolder.etvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());



            // Counts go through String.valueOf because setText given a bare int would treat it as
            // a string resource id.
            feedImageViewHolder.tvFeedUserName.setText(feed.getUsername());
            feedImageViewHolder.tvFeedTime.setText(feed.getPostTime());
            feedImageViewHolder.tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
            feedImageViewHolder.tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));

            // The feed's own comment listener takes precedence over the adapter-wide fallback;
            // like and report below follow the same rule.
            if (feed.getCommentBtnClickListener() != null) {
                feedImageViewHolder.llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
            } else
                feedImageViewHolder.llCommentSection.setOnClickListener(commentBtnClickListener);

            // Tapping the avatar opens the poster's profile, with the user id passed as a String
            // under user_id.
            feedImageViewHolder.civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            if (feed.getLikeBtnClickListener() != null) {
                feedImageViewHolder.llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
            } else
                feedImageViewHolder.llLikeSection.setOnClickListener(likeBtnClickListener);
            if (feed.getReportBtnClickListener() != null) {
                feedImageViewHolder.llReportSection.setOnClickListener(feed.getReportBtnClickListener());
            } else
                feedImageViewHolder.llReportSection.setOnClickListener(addReportClickListener);


        } else if (feed.getFeedType() == 1) {
            // Type 1 is an image post: the same layout as type 0, with the media container shown
            // and the image taken from getFeedMedia.
            final FeedImageViewHolder feedImageUrlViewHolder = (FeedImageViewHolder) holder;
            feedImageUrlViewHolder.rlFeedContainer.setVisibility(View.VISIBLE);
            if (feed.getProfilePic() != null) {
                Glide.with(mContext)
                        .load(feed.getProfilePic())
                        .into(feedImageUrlViewHolder.civFeedUserPhoto);
            } else {
                // Same avatar reset as the text post, so a recycled row never keeps another user's
                // picture.
                Glide.with(mContext).clear(feedImageUrlViewHolder.civFeedUserPhoto);
                feedImageUrlViewHolder.civFeedUserPhoto.setImageResource(R.drawable.user_default);
            }
            // No clear step is needed here, since a new Glide load into the same view replaces any
            // request left from a recycled row.
            Glide.with(mContext)
                    .load(feed.getFeedMedia())
                    .into(feedImageUrlViewHolder.ivFeedImage);

            // Tapping the image opens ImageActivity with the media URL under the image extra.
            feedImageUrlViewHolder.ivFeedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    intent.putExtra("image", feed.getFeedMedia());
                    mContext.startActivity(intent);
                }
            });

            // Same like tint as the text post: set when liked, cleared otherwise.
            if (feed.isLiked()) {
                feedImageUrlViewHolder.ivFeedLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                feedImageUrlViewHolder.ivFeedLike.clearColorFilter();
            }
            // Description and mention handling repeats the text-post branch; a change to span
            // building has to be made in all three copies to keep the row types consistent.
            String unParseFeedText = null;
            List<Mention> mentionsList = new ArrayList<>();
            SpannableString spannableString = null;
            if (feed.getFeedDesc() != null ) {
                unParseFeedText = TextParser.unParseFeedText(feed.getFeedDesc());
                mentionsList = TextParser.unParseFeedMention(feed.getFeedDesc());
                spannableString = new SpannableString(unParseFeedText);
            }

            Log.d(TAG, "unParseFeedText: " + unParseFeedText);
            if (mentionsList.size() > 0) {
                for (int i = 0; i < mentionsList.size(); i++) {

                    final Mention mention = mentionsList.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), 0);
                    final String tag = unParseFeedText.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: "+ mention.getMentionType());
                            Intent intent = null;
                            switch (mention.getMentionType()) {
                                case "users":
                                    intent = new Intent(mContext, ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                                case "movies":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "tv_shows":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(mContext, MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;

                            }
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                        }
                    }, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // Mentions stay tappable only because the movement method is set after the text.
            feedImageUrlViewHolder.etvFeedDesc.setText(spannableString);
            feedImageUrlViewHolder.etvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());



            // Header and counts are filled the same way as in the text post.
            feedImageUrlViewHolder.tvFeedUserName.setText(feed.getUsername());
            feedImageUrlViewHolder.tvFeedTime.setText(feed.getPostTime());
            feedImageUrlViewHolder.tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
            feedImageUrlViewHolder.tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));

            if (feed.getCommentBtnClickListener() != null) {
                feedImageUrlViewHolder.llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
            } else
                feedImageUrlViewHolder.llCommentSection.setOnClickListener(commentBtnClickListener);

            feedImageUrlViewHolder.civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            // Per-feed like and report listeners win over the adapter's fallbacks.
            if (feed.getLikeBtnClickListener() != null) {
                feedImageUrlViewHolder.llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
            } else
                feedImageUrlViewHolder.llLikeSection.setOnClickListener(likeBtnClickListener);
            if (feed.getReportBtnClickListener() != null) {
                feedImageUrlViewHolder.llReportSection.setOnClickListener(feed.getReportBtnClickListener());
            } else
                feedImageUrlViewHolder.llReportSection.setOnClickListener(addReportClickListener);

        } else if (feed.getFeedType() == 2) {
            // Video posts reuse the header, description and action wiring of the other branches
            // and add a full-screen button and an inline player.
            feedVideoViewHolder = (FeedVideoViewHolder) holder;
            if (feed.getProfilePic() != null) {
                Glide.with(mContext)
                        .load(feed.getProfilePic())
                        .into(feedVideoViewHolder.civFeedUserPhoto);
            } else {
                // Same avatar reset as the image branches.
                Glide.with(mContext).clear(feedVideoViewHolder.civFeedUserPhoto);
                feedVideoViewHolder.civFeedUserPhoto.setImageResource(R.drawable.user_default);
            }
            if (feed.isLiked()) {
                feedVideoViewHolder.ivFeedLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                feedVideoViewHolder.ivFeedLike.clearColorFilter();
            }
            // Same TextParser path as above; a null description leaves the text empty and skips
            // the spans.
            String unParseFeedText = null;
            List<Mention> mentionsList = new ArrayList<>();
            SpannableString spannableString = null;
            if (feed.getFeedDesc() != null ) {
                unParseFeedText = TextParser.unParseFeedText(feed.getFeedDesc());
                mentionsList = TextParser.unParseFeedMention(feed.getFeedDesc());
                spannableString = new SpannableString(unParseFeedText);
            }

            Log.d(TAG, "unParseFeedText: " + unParseFeedText);
            if (mentionsList.size() > 0) {
                for (int i = 0; i < mentionsList.size(); i++) {

                    final Mention mention = mentionsList.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), 0);
                    final String tag = unParseFeedText.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: "+ mention.getMentionType());
                            Intent intent = null;
                            switch (mention.getMentionType()) {
                                case "users":
                                    intent = new Intent(mContext, ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                                case "movies":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "tv_shows":
                                    intent = new Intent(mContext, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type",ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(mContext, MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;

                            }
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                        }
                    }, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // As above, the movement method makes the mention spans respond to taps.
            feedVideoViewHolder.etvFeedDesc.setText(spannableString);
            feedVideoViewHolder.etvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());


            feedVideoViewHolder.tvFeedUserName.setText(feed.getUsername());
            feedVideoViewHolder.tvFeedTime.setText(feed.getPostTime());
            feedVideoViewHolder.tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
            feedVideoViewHolder.tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));

            // Listener precedence matches the other types: the feed's own listener first, then the
            // adapter's.
            if (feed.getCommentBtnClickListener() != null) {
                feedVideoViewHolder.llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
            } else
                feedVideoViewHolder.llCommentSection.setOnClickListener(commentBtnClickListener);

            feedVideoViewHolder.civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            if (feed.getLikeBtnClickListener() != null) {
                feedVideoViewHolder.llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
            } else
                feedVideoViewHolder.llLikeSection.setOnClickListener(likeBtnClickListener);
            if (feed.getReportBtnClickListener() != null) {
                feedVideoViewHolder.llReportSection.setOnClickListener(feed.getReportBtnClickListener());
            } else
                feedVideoViewHolder.llReportSection.setOnClickListener(addReportClickListener);

            // Full screen passes the same media URL to VideoActivity under the video extra; the
            // inline player's position is not handed over.
            feedVideoViewHolder.btnFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("video", feed.getFeedMedia());
                    mContext.startActivity(intent);
                }
            });
            // A new helper is built on every bind, so the recycled player view is set to this
            // feed's URL; the one built for the previous feed is released first. Autoplay is
            // off, so playback waits for the user.
            if (feedVideoViewHolder.mExoPlayerHelper != null) {
                feedVideoViewHolder.mExoPlayerHelper.onActivityStop();
            }
            // The new helper is bound to this holder's player view and stored on the holder, so
            // the next bind of this row can stop it before building another.
            feedVideoViewHolder.mExoPlayerHelper = new ExoPlayerHelper
                    .Builder(mContext, feedVideoViewHolder.player)
                    .addMuteButton(false, false)
                    .setUiControllersVisibility(true)
                    .setAutoPlayOn(false)
                    .setVideoUrls(feed.getFeedMedia())
                    .createAndPrepare();
        } else if (feed.getFeedType() == 3){
            // Poll posts show no description; the header is filled and the option list is rebuilt
            // from feed.getPoll(), which must be non-null along with its option list.
            final FeedPollViewHolder feedPollViewHolder = (FeedPollViewHolder) holder;
            if (feed.getProfilePic() != null) {
                Glide.with(mContext)
                        .load(feed.getProfilePic())
                        .into(feedPollViewHolder.civFeedUserPhoto);
            } else {
                Glide.with(mContext).clear(feedPollViewHolder.civFeedUserPhoto);
                feedPollViewHolder.civFeedUserPhoto.setImageResource(R.drawable.user_default);
            }
            // Same like tint rule as the other row types.
            if (feed.isLiked()) {
                feedPollViewHolder.ivFeedLike.setColorFilter(ContextCompat.getColor(mContext, R.color.app_yellow), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                feedPollViewHolder.ivFeedLike.clearColorFilter();
            }
            final Poll poll = feed.getPoll();

            feedPollViewHolder.tvFeedUserName.setText(feed.getUsername());
            feedPollViewHolder.tvFeedTime.setText(feed.getPostTime());
            feedPollViewHolder.tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
            feedPollViewHolder.tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));
            // The question line is the localized question label, one space, then the poll's
            // question text.
            feedPollViewHolder.tvPollQuestion.setText(mContext.getResources().getString(R.string.question)+" "+poll.getQuestion());


            final LinearLayout.LayoutParams pollLayoutParams;
            pollLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Emptied first because a recycled poll row still holds the option rows of the poll it
            // showed before; without this, rows from several polls would pile up in one card.
            feedPollViewHolder.llPollContainer.setOrientation(LinearLayout.VERTICAL);
            feedPollViewHolder.llPollContainer.removeAllViews();
            feedPollViewHolder.llPollContainer.invalidate();

            // Passed to Util.toPixels for the fixed spacing value of 2 used in the padding and
            // margins below.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

            // Each option becomes one RelativeLayout with its text pinned left and, after voting,
            // its vote count pinned right, both centred vertically. Example: option value "1" with
            // poll name "Yes" reads "1:    Yes", and after voting a count of 4 shows "4" followed
            // by a space and the votes string.
            for (Option option : poll.getOption()) {
                RelativeLayout layout = new RelativeLayout(mContext);

                // Top and bottom padding only, so option rows sit slightly apart from each other.
                layout.setPadding(0,Util.toPixels(2,displayMetrics),0,Util.toPixels(2,displayMetrics));

                TextView optionTextView = new TextView(mContext);
                optionTextView.setText(option.getOptionValue()+":    "+option.getPollName());
                optionTextView.setTextColor(mContext.getResources().getColor(R.color.grey));
                // Option text uses a fixed 11 scaled-pixel size, so it follows the user's font
                // scale.
                optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

                // generateViewId gives each view built here an id that does not clash with ids
                // already in use.
                optionTextView.setId(View.generateViewId());
                RelativeLayout.LayoutParams optionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                optionLayoutParams.setMargins(0,Util.toPixels(2,displayMetrics),0,0);
                optionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                optionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.addView(optionTextView,optionLayoutParams);

                // Once the poll is voted, counts are shown and the option text gets no click
                // listener; since the TextView is created on this bind, it cannot carry a listener
                // from an earlier one.
                if(poll.isVoted()) {
                    TextView votesTextView = new TextView(mContext);
                    votesTextView.setText(option.getVotes() + " " + mContext.getResources().getString(R.string.votes));
                    votesTextView.setTextColor(mContext.getResources().getColor(R.color.grey));
                    votesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                    votesTextView.setId(View.generateViewId());
                    RelativeLayout.LayoutParams votesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    votesLayoutParams.setMargins(0, Util.toPixels(2, displayMetrics), 0, 0);
                    votesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    votesLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    layout.addView(votesTextView, votesLayoutParams);
                } else {
                    // Before a vote, tapping an option's text casts a vote through the option's
                    // own listener if set, otherwise through the adapter's addVoteClickListener.
                    if (option.getAddVoteClickListener() != null) {
                        optionTextView.setOnClickListener(option.getAddVoteClickListener());
                    } else
                        optionTextView.setOnClickListener(addVoteClickListener);
                }

                // The row is added with the container's default layout parameters.
                feedPollViewHolder.llPollContainer.addView(layout);
            }

            // Comment, like and report listeners follow the same precedence as the other row
            // types.
            if (feed.getCommentBtnClickListener() != null) {
                feedPollViewHolder.llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
            } else
                feedPollViewHolder.llCommentSection.setOnClickListener(commentBtnClickListener);

            // Avatar tap opens the poster's profile, the same as in the other branches.
            feedPollViewHolder.civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            if (feed.getLikeBtnClickListener() != null) {
                feedPollViewHolder.llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
            } else
                feedPollViewHolder.llLikeSection.setOnClickListener(likeBtnClickListener);
            if (feed.getReportBtnClickListener() != null) {
                feedPollViewHolder.llReportSection.setOnClickListener(feed.getReportBtnClickListener());
            } else
                feedPollViewHolder.llReportSection.setOnClickListener(addReportClickListener);

        }
    }

    /**
     * Row count is the list size; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return feedList.size();
    }

    /**
     * Holder for item_feed_image, shared by text and image posts; it looks up its views once so
     * each bind only sets their contents.
     */
    class FeedImageViewHolder extends RecyclerView.ViewHolder {
        View itemDivider;
        LinearLayout llLikeSection, llCommentSection,llReportSection;
        RelativeLayout rlFeedContainer, rlSocialContainer;
        CircleImageView civFeedUserPhoto;
        ImageView ivFeedImage, ivFeedReport, ivFeedLike;

        EmojiTextView etvFeedDesc;
        TextView tvFeedUserName, tvFeedTime, tvNoOfLikes, tvNoOfComments;

        /**
         * Each id lookup must match an id in item_feed_image; a missing id leaves that field null
         * and the bind that uses it throws.
         */
        FeedImageViewHolder(View itemView) {
            super(itemView);
            itemDivider = itemView.findViewById(R.id.item_feed_divider);
            rlFeedContainer = itemView.findViewById(R.id.item_feed_media_container);
            llLikeSection = itemView.findViewById(R.id.item_feed_like_section);
            llCommentSection = itemView.findViewById(R.id.item_feed_comment_section);
            llReportSection = itemView.findViewById(R.id.item_feed_report_section);
            rlSocialContainer = itemView.findViewById(R.id.item_feed_social_container);
            civFeedUserPhoto = itemView.findViewById(R.id.item_feed_iv_profile_pic);
            ivFeedImage = itemView.findViewById(R.id.item_feed_image);
            etvFeedDesc = itemView.findViewById(R.id.item_feed_tv_desc);
            tvFeedUserName = itemView.findViewById(R.id.item_feed_tv_profile_name);
            tvFeedTime = itemView.findViewById(R.id.item_feed_tv_time);
            ivFeedReport = itemView.findViewById(R.id.item_feed_iv_report);
            ivFeedLike = itemView.findViewById(R.id.item_feed_iv_like);
            tvNoOfLikes = itemView.findViewById(R.id.item_feed_tv_noOfLikes);
            tvNoOfComments = itemView.findViewById(R.id.item_feed_tv_noOfcomment);
        }
    }

    /**
     * Holder for item_feed_video. It keeps the ExoPlayerHelper from its last bind so the next bind
     * can stop it before creating another. Its ExoPlayerListener callbacks are empty, and the two
     * tap callbacks return false.
     */
    class FeedVideoViewHolder extends RecyclerView.ViewHolder implements ExoPlayerListener {
        View itemDivider;
        LinearLayout llLikeSection, llCommentSection,llReportSection;
        RelativeLayout rlPostVideoContainer, rlSocialContainer;
        CircleImageView civFeedUserPhoto;
        SimpleExoPlayerView player;
        ImageView ivFeedReport, ivFeedLike, btnFullScreen;
        EmojiTextView etvFeedDesc;
        TextView tvFeedUserName, tvFeedTime, tvNoOfLikes, tvNoOfComments;
        /**
         * Null until the first bind, then replaced on every later bind of this holder.
         */
        ExoPlayerHelper mExoPlayerHelper;
        FeedVideoViewHolder(View itemView) {
            super(itemView);
            // Uses the same item_feed_* ids as the image layout; player and btn_full_screen are
            // looked up only here.
            rlPostVideoContainer = itemView.findViewById(R.id.item_feed_media_container);
            player = itemView.findViewById(R.id.player);
            itemDivider = itemView.findViewById(R.id.item_feed_divider);
            llLikeSection = itemView.findViewById(R.id.item_feed_like_section);
            llCommentSection = itemView.findViewById(R.id.item_feed_comment_section);
            llReportSection = itemView.findViewById(R.id.item_feed_report_section);
            rlSocialContainer = itemView.findViewById(R.id.item_feed_social_container);
            civFeedUserPhoto = itemView.findViewById(R.id.item_feed_iv_profile_pic);
            ivFeedReport = itemView.findViewById(R.id.item_feed_iv_report);
            ivFeedLike = itemView.findViewById(R.id.item_feed_iv_like);
            tvNoOfLikes = itemView.findViewById(R.id.item_feed_tv_noOfLikes);
            tvNoOfComments = itemView.findViewById(R.id.item_feed_tv_noOfcomment);
            etvFeedDesc = itemView.findViewById(R.id.item_feed_tv_desc);
            tvFeedUserName = itemView.findViewById(R.id.item_feed_tv_profile_name);
            tvFeedTime = itemView.findViewById(R.id.item_feed_tv_time);
            btnFullScreen = itemView.findViewById(R.id.btn_full_screen);

        }

        @Override
        public void createExoPlayerCalled(boolean b) {

        }

        @Override
        public void releaseExoPlayerCalled() {

        }

        @Override
        public boolean onPlayBtnTap() {
            return false;
        }

        @Override
        public boolean onPauseBtnTap() {
            return false;
        }

        @Override
        public void onPlayerStateIdle(int windowIndex) {

        }

        @Override
        public void onPlayerPlaying(int windowIndex) {

        }

        @Override
        public void onPlayerPaused(int windowIndex) {

        }

        @Override
        public void onPlayerBuffering(int windowIndex) {

        }

        @Override
        public void onPlayerStateEnded(int windowIndex) {

        }

        @Override
        public void onPlayerError(String errorInfo) {

        }

        @Override
        public void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int windowIndex) {

        }

        @Override
        public void onTracksChanged(int videoResId, int index, boolean isShutterClosed) {

        }

        @Override
        public void onVideoTapped() {

        }

        @Override
        public void onVideoResumeDataLoaded(int videoResId, long position, boolean isShutterClosed) {

        }

        @Override
        public void onMuteStateChanged(boolean isMuted) {

        }
    }

    /**
     * Holder for item_poll, whose ids use the item_poll_ prefix; llPollContainer receives the
     * option rows built during each bind.
     */
    class FeedPollViewHolder extends RecyclerView.ViewHolder {
        View itemDivider;
        LinearLayout llLikeSection, llCommentSection,llReportSection,llPollContainer;
        RelativeLayout rlSocialContainer;
        CircleImageView civFeedUserPhoto;
        ImageView  ivFeedReport, ivFeedLike;
        TextView tvFeedUserName, tvFeedTime, tvNoOfLikes, tvNoOfComments, tvPollQuestion;

        FeedPollViewHolder(View itemView) {
            super(itemView);
            itemDivider = itemView.findViewById(R.id.item_poll_divider);
            // Container whose children are cleared and rebuilt on every bind of a poll row.
            llPollContainer = itemView.findViewById(R.id.item_poll_container_poll);
            llLikeSection = itemView.findViewById(R.id.item_poll_like_section);
            llCommentSection = itemView.findViewById(R.id.item_poll_comment_section);
            llReportSection = itemView.findViewById(R.id.item_poll_report_section);
            rlSocialContainer = itemView.findViewById(R.id.item_poll_social_container);
            civFeedUserPhoto = itemView.findViewById(R.id.item_poll_iv_profile_pic);
            tvFeedUserName = itemView.findViewById(R.id.item_poll_tv_profile_name);
            tvFeedTime = itemView.findViewById(R.id.item_poll_tv_time);
            ivFeedReport = itemView.findViewById(R.id.item_poll_iv_report);
            ivFeedLike = itemView.findViewById(R.id.item_poll_iv_like);
            tvNoOfLikes = itemView.findViewById(R.id.item_poll_tv_noOfLikes);
            tvNoOfComments = itemView.findViewById(R.id.item_poll_tv_noOfComments);
            tvPollQuestion = itemView.findViewById(R.id.item_poll_tv_poll_question);
        }
    }
}

/*
 * Connects FeedFragment's views and click handlers to its layout, and later clears them. The
 * constructor looks up each view by id in `source` and writes it into the fragment's fields. For
 * five clickable views it also sets a DebouncingOnClickListener that calls a fragment method.
 * Those five views are kept in this object's own fields so that `unbind` can remove the listeners
 * again. `unbind` may run only once after the constructor; a second call throws.
 */
package com.rendalix.ammit.app.ui.fragment.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.vanniktech.emoji.EmojiEditText;

public class FeedFragment_ViewBinding  implements Unbinder {

    /**
     * Set to null by `unbind`, which is how a repeated `unbind` call is detected.
     */
    private FeedFragment target;

    /**
     * These five views are held only so `unbind` can detach their click listeners. The poll, send
     * and cancel-media views are stored here but are not written into any fragment field.
     */
    private View attachFileClickView;
    private View emojiClickView;
    private View pollClickView;
    private View sendClickView;
    private View cancelMediaClickView;

    @UiThread
    public FeedFragment_ViewBinding(final FeedFragment target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws if the id is absent from `source` or the view has
        // another type; the quoted text names the field in that error.
        target.llFeedMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_feed_main_container, "field 'llFeedMainContainer'", LinearLayout.class);
        target.rlAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.home_attachment_container, "field 'rlAttachmentContainer'", RelativeLayout.class);
        target.rvFeedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'rvFeedList'", RecyclerView.class);
        target.etPost = Utils.findRequiredViewAsType(source, R.id.comment_box, "field 'etPost'", EmojiEditText.class);
        // The view is found once and then used twice: cast into the fragment field and given the
        // click listener.
        View iv_attachment = Utils.findRequiredView(source, R.id.btn_attach_file, "field 'ivAttachFile' and method 'onAttachFileClick'");
        target.ivAttachFile = Utils.castView(iv_attachment, R.id.btn_attach_file, "field 'ivAttachFile'", ImageView.class);
        attachFileClickView = iv_attachment;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has been handled, so a double tap calls `onAttachFileClick` only once.
        iv_attachment.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAttachFileClick();
            }
        });

        View iv_emoji = Utils.findRequiredView(source, R.id.btn_smile, "field 'ivEmoji' and method 'onEmojiClick'");
        target.ivEmoji = Utils.castView(iv_emoji, R.id.btn_smile, "field 'ivEmoji'", ImageView.class);
        emojiClickView = iv_emoji;
        iv_emoji.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onEmojiClick();
            }
        });

        target.tvAttachedMediaName = Utils.findRequiredViewAsType(source, R.id.home_tv_media_name, "field 'tvAttachedMediaName'", TextView.class);

        // This view has only a method binding, so the fragment gets no field for it.
        View btn_poll = Utils.findRequiredView(source, R.id.btn_poll, "method 'onAddPollClick'");
        pollClickView = btn_poll;
        btn_poll.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAddPollClick();
            }
        });

        View btn_sent = Utils.findRequiredView(source, R.id.btn_sent, "method 'onSendClick'");
        sendClickView = btn_sent;
        btn_sent.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSendClick();
            }
        });


        View tv_cancel_media = Utils.findRequiredView(source, R.id.home_tv_cancel_media, "method 'onCancelMediaClick'");
        cancelMediaClickView = tv_cancel_media;
        tv_cancel_media.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelMediaClick();
            }
        });
    }

    @Override
    @CallSuper
    @SuppressWarnings("ConstantConditions")
    public void unbind() {
        // The field is copied to a local and nulled before anything else, so a second `unbind`
        // fails on the null check.
        FeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields stops them from pointing at views of a layout that is
        // being torn down.
        target.llFeedMainContainer = null;
        target.rlAttachmentContainer = null;
        target.rvFeedList = null;
        target.etPost = null;
        target.ivAttachFile = null;
        target.ivEmoji = null;
        target.tvAttachedMediaName = null;

        // Removing each listener drops the anonymous class that holds the fragment, so the views
        // no longer keep it reachable.
        attachFileClickView.setOnClickListener(null);
        attachFileClickView = null;
        emojiClickView.setOnClickListener(null);
        emojiClickView = null;
        pollClickView.setOnClickListener(null);
        pollClickView = null;
        sendClickView.setOnClickListener(null);
        sendClickView = null;
        cancelMediaClickView.setOnClickListener(null);
        cancelMediaClickView = null;
    }
}

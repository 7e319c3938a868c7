/*
 * Connects VideoActivity's views to its fields and click handlers. The constructor looks up the
 * player view and the full-screen button by id and fails if either is missing or has the wrong
 * type. It keeps each clickable view and attaches debouncing listeners that call
 * onFullScreenExitClick and onBackClick. unbind undoes all of this and can run only once.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View fullScreenExitView;
  private View backView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // The window's decor view is used as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.player = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'player'", SimpleExoPlayerView.class);
    // This one view becomes the activity's field and also its click target. It is kept in
    // fullScreenExitView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'fullScreenViewExit' and method 'onFullScreenExitClick'");
    target.fullScreenViewExit = Utils.castView(view, R.id.btn_full_screen, "field 'fullScreenViewExit'", ImageView.class);
    fullScreenExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenExitClick();
      }
    });
    // The back button is looked up only to attach its click handler, since the activity has no
    // field for it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // The first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.fullScreenViewExit = null;

    // The anonymous listeners hold the activity, so clearing them drops those references.
    fullScreenExitView.setOnClickListener(null);
    fullScreenExitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

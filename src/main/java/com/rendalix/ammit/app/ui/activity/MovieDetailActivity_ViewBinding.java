/*
 * Binds views from an activity's layout to that activity's fields and wires four click handlers,
 * then undoes all of it in unbind. The constructor finds each required view by id in the source
 * hierarchy, casts it to the field's type and assigns it to the target; each clickable view is
 * also kept in a field of its own so unbind can later detach its listener. The intended order is
 * construct once, then call unbind once, since a second unbind throws.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class MovieDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to detect a repeated call.
   */
  private MovieDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296683;

  private View view2131296696;

  private View view2131296521;

  private View view2131296519;

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
    // Uses the window's decor view as the search root, so every id in the whole window is found;
    // the activity's content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieDetailActivity_ViewBinding(final MovieDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field, for the error raised when the id is missing.
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'rlMainContainer'", RelativeLayout.class);
    target.vgMovieDetailTab = Utils.findRequiredViewAsType(source, R.id.m_detail_tab, "field 'vgMovieDetailTab'", ViewGroup.class);
    target.vpMovieDetailPager = Utils.findRequiredViewAsType(source, R.id.m_detail_viewpager, "field 'vpMovieDetailPager'", ViewPager.class);
    target.layoutScroll = Utils.findRequiredViewAsType(source, R.id.layoutScroll, "field 'layoutScroll'", LinearLayout.class);
    // A single lookup serves both a field and a click method, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.m_detail_play, "field 'layoutPlay' and method 'onPlayButtonClick'");
    // Fails if the view found is not a LinearLayout.
    target.layoutPlay = Utils.castView(view, R.id.m_detail_play, "field 'layoutPlay'", LinearLayout.class);
    view2131296683 = view;
    // The debouncing listener ignores rapid repeat clicks; the handler calls through the captured
    // final parameter, so it does not depend on this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rate, "field 'layoutRate' and method 'onRateButtonClick'");
    target.layoutRate = Utils.castView(view, R.id.m_rate, "field 'layoutRate'", LinearLayout.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateButtonClick();
      }
    });
    target.layoutSocial = Utils.findRequiredViewAsType(source, R.id.m_detail_social, "field 'layoutSocial'", LinearLayout.class);
    target.mBlurredImage = Utils.findRequiredViewAsType(source, R.id.blurredImage, "field 'mBlurredImage'", ImageView.class);
    target.mNormalImage = Utils.findRequiredViewAsType(source, R.id.normalImage, "field 'mNormalImage'", ImageView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'mBackground'", ImageView.class);
    target.ivHeatFav = Utils.findRequiredViewAsType(source, R.id.toolbar_heart, "field 'ivHeatFav'", ImageView.class);
    target.tvAmmitRating = Utils.findRequiredViewAsType(source, R.id.m_detail_tv_ammit_rating, "field 'tvAmmitRating'", TextView.class);
    target.tvErrorView = Utils.findRequiredViewAsType(source, R.id.tv_errorView, "field 'tvErrorView'", TextView.class);
    target.tvMovieTitle = Utils.findRequiredViewAsType(source, R.id.m_detail_tv_title, "field 'tvMovieTitle'", TextView.class);
    target.tvMovieCategory = Utils.findRequiredViewAsType(source, R.id.m_detail_tv_category, "field 'tvMovieCategory'", TextView.class);
    target.tvMovieDec = Utils.findRequiredViewAsType(source, R.id.m_detail_tv_desc, "field 'tvMovieDec'", TextView.class);
    target.tvMovieLength = Utils.findRequiredViewAsType(source, R.id.m_detail_tv_length, "field 'tvMovieLength'", TextView.class);
    // This header view is bound only for its click, with no field, unlike the toolbar heart above.
    view = Utils.findRequiredView(source, R.id.header_heart, "method 'onFavClick'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onBackClick'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  /**
   * Subclasses that override this must call the super method so these bindings are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MovieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here is what makes a second call hit the check above.
    this.target = null;

    target.rlMainContainer = null;
    target.vgMovieDetailTab = null;
    target.vpMovieDetailPager = null;
    target.layoutScroll = null;
    target.layoutPlay = null;
    target.layoutRate = null;
    target.layoutSocial = null;
    target.mBlurredImage = null;
    target.mNormalImage = null;
    target.mBackground = null;
    target.ivHeatFav = null;
    target.tvAmmitRating = null;
    target.tvErrorView = null;
    target.tvMovieTitle = null;
    target.tvMovieCategory = null;
    target.tvMovieDec = null;
    target.tvMovieLength = null;

    // Removing each listener drops the anonymous listener, and through it the activity, from the
    // view.
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
  }
}

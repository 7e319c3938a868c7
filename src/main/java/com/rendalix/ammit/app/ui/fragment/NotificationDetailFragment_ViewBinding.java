/*
 * Connects the annotated view fields of NotificationDetailFragment to views in an inflated layout,
 * and clears them again. The constructor, reached through ButterKnife.bind, looks up each id in
 * the source view and casts it to the field's type. unbind sets the same fields back to null.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.rd.PageIndicatorView;

public class NotificationDetailFragment_ViewBinding implements Unbinder {
  private NotificationDetailFragment target;

  @UiThread
  public NotificationDetailFragment_ViewBinding(NotificationDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has a different
    // type, and the field name is given in the message.
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_notif_banner, "field 'vpBanner'", ViewPager.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.piv_notif_indicator, "field 'vpIndicator'", PageIndicatorView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_notif_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notif_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_notif_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDetailFragment target = this.target;
    // Because target is cleared on the first unbind, a second call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBanner = null;
    target.vpIndicator = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}

/*
 * Fills FavMovieFragment's two bound fields from the inflated view and clears them in unbind;
 * ButterKnife.bind finds this class by the fragment's name. The constructor fails if either id is
 * missing or its view has another type.
 */
package com.rendalix.ammit.app.ui.fragment.profile.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class FavMovieFragment_ViewBinding implements Unbinder {
  private FavMovieFragment target;

  @UiThread
  public FavMovieFragment_ViewBinding(FavMovieFragment target, View source) {
    this.target = target;

    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'llMainContainer'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavMovieFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.gridView = null;
  }
}

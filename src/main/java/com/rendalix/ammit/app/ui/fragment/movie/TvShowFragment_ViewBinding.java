/*
 * Connects a TvShowFragment to its inflated layout: the constructor finds the search box, refresh
 * container, grid and two spinners by id and assigns them to the fragment, and unbind nulls those
 * fields again.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class TvShowFragment_ViewBinding implements Unbinder {

    private TvShowFragment target;

    @UiThread
    public TvShowFragment_ViewBinding(TvShowFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view is of another type, so
        // the layout must provide all five views.
        target.actSearch = Utils.findRequiredViewAsType(source, R.id.search_auto_complete, "field 'actSearch'", AutoCompleteTextView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
        target.spMovieGenre = Utils.findRequiredViewAsType(source, R.id.movie_spinner_genre, "field 'spMovieGenre'", Spinner.class);
        target.spMovieSort = Utils.findRequiredViewAsType(source, R.id.movie_spinner_sort, "field 'spMovieSort'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvShowFragment target = this.target;
        // Because target is cleared first, a repeated unbind call fails with IllegalStateException
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the views being torn down.
        target.actSearch = null;
        target.swipeContainer = null;
        target.gridView = null;
        target.spMovieGenre = null;
        target.spMovieSort = null;
    }
}

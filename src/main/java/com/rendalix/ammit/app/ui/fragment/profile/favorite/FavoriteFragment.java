/*
 * Hosts the favorites screen for one user. A radio toggle swaps a child container between the
 * favorite movies and the favorite TV shows, and the host activity's toolbar title follows the
 * choice. onCreate takes the user id and the child fragment manager; onViewCreated styles the
 * toolbar, puts a movies child in place and then listens to the toggle. Each switch builds a new
 * child, and that child starts its own list request.
 */
package com.rendalix.ammit.app.ui.fragment.profile.favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.movie.Movie;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.List;

public class FavoriteFragment extends Fragment {

    private static final String TAG = "FavoriteFragment";

    /**
     * Target of every replace, so at most one child shows at a time.
     */
    @BindView(R.id.fav_container)
    FrameLayout favContainer;
    @BindView(R.id.rg_toggle)
    RadioGroup rgToggle;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;

    /**
     * Used for all child transactions; it is set in onCreate, before any view exists.
     */
    private FragmentManager fm;

    private String userId;
    private List<Movie> movieList;
    private List<Movie> tvShowList;

    private FavMovieFragment favMovieFragment;
    private FavTvShowFragment favTvShowFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must put "user_id" in the arguments, since this class has no factory that
        // does it.
        userId = getArguments().getString("user_id");
        // Children go through this fragment's own manager, so they live and go with its view's
        // fav_container.
        fm = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentPagerItem.getPosition(getArguments());
        // Only UserActivity and ProfileActivity hosts get the color and title; any other host
        // keeps its toolbar as it is.
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
            (((UserActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_movies));
        } else if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
            (((ProfileActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_movies));
        }

        // Movies show first, matching the fav_movies title. This runs on each view creation, so a
        // re-created view starts on movies.
        favMovieFragment = FavMovieFragment.newInstance(userId);
        fm.beginTransaction().replace(R.id.fav_container, favMovieFragment).commit();

        rgToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_left selects movies and rb_right selects TV shows; any other id does nothing.
                if (checkedId == R.id.rb_left) {

                    if (getActivity() instanceof UserActivity) {
                        (((UserActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_movies));
                    } else if (getActivity() instanceof ProfileActivity) {
                        (((ProfileActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_movies));
                    }

                    // A new child is made on every switch, so returning to movies loads the list
                    // from the server again.
                    favMovieFragment = FavMovieFragment.newInstance(userId);
                    fm.beginTransaction().replace(R.id.fav_container, favMovieFragment).commit();
                } else if (checkedId == R.id.rb_right) {

                    if (getActivity() instanceof UserActivity) {
                        (((UserActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_tv_shows));
                    } else if (getActivity() instanceof ProfileActivity) {
                        (((ProfileActivity) getActivity()).toolbarTitle).setText(getString(R.string.fav_tv_shows));
                    }

                    // Like the movies branch, this builds a new child each time and replaces
                    // whatever the container holds.
                    favTvShowFragment = FavTvShowFragment.newInstance(userId);
                    fm.beginTransaction().replace(R.id.fav_container, favTvShowFragment).commit();
                }
            }
        });
    }

}

/*
 * Checks the profile's favourites pages against server data seeded with markFavourates. It covers
 * the movie grid, removal with the heart icon, opening a movie's detail, and the empty TV-show
 * message. It also checks the pages after the hub is recreated and after a return from the back
 * stack. Tests reach the grid through btn_profile_fav on a UserActivity opened with the PROFILE
 * option. cell finds a grid child by title, and snackbar reads the snackbar's text.
 */
package com.rendalix.ammit.app.ui.fragment.profile.favorite;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoriteFragmentTest extends ServerTestBase {

    @Test
    public void favouritesGridRemovesByHeartOpensDetailAndSaysWhenEmpty() throws Exception {
        Profile me = signIn(newUser());
        String id = String.valueOf(me.getUserId());
        // Ids 1 and 2 both show in the movie grid; the detail check below shows that id 1 is "The
        // Last Horizon".
        post("markFavourates", "lang", "en", "users_id", id, "movies_id", "1");
        post("markFavourates", "lang", "en", "users_id", id, "movies_id", "2");
        UserActivity hub = open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE));
        settle();

        hub.findViewById(R.id.btn_profile_fav).performClick();
        await(() -> visibleText(hub).contains("The Last Horizon") && visibleText(hub).contains("Desert Wind"));
        assertEquals("Favourite Movies", hub.toolbarTitle.getText().toString());
        GridView grid = hub.findViewById(R.id.grid_view);

        // The heart on "Desert Wind" removes it from both the grid and the server, so
        // showFavourates for movies_type 1 then holds one entry.
        cell(grid, "Desert Wind").findViewById(R.id.iv_item_grid_heart).performClick();
        await(() -> !visibleText(hub).contains("Desert Wind"));
        assertEquals(1, post("showFavourates", "lang", "en", "users_id", id, "movies_type", "1")
                .getAsJsonArray("response").size());

        View horizon = cell(grid, "The Last Horizon");
        // The child index serves as the adapter position, which is correct while the grid's first
        // item is at the top; 0 is passed as the id.
        grid.performItemClick(horizon, grid.indexOfChild(horizon), 0);
        Intent detail = awaitStarted(MovieDetailActivity.class);
        assertEquals("1", detail.getStringExtra("movie_id"));
        // movie_type 1 matches the movies_type used in the server query above.
        assertEquals(1, detail.getIntExtra("movie_type", 0));

        // rb_right switches to TV shows; both seeded ids are movies, so the empty message shows
        // and the movie titles are gone.
        hub.findViewById(R.id.rb_right).performClick();
        await(() -> snackbar(hub).equals("TvShows Favorite list is empty"));
        assertEquals("Favourite TV Shows", hub.toolbarTitle.getText().toString());
        assertFalse(visibleText(hub).contains("The Last Horizon"));
    }

    @Test
    public void favouritesOutliveTheHubsRecreationAndAReplyAfterTheUserLeft() throws Exception {
        Profile me = signIn(newUser());
        // Id 5 is not a movie: the movie page reports its list empty, and the back-stack test
        // finds it as "Harbor Lights" on the TV-show page.
        post("markFavourates", "lang", "en", "users_id", String.valueOf(me.getUserId()), "movies_id", "5");
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE)).setup();
        settle();
        controller.get().findViewById(R.id.btn_profile_fav).performClick();
        await(() -> snackbar(controller.get()).equals("Movie Favorite list is empty"));

        // After recreation the favourites button is pressed on the new instance, so the new hub
        // must still work.
        controller.recreate();
        settle();
        UserActivity hub = controller.get();
        hub.findViewById(R.id.btn_profile_fav).performClick();
        settle();
        hub.findViewById(R.id.rb_right).performClick();
        controller.pause().stop().destroy(); // left before the TV shows come
        // No assertion follows; the test passes if whatever arrives after destroy is handled
        // without an exception.
        settle();
    }

    @Test
    public void aFavouritesGridComesBackFilledFromTheBackStack() throws Exception {
        String id = String.valueOf(signIn(newUser()).getUserId());
        post("markFavourates", "lang", "en", "users_id", id, "movies_id", "1");
        post("markFavourates", "lang", "en", "users_id", id, "movies_id", "5");
        UserActivity hub = open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE));
        settle();
        // Each page is put into frameLayout by a replace that is not added to the back stack.
        // toolbar_setting then moves away, and popBackStack must bring the page back still showing
        // its title.
        Fragment[] pages = {FavMovieFragment.newInstance(id), FavTvShowFragment.newInstance(id)};
        String[] titles = {"The Last Horizon", "Harbor Lights"};
        for (int i = 0; i < pages.length; i++) {
            // A per-iteration local, because the lambda below cannot capture the changing i.
            String title = titles[i];
            hub.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, pages[i]).commit();
            await(() -> visibleText(hub).contains(title));
            hub.findViewById(R.id.toolbar_setting).performClick();
            settle();
            hub.getSupportFragmentManager().popBackStack();
            settle();
            assertTrue(visibleText(hub).contains(title));
        }
    }

    private static View cell(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.tv_item_grid_title)).getText().toString().equals(title)) {
                return cell;
            }
        }
        // A missing title fails the test with the title in the message, not with a null view
        // later.
        throw new AssertionError("no cell " + title);
    }

    private static String snackbar(UserActivity hub) {
        TextView text = hub.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // With no snackbar shown, the text view is absent and "" is returned, so await conditions
        // stay false instead of throwing.
        return text == null ? "" : text.getText().toString();
    }
}

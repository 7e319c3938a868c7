/*
 * Opens the likes screen with an empty intent and checks that it lists exactly two likers, sam and
 * lina, from the server's data.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LikeActivityTest extends ServerTestBase {

    @Test
    public void listsTheLikersOfTheFriendAsset() throws Exception {
        LikeActivity activity = open(LikeActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.rv_like);

        // The list fills asynchronously, so the test waits for two rows before reading the text.
        await(() -> list.getChildCount() == 2);
        String shown = visibleText(activity);
        assertTrue(shown, shown.contains("sam\n") && shown.contains("lina\n"));
    }
}

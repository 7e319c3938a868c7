/*
 * Callback through which a friends list reports its loaded friend count.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

public interface FriendListLoadedListener {
    void onFriendListLoaded(int count);
}

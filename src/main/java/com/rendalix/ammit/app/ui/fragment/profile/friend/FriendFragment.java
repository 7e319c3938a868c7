/*
 * Hosts a two-tab friends screen. A radio group swaps this fragment's child container between a
 * friends list and a pending-requests list, and an autocomplete search opens either a profile or a
 * full search screen. onCreate prepares the session and child fragment manager, onCreateView
 * inflates and binds the views, and onViewCreated styles the host toolbar and wires the search and
 * the toggle. It then shows the friends list first. The host activity must be a UserActivity,
 * because its toolbar fields are reached through a cast.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.AutoCompleteAdapter;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.SearchActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.util.SessionManager;

/**
 * Fragment displays the list of friends and the list of friend requests, offers a user search
 * with autocomplete and lets the user switch between the two lists
 */
public class FriendFragment extends Fragment {

    private static final String TAG = "FriendFragment";

    /**
     * This fragment's child manager, so the list fragments swapped into friend_container live and
     * go with this fragment's view.
     */
    private FragmentManager fm;

    /**
     * Filled by ButterKnife.bind in onCreateView; package-private so the binding class can assign
     * them, and unusable before the view exists.
     */
    @BindView(R.id.friend_container)
    FrameLayout friendContainer;
    @BindView(R.id.et_request_search)
    AutoCompleteTextView actSearch;
    @BindView(R.id.rg_toggle)
    RadioGroup rgFriendsToggle;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;

    /**
     * Holds the latest friends-list instance; it is replaced each time the left tab is chosen.
     */
    private MyFriendFragment myFriendFragment;
    private FriendRequestFragment friendRequestFragment;

    /**
     * Kept plain so the count label is rebuilt from it each time: with 3 friends, "My friends"
     * becomes "My friends (3)" rather than gaining a second suffix on a reload.
     */
    private String myFriendHeading;
    private SessionManager sessionManager;
    /**
     * One listener is shared by every MyFriendFragment created here, so whichever instance loads
     * last sets the label.
     */
    private FriendListLoadedListener friendListLoadedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a context, and the activity is attached by onCreate.
        sessionManager = new SessionManager(getActivity());
        fm = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        // Must run before onViewCreated, which reads the bound radio buttons and search field.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((UserActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        ((UserActivity) getActivity()).toolbarTitle.setText(getString(R.string.my_friends));

        myFriendHeading = getString(R.string.my_friends);
        rbLeft.setText(myFriendHeading);
        rbRight.setText(getString(R.string.friend_request));

        // Only the left tab label reflects a count; the request tab text stays fixed.
        friendListLoadedListener = new FriendListLoadedListener() {
            @Override
            public void onFriendListLoaded(int friendCount) {
                rbLeft.setText(myFriendHeading+" ("+friendCount+")");
            }
        };

        // The adapter is given the signed-in user's id, unboxed to an int from the stored profile.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.item_user, sessionManager.getProfile().getUserId().intValue(), true);
        actSearch.setAdapter(adapter);
        actSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "Item Selected: " + adapterView.getItemAtPosition(i));
                Intent intent = null;
                // The cast assumes the adapter supplies only Friend items, including the
                // full-search entry.
                Friend friend = (Friend) adapterView.getItemAtPosition(i);
                // an id of -1 marks the entry that opens the full search
                if (friend.getUserId() == -1) {
                    // Clears the query before leaving, so the field is empty on return; the query
                    // itself travels through the adapter's static searchableText as it stands at
                    // click time.
                    actSearch.setText("");
                    intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("search_data", AutoCompleteAdapter.searchableText);
                } else {
                    intent = new Intent(getActivity(), ProfileActivity.class);
                    // The profile screen receives the id as a string extra, not a number.
                    intent.putExtra("user_id", String.valueOf(friend.getUserId()));
                }
                startActivity(intent);
            }
        });

        // The friends list is placed on first display without waiting for a check change on the
        // toggle.
        myFriendFragment = MyFriendFragment.newInstance();
        myFriendFragment.setFriendLoadedListener(friendListLoadedListener);
        // replace removes whatever list was in the container; commit is applied asynchronously,
        // not at once.
        fm.beginTransaction().replace(R.id.friend_container, myFriendFragment).commit();

        // Each switch builds a fresh list fragment, so the chosen list reloads from the server
        // instead of reusing the earlier instance.
        rgFriendsToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids other than the two buttons fall through and change nothing.
                if (i == R.id.rb_left) {
                    ((UserActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
                    ((UserActivity) getActivity()).toolbarTitle.setText(getString(R.string.my_friends));
                    myFriendFragment = MyFriendFragment.newInstance();
                    // The new instance needs the shared listener again, or its count would not
                    // reach the tab label.
                    myFriendFragment.setFriendLoadedListener(friendListLoadedListener);
                    fm.beginTransaction().replace(R.id.friend_container, myFriendFragment).commit();
                } else if (i == R.id.rb_right) {
                    ((UserActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
                    ((UserActivity) getActivity()).toolbarTitle.setText(getString(R.string.friend_request));
                    // The request list gets no count listener, so the left label keeps its last
                    // count while this tab is shown.
                    friendRequestFragment = FriendRequestFragment.newInstance();
                    fm.beginTransaction().replace(R.id.friend_container, friendRequestFragment).commit();
                }
            }
        });
    }
}

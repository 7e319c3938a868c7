/*
 * Lists the people who liked an item in a vertical RecyclerView with dividers. onCreate binds the
 * views, fills likeList by parsing DataFactory's friend JSON with Gson, and only then builds the
 * LikesAdapter from that list. The toolbar's back container returns to the previous screen.
 */
package com.rendalix.ammit.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.LikesAdapter;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.network.FriendResponse;
import com.rendalix.ammit.app.util.DataFactory;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.google.gson.Gson;

import java.util.List;

public class LikeActivity extends AppCompatActivity {

    private static final String TAG = CommentActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_like)
    RecyclerView rvLike;
    @BindView(R.id.toolbar_options)
    RelativeLayout rlToolbarOption;

    private LikesAdapter likesAdapter;
    private List<Friend> likeList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        toolbarTitle.setText(getString(R.string.back));
        rlToolbarOption.setVisibility(View.GONE);

        // init must run before the adapter is built, since the adapter is given likeList and would
        // otherwise receive null.
        init();
        likesAdapter = new LikesAdapter(this, likeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rvLike.setLayoutManager(layoutManager);
        rvLike.addItemDecoration(new SimpleDividerItemDecoration(this));
        rvLike.setAdapter(likesAdapter);
    }

    private void init() {
        String data = DataFactory.prepareFriendData(this);
        // Gson maps the JSON string onto a FriendResponse, whose friend list becomes the adapter's
        // rows.
        FriendResponse friendResponse = new Gson().fromJson(data, FriendResponse.class);
        likeList = friendResponse.getFriendList();
    }

    /**
     * Routed through onBackPressed, so the toolbar arrow behaves like the system back key.
     */
    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

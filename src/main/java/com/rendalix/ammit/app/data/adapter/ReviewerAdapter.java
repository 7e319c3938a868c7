/*
 * Fills RecyclerView rows from item_reviewer with one reviewer each: the profile photo, falling
 * back to a default picture when none is set, a country flag image loaded by Glide from the
 * reviewer's country code, the name, and three badge icons. Each badge's visibility is set from
 * its own flag, so a reviewer can show any mix of gold, silver and bronze. Tapping the photo opens
 * ProfileActivity for that reviewer.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Reviewer;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReviewerAdapter extends RecyclerView.Adapter<ReviewerAdapter.ReviewerViewHolder> {

    private static final String TAG = ReviewerAdapter.class.getSimpleName();
    private List<Reviewer> reviewerList;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public ReviewerAdapter(Context mContext, List<Reviewer> reviewerList) {
        this.mContext = mContext;
        this.reviewerList = reviewerList;
    }

    @NonNull
    @Override
    public ReviewerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviewer, parent, false);
        return new ReviewerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewerViewHolder holder, int position) {
        final Reviewer reviewer = reviewerList.get(position);
        if (reviewer.getProfilePic() != null) {
            Glide.with(mContext)
                    .load(reviewer.getProfilePic())
                    .into(holder.civReviewerUserPhoto);
        } else {
            // Cancels any load pending from this holder's earlier bind, so it can't replace the
            // default picture.
            Glide.with(mContext).clear(holder.civReviewerUserPhoto);
            holder.civReviewerUserPhoto.setImageResource(R.drawable.user_default);
        }

        // The flag address is built from getCountryCode() plus a ".png" suffix. Unlike the profile
        // photo, it is loaded without a null check.
        Glide.with(mContext).load("https://ipdata.co/flags/" + reviewer.getCountryCode() + ".png").into(holder.ivReviewerFlag);
        // The three badge checks are independent and each sets both states, so a recycled row
        // keeps no badge from its last reviewer.
        if (reviewer.isGold()) {
            holder.ivReviewerGold.setVisibility(View.VISIBLE);
        } else {
            holder.ivReviewerGold.setVisibility(View.GONE);
        }


        if (reviewer.isSilver()) {
            holder.ivReviewerSilver.setVisibility(View.VISIBLE);
        } else {
            holder.ivReviewerSilver.setVisibility(View.GONE);
        }


        if (reviewer.isBronze()) {
            holder.ivReviewerBronze.setVisibility(View.VISIBLE);
        } else {
            holder.ivReviewerBronze.setVisibility(View.GONE);
        }


        holder.tvReviewerUserName.setText(reviewer.getUserName());

        holder.civReviewerUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileActivity.class);
                // The user id is sent as a String extra, matching the review rows.
                intent.putExtra("user_id", String.valueOf(reviewer.getUserId()));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return reviewerList.size();
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class ReviewerViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civReviewerUserPhoto;
        ImageView ivReviewerFlag, ivReviewerGold, ivReviewerSilver, ivReviewerBronze;
        TextView tvReviewerUserName;

        ReviewerViewHolder(View itemView) {
            super(itemView);
            civReviewerUserPhoto = itemView.findViewById(R.id.item_reviewer_iv_profile_pic);
            ivReviewerFlag = itemView.findViewById(R.id.item_reviewer_iv_flag);
            ivReviewerGold = itemView.findViewById(R.id.item_reviewer_iv_gold);
            ivReviewerSilver = itemView.findViewById(R.id.item_reviewer_iv_silver);
            ivReviewerBronze = itemView.findViewById(R.id.item_reviewer_iv_bronze);
            tvReviewerUserName = itemView.findViewById(R.id.item_reviewer_tv_profile_name);
        }
    }
}

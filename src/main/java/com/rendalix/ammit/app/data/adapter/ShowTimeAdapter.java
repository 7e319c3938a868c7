/*
 * Fills RecyclerView rows from item_show_time, one per show time, with the poster, movie name,
 * rate stars, category, length and a cinema title. Tapping the poster opens MovieDetailActivity
 * with the movie id and the movie type. Tapping the trailer icon opens QuickPlayActivity with the
 * trailer link. Both click listeners capture that bind's ShowTime, so a recycled row opens the
 * item it currently shows.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.multiplex.ShowTime;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.QuickPlayActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.bumptech.glide.Glide;
import com.whinc.widget.ratingbar.RatingBar;

import java.util.List;

public class ShowTimeAdapter extends RecyclerView.Adapter<ShowTimeAdapter.ShowTimeViewHolder> {

    private static final String TAG = ShowTimeAdapter.class.getSimpleName();
    private List<ShowTime> showTimeList;
    private Context mContext;
    private View.OnClickListener onClickListener;

    public ShowTimeAdapter(Context mContext, List<ShowTime> showTimeList) {
        this.mContext = mContext;
        this.showTimeList = showTimeList;
    }

    @NonNull
    @Override
    public ShowTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_time, parent, false);
        return new ShowTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowTimeViewHolder holder, int position) {
        final ShowTime showTime = showTimeList.get(position);
        // The movie container is made visible on every bind.
        holder.rlShowTimeMovieContainer.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(showTime.getPoster())
                .into(holder.ivShowTimeMoviePhoto);
        holder.tvShowTimeMovieName.setText(showTime.getMovieNameEn());
        holder.rbShowTimeRate.setCount(showTime.getRate());
        holder.tvShowTimeMovieCategory.setText(showTime.getMovieCategoryEn());
        holder.tvShowTimeMovieLength.setText(showTime.getMovieLength());
        // The title is the cinema name, a space, then the localized R.string.cinema text, so a
        // cinema named "Grand" shows as "Grand " followed by that word.
        holder.tvShowTimeTitle.setText(showTime.getCinemaNameEn() + " " + mContext.getResources().getString(R.string.cinema));

        holder.ivShowTimeMoviePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                // The movie id is sent as a String. The type is always the movie type, even for a
                // show time's title.
                intent.putExtra("movie_id", String.valueOf(showTime.getMovieId()));
                intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                mContext.startActivity(intent);
            }
        });

        holder.ivShowTimeMovieTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuickPlayActivity.class);
                // The trailer link goes into the extra through String.valueOf.
                intent.putExtra("movie_trailer", String.valueOf(showTime.getTrailer_link()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showTimeList.size();
    }

    /**
     * Caches the row's views once per inflated layout, including the buy-ticket button.
     */
    class ShowTimeViewHolder extends RecyclerView.ViewHolder {
        TextView tvShowTimeTitle, tvShowTimeMovieName, tvShowTimeMovieCategory, tvShowTimeMovieLength;
        RatingBar rbShowTimeRate;
        RelativeLayout rlShowTimeMovieContainer;
        ImageView ivShowTimeMoviePhoto, ivShowTimeMovieTrailer;
        Button btnShowTimeBuyTicket;

        ShowTimeViewHolder(View itemView) {
            super(itemView);
            tvShowTimeTitle = itemView.findViewById(R.id.item_show_time_tv_cinema_title);

            rlShowTimeMovieContainer = itemView.findViewById(R.id.item_show_time_movie_container);
            ivShowTimeMoviePhoto = itemView.findViewById(R.id.item_show_time_iv_movie_pic);
            tvShowTimeMovieName = itemView.findViewById(R.id.item_show_time_tv_movie_name);
            rbShowTimeRate = itemView.findViewById(R.id.item_show_time_rb_rating);
            tvShowTimeMovieCategory = itemView.findViewById(R.id.item_show_time_tv_category);
            tvShowTimeMovieLength = itemView.findViewById(R.id.item_show_time_tv_length);
            ivShowTimeMovieTrailer = itemView.findViewById(R.id.item_show_time_iv_trailer);
            btnShowTimeBuyTicket = itemView.findViewById(R.id.item_show_time_btn_butTicket);
        }
    }
}

/*
 * Fills a grid with movie cells, each showing a Glide-loaded poster, the English title and a heart
 * that is filled for favourites. Every getView call inflates a new cell, so nothing carries over
 * from reused views.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.movie.Movie;
import com.bumptech.glide.Glide;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Movie> movieList;
    private LayoutInflater inflater;

    private View.OnClickListener favClickListener;

    public GridViewAdapter(Context mContext, List<Movie> movieList) {
        this.mContext = mContext;
        this.movieList = movieList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return movieList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item here and id 0 below for every position; the grid relies only on getCount
        // and getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Movie currentMovie = movieList.get(position);

        // convertView is not used and a new cell is inflated on each call, so non-favourites need
        // no heart reset.
        final View v = inflater.inflate(R.layout.item_movie_grid, null);
        ImageView movieImage = v.findViewById(R.id.iv_item_grid_image);
        ImageView movieFav = v.findViewById(R.id.iv_item_grid_heart);
        TextView movieName = v.findViewById(R.id.tv_item_grid_title);

        Glide.with(mContext).load(currentMovie.getMoviePoster()).into(movieImage);
        // Only favourites change the heart; other cells keep the layout's default image.
        if (currentMovie.isFav()) {
            movieFav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart));
        }

        // A favourite listener carried by the Movie takes precedence over the adapter field.
        if (currentMovie.getFavClickListener() != null) {
            movieFav.setOnClickListener(currentMovie.getFavClickListener());
        } else {
            movieFav.setOnClickListener(favClickListener);
        }
        movieName.setText(currentMovie.getMovieTitleEn());
        return v;
    }
}

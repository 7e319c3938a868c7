/*
 * Feeds a RecyclerView with one card per Movie from the caller's list. Each card shows a poster
 * loaded through Glide and a title chosen by the session language. The RecyclerView calls
 * onCreateViewHolder to inflate item_card_simple, then onBindViewHolder to fill a holder for a
 * position. Binding also passes the movie to CardViewHolder.bind, which sends taps to the
 * OnItemClickListener given at construction. The list is kept by reference, so its current size
 * decides getItemCount and which movie a position maps to.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.movie.Movie;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.bumptech.glide.Glide;

import java.util.List;

public class HorizontalShowcaseCardAdapter extends RecyclerView.Adapter<HorizontalShowcaseCardAdapter.CardViewHolder> {

    private Context mContext;
    private List<Movie> movieList;
    /**
     * getLanguage is queried on every bind rather than cached, so each card reads the setting at
     * the moment it is bound.
     */
    private SessionManager sessionManager;
    private HorizontalShowcaseCardAdapter.OnItemClickListener onItemClickListener;

    public HorizontalShowcaseCardAdapter(Context context,
                                         List<Movie> list,
                                         HorizontalShowcaseCardAdapter.OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.movieList = list;
        this.sessionManager = new SessionManager(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HorizontalShowcaseCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_simple, parent, false);
        return new HorizontalShowcaseCardAdapter.CardViewHolder(view);
    }

    /**
     * Binds the movie at the given position. The title is English only when the language equals
     * the EN constant's name, ignoring case. Any other value, Arabic included, shows the Arabic
     * title.
     */
    @Override
    public void onBindViewHolder(HorizontalShowcaseCardAdapter.CardViewHolder holder, final int position) {
        //move obj per item
        final Movie movieItem = movieList.get(position);

        //set onclick
        holder.bind(movieItem, onItemClickListener);

        //set Values
        if (sessionManager.getLanguage().equalsIgnoreCase(ConstantUtil.Lang.EN.name()))
            holder.tvTitle.setText(movieItem.getMovieTitleEn());
        else
            holder.tvTitle.setText(movieItem.getMovieTitleAr());
        // A later load into the same image view replaces the earlier one, so a recycled card shows
        // the newly bound movie's poster.
        Glide.with(mContext).load(movieItem.getMoviePoster()).into(holder.ivCoverImage);
        // Tags the cover view with the same poster value it was loaded from, under the cover
        // view's own id as key. Reading the tag with that key gives the poster back.
        holder.ivCoverImage.setTag(R.id.cv_simple_iv_cover, movieItem.getMoviePoster());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size on each call.
        return movieList.size();
    }

    /**
     * Callback for a tap anywhere on a card; it receives the bound Movie.
     */
    public interface OnItemClickListener {
        void onItemClick(Movie item);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCoverImage;
        private TextView tvTitle;

        private CardViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.cv_simple_tv_title);
            ivCoverImage = itemView.findViewById(R.id.cv_simple_iv_cover);
        }

        public void bind(final Movie item, final HorizontalShowcaseCardAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the movie captured by the latest bind. Because bind runs on every
                    // onBindViewHolder, a recycled card reports its newest movie, not the first
                    // one it showed.
                    listener.onItemClick(item);
                }
            });
        }
    }
}

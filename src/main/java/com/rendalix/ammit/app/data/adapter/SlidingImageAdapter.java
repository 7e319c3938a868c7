/*
 * Supplies the pages of a banner ViewPager, one per Banner, each inflated from item_home_banner
 * with its poster loaded by Glide. Tapping a page opens MovieDetailActivity for that banner's
 * movie. The page view itself is the key the pager tracks, so isViewFromObject compares the view
 * and the object directly, and destroyItem removes the same view. The adapter saves and restores
 * no state of its own.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Banner;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {

    private static final String TAG = SlidingImageAdapter.class.getSimpleName();
    private List<Banner> imageList;
    private LayoutInflater inflater;
    private Context mContext;

    public SlidingImageAdapter(Context mContext, List<Banner> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
        // The inflater is built once from the context and reused for every page.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.item_home_banner, view, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);
        Glide.with(mContext).load(imageList.get(position).getPoster()).into(imageView);
        Log.d("new", String.valueOf(imageList));
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                // When the movie id is null, only movie_type is sent. Otherwise intValue keeps the
                // whole-number part, so an id of 42 is sent as "42".
                if (imageList.get(position).getMovieId()!=null){
                    intent.putExtra("movie_id", String.valueOf(imageList.get(position).getMovieId().intValue()));
                }
                intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                mContext.startActivity(intent);
            }
        });
        // The page is added at index 0. The pager finds it through the returned key rather than by
        // its child position.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}

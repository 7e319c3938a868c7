/*
 * Binds Friend items to mention-suggestion rows showing a user name and an optional profile
 * picture. setCurrentQuery stores a lowercased query, and each later bind colors the first place
 * that query appears in the row's name. Glide loads pictures from the item's profile picture
 * value. The query field and the single color span are shared by every row.
 */
package com.rendalix.ammit.app.util.lib.mention;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Friend;
import com.bumptech.glide.Glide;
import com.percolate.caffeine.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class UsersAdapter extends RecyclerArrayAdapter<Friend, UsersAdapter.UserViewHolder> {

    /**
     * Holds the last non-blank query in lowercase and stays null until one is set; binding reads
     * it.
     */
    private String currentQuery;
    private final Context context;
    /**
     * Built once from the mentions color resource and applied to every row that matches.
     */
    private final ForegroundColorSpan colorSpan;


    public UsersAdapter(Context context) {
        this.context = context;
        final int color = ContextCompat.getColor(context, R.color.mentions_default_color);
        colorSpan = new ForegroundColorSpan(color);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final Friend item = getItem(position);
        // Items with a null or blank user name show an empty row, not what the recycled holder last
        // displayed.
        if (item == null || StringUtils.isNotBlank(item.getUserName()) == false) {
            holder.name.setText(null);
            holder.imageView.setVisibility(View.GONE);
            return;
        }
        // SPANNABLE makes getText return a Spannable, which the highlight step casts to before
        // setting the span.
        holder.name.setText(item.getUserName(), TextView.BufferType.SPANNABLE);
        highlightSearchQueryInUserName(holder.name.getText());
        // Visibility is set on both branches because a recycled holder may still be hidden from an
        // earlier blank row.
        if (StringUtils.isNotBlank(item.getProfilePic())) {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getProfilePic()).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Blank or null queries are ignored, so the earlier query stays in effect instead of clearing
     * the highlight.
     */
    public void setCurrentQuery(String query) {
        if (StringUtils.isNotBlank(query)) {
            currentQuery = query.toLowerCase(Locale.US);
        }
    }

    private void highlightSearchQueryInUserName(CharSequence userName) {
        if (StringUtils.isNotBlank(currentQuery)) {
            // Lowercasing both sides with Locale.US makes the match ignore case. For example,
            // query "Ann" is stored as "ann", the name "Joanna" becomes "joanna", and indexOf
            // returns 2, so characters 2 to 5 ("ann") are colored. Only the first match is found.
            int highlightIndex = userName.toString().toLowerCase(Locale.US).indexOf(currentQuery);
            if (highlightIndex != -1) {
                ((Spannable) userName).setSpan(colorSpan, highlightIndex,
                        highlightIndex + currentQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Looks up the name and picture views once per inflated row, so binding does not search the
     * layout again.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final CircleImageView imageView;

        UserViewHolder(View itemView) {
            super(itemView);
            name = ViewUtils.findViewById(itemView, R.id.user_full_name);
            imageView = ViewUtils.findViewById(itemView, R.id.user_picture);
        }
    }
}

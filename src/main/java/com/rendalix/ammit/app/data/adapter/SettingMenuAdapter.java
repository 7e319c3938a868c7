/*
 * Lists setting entries as rows with a round icon and a title. Each row tap goes to the
 * OnItemClickListener given at construction, along with the tapped SettingMenu. The adapter only
 * shows entries and reports taps; acting on the choice is left to the listener.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.SettingMenu;
import com.rendalix.ammit.app.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SettingMenuAdapter extends RecyclerView.Adapter<SettingMenuAdapter.SettingMenuViewHolder> {

    private static final String TAG = SettingMenuAdapter.class.getSimpleName();
    private Context mContext;
    private List<SettingMenu> settingMenuList;
    private OnItemClickListener onItemClickListener;

    public SettingMenuAdapter(Context mContext, List<SettingMenu> settingMenuList, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.settingMenuList = settingMenuList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SettingMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_menu, parent, false);
        return new SettingMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingMenuViewHolder holder, int position) {
        final SettingMenu settingMenu = settingMenuList.get(position);
        // Rebinding the row listener on every bind makes a recycled row report its current item,
        // not the one it first showed.
        holder.bind(settingMenu, onItemClickListener);
        // getIcon supplies a drawable resource id that is resolved through the context's
        // resources.
        holder.civIcon.setImageDrawable(mContext.getResources().getDrawable(settingMenu.getIcon()));
        // The title is passed through Util.fromHtml before it is shown.
        holder.tvSettingMenuTitle.setText(Util.fromHtml(settingMenu.getTitle()));

    }

    @Override
    public int getItemCount() {
        return settingMenuList.size();
    }

    class SettingMenuViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civIcon;
        TextView tvSettingMenuTitle;

        SettingMenuViewHolder(View itemView) {
            super(itemView);
            civIcon = itemView.findViewById(R.id.civ_item_setting_menu);
            tvSettingMenuTitle = itemView.findViewById(R.id.tv_setting_menu_title);
        }

        /**
         * The listener is called directly on tap, so it must be non-null.
         */
        public void bind(final SettingMenu settingMenu, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(settingMenu);
                }
            });
        }
    }

    /**
     * The callback that receives the SettingMenu of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(SettingMenu item);
    }
}

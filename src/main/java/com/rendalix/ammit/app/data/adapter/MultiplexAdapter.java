/*
 * Lists multiplexes from the caller's list. Each row shows a round logo through Glide plus the
 * English name and address. Tapping the logo starts MultiplexDetailActivity with the multiplex id
 * as a string extra under multiplex_id. The holder caches its three views once, so binding only
 * sets values.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.multiplex.Multiplex;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MultiplexAdapter extends RecyclerView.Adapter<MultiplexAdapter.MultiplexViewHolder> {

    private static final String TAG = MultiplexAdapter.class.getSimpleName();
    private Context mContext;
    private View.OnClickListener onClickListener;
    private List<Multiplex> multiplexList;

    public MultiplexAdapter(Context context, List<Multiplex> multiplexes){
        this.mContext = context;
        this.multiplexList = multiplexes;
    }

    @Override
    public MultiplexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiplex, parent, false);
        return new MultiplexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiplexViewHolder holder, final int position) {

        final Multiplex multiplex = multiplexList.get(position);

        //set Values
        Glide.with(mContext)
                .load(multiplex.getMultiplexLogo())
                .into(holder.civMultiplexPhoto);
        // Always shows the English name and address; this adapter reads no language setting.
        holder.tvMultiplexName.setText(multiplex.getMultiplexNameEn());
        holder.tvMultiplexAddress.setText(multiplex.getMultiplexAddressEn());

        // The listener is replaced on every bind and captures the final multiplex. A recycled row
        // therefore opens the item from its latest bind.
        holder.civMultiplexPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiplexDetailActivity.class);
                // String.valueOf turns the id into text, so the receiver must read a String extra;
                // for example, id 12 is sent as "12".
                intent.putExtra("multiplex_id", String.valueOf(multiplex.getMultiplexId()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return multiplexList.size();
    }

    /**
     * Holds the logo, name and address views looked up once from item_multiplex.
     */
    class MultiplexViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civMultiplexPhoto;
        TextView tvMultiplexName;
        TextView tvMultiplexAddress;

        MultiplexViewHolder(View itemView){
            super(itemView);

            civMultiplexPhoto = itemView.findViewById(R.id.item_multiplex_image);
            tvMultiplexName = itemView.findViewById(R.id.item_multiplex_name);
            tvMultiplexAddress = itemView.findViewById(R.id.item_multiplex_address);
        }
    }
}

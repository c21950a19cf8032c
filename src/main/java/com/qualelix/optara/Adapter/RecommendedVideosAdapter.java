/*
 * Shows recommended videos as cards with a thumbnail and a name, and opens
 * RecommendedYoutubePlayer for the card that is tapped. The click listener is attached once per
 * holder in onCreateViewHolder and reads the holder's current position, while onBindViewHolder
 * fills in the image and text for each position.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.RecommendedYoutubePlayer;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.RecommendedVideos;
import com.qualelix.optara.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecommendedVideosAdapter extends RecyclerView.Adapter<RecommendedVideosAdapter.RecommendedHolder> {

    private ArrayList<RecommendedVideos> list;
    private Context mContext;

    public RecommendedVideosAdapter(ArrayList<RecommendedVideos> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecommendedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.inflate_stack_card, viewGroup, false);
        final RecommendedHolder holder = new RecommendedHolder(mView);
        // Only the thumbnail reacts to taps, not the whole card.
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card not yet laid out again after a change has no position; the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent=new Intent(mContext, RecommendedYoutubePlayer.class);
              // The item's getUrl value is sent under the key video_id, so the player gets
              // whatever getUrl holds.
              intent.putExtra("video_id",list.get(holder.getAdapterPosition()).getUrl());
              mContext.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedHolder recommendedHolder, int i) {

        // resize(0, 200) makes the image 200 px high, and the 0 width lets Picasso keep the aspect
        // ratio. The placeholder shows until the image is loaded.
        Picasso.with(mContext).load(list.get(i).getThumbnail())
                .resize(0, 200)
                .placeholder(R.drawable.placeholder).into(recommendedHolder.banner);
        recommendedHolder.textViewCard.setText(list.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class RecommendedHolder extends RecyclerView.ViewHolder {
        CustomTextView textViewCard;
        ImageView banner;

        public RecommendedHolder(@NonNull View itemView) {
            super(itemView);
            textViewCard = (CustomTextView) itemView.findViewById(R.id.stack_card_text);
            banner = (ImageView) itemView.findViewById(R.id.stack_card_thumbnail);
        }
    }
}

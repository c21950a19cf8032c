/*
 * Lists messages as cards, each showing a title, a description, a coloured type tag and a
 * reformatted date, and opens a message's details when its card is tapped. The click listener is
 * attached once per holder in onCreateViewHolder and finds its message when tapped, through
 * getAdapterPosition. onBindViewHolder fills the views. When the tag colour or the date cannot be
 * parsed, it falls back to the plain tag style or the raw date text.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.MessageDetailsActivity;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.Message;
import com.qualelix.optara.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder>{
    private final Context mContext;
    /**
     * This is the caller's list, read directly. Changes to it reach the screen only after a notify
     * call.
     */
    private final ArrayList<Message> list;

    public MessagesAdapter(Context mContext, ArrayList<Message> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.inflate_message,parent,false);
        final MessageHolder holder = new MessageHolder(view);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card being removed or not yet laid out has no position; the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Message message = list.get(holder.getAdapterPosition());
                Intent intent = new Intent(mContext,MessageDetailsActivity.class);
                // Only the message id is passed to the details screen, under the extra key
                // MessageId.
                intent.putExtra("MessageId",message.getId());
                mContext.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Message message = list.get(holder.getAdapterPosition());
        holder.title.setText(message.getTitle());
        holder.description.setText(message.getDescription());
        holder.viewName.setText(message.getMessageType());
        try {
            // Tints the tag background with the message's colour string. Color.parseColor throws
            // on a missing or malformed colour, and the catch then puts back the layout's untinted
            // tag, so a recycled card shows no earlier message's colour.
            Drawable unwrappedDrawable = ContextCompat.getDrawable(mContext, R.drawable.tag_style);
            // MULTIPLY multiplies each pixel of the tag shape by the parsed colour, so a white
            // shape takes on exactly that colour.
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(message.getTagColor()), PorterDuff.Mode.MULTIPLY));
            holder.viewName.setBackgroundDrawable(unwrappedDrawable);
        }
        catch (Exception e){
            e.printStackTrace();
            holder.viewName.setBackgroundResource(R.drawable.tag_style);
        }

        try {
            // The stored timestamp is read as day/month/year. It is shown as short weekday,
            // two-digit day, full month name and four-digit year, with names taken from the
            // device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = dateFormat.parse(message.getTimestamp());
            String pattern = "EEE, dd MMMM yyyy";
            SimpleDateFormat displayFormat = new SimpleDateFormat(pattern);
            String timestamp = displayFormat.format(date);
            holder.date.setText(timestamp);
        }
        catch (Exception e){
            // When the text is not in that form, parsing throws and the stored text is shown
            // unchanged.
            holder.date.setText(message.getTimestamp());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the card's views once. The card itself carries the click listener.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder{
        CustomTextView title,description,date,viewName;
        CardView cardView;
        public MessageHolder(View view){
            super(view);
            cardView = (CardView)view.findViewById(R.id.message_card_view);
            title = (CustomTextView)view.findViewById(R.id.tv_message_title);
            description = (CustomTextView)view.findViewById(R.id.tv_message_description);
            date = (CustomTextView)view.findViewById(R.id.tv_message_date);
            viewName = (CustomTextView)view.findViewById(R.id.tv_messages_view_name);
        }
    }
}

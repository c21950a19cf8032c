/*
 * Shows notifications in a scrolling list built from a list of string maps, one map per row. Each
 * row's title, description and send text are read from the keys Title, Description and Send.
 */
package com.qualelix.optara.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private final ProgressDialog pDialog;
    /**
     * Rows are read by position from this list, which the caller owns. A missing key gives null,
     * and setText then leaves that text view empty.
     */
    private final ArrayList<HashMap<String, String>> mItems;
    private final Context context;

    public NotificationAdapter(Context context, ArrayList<HashMap<String,String>> mItems) {
        this.context = context;
        this.mItems = mItems;

        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context instead of the stored one, so each row takes the
        // parent's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HashMap<String,String> data = mItems.get(position);
        holder.txt_Title.setText(data.get("Title"));
        holder.txt_desc.setText(data.get("Description"));
        holder.txt_Date.setText(data.get("Send"));

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        String Id = "";
        TextView txt_Title,txt_desc,txt_Date;

        MyViewHolder(View view) {
            super(view);

            txt_Title = view.findViewById(R.id.txt_Title);
            txt_desc = view.findViewById(R.id.txt_desc);
            txt_Date = view.findViewById(R.id.txt_Date);

        }
    }
}

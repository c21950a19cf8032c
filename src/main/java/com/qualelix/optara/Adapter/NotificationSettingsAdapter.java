/*
 * Lists notification settings as rows, each with a name and a switch, and writes every switch
 * change straight back into the caller's list of NotificationSettings. Listeners are attached once
 * per holder in onCreateViewHolder. Tapping the name flips the switch, which runs the same
 * checked-change listener as tapping the switch itself.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.NotificationSettings;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.SettingsHolder> {

    private final Context mContext;
    /**
     * The switch listener edits the items in place, so the caller can read the chosen states from
     * this same list.
     */
    private final ArrayList<NotificationSettings> list;

    public NotificationSettingsAdapter(Context mContext, ArrayList<NotificationSettings> list){
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public SettingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.inflate_notification_settings,parent,false);
        final SettingsHolder holder = new SettingsHolder(view);
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is looked up with getAdapterPosition when the switch changes, because
                // the holder may have been recycled to another row since it was created.
                NotificationSettings settings = list.get(holder.getAdapterPosition());
                settings.setEnabled(isChecked);
                list.set(holder.getAdapterPosition(),settings);
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch from code fires the checked-change listener above, so
                // tapping the name updates the list in the same way.
                holder.switchCompat.setChecked(!holder.switchCompat.isChecked());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingsHolder holder, int position) {
        NotificationSettings settings = list.get(position);
        // The name and the switch state are both set on every bind, so a recycled row shows only
        // its current setting.
        holder.tvName.setText(settings.getName());
        holder.switchCompat.setChecked(settings.isEnabled());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class SettingsHolder extends RecyclerView.ViewHolder{
        CustomTextView tvName;
        SwitchCompat switchCompat;
        public SettingsHolder(View view){
            super(view);
            tvName = (CustomTextView)view.findViewById(R.id.tv_noti_settings_name);
            switchCompat = (SwitchCompat)view.findViewById(R.id.switch_noti_settings);
        }
    }
}

/*
 * Shows NameValue rows with a checkbox each, lets taps check one or several of them, and narrows
 * the rows by typed words. The constructor keeps one list as both the shown list and the full
 * backup. Filtering builds a new shown list from the backup's own row objects, so a check made
 * while filtered is still there when the filter is cleared. Taps flip the checked flag on the
 * model and notify the RecyclerView, and onBindViewHolder then copies that flag into the checkbox.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class SelectableListAdapter extends RecyclerView.Adapter<SelectableListAdapter.SelectableHolder> implements Filterable {

    /**
     * Rows currently displayed: either the backup itself or a new list holding a subset of the
     * backup's objects.
     */
    private ArrayList<NameValue> list;
    /**
     * Full set of rows; it is the very list object passed to the constructor, not a copy.
     */
    private ArrayList<NameValue> backUpList;

    private final Context mContext;
    /**
     * True lets several rows be checked at once; false keeps at most one row checked across the
     * whole backup.
     */
    private boolean multiSelectable;

    public SelectableListAdapter(Context context, ArrayList<NameValue> list, boolean multiSelectable) {
        this.mContext = context;
        this.list = list;
        this.backUpList = list;
        this.multiSelectable = multiSelectable;
    }

    @Override
    public SelectableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_selectable_list, parent, false);
        SelectableHolder holder = new SelectableHolder(view);
        // The listener is set once per created holder and reads the holder's position at tap time,
        // so a recycled view acts on the row it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row not yet laid out again after filtering has no position; the tap is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                // In multi mode only the tapped row changes, so only that item is rebound.
                if (multiSelectable) {
                    NameValue nameValue = list.get(position);
                    nameValue.setChecked(!nameValue.isChecked());
                    list.set(position, nameValue);
                    notifyItemChanged(position);
                } else {
                    // Single mode clears every row in the backup, hidden ones too, then checks the
                    // tapped row; many rows may have lost their check, so the whole list is
                    // rebound.
                    deselectAll();
                    list.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    /**
     * Walks backUpList rather than list, so a row checked earlier and now filtered out is cleared
     * as well.
     */
    private void deselectAll() {
        for (int i = 0; i < backUpList.size(); i++) {
            backUpList.get(i).setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(SelectableHolder holder, int position) {
        NameValue nameValue = list.get(position);
        holder.tv_name.setText(nameValue.getValue());
        holder.checkBox.setChecked(nameValue.isChecked());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class SelectableHolder extends RecyclerView.ViewHolder {

        CustomTextView tv_name;
        AppCompatCheckBox checkBox;

        public SelectableHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_selectable_text);
            checkBox = itemView.findViewById(R.id.checkbox_selectable_text);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence text) {
                // Leading and trailing spaces are dropped, so input of only spaces counts as empty
                // and restores the full list.
                String charString = text.toString().trim();
                // This runs on the filter's own thread, so the shown list is left alone here and
                // publishResults swaps the new one in.
                ArrayList<NameValue> shown;
                if (charString.isEmpty()) {
                    shown = backUpList;
                } else {
                    ArrayList<NameValue> filteredList = new ArrayList<>();
                    // Every word must appear in the row's value, ignoring case and order; for
                    // example "ab cd" keeps "CD and AB" but drops "abc". Two spaces in a row give
                    // an empty word, which every value contains.
                    String[] words = charString.split(" ");

                    for (NameValue row : backUpList) {

                        boolean isAdd = true;

                        for (String word : words) {
                            if (!row.getValue().toLowerCase().contains(word.toLowerCase())) {
                                isAdd = false;
                                break;
                            }
                        }

                        if (isAdd) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering; only the reference is replaced,
                // so backUpList keeps every row.
                list = (ArrayList<NameValue>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

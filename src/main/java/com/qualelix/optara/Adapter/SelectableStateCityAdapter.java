/*
 * Shows states as header rows with their cities beneath, each StateCity carrying its own view
 * type, with selection and a word filter over city names. Rows must be grouped so that a state's
 * header is followed by its cities, all with the same state id. In multi mode, checking a header
 * checks that header and every following row with its id. The shown list and the backup start as
 * one object and filtering only swaps which list is shown, so checks on the shared StateCity
 * objects survive filtering. Binding copies each model's checked flag into its checkbox.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.StateCity;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class SelectableStateCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    /**
     * Rows currently displayed: the backup itself, or after a non-empty filter a new list of
     * matching city rows only.
     */
    private ArrayList<StateCity> list;
    /**
     * Full grouped list of headers and cities; it is the constructor's list object, not a copy.
     */
    private ArrayList<StateCity> backUpList;

    /**
     * Values compared with StateCity.getViewType(); getItemViewType returns that value as is, so
     * RecyclerView asks for the matching holder.
     */
    private static final int STATE = 1;
    private static final int CITY = 2;

    private final Context mContext;
    /**
     * True lets several cities be checked and shows the header checkboxes; false keeps at most one
     * row checked.
     */
    private boolean multiSelectable;

    public SelectableStateCityAdapter(Context context, ArrayList<StateCity> list, boolean multiSelectable) {
        this.mContext = context;
        this.list = list;
        this.backUpList = list;
        this.multiSelectable = multiSelectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case CITY: {
                // City rows use the same layout and holder shape as the plain selectable list, and
                // the whole row takes the tap.
                View view = inflater.inflate(R.layout.inflate_selectable_list, parent, false);
                SelectableHolder holder = new SelectableHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        // A row not yet laid out again after filtering has no position; the tap
                        // is ignored.
                        if (position == RecyclerView.NO_POSITION) return;
                        // In multi mode only the tapped city changes, so only that item is
                        // rebound.
                        if (multiSelectable) {
                            StateCity city = list.get(position);
                            city.setChecked(!city.isChecked());
                            list.set(position, city);
                            notifyItemChanged(position);
                        } else {
                            // Single mode clears every row in the backup, hidden ones too, then
                            // checks the tapped city and rebinds the whole list.
                            deselectAll();
                            list.get(position).setChecked(true);
                            notifyDataSetChanged();
                        }
                    }
                });
                return holder;
            }

            case STATE: {
                // Header rows use a label layout in which only the checkbox, not the whole row,
                // takes the click.
                View view = inflater.inflate(R.layout.inflate_label, parent, false);
                LabelHolder labelHolder = new LabelHolder(view);

                labelHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = labelHolder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // A checkbox toggles itself before its click listener runs, so this
                        // already holds the new state that is spread over the group.
                        boolean checkedValue = labelHolder.checkBox.isChecked();

                        // Apply the state's check to all following rows of the same state
                        int stateId = list.get(labelHolder.getAdapterPosition()).getStateId();
                        // The loop starts at the header, so the header's own flag is set too, and
                        // stops at the first row with another state id or at the end; for a header
                        // at 3, cities at 4 and 5 and the next state at 6, rows 3, 4 and 5 are
                        // set.
                        while (pos < list.size() &&
                                list.get(pos).getStateId() == stateId) {
                            StateCity stateCity = list.get(pos);
                            stateCity.setChecked(checkedValue);
                            list.set(pos, stateCity);
                            pos = pos + 1;
                        }
                        // A whole range of rows changed, so the full list is rebound.
                        notifyDataSetChanged();
                    }
                });

                return labelHolder;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StateCity stateCity = list.get(position);
        if (holder.getItemViewType() == STATE) {
            LabelHolder labelHolder = (LabelHolder) holder;
            labelHolder.tv_label.setText(list.get(position).getStateName());
            // In single mode the header checkbox is hidden, so a state can't be checked as a group
            // and only taps on cities select.
            if (multiSelectable) {
                labelHolder.checkBox.setVisibility(View.VISIBLE);
                if (stateCity.isChecked()) {
                    labelHolder.checkBox.setChecked(true);
                } else {
                    labelHolder.checkBox.setChecked(false);
                }
            } else {
                labelHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            SelectableHolder selectableHolder = (SelectableHolder) holder;
            selectableHolder.tv_name.setText(stateCity.getCityName());
            selectableHolder.checkBox.setChecked(stateCity.isChecked());
        }
    }

    /**
     * Walks backUpList rather than list, so a city checked earlier and now filtered out is cleared
     * as well.
     */
    private void deselectAll() {
        for (int i = 0; i < backUpList.size(); i++) {
            backUpList.get(i).setChecked(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model, so each row must carry STATE or CITY, the only two
        // values onCreateViewHolder builds holders for.
        return list.get(position).getViewType();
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

    public static class LabelHolder extends RecyclerView.ViewHolder {

        CustomTextView tv_label;
        AppCompatCheckBox checkBox;

        public LabelHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.label_name);
            checkBox = itemView.findViewById(R.id.checkbox_selectable_text_state);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence text) {
                // Leading and trailing spaces are dropped, so input of only spaces restores the
                // full grouped list with its headers.
                String charString = text.toString().trim();
                // This runs on the filter's own thread, so the shown list is left alone here and
                // publishResults swaps the new one in.
                ArrayList<StateCity> shown;
                if (charString.isEmpty()) {
                    shown = backUpList;
                } else {
                    ArrayList<StateCity> filteredList = new ArrayList<>();
                    String[] words = charString.split(" ");

                    for (StateCity row : backUpList) {
                        boolean isAdd = true;

                        // Headers are left out of any non-empty filter, so a filtered result is a
                        // flat list of cities, and group checks are only possible with an empty
                        // filter.
                        if (row.getViewType() == STATE) {
                            continue;
                        }

                        // Every word must appear in the city name, ignoring case and order; an
                        // empty word from two spaces in a row matches every city.
                        for (String word : words) {
                            if (!row.getCityName().toLowerCase().contains(word.toLowerCase())) {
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
                list = (ArrayList<StateCity>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

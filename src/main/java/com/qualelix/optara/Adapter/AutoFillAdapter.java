/*
 * Serves autocomplete suggestions that are fetched from a server for each piece of typed text.
 * Filter runs performFiltering on a worker thread, which posts the app token, the parent id and
 * the text as JSON to the given URL through Volley. It then blocks on a RequestFuture until the
 * reply arrives and parses it into id/value pairs. publishResults then runs on the main thread,
 * swaps in the new list and notifies the view. getCount, getItem and getView read this adapter's
 * own list, so what is shown always follows the last published result.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoFillAdapter extends ArrayAdapter<NameValue>
        implements Filterable {

    private final Context mContext;
    private final String url;
    private ArrayList<NameValue> list;
    private final int parentId;

    public AutoFillAdapter(Context mContext, int textViewResourceId, String url,int parentId ){
        super(mContext,textViewResourceId);
        this.mContext=mContext;
        this.url=url;
        this.parentId=parentId;

        list=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh row and shows only the suggestion's value. The id stays in
        // the NameValue returned by getItem.
        View view = layoutInflater.inflate(R.layout.inflate_autofill_layout,
                parent, false);

        NameValue name=list.get(position);
        CustomTextView textView=(CustomTextView) view.findViewById(R.id.tv_autofill_name);
        textView.setText(name.getValue());

        return view;
    }

    @Nullable
    @Override
    public NameValue getItem(int position) {
        return list.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results=new FilterResults();

                // With a null constraint, no request is sent and the empty results (count 0) lead
                // to notifyDataSetInvalidated while the old list stays in place.
                if(constraint!=null){

                    RequestFuture<JSONArray> future=RequestFuture.newFuture();

                    HashMap<String,String> requestHashmap = new HashMap<>();
                    requestHashmap.put("Token", Values.getAppToken(mContext));
                    // The int is sent as text, so a parent id of 5 goes out as "5".
                    requestHashmap.put("Id",""+parentId);
                    requestHashmap.put("InputString",constraint.toString());

                    // Converting local modal to a JSON object
                    JSONObject jsonObject = new JSONObject(requestHashmap);

                    // Creating a volley request based on POST type
                    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                            url,jsonObject, future,future);

                    // Add volley request to request queue
                    VolleyHandler.getInstance(mContext).addToRequestQueue(jsonArrayRequest);

                    try {
                        // Blocks this worker thread until Volley delivers a reply or an error. An
                        // error or an interruption throws, is caught below, and leaves the results
                        // empty.
                        JSONArray response=future.get();
                        ArrayList<NameValue> parsed=parseJSON(response);
                        results.values=parsed;
                        results.count=parsed.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread, so the list that getCount and getView read is replaced
                // only here, right before the notice.
                if(results!=null && results.values!=null){
                    list=(ArrayList<NameValue>) results.values;
                }
                // A failed request, an empty array or an array whose first element cannot be
                // parsed gives count 0 and so invalidates the data set instead of refreshing it.
                if(results!=null && results.count>0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetInvalidated();
                }

            }
        };
    }

    /**
     * Builds a new list from the response, leaving the shown one alone. If an element lacks "id"
     * or "value", parsing stops there and the entries read before it are returned.
     */
    private ArrayList<NameValue> parseJSON(JSONArray array) {

        ArrayList<NameValue> parsed=new ArrayList<>();
        try {
            for(int i=0;i<array.length();i++){

                JSONObject jsonObject=array.getJSONObject(i);

                NameValue name=new NameValue();
                name.setId(jsonObject.getInt("id"));
                name.setValue(jsonObject.getString("value"));

                parsed.add(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsed;
    }
}

/*
 * Shows the personal profile fields in a list of ProfileDetails as tappable rows and edits each
 * one in place. A tap goes through getValueType to one of three editors: a text dialog checked by
 * checkForValidations, a date picker that stops at 16 years ago, or SelectableListActivity started
 * through the fragment with a fixed request code. That list screen is filled either from bundled
 * JSON assets or from a Volley response. Text and date edits are written straight to
 * SQLiteHandler's personal table, put into the row's model and flagged through
 * setProfileSectionToBeUploaded, while picks from the list screen return to the fragment's result
 * handling. One shared ProgressDialog and NETWORK_TAG let the pending list request be cancelled.
 */
package com.qualelix.optara.Adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualelix.optara.Activities.SelectableListActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Interface.OnRefreshActivity;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.ProfileDetails;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.ProfileUtilities;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

/**
 * Positions index straight into list, which is the caller's own ArrayList; edits change its
 * elements in place and then notify so the rows redraw.
 */
public class PersonalDetailsAdapter extends RecyclerView.Adapter<PersonalDetailsAdapter.NameValueHolder> {


    /**
     * Editor kinds returned by getValueType and switched on in onLayoutClicked.
     */
    private static final int EDITABLE = 1;
    private static final int SELECTABLE = 2;
    private static final int DATE = 3;
    /**
     * Tag set on every list request, so the loader's Cancel button can cancel them by this one
     * tag.
     */
    private static final String NETWORK_TAG = "Personal";
    private ArrayList<ProfileDetails> list;

    /**
     * Last date chosen in the picker as dd/MM/yyyy; only the date listener writes it.
     */
    String birthDate = "";
    // detailsFor ids edited through a text dialog
    private int[] editable = {ProfileDetails.FIRST_NAME, ProfileDetails.LAST_NAME, ProfileDetails.NUMBER, ProfileDetails.EMAIL, ProfileDetails.AADHAAR, ProfileDetails.PAN_CARD, ProfileDetails.PASSPORT, ProfileDetails.ADDRESS, ProfileDetails.PIN_CODE};
    // detailsFor ids picked from a list screen
    private int[] selectable = {ProfileDetails.GENDER, ProfileDetails.LANGUAGE, ProfileDetails.MARITAL_STATUS, ProfileDetails.STATE, ProfileDetails.CITY, ProfileDetails.SUB_LOCATION};


    private Context mContext;
    private Fragment fragment;
    private LayoutInflater inflater;
    private SQLiteHandler dbHandler;
    /**
     * One dialog reused by all four list requests: each sets its own message and shows it, and the
     * response or error listener dismisses it.
     */
    ProgressDialog loader;
    /**
     * The edit dialog that is open now, kept so the Save and Skip listeners can dismiss it; each
     * new dialog replaces it.
     */
    private AlertDialog ad;

    public PersonalDetailsAdapter(Context mContext, Fragment fragment, ArrayList<ProfileDetails> list) {
        this.mContext = mContext;
        this.fragment = fragment;
        this.list = list;
        // Besides saving edits, dbHandler supplies the saved state and city ids that the city and
        // sub-location lists depend on.
        dbHandler = new SQLiteHandler(mContext);

        //initialize Loader
        loader = new ProgressDialog(mContext);
        // Back and outside touches don't close the loader, so its Cancel button is the way out,
        // and it also asks VolleyHandler to cancel the tagged request rather than only hiding the
        // dialog.
        loader.setCancelable(false);
        loader.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VolleyHandler.getInstance(mContext).cancelRequest(NETWORK_TAG);
            }
        });

    }

    @NonNull
    @Override
    public NameValueHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The click listener is set once per holder here, so it reads the position at tap time
        // instead of capturing one when the row is created.
        View view = inflater.inflate(R.layout.inflate_profile_details, viewGroup, false);
        final NameValueHolder holder = new NameValueHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row not yet laid out again after a change has no position; the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onLayoutClicked(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    private void onLayoutClicked(int adapterPosition) {

        // The row's detailsFor id picks the editor, not its position; getValueType only returns
        // the three handled kinds.
        int type = getValueType(list.get(adapterPosition).getDetailsFor());
        switch (type) {
            case EDITABLE:
                showEditableDialog(adapterPosition);
                break;

            case SELECTABLE:
                sendToSelectableListScreen(adapterPosition);
                break;

            case DATE:
                showDatePickerDialog(adapterPosition);
                break;
        }
    }


    private void sendToSelectableListScreen(int position) {
        Intent intent = new Intent(mContext, SelectableListActivity.class);
        // Gender and marital status come from local JSON assets and open at once. Language, state,
        // city and sub-location are fetched first and open the screen from the response listener,
        // and they are skipped when isConnectedToInternet returns false.
        int type = list.get(position).getDetailsFor();

        switch (type) {
            case ProfileDetails.GENDER:
                // The row's current value is passed so the matching entry can start selected;
                // request code 5 identifies the gender result in the fragment, as 11 does for
                // marital status below.
                intent.putExtra("List", ProfileUtilities.getNameValueList(mContext, "gender.json", list.get(position).getValue()));
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select Gender");
                fragment.startActivityForResult(intent, 5);
                break;

            case ProfileDetails.LANGUAGE:
                if (CommonMethods.isConnectedToInternet(mContext)) {
                    getLanguageList(list.get(position).getValue());
                }
                break;

            case ProfileDetails.MARITAL_STATUS:
                intent.putExtra("List", ProfileUtilities.getNameValueList(mContext, "status.json", list.get(position).getValue()));
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select Status");
                fragment.startActivityForResult(intent, 11);
                break;

            case ProfileDetails.STATE:
                if (CommonMethods.isConnectedToInternet(mContext)) {
                    getStateList(list.get(position).getValue());
                }
                break;

            case ProfileDetails.CITY:
                // City depends on a saved state id, and 0 or less means none is saved yet. For
                // example, getSavedStateId returning 0 shows the toast, while 7 loads the cities
                // of state 7.
                int stateId = dbHandler.getSavedStateId();
                if (stateId > 0) {
                    if (CommonMethods.isConnectedToInternet(mContext)) {
                        getCityList(stateId, list.get(position).getValue());
                    }
                } else {
                    Toast.makeText(mContext, "Please select state first", Toast.LENGTH_SHORT).show();
                }
                break;

            case ProfileDetails.SUB_LOCATION:
                // The same rule one level down: sub-locations need a saved city id above 0.
                int cityId = dbHandler.getSavedCityId();
                if (cityId > 0) {
                    if (CommonMethods.isConnectedToInternet(mContext)) {
                        getSubLocationList(cityId, list.get(position).getValue());
                    }
                } else {
                    Toast.makeText(mContext, "Please select city first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the token and the city id as a JSON body and maps each returned object's area_id and
     * area into a NameValue. An entry whose area equals the row's value exactly, case included,
     * starts checked. The screen opens single-select with request code 14.
     */
    private void getSubLocationList(int cityId, final String selectedText) {
        loader.setMessage("Loading Location List...");
        loader.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Values.getAppToken(mContext));
        params.put("CityId", "" + cityId);
        String url = API.SUB_LOCATION_LIST;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> list = new ArrayList<>();
                // An item missing a field throws JSONException and is skipped, so the other items
                // still appear.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId(jsonObject.getInt("area_id"));
                        String name = jsonObject.getString("area");
                        nameValue.setValue(name);
                        if (name.equals(selectedText)) {
                            nameValue.setChecked(true);
                        }
                        list.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The screen opens even for an empty response, with an empty list.
                Intent intent = new Intent(mContext, SelectableListActivity.class);
                intent.putExtra("List", list);
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select Location");
                fragment.startActivityForResult(intent, 14);

                loader.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When checkErrorResponseForTokenException returns true, the toast and the dismiss
                // below are skipped.
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error)) return;
                Toast.makeText(mContext, "Unable to load a list", Toast.LENGTH_SHORT).show();
                loader.dismiss();
            }
        });
        // 20-second timeout and zero retries, so a failed or slow request goes straight to the
        // error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Same flow as getSubLocationList, with StateId in the body, CityId and CityName in each item,
     * and request code 13.
     */
    private void getCityList(int stateId, final String selectedText) {
        loader.setMessage("Loading City List...");
        loader.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Values.getAppToken(mContext));
        params.put("StateId", "" + stateId);
        String url = API.CITY_LIST;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> list = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId(jsonObject.getInt("CityId"));
                        String name = jsonObject.getString("CityName");
                        nameValue.setValue(name);
                        if (name.equals(selectedText)) {
                            nameValue.setChecked(true);
                        }
                        list.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, SelectableListActivity.class);
                intent.putExtra("List", list);
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select City");
                fragment.startActivityForResult(intent, 13);

                loader.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error)) return;
                Toast.makeText(mContext, "Unable to load a list", Toast.LENGTH_SHORT).show();
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(mContext).addToRequestQueue(request);
    }

    private void getStateList(final String selectedText) {
        // Uses the GET constructor with the token in the query string instead of a body. Items
        // carry StateId and StateName, and the result comes back under request code 12.
        String url = API.STATE_LIST + "?token=" + Values.getAppToken(mContext);
        loader.setMessage("Loading State List...");
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> list = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId(jsonObject.getInt("StateId"));
                        String name = jsonObject.getString("StateName");
                        nameValue.setValue(name);
                        if (name.equals(selectedText)) {
                            nameValue.setChecked(true);
                        }
                        list.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, SelectableListActivity.class);
                intent.putExtra("List", list);
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select State");
                fragment.startActivityForResult(intent, 12);
                loader.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error)) return;
                Toast.makeText(mContext, "Unable to load a list", Toast.LENGTH_SHORT).show();
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(mContext).addToRequestQueue(request);
    }

    private void getLanguageList(final String value) {

        // The only multi-select list. The row's value holds the chosen languages joined by commas,
        // so it is split, and a returned language starts checked when hasAlreadyClicked finds it
        // there. For example, "A,B" gives ["A","B"]. Results come back under request code 10.
        String url = API.LANGUAGE_LIST + "?token=" + Values.getAppToken(mContext);
        loader.setMessage("Loading Language List...");
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> list = new ArrayList<>();

                String[] existingValues = value.split(",");

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId(jsonObject.getInt("language_id"));
                        String name = jsonObject.getString("language");
                        nameValue.setValue(name);
                        if (ProfileUtilities.hasAlreadyClicked(existingValues, name)) {
                            nameValue.setChecked(true);
                        }
                        list.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(mContext, SelectableListActivity.class);
                intent.putExtra("List", list);
                intent.putExtra("MultiSelectable", true);
                intent.putExtra("Title", "Select Language");
                fragment.startActivityForResult(intent, 10);
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error)) return;
                Toast.makeText(mContext, "Unable to load a list", Toast.LENGTH_SHORT).show();
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * DOB is tested first, so it is always DATE. Otherwise the editable array is checked before
     * the selectable array.
     */
    private int getValueType(int detailsFor) {
        if (detailsFor == ProfileDetails.DOB) return DATE;
        for (int i : editable) {
            if (i == detailsFor) return EDITABLE;
        }
        for (int i : selectable) {
            if (i == detailsFor) return SELECTABLE;
        }
        // Ids in neither array fall back to the text dialog.
        return EDITABLE;
    }

    @Override
    public void onBindViewHolder(@NonNull NameValueHolder nameValueHolder, int i) {
        // Looks up the model by the holder's adapter position; the label and the hint are always
        // set, and the value only when it is present.
        int position = nameValueHolder.getAdapterPosition();
        ProfileDetails details = list.get(position);
        nameValueHolder.tv_label.setText(details.getLabel());
        nameValueHolder.tv_value.setHint("- " + details.getHint() + " -");
        // Null, empty and "0" all count as unset and show a blank field, so the hint appears
        // instead; for a hint "X" it reads "- X -".
        if (details.getValue() == null || details.getValue().isEmpty() || details.getValue().equals("0")) {
            nameValueHolder.tv_value.setText("");
        } else {
            nameValueHolder.tv_value.setText(details.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /* Editable View
     * ---------------------------------------------------------------------------------------------------------------- */
    private void showEditableDialog(final int position) {

        // A new dialog is built from inflate_profile_editable_view on each tap.
        // ProfileUtilities.setValidations sets up the field for this detailsFor id before the old
        // value is filled in.
        final ProfileDetails pd = list.get(position);

        View view = getInflater().inflate(R.layout.inflate_profile_editable_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final CustomEditText et = view.findViewById(R.id.et_profile_text);
        CustomTextView header = view.findViewById(R.id.tv_profile_editable_header);
        CustomButton saveButton = view.findViewById(R.id.bt_profile_editable_save);
        CustomButton skipButton = view.findViewById(R.id.bt_profile_editable_skip);

        et.setHint("Enter " + pd.getLabel());

        ProfileUtilities.setValidations(list.get(position).getDetailsFor(), et);

        final String value = pd.getValue();
        final boolean needToUpdate;
        // Uses the same unset rule as onBindViewHolder: null, empty or "0" opens in Add mode with
        // an empty field, and any other value opens in Update mode with the field prefilled.
        if (value == null || value.isEmpty() || value.equals("0")) {
            needToUpdate = false;
        } else {
            needToUpdate = true;
        }
        if (needToUpdate) {
            et.setText(value);
            header.setText("Update " + pd.getLabel());
            saveButton.setText("Update");
        } else {
            et.setText("");
            header.setText("Add " + pd.getLabel());
            saveButton.setText("Save");
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invalid text leaves the dialog open and shows a toast. Valid text goes to the
                // column ProfileUtilities maps this id to, then into the model, and only the
                // edited row is redrawn.
                if (checkForValidations(et.getText().toString(), pd.getDetailsFor())) {
                    String columnName = ProfileUtilities.getColumnName(pd.getDetailsFor());
                    pd.setValue(et.getText().toString());

                    dbHandler.insertUpdateFieldInPersonalTable(columnName, et.getText().toString());

                    // pd is the object already stored at position, so this puts the same reference
                    // back.
                    list.set(position, pd);
                    notifyItemChanged(position);

                    ad.dismiss();

                    // The first and last name clear the cached Values and ask the host to refresh.
                    // mContext must implement OnRefreshActivity here, or the cast throws.
                    if (pd.getDetailsFor() == ProfileDetails.FIRST_NAME || pd.getDetailsFor() == ProfileDetails.LAST_NAME) {
                        Values.invalidateValues();
                        ((OnRefreshActivity) mContext).onActivityRefreshCommandReceived();
                    }
                    if (needToUpdate) {
                        Toast.makeText(mContext, pd.getLabel() + " has been updated successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, pd.getLabel() + " has been added successfully", Toast.LENGTH_SHORT).show();
                    }
                    // Flags the personal section only after a valid save; Skip flags nothing.
                    dbHandler.setProfileSectionToBeUploaded("personal");
                } else {
                    Toast.makeText(mContext, "Please enter valid " + pd.getLabel() + " in text field.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        builder.setView(view);
        ad = builder.create();
        ad.show();
        // The window background is cleared after show, so only the inflated layout's own
        // background is drawn.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /* Date Picker Dialog
     * ---------------------------------------------------------------------------------------------------------------- */
    private void showDatePickerDialog(final int position) {

        // The picker opens on today's date, and the listener writes into the row at position.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // Pads the day and month to two digits, and adds 1 because the picker's month is
                // zero-based. For example, 5 March 2001 arrives as 2001, 2, 5 and becomes
                // "05/03/2001". Locale.US keeps ASCII digits.
                String dd = String.format(Locale.US, "%02d", dayOfMonth);
                String mm = String.format(Locale.US, "%02d", monthOfYear + 1);

                birthDate = dd + "/" + mm + "/" + year;
                String columnName = ProfileUtilities.getColumnName(list.get(position).getDetailsFor());

                // The date goes to the DOB column and into the model; notifyDataSetChanged then
                // redraws every row, not just this one.
                dbHandler.insertUpdateFieldInPersonalTable(columnName, birthDate);
                ProfileDetails details = list.get(position);
                details.setValue(birthDate);
                list.set(position, details);
                notifyDataSetChanged();

                dbHandler.setProfileSectionToBeUploaded("personal");
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        Calendar c = Calendar.getInstance();

        // latest selectable birth date is 16 years ago
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.YEAR, -16);
        // Dates after the cutoff can't be picked, so onDateSet can store the chosen date without
        // checking it again.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Checks text length or format by field id. NUMBER, AADHAAR and PAN_CARD only check
     * length, not which characters were typed.
     */
    private boolean checkForValidations(String text, int detailsFor) {
        switch (detailsFor) {

            case ProfileDetails.EMAIL:
                // The whole text must match Android's EMAIL_ADDRESS pattern, not just part of it.
                return android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();

            case ProfileDetails.NUMBER:

            case ProfileDetails.PAN_CARD:
                // NUMBER and PAN_CARD share this rule: exactly 10 characters.
                return text.length() == 10;

            case ProfileDetails.AADHAAR:
                // Length only: any 12 characters pass.
                return text.length() == 12;

            default:
                // Every other field only needs one character, so even a single space passes.
                return text.length() > 0;
        }
    }


    /* Common Methods
     * ---------------------------------------------------------------------------------------------------------------- */
    private LayoutInflater getInflater() {
        // The inflater is looked up on first use and reused after that.
        if (inflater == null) inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater;
    }

    /* View Holder
     * ---------------------------------------------------------------------------------------------------------------- */
    public static class NameValueHolder extends RecyclerView.ViewHolder {
        /**
         * tv_label shows the field name, and tv_value shows the stored value or the hint when the
         * value is unset.
         */
        CustomTextView tv_label, tv_value;
        ImageView iv_edit;

        public NameValueHolder(@NonNull View itemView) {
            super(itemView);

            tv_label = itemView.findViewById(R.id.tv_profile_details_label);
            tv_value = itemView.findViewById(R.id.tv_profile_details_value);
            iv_edit = itemView.findViewById(R.id.iv_profile_details_edit);
        }
    }

}

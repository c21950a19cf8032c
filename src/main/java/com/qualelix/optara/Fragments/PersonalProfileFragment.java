/*
 * Shows the user's personal details from the local database as a list with dividers. When nothing
 * is saved yet, it falls back to sixteen placeholder rows, each built from two string resources, a
 * null value and a field constant. Results returned to onActivityResult carry a "Selected" list of
 * NameValue items. Their values are joined with commas and saved into the column that
 * ProfileUtilities.getColumnName picks for the request code; the rows are then reloaded and the
 * personal section is flagged for upload. onFragmentRefreshed reloads the rows the same way and
 * restores the placeholders if the table is empty.
 */
package com.qualelix.optara.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Adapter.PersonalDetailsAdapter;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Interface.OnFragmentRefreshed;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.ProfileDetails;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.ProfileUtilities;

import java.util.ArrayList;

public class PersonalProfileFragment extends Fragment implements OnFragmentRefreshed {

    SQLiteHandler dbHandler;
    PersonalDetailsAdapter adapter;
    ArrayList<ProfileDetails> list;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_profile,container,false);
        RecyclerView mRecyclerView=view.findViewById(R.id.profile_personal_details_recycle);
        dbHandler=new SQLiteHandler(getActivity());
        // The list returned by the handler is the one passed to the adapter; later reloads clear
        // and refill it in place.
        list=dbHandler.getPersonalDetails();
        if (list.isEmpty()) {
           // The placeholders only fill the displayed list; nothing is written to the database
           // here.
           loadEmptyList();
        }
        adapter=new PersonalDetailsAdapter(getActivity(),this,list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The order of these calls sets the display order of the placeholders; the last argument ties
     * each row to its ProfileDetails field constant.
     */
    private void loadEmptyList() {
        list.add(new ProfileDetails(getString(R.string.first_name),getString(R.string.enter_first_name),null,ProfileDetails.FIRST_NAME));
        list.add(new ProfileDetails(getString(R.string.last_name),getString(R.string.enter_last_name),null,ProfileDetails.LAST_NAME));
        list.add(new ProfileDetails(getString(R.string.mobile_number),getString(R.string.enter_mobile_number),null,ProfileDetails.NUMBER));
        list.add(new ProfileDetails(getString(R.string.email_id),getString(R.string.enter_email_address),null,ProfileDetails.EMAIL));
        list.add(new ProfileDetails(getString(R.string.date_of_birth),getString(R.string.choose_dob),null,ProfileDetails.DOB));
        list.add(new ProfileDetails(getString(R.string.gender),getString(R.string.select_gender),null,ProfileDetails.GENDER));
        list.add(new ProfileDetails(getString(R.string.address),getString(R.string.enter_address),null,ProfileDetails.ADDRESS));
        list.add(new ProfileDetails(getString(R.string.state),getString(R.string.choose_state),null,ProfileDetails.STATE));
        list.add(new ProfileDetails(getString(R.string.city),getString(R.string.choose_city),null,ProfileDetails.CITY));
        list.add(new ProfileDetails(getString(R.string.location),getString(R.string.select_location),null,ProfileDetails.SUB_LOCATION));
        list.add(new ProfileDetails(getString(R.string.pin_code),getString(R.string.enter_pin_code),null,ProfileDetails.PIN_CODE));
        list.add(new ProfileDetails(getString(R.string.status),getString(R.string.select_marital_status),null,ProfileDetails.MARITAL_STATUS));
        list.add(new ProfileDetails(getString(R.string.language),getString(R.string.select_language),null,ProfileDetails.LANGUAGE));
        list.add(new ProfileDetails(getString(R.string.passport),getString(R.string.enter_passport_number),null,ProfileDetails.PASSPORT));
        list.add(new ProfileDetails(getString(R.string.addhaar),getString(R.string.enter_aadhaar_number),null,ProfileDetails.AADHAAR));
        list.add(new ProfileDetails(getString(R.string.pan_card),getString(R.string.enter_pan),null,ProfileDetails.PAN_CARD));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and a data Intent; every request code is handled, and getColumnName
        // decides which column receives the write.
        if (getActivity()!=null && resultCode== Activity.RESULT_OK && data!=null) {
            SQLiteHandler dbHandler=new SQLiteHandler(getActivity());
            ArrayList<NameValue> selectedList=data.getParcelableArrayListExtra("Selected");
            String column= ProfileUtilities.getColumnName(requestCode);

                // An empty selection writes nothing, leaving the rows and the upload flag
                // unchanged.
                if (!selectedList.isEmpty()) {
                    StringBuilder sb=new StringBuilder("");
                    for (int i=0;i<selectedList.size();i++) {
                        // Example: the values A and B build "A,B,", and the substring below drops
                        // the trailing comma so that "A,B" is stored.
                        sb.append(selectedList.get(i).getValue()+",");
                        // Each selected item is also stored individually through
                        // insertIgnoreMapping, before the joined value is written.
                        dbHandler.insertIgnoreMapping(selectedList.get(i));
                    }
                    dbHandler.insertUpdateFieldInPersonalTable(column, sb.substring(0,sb.length()-1));
                    list.clear();
                    // Reloads everything from the database rather than patching one row, so the
                    // displayed values match what was stored.
                    list.addAll(dbHandler.getPersonalDetails());
                    adapter.notifyDataSetChanged();
                    // The section is flagged for upload only when a non-empty selection has been
                    // saved.
                    dbHandler.setProfileSectionToBeUploaded("personal");
                }
        }
    }

    @Override
    public void onFragmentRefreshed() {
        // Uses the same in-place refill as onActivityResult, plus the placeholder fallback that
        // onActivityResult skips; it does not flag the section for upload.
        list.clear();
        list.addAll(dbHandler.getPersonalDetails());
        if (list.isEmpty()) {
            loadEmptyList();
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows the saved academic records in a list and appends "add" rows for details that are still
 * missing. On creation, initialize opens the database handler, builds the rows with setUpList, and
 * then hands that same list to the adapter. Later refreshes refill the list in place and notify
 * the adapter. A successful return for DEGREE_DETAILS_REQUEST rebuilds the rows and flags the
 * academic section for upload, while onFragmentRefreshed only rebuilds them.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Adapter.AcademicAdapter;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Interface.OnFragmentRefreshed;
import com.qualelix.optara.Model.Academic;
import com.qualelix.optara.Model.AddAcademic;
import com.qualelix.optara.Model.MixedAcademic;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class AcademicProfileFragment extends Fragment implements OnFragmentRefreshed {

    SQLiteHandler dbHandler;
    /**
     * Request code that onActivityResult checks before rebuilding the list; results with any other
     * code are ignored here.
     */
    public static final int DEGREE_DETAILS_REQUEST=420;
    /**
     * Rows for the adapter: saved records first, then the AddAcademic prompt rows that setUpList
     * appends after them.
     */
    ArrayList<MixedAcademic> academicList;
    RecyclerView recyclerView;
    AcademicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academic_profile, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        dbHandler=new SQLiteHandler(getActivity());
        academicList=new ArrayList<>();
        // Filled before the adapter is created so the first layout already has its rows; it reads
        // through dbHandler, so the handler must be created first.
        setUpList();
        recyclerView=view.findViewById(R.id.academic_profile_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new AcademicAdapter(getActivity(),this,academicList);
        recyclerView.setAdapter(adapter);
    }

    private void setUpList() {
        // Cleared and refilled rather than replaced, so the list object given to the adapter in
        // initialize stays the one being changed.
        academicList.clear();
        academicList.addAll(dbHandler.getAcademicList());
        if (academicList.isEmpty()) {
            // With no saved records, the list holds only this single prompt row of type 1.
            academicList.add(getAddButton(getString(R.string.highest_qualification),1));
        }
        else {
            //0 means, ask new and 1 means, asking new is not required anymore.
            int bachelorBit=0,twelveBit=0,tenthBit=0, higherQBit=0;
            for (int i=0;i<academicList.size();i++) {
                // The cast expects every row read from the database to be an Academic; prompt rows
                // are only added after this loop.
                Academic academic=(Academic) academicList.get(i);
                switch (academic.getQualificationType()) {
                    case 1:
                        higherQBit=1;
                        break;
                    case 2:
                        //assume bachelor
                        bachelorBit=1;
                        // A type 1 record keeps priority; otherwise higherQBit becomes 2, which
                        // stops the 10th and 12th branches below from changing it.
                        if (higherQBit!=1)
                            higherQBit=2;
                        break;
                    case 3:
                        //assume 12th or 10th
                        String name=academic.getQualification().toLowerCase();
                        // The "10th" test runs first, so a name containing both "10th" and "12th"
                        // counts only as 10th; a name matching neither sets nothing.
                        if (name.contains("10th")) {
                            tenthBit=1;
                            if (higherQBit==0)
                                higherQBit=38;
                        } else if (name.contains("12th") || name.contains("diploma")) {
                            twelveBit=1;
                            // Raises 38 to 39 but leaves 1 or 2 alone, so record order does not
                            // matter: 10th then 12th gives 38 then 39, and 12th then 10th gives
                            // 39, which the 10th branch keeps because it only writes over 0.
                            if (higherQBit==0 || higherQBit==38) {
                                higherQBit=39;
                            }
                        }
                        break;
                }
            }
            //highest is 10th: no bachelor or 12th prompt; highest is 12th/diploma: no bachelor prompt
            if (higherQBit==38) {
                twelveBit=1;
                bachelorBit=1;
            }
            else if (higherQBit==39) {
                bachelorBit=1;
            }
            if (bachelorBit==0) {
                academicList.add(getAddButton(getString(R.string.add_bachelor_degree),2));
            }
            if (twelveBit==0) {
                academicList.add(getAddButton(getString(R.string.add_12th_details),3));
            }
            if (tenthBit==0) {
                // The 10th prompt reuses type 3, the same type as the 12th prompt; only the title
                // tells them apart.
                academicList.add(getAddButton(getString(R.string.add_10th_details),3));
            }
            // Appended whenever records exist, so a non-empty list always ends with a general add
            // row of type 1.
            academicList.add(getAddButton(getString(R.string.add_academic_details),1));

        }
    }

    private AddAcademic getAddButton(String addText, int type) {
        AddAcademic addAcademic=new AddAcademic();
        addAcademic.setTitle(addText);
        addAcademic.setQualificationType(type);
        return addAcademic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an attached activity and RESULT_OK; a cancelled return leaves both the list and
        // the upload flag untouched.
        if (getActivity()!=null && resultCode== Activity.RESULT_OK) {
            if (requestCode==DEGREE_DETAILS_REQUEST) {
                setUpList();
                adapter.notifyDataSetChanged();
                // The section is flagged for upload only after a successful edit, once the rows
                // have been rebuilt.
                dbHandler.setProfileSectionToBeUploaded("academic");
            }
        }
    }

    @Override
    public void onFragmentRefreshed() {
        // Rebuilds the rows without flagging the section for upload, unlike onActivityResult.
        setUpList();
        adapter.notifyDataSetChanged();
    }
}

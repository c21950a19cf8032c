/*
 * Shows a mixed list in which some rows prompt the user to add an academic qualification and
 * others describe a stored one. Each list item reports its own view type, which picks the layout
 * and holder in onCreateViewHolder and the binding in onBindViewHolder. Click listeners are
 * attached once when a holder is created, and they look up the item by the holder's adapter
 * position at tap time. The list is kept by reference, so the caller's later changes show up once
 * it notifies the adapter. Both row kinds open DegreeDetailsActivity through the fragment, so the
 * fragment receives the result.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.DegreeDetailsActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Fragments.AcademicProfileFragment;
import com.qualelix.optara.Model.Academic;
import com.qualelix.optara.Model.AddAcademic;
import com.qualelix.optara.Model.MixedAcademic;
import com.qualelix.optara.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AcademicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<MixedAcademic> list;
    private Fragment fragment;

    public AcademicAdapter(Context mContext, Fragment fragment, ArrayList<MixedAcademic> list) {
        this.mContext = mContext;
        this.fragment = fragment;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the context given to the constructor, not from the parent view.
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder holder=null;
        View view;

        switch (viewType){

            // Both branches below start DegreeDetailsActivity through the fragment with the same
            // request code DEGREE_DETAILS_REQUEST, so the fragment's onActivityResult receives the result and cannot
            // tell adding from editing by the code alone.
            case MixedAcademic.ADD_ACADEMIC:
                view=inflater.inflate(R.layout.inflate_add_academic,parent,false);
                final AddAcademicHolder addHolder=new AddAcademicHolder(view);
                // Only the add button reacts on a prompt row, not the rest of the row.
                addHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while the list reloads, before the row is laid out again, has no
                        // position and is ignored.
                        if(addHolder.getAdapterPosition()==RecyclerView.NO_POSITION) return;
                        Intent intent=new Intent(mContext,DegreeDetailsActivity.class);
                        // Matching is on the lower-cased prompt title. A title containing neither
                        // "10th" nor "12th" passes only the prompt's QualificationType.
                        intent.putExtra("QualificationType",((AddAcademic) list.get(addHolder.getAdapterPosition())).getQualificationType());
                        String title=addHolder.title.getText().toString().toLowerCase();
                        // For a title such as "Add 10th Details", the lower-cased text contains
                        // "10th", so QualificationType becomes 3 and Qualification 38, overwriting
                        // the type put above.
                        if(title.contains("10th")){
                            intent.putExtra("QualificationType",3);
                            intent.putExtra("Qualification",38);
                        }else if(title.contains("12th")){
                            intent.putExtra("QualificationType",3);
                            intent.putExtra("Qualification",39);
                        }
                        fragment.startActivityForResult(intent,AcademicProfileFragment.DEGREE_DETAILS_REQUEST);
                    }
                });
                holder=addHolder;
                break;

            case MixedAcademic.ACADEMIC:
                view=inflater.inflate(R.layout.inflate_academic_details,parent,false);
                final AcademicHolder academicHolder=new AcademicHolder(view);
                // The whole row is clickable, and only the primary key is passed, so the activity
                // must load the record itself from that key.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(academicHolder.getAdapterPosition()==RecyclerView.NO_POSITION) return;
                        Intent intent=new Intent(mContext,DegreeDetailsActivity.class);
                        intent.putExtra("QualificationPrimaryId",
                                ((Academic) list.get(academicHolder.getAdapterPosition())).getPrimaryKey());
                        fragment.startActivityForResult(intent,AcademicProfileFragment.DEGREE_DETAILS_REQUEST);
                    }
                });
                holder=academicHolder;
                break;

        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An item of type ADD_ACADEMIC must be an AddAcademic, and one of type ACADEMIC must be an
        // Academic; otherwise the casts in onBindViewHolder and the click listeners throw
        // ClassCastException.
        return list.get(position).getItemViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created with, which matches the item at this position
        // because RecyclerView asks getItemViewType before binding.
        int viewType=holder.getItemViewType();

        switch (viewType){
            case MixedAcademic.ADD_ACADEMIC:
                AddAcademic addAcademic=(AddAcademic) list.get(position);
                ((AddAcademicHolder) holder).title.setText(addAcademic.getTitle());
                break;
            case MixedAcademic.ACADEMIC:
                Academic academic=(Academic) list.get(position);
                AcademicHolder academicHolder=(AcademicHolder) holder;

                // Html.fromHtml turns the font and bold tags into styled spans, so the sentence
                // shows coloured, bold parts in one TextView.
                Spanned spanned=Html.fromHtml(getProperAcademicText(academic));
                academicHolder.tv_details.setText(spanned);
                break;

        }

    }

    /**
     * Builds one HTML sentence from the record. For example, with marks type 1 the unit is "%",
     * and any other value gives "CGPA". Qualification type 3 uses "Board"; any other uses
     * "University". The suffix is dropped when the university name already contains that word in
     * any case, so "State Board" with type 3 stays "State Board", while "Central" with another
     * type becomes "Central University". An empty branch or university leaves out its whole
     * clause.
     */
    private String getProperAcademicText(Academic academic) {

        String marks=academic.getMarksType()==1 ?"%":"CGPA";
        String branch=academic.getBranch().isEmpty()?"":" in <font color=#3092b3><b>"+academic.getBranch()+"</b></font>";
        String institute=academic.getQualificationType()==3 ? "Board":"University";
        String instituteSuffix=academic.getUniversity().toLowerCase().contains(institute.toLowerCase()) ? "":institute;
        String university= academic.getUniversity().isEmpty()?"": ", <font color=#3092b3><b>"+
                academic.getUniversity()+" "+instituteSuffix+"</b></font> ";

        Calendar currentDate=Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        int currentYear=currentDate.get(Calendar.YEAR);
        // A passing year above the current calendar year gives "Pursuing"; the same year or an
        // earlier one gives "Completed".
        String completed= currentYear < academic.getPassingYear()? "Pursuing":"Completed";

        return completed+" <font color=#3092b3> <b> "+academic.getQualification()+" </b></font>"+branch+
                " from <font color=#3092b3><b> "+academic.getInstituteName()+" </b></font>"+ university +
                " and secured <font color=#3092b3><b> "+academic.getPercentage()+" "+marks+ ". </b></font>";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the prompt's title and add button. The title text is also read back in the click
     * listener.
     */
    public static class AddAcademicHolder extends RecyclerView.ViewHolder{

        CustomTextView title;
        CustomButton add;

        public AddAcademicHolder(View view){
            super(view);
            title=view.findViewById(R.id.tv_add_academic_title);
            add=view.findViewById(R.id.bt_add_academic_details);
        }
    }

    /**
     * Caches the single text view that shows the styled sentence.
     */
    public static class AcademicHolder extends RecyclerView.ViewHolder{

        CustomTextView tv_details;

        public AcademicHolder(View view){
            super(view);
            tv_details=view.findViewById(R.id.tv_academic_details);
        }
    }


}

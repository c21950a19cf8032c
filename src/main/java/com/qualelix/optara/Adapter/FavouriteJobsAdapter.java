/*
 * Lists the user's favourite jobs in a RecyclerView that can mix job rows with a loader row, each
 * item reporting its own view type. A job row has a view button that opens the job's details by
 * id. Its delete icon unmarks the job as a favourite on the server, removes the row from the list
 * at once, and lowers a stored favourite count in the "optara_pref" preferences. The list is held
 * by reference, so removals here also change the caller's list. Loader rows use JobsAdapter's
 * LoaderHolder and bind nothing.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.JobDetailsActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.Job;
import com.qualelix.optara.Model.LoaderMixedJob;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonNetworkCall;

import java.util.ArrayList;

public class FavouriteJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<LoaderMixedJob> list;

    public FavouriteJobsAdapter(Context mContext, ArrayList<LoaderMixedJob> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder holder=null;
        View view;

        switch (viewType){

            case LoaderMixedJob.JOB:
                view=inflater.inflate(R.layout.inflate_favourite_job_layout,parent,false);
                final JobHolder jobHolder=new JobHolder(view);

                jobHolder.bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is -1 (NO_POSITION) while the row is being laid out
                        // or removed, so the guard drops such taps.
                        int pos=jobHolder.getAdapterPosition();
                        if(pos >=0){
                            Intent intent = new Intent(mContext, JobDetailsActivity.class);
                            intent.putExtra("JobId", ((Job) list.get(pos)).getJobId());

                            // Started from the adapter's context with no result expected, so the
                            // list is not refreshed on return.
                            mContext.startActivity(intent);
                        }
                    }
                });

                jobHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = jobHolder.getAdapterPosition();
                        if (pos >= 0) {
                            Job job = (Job) list.get(pos);
                            // The server call is made first, and the row is then removed without
                            // waiting for its reply.
                            CommonNetworkCall.getInstance(mContext).markJobAsFavourite(job.getJobId(), false);

                            list.remove(pos);
                            // Notifying the single removal keeps the positions of later rows in
                            // step with the list and lets RecyclerView animate the change.
                            notifyItemRemoved(pos);
                            SharedPreferences pref = mContext.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
                            // The stored count defaults to 0 and drops by one per delete, so 3
                            // becomes 2. commit writes it synchronously before the click handler
                            // returns.
                            int favourite_count = pref.getInt("favourite_jobs_count", 0);
                            favourite_count--;
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("favourite_jobs_count", favourite_count);
                            editor.commit();
                        }
                    }
                });

                holder=jobHolder;
                break;

            case LoaderMixedJob.LOADER:

                view=inflater.inflate(R.layout.inflate_loader,parent,false);
                holder=new JobsAdapter.LoaderHolder(view);
                break;

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType=holder.getItemViewType();

        switch (viewType){

            // A loader row has nothing to bind; its progress bar shows as inflated.
            case LoaderMixedJob.LOADER:
                break;

            case LoaderMixedJob.JOB:
                Job job=(Job) list.get(position);
                JobHolder jobHolder=(JobHolder) holder;
                jobHolder.tv_title.setText(job.getJobTitle());
                jobHolder.tv_company.setText(job.getCompany());
                jobHolder.tv_salary.setText("\u20b9 "+job.getSalary());

                // experience is stored in months
                if(job.getMaxExp()>0) {
                    // Integer division truncates whole months, so a minimum of 18 and a maximum of
                    // 42 show "1 - 3 Years". A maximum of 0 or below shows "Fresher" whatever the
                    // minimum.
                    int minExperience = job.getMinimumExp() / 12;
                    int maxExperience = job.getMaxExp() / 12;
                    jobHolder.tv_experience.setText(minExperience + " - " + maxExperience + " Years");
                }else{
                    jobHolder.tv_experience.setText("Fresher");
                }

                jobHolder.tv_location.setText(job.getLocation());
                break;



        }

    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the progress bar of a loader row.
     */
    public static class LoaderHolder extends RecyclerView.ViewHolder {

        ProgressBar loader;

        public LoaderHolder(View view) {
            super(view);

            loader = view.findViewById(R.id.jobs_index_progress_bar);
        }
    }

    /**
     * Looks up every view of a job row once per created holder, so binding and clicks need no
     * further findViewById calls.
     */
    public static class JobHolder extends RecyclerView.ViewHolder{

        CustomTextView tv_title;
        CustomTextView tv_company;
        CustomTextView tv_salary;
        CustomTextView tv_experience;
        CustomTextView tv_location;
        CustomButton bt_view;
        AppCompatImageView iv_delete;

        public JobHolder(View view) {
            super(view);

            tv_title = (CustomTextView) view.findViewById(R.id.tv_fav_job_title);
            tv_company = (CustomTextView) view.findViewById(R.id.tv_fav_job_company);
            tv_salary = (CustomTextView) view.findViewById(R.id.tv_fav_job_salary);
            tv_experience = (CustomTextView) view.findViewById(R.id.tv_fav_job_experience);
            tv_location = (CustomTextView) view.findViewById(R.id.tv_fav_job_location);
            bt_view = (CustomButton) view.findViewById(R.id.bt_fav_job_view);
            iv_delete=(AppCompatImageView) view.findViewById(R.id.iv_fav_job_delete);

        }

    }

}

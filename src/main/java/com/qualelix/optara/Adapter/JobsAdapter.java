/*
 * Shows one scrolling list that mixes job cards, loading spinners and incomplete-profile warnings,
 * all drawn from a single list of LoaderMixedJob items. Each item's getItemViewType picks the row
 * layout. onCreateViewHolder inflates that layout and attaches the click listeners once per
 * holder. onBindViewHolder then fills the views for a position, casting the item to Job or
 * JobWarning by the same type. Listeners find their item when tapped, through getAdapterPosition,
 * so they still act on the right row after rows move or holders are recycled. Tapping a card opens
 * the job's details, the star toggles the favourite state, and the warning button opens the
 * profile screen.
 */
package com.qualelix.optara.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.JobDetailsActivity;
import com.qualelix.optara.Activities.ProfileActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Model.Job;
import com.qualelix.optara.Model.JobWarning;
import com.qualelix.optara.Model.LoaderMixedJob;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonNetworkCall;
import com.qualelix.optara.Utilities.JobStatusCode;

import java.util.ArrayList;

public class JobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context mContext;
    /**
     * This is the caller's own list, held by reference. The caller must send a notify call after
     * adding or removing items. The favourite toggle writes its changes straight into this list.
     */
    private final ArrayList<LoaderMixedJob> list;
    /**
     * Holds the last toast shown, so showToast can cancel it before showing the next one.
     */
    private Toast toast;

    public JobsAdapter(Context mContext, ArrayList<LoaderMixedJob> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 1 = job, 2 = loader, 3 = incomplete profile warning
        if (viewType == LoaderMixedJob.JOB)
        {
            View view = mInflater.inflate(R.layout.inflate_job_layout, parent, false);
            // Listeners are attached here, once per holder, and not on each bind. A recycled
            // holder serves many positions, so each listener reads its item when it is clicked.
            final JobHolder holder = new JobHolder(view);
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // A row being removed or not yet laid out has no position; the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    // The cast relies on this holder having been made for the JOB view type, whose
                    // items are Job objects.
                    Job job = (Job) list.get(position);
                    Intent intent = new Intent(mContext, JobDetailsActivity.class);
                    // Only the job id is passed to the details screen, under the extra key JobId.
                    intent.putExtra("JobId", job.getJobId());
                    mContext.startActivity(intent);
                }
            });

            holder.iv_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION, which is -1, for a row that is being
                    // removed or is not yet laid out. This check therefore skips such taps, as the
                    // card listener does.
                    if (position >= 0) {
                        Job job = (Job) list.get(position);

                        // The string flag "1", compared without regard to case, means the job is
                        // already a favourite, so this branch unmarks it. Any other value takes
                        // the marking branch below.
                        if (job.getIsFavorite().equalsIgnoreCase("1")) {
                            // The icon, toast, stored count and flags are all changed here without
                            // reading any result from this call.
                            CommonNetworkCall.getInstance(mContext).markJobAsFavourite(job.getJobId(), false);
                            holder.iv_favourite.setImageResource(R.drawable.ic_star_empty);

                            String message = job.getJobTitle() + " has been removed from favourite jobs";
                            showToast(message);

                            // The favourite count in the optara_pref preferences drops by one for
                            // each unmark, so a stored 3 becomes 2. A missing key reads as 0.
                            SharedPreferences preferences = mContext.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
                            int favCount = preferences.getInt("favourite_jobs_count", 0);
                            favCount--;
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("favourite_jobs_count", favCount);
                            // commit writes the value synchronously, so a read made straight
                            // afterwards sees the new count.
                            editor.commit();
                            // The string flag is the one onBindViewHolder checks last. It is set
                            // here so that the rebind requested by notifyItemChanged draws the
                            // matching star.
                            job.setIsFavorite("0");
                            notifyItemChanged(position);

                        } else {
                            CommonNetworkCall.getInstance(mContext).markJobAsFavourite(job.getJobId(), true);
                            holder.iv_favourite.setImageResource(R.drawable.ic_star_filled);

                            String message = job.getJobTitle() + " has been set as your favourite job";
                            showToast(message);

                            // Mirrors the unmark branch: a stored 3 becomes 4.
                            SharedPreferences preferences = mContext.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
                            int favCount = preferences.getInt("favourite_jobs_count", 0);
                            favCount++;
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("favourite_jobs_count", favCount);
                            editor.commit();
                            job.setIsFavorite("1");
                            notifyItemChanged(position);
                        }
                        // The boolean flag is flipped in both branches, after the string flag has
                        // been set.
                        job.setFavourite(!job.isFavourite());
                        list.set(position, job);
                    }

                }
            });
            return holder;
        }
        else if (viewType == LoaderMixedJob.LOADER) {
            // Loader rows get no listeners, and onBindViewHolder does not touch them, so the
            // spinner layout is shown as inflated.
            View loaderView = mInflater.inflate(R.layout.inflate_loader, parent, false);
            return new LoaderHolder(loaderView);
        }
        else if (viewType == LoaderMixedJob.WARNING){
            View view= mInflater.inflate(R.layout.inflate_incomplete_profile_reco_jobs,parent,false);
            final WarningHolder holder = new WarningHolder(view);
            holder.btProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Incomplete type 1 opens ProfileType 4, and types 2 and 3 open ProfileType 2.
                    // Any other type makes the button do nothing, as does a row with no position.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    JobWarning warning = (JobWarning)list.get(holder.getAdapterPosition());
                    switch (warning.getIncompleteType()){
                        case 1:
                            showProfile(4);
                            break;
                        case 2:
                        case 3:
                            showProfile(2);
                            break;
                    }
                }
            });

            return holder;
        }
        // A view type other than JOB, LOADER or WARNING gets no holder. Every item in the list
        // therefore has to report one of those three types.
        return null;
    }

    /**
     * Opens ProfileActivity with the given value under the ProfileType extra. The warning button
     * calls it with 4 or 2.
     */
    public void showProfile(int type){
        Intent intent = new Intent(mContext, ProfileActivity.class);
        intent.putExtra("ProfileType",type);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Branches on the item's own view type, the same value getItemViewType gave when the
        // holder was created. That match is what lets each cast below fit its holder class.
        if (list.get(position).getItemViewType() == LoaderMixedJob.JOB)
        {
            JobHolder jobHolder = (JobHolder) holder;
            Job job = (Job)list.get(position);

            jobHolder.tv_title.setText(job.getJobTitle());
            jobHolder.tv_company.setText(job.getCompany());
            jobHolder.tv_salary.setText("\u20B9 "+job.getSalary());
            // Both experience values are divided by 12 and shown as years, and integer division
            // drops any remainder. For example, a minimum of 18 and a maximum of 60 show "1 - 5
            // Years". A maximum of 0 or less shows Fresher, whatever the minimum is.
            if (job.getMaxExp()>0){
                int min = job.getMinimumExp()/12;
                int max = job.getMaxExp()/12;
                jobHolder.tv_experience.setText(min+" - "+max+" Years");
            }
            else{
                jobHolder.tv_experience.setText("Fresher");
            }
            jobHolder.tv_location.setText(job.getLocation());

            // Two flags drive the star: this boolean, and the string flag checked next. The second
            // check runs in every case and sets the image again, so the string flag decides what
            // the row finally shows.
            if (!job.isFavourite()) {
                jobHolder.iv_favourite.setImageResource(R.drawable.ic_star_empty);
            } else
                jobHolder.iv_favourite.setImageResource(R.drawable.ic_star_filled);

            if (job.getIsFavorite().equalsIgnoreCase("0")) {
                jobHolder.iv_favourite.setImageResource(R.drawable.ic_star_empty);
            } else
                jobHolder.iv_favourite.setImageResource(R.drawable.ic_star_filled);

            // Visibility is set in both branches because a recycled holder may still show the
            // badge from an earlier job.
            if (job.isJobPostedByInstitute()) {
                jobHolder.tvInstitute.setVisibility(View.VISIBLE);
            }
            else {
                jobHolder.tvInstitute.setVisibility(View.GONE);
            }

            // The status tag is set on every bind, so a recycled card never keeps the previous
            // job's tag.
            setUpJobStatus(job.getStatus(),jobHolder);

        }
        else if (list.get(position).getItemViewType() == LoaderMixedJob.WARNING) {
            // Loader rows match neither branch, and a warning row binds only its message text.
            WarningHolder warningHolder = (WarningHolder)holder;
            JobWarning warning = (JobWarning)list.get(position);
            warningHolder.tvWarning.setText(warning.getMessage());
        }
    }

    /**
     * Maps a job status code to the tag's label and background. Applied, scheduled, conducted,
     * offered and accepted get green. Not attended, postponed, rejected, offer rejected and
     * expired get red. Any other code gets the view label on the accent style. Every case sets
     * both the text and the background.
     */
    private void setUpJobStatus(int status,JobHolder holder)
    {
        switch (status)
        {
            case JobStatusCode.APPLIED:
                 holder.tvTag.setText(mContext.getText(R.string.applied));
                 holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_green));
                 break;
            case JobStatusCode.SCHEDULED:
                    holder.tvTag.setText(mContext.getText(R.string.scheduled));
                    holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_green));
                    break;
            case JobStatusCode.NOT_ATTENDED:
                    holder.tvTag.setText(mContext.getString(R.string.not_attended));
                    holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_red));
                    break;
              case JobStatusCode.POSTPONED:
                   holder.tvTag.setText(mContext.getString(R.string.postponed));
                   holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_red));
                   break;
            case JobStatusCode.CONDUCTED:
                holder.tvTag.setText(mContext.getString(R.string.conducted));
                holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_green));
                break;
             case JobStatusCode.REJECTED:
                  holder.tvTag.setText(mContext.getString(R.string.rejected));
                  holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_red));
                  break;
            case JobStatusCode.OFFER_MADE:
                    holder.tvTag.setText(mContext.getText(R.string.offered));
                    holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_green));
                    break;
              case JobStatusCode.OFFER_ACCEPTED:
                   holder.tvTag.setText(mContext.getString(R.string.accepted));
                   holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_green));
                   break;
            case JobStatusCode.OFFER_REJECTED:
                // Offer rejected uses the same rejected label and red style as REJECTED, so the
                // two look alike on the card.
                holder.tvTag.setText(mContext.getString(R.string.rejected));
                holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_red));
                break;
            case JobStatusCode.EXPIRED:
                holder.tvTag.setText(mContext.getString(R.string.expired));
                holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_red));
                break;
            default:
                holder.tvTag.setText(mContext.getString(R.string.view));
                holder.tvTag.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.button_style_accent));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, which lets onCreateViewHolder choose the matching
        // layout for each position.
        return list.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the job card's views once, so binding does not search the layout again on every
     * scroll.
     */
    public static class JobHolder extends RecyclerView.ViewHolder
    {
        CustomTextView tv_title,tv_company,tv_salary,tv_experience,tv_location,tvInstitute;
        AppCompatImageView iv_favourite;
        CardView cardLayout;
        CustomButton tvTag;
        public JobHolder(View view)
        {
            super(view);
            tv_title=(CustomTextView) view.findViewById(R.id.tv_job_title);
            tv_company=(CustomTextView) view.findViewById(R.id.tv_job_company);
            tv_salary=(CustomTextView)view.findViewById(R.id.tv_job_salary);
            tv_experience=(CustomTextView)view.findViewById(R.id.tv_job_experience);
            tv_location=(CustomTextView)view.findViewById(R.id.tv_job_location);
            tvTag=(CustomButton)view.findViewById(R.id.tv_job_tag);

            iv_favourite = (AppCompatImageView)view.findViewById(R.id.iv_job_favourite);
            cardLayout = (CardView)view.findViewById(R.id.jobs_card_layout);
            tvInstitute = (CustomTextView) view.findViewById(R.id.iv_job_institute);
        }
    }

    /**
     * Holder for LOADER rows, which show a progress bar and are never bound.
     */
    public static class LoaderHolder extends RecyclerView.ViewHolder{
        ProgressBar loader;
        public LoaderHolder(View view){
            super(view);
            loader = (ProgressBar)view.findViewById(R.id.jobs_index_progress_bar);
        }
    }

    /**
     * Holder for WARNING rows. The message text is bound for each item, and the button's listener
     * is attached in onCreateViewHolder.
     */
    public static class WarningHolder extends RecyclerView.ViewHolder {
        CustomTextView tvWarning;
        CustomButton btProfile;
        public WarningHolder(View view){
            super(view);
            tvWarning =(CustomTextView) view.findViewById(R.id.tv_incomplete_profile_reco_message);
            btProfile =(CustomButton) view.findViewById(R.id.bt_incomplete_go_to_profile);
        }
    }

    /**
     * Cancels any toast still showing, so quick repeated star taps replace the message instead of
     * queuing several toasts one after another.
     */
    private void showToast(String message)
    {
        if (toast!=null)
        { toast.cancel(); }
        toast = Toast.makeText(mContext,message, Toast.LENGTH_SHORT);
        toast.show();
    }
}

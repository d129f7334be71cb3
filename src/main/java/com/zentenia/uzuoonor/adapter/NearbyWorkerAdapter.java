package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScoreUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lists workers in item_find_fragment rows. Clicks on reserve, avatar and delete are handled in
 * onClick using each view's position tag.
 */
public class NearbyWorkerAdapter extends BaseAdapter implements View.OnClickListener{

    public Activity activity = null;
    public ArrayList<Worker> workers = new ArrayList<>();

    public NearbyWorkerAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Role R-001 opens free measurement with designType, and R-002 with foremanType. Any other
     * role opens release demand with an empty type. categories and its role id must be non-null.
     */
    public void openCategory(final Worker.Categories categories, final int position) {
        if (categories.getRole_id().equals("R-001")) {
            ActivityLauncher.launchFreeMeasurement(activity, workers.get(position),
                    JobLookup.designType);
        } else if (categories.getRole_id().equals("R-002")) {
            ActivityLauncher.launchFreeMeasurement(activity, workers.get(position),
                    JobLookup.foremanType);
        } else {
            ActivityLauncher.launchReleaseDemand(activity, workers.get(position), "");
        }
    }

    public void setWorkers(ArrayList<Worker > workers) {
        this.workers = workers;
        this.notifyDataSetChanged();
    }

    /**
     * True when any category has role, and false when categories is null. The loop
     * checks every category and does not stop early.
     */
    public boolean isAppointable(Worker worker) {
        boolean result = false;
        if (worker.getCategories() != null) {
            for (int count = 0; count < worker.getCategories().size(); count++) {
                if ("R-001".equals(worker.getCategories().get(count).getRole_id())
                        || "R-002".equals(worker.getCategories().get(count).getRole_id())) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // workers starts as an empty list. setWorkers must not pass null, because size is read
        // directly.
        return workers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WorkerHolder holder;

        if(convertView == null){

            holder = new WorkerHolder(this);
            convertView =  activity.getLayoutInflater().inflate(R.layout.item_find_fragment,parent,false);
            holder.name   = (TextView) convertView.findViewById(R.id.worker_name);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.worker_verified);
            holder.scoreIcon     = (ImageView) convertView.findViewById(R.id.worker_score);
            holder.regions  = (TextView) convertView.findViewById(R.id.worker_regions);
            holder.cases   = (TextView) convertView.findViewById(R.id.worker_cases);
            holder.crafts  = (TextView) convertView.findViewById(R.id.worker_crafts);
            holder.collectionButton    =(TextView)convertView.findViewById(R.id.collectionORdelete_btn);
            holder.reserveButton = convertView.findViewById(R.id.worker_reserve_btn);
            holder.bondView      = convertView.findViewById(R.id.bond_view);
            holder.collectionOrDeleteButton   = convertView.findViewById(R.id.worker_collectionORdelete_btn);
            holder.avatar = (ImageView) convertView.findViewById(R.id.worker_avatar);

            convertView.setTag(holder);
        }
        else
            holder = (WorkerHolder)convertView.getTag();

        holder.collectionButton.setText("删除");

        // Position tags are Integers that onClick unboxes. They are reset on every bind because
        // rows are recycled.
        holder.reserveButton.setTag(position);
        holder.reserveButton.setOnClickListener(this);

        holder.collectionOrDeleteButton.setTag(position);
        holder.collectionOrDeleteButton.setOnClickListener(this);

        holder.avatar.setTag(position);
        holder.avatar.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(workers.get(position).getAvatar(),holder.avatar,UzuooNormalApp.imageOptions);
        holder.scoreIcon.setImageResource(ScoreUtils.getScoreIcon(workers.get(position).getScore()));

        holder.name.setText(workers.get(position).getName());
        holder.crafts.setText(workers.get(position).getCraftsToString());
        // Both branches set visibility, so a recycled row never keeps another worker's regions.
        if (workers.get(position).getRegionList() != null) {
            holder.regions.setText(workers.get(position).getRegionsToString());
            holder.regions.setVisibility(View.VISIBLE);
        }
        else{
            holder.regions.setVisibility(View.GONE);
        }
        // Only a verified value of 2 shows the badge. INVISIBLE keeps its space in the row.
        if(workers.get(position).getVerified() == 2)
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        else
            holder.verifiedIcon.setVisibility(View.INVISIBLE);

        // The bond view shows only when the margin total is positive.
        if(workers.get(position).getMargin_total()>0)
            holder.bondView.setVisibility(View.VISIBLE);
        else
            holder.bondView.setVisibility(View.INVISIBLE);


        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (int)v.getTag();

        switch (v.getId()){
            case R.id.worker_reserve_btn:
                final Worker worker = workers.get(position);
                // A worker with exactly two categories and at least one appointable role is asked
                // which role to book. The first category goes on the positive button and the
                // second on the negative one. getCategories must be non-null here, unlike in
                // isAppointable.
                if (worker.getCategories().size() == 2 && isAppointable(worker)) {
                    new AlertDialog.Builder(activity , AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage("你要预约什么工种？")
                            .setPositiveButton(worker.getCategories().get(0).getRole_name(), new FirstCategoryListener(this, worker, position))
                            .setNegativeButton(worker.getCategories().get(1).getRole_name(),
                                    new SecondCategoryListener(this, worker, position)).show();
                } else {
                    // These direct launches pass a null type, while openCategory passes a type
                    // constant or an empty string.
                    if (isAppointable(worker)) {
                        ActivityLauncher.launchFreeMeasurement(activity, workers.get(position), null);
                    } else {
                        ActivityLauncher.launchReleaseDemand(activity, workers.get(position), null);
                    }
                }
                break;
            case R.id.worker_avatar:
                ActivityLauncher.launchWorkerIntroduction(activity, workers.get(position));
                break;

            case R.id.worker_collectionORdelete_btn:
                // The position is captured now and read again when the delete is confirmed.
                new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setMessage("你确定要删除" + workers.get(position).getName())
                        .setPositiveButton("确定",
                                new WorkerDeleteListener(this, position))
                        .setNegativeButton("取消", new WorkerCancelListener(this)).show();

                break;


        }
    }

}

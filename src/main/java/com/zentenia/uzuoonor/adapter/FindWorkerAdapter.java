/*
 * Shows workers for the find-worker page and the free-measurement flow. Each row has an avatar,
 * star score, name, case count, crafts, regions, a verified badge and a bond marker. The host
 * passes a find type to the constructor and calls setWorkers to replace the list. getView binds
 * each row and tags the avatar, reserve and collection views with the row position, with the
 * adapter as their click listener. onClick reads that position to open the worker introduction, a
 * measurement or demand screen chosen by find type, or a favourite confirmation dialog.
 */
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
 * 需求大厅-》首页-》工人列表适配器, 免费量房适配器。
 */
public class FindWorkerAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Package-visible so FavoriteConfirmListener can read the worker id at the position it was
     * given.
     */
    ArrayList<Worker> workers = null;
    public Activity activity = null;
    /**
     * Compared with JobLookup.designType and JobLookup.foremanType in onClick to choose which
     * screen the reserve button opens.
     */
    private String findType;   //找人类型

    public FindWorkerAdapter(Activity activity, String findType) {
        this.activity = activity;
        this.findType = findType;
        workers = new ArrayList<Worker>();
    }

    public void setWorkers(ArrayList<Worker> workers) {
        this.workers = workers;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return workers == null ? 0 : workers.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FindWorkerViewHolder holder;
        //convertView没有绑定View界面
        if (convertView == null) {
            holder = new FindWorkerViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_find_fragment, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.worker_name);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.worker_verified);
            holder.scoreIcon = (ImageView) convertView.findViewById(R.id.worker_score);
            holder.regionsView = (TextView) convertView.findViewById(R.id.worker_regions);
            holder.casesView = (TextView) convertView.findViewById(R.id.worker_cases);
            holder.craftsView = (TextView) convertView.findViewById(R.id.worker_crafts);
            holder.reserveButton = convertView.findViewById(R.id.worker_reserve_btn);
            holder.collectionButton = convertView.findViewById(R.id.worker_collectionORdelete_btn);
            holder.bondView = convertView.findViewById(R.id.bond_view);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.worker_avatar);
            convertView.setTag(holder);
        } else {
            //holder为convertView对应的ViewHolder
            holder = (FindWorkerViewHolder) convertView.getTag();
        }

        // Tags and listeners are set on every bind because a recycled row's views may still carry
        // another position.
        holder.reserveButton.setTag(position);
        holder.reserveButton.setOnClickListener(this);
        holder.collectionButton.setTag(position);
        holder.collectionButton.setOnClickListener(this);
        holder.avatarView.setTag(position);
        holder.avatarView.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(workers.get(position).getAvatar(), holder.avatarView, UzuooNormalApp.imageOptions);
        // ScoreUtils turns the worker's score into a star drawable resource.
        holder.scoreIcon.setImageResource(ScoreUtils.getScoreIcon(workers.get(position).getScore()));  //星级
        holder.nameView.setText(workers.get(position).getName());  //工人姓名
        holder.casesView.setText(workers.get(position).getWorkerCase().getCount() + "个案例");  //案例数量
        holder.craftsView.setText(workers.get(position).getCraftsToString());  //工种列表

        // Regions text is cleared when there is no region list, so a recycled row does not show
        // the previous worker's cities.
        if (workers.get(position).getRegionList() != null) {
            holder.regionsView.setText(workers.get(position).getRegionsToString());  //工作城市
        } else {
            holder.regionsView.setText("");
        }

        // The verified badge shows only when the value is 2. Otherwise it is INVISIBLE, which
        // keeps its space.
        if (workers.get(position).getVerified() == 2) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);  //是否已认证
        } else {
            holder.verifiedIcon.setVisibility(View.INVISIBLE);
        }

        // The bond marker shows only when margin_total is above 0.
        if (workers.get(position).getMargin_total() > 0) {
            holder.bondView.setVisibility(View.VISIBLE);  //是否缴纳保证金
        } else {
            holder.bondView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    //头像、预约、收藏的点击事件
    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView, unboxed here.
        int index = (int) view.getTag();
        switch (view.getId()) {
            case R.id.worker_avatar:
                ActivityLauncher.launchWorkerIntroduction(this.activity, workers.get(index));
                break;

            case R.id.worker_reserve_btn:  //设计师或者免费量房模式
                // Design and foreman types open the free-measurement screen with the worker and
                // the type, then return. Any other type opens the release-demand screen with an
                // empty string as its third argument.
                if (findType.equals(JobLookup.designType) || findType.equals(JobLookup.foremanType)) {
                    ActivityLauncher.launchFreeMeasurement(activity, workers.get(index), findType);   //第二个参数传workers到量房申请界面
                    return;
                }
                ActivityLauncher.launchReleaseDemand(this.activity, workers.get(index), "");  //跳转到直接找人
                break;

            case R.id.worker_collectionORdelete_btn:   //点击则提示是否收藏
                // With no logged-in house owner, the tap opens the login screen. Otherwise a
                // confirm dialog names the worker; confirming posts the favourite for that index,
                // and cancelling does nothing.
                if(UzuooNormalApp.houseOwners == null) {
                    ActivityLauncher.launchLogin(activity);
                }
                else {
                    new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage("你确定要收藏" + workers.get(index).getName())
                            .setPositiveButton("确定", new FavoriteConfirmListener(this, index))
                            .setNegativeButton("取消", new FavoriteCancelListener(this))
                            .show();
                }
            default:
                break;
        }
    }


}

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
import com.zentenia.uzuoonor.pojo.Worker.Categories;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScoreUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The adapter handles clicks for every row itself. Each clickable view carries its row position as
 * an Integer tag, which onClick reads back.
 */
public class WorkerAdapter extends BaseAdapter implements View.OnClickListener {
	public Activity activity = null;
	public ArrayList<Worker> workers = new ArrayList<Worker>();

	public WorkerAdapter(Activity activity, ArrayList<Worker> workers) {
		this.activity = activity;
		this.workers = workers;
	}

	/**
	 * Role R-001 opens free measurement as design and R-002 as foreman. Any other role opens the
	 * release-demand screen with an empty string.
	 */
	public void openWithRole(Worker.Categories c, int position) {
		if (c.getRole_id().equals("R-001")) {
			ActivityLauncher.launchFreeMeasurement(activity, workers.get(position), JobLookup.designType);
		} else if (c.getRole_id().equals("R-002")) {
			ActivityLauncher.launchFreeMeasurement(activity, workers.get(position), JobLookup.foremanType);
		} else {
			ActivityLauncher.launchReleaseDemand(activity, workers.get(position), "");
		}
	}

	public void setWorkers(ArrayList<Worker> workers) {
		this.workers = workers;
		notifyDataSetChanged();
	}

	/**
	 * Returns true when any category has role. Null categories give false. The
	 * constant-first equals tolerates a null role id.
	 */
	public boolean hasReservableRole(Worker worker) {
		boolean hasReservableRole = false;
		if (worker.getCategories() != null) {
			for (int i = 0; i < worker.getCategories().size(); i++) {
				String roleId = worker.getCategories().get(i).getRole_id();
				if ("R-001".equals(roleId) || "R-002".equals(roleId)) {
					hasReservableRole = true;
				}
			}
		}
		return hasReservableRole;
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
		WorkerViewHolder h;
		if (convertView == null) {
			h = new WorkerViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_find_fragment, parent, false);
			h.nameView = (TextView) convertView.findViewById(R.id.worker_name);
			h.verifiedView = (ImageView) convertView.findViewById(R.id.worker_verified);
			h.scoreView = (ImageView) convertView.findViewById(R.id.worker_score);
			h.regionsView = (TextView) convertView.findViewById(R.id.worker_regions);
			h.casesView = (TextView) convertView.findViewById(R.id.worker_cases);
			h.craftsView = (TextView) convertView.findViewById(R.id.worker_crafts);
			h.deleteLabel = (TextView) convertView.findViewById(R.id.collectionORdelete_btn);
			h.reserveButton = convertView.findViewById(R.id.worker_reserve_btn);
			h.bondView = convertView.findViewById(R.id.bond_view);
			h.deleteButton = convertView.findViewById(R.id.worker_collectionORdelete_btn);
			h.avatarView = (ImageView) convertView.findViewById(R.id.worker_avatar);
			convertView.setTag(h);
		} else {
			h = (WorkerViewHolder) convertView.getTag();
		}

		h.deleteLabel.setText("删除");
		// Tags and listeners are reset on every bind because a recycled view may carry an older
		// row's position.
		h.reserveButton.setTag(position);
		h.reserveButton.setOnClickListener(this);
		h.deleteButton.setTag(position);
		h.deleteButton.setOnClickListener(this);
		h.avatarView.setTag(position);
		h.avatarView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(workers.get(position).getAvatar(), h.avatarView, UzuooNormalApp.imageOptions);

		h.scoreView.setImageResource(ScoreUtils.getScoreIcon(workers.get(position).getScore()));
		h.nameView.setText(workers.get(position).getName());
		// getWorkerCase() must be non-null for every worker.
		h.casesView.setText(workers.get(position).getWorkerCase().getCount() + "个案例");
		h.craftsView.setText(workers.get(position).getCraftsToString());
		if (workers.get(position).getRegionList() != null) {
			h.regionsView.setText(workers.get(position).getRegionsToString());
			h.regionsView.setVisibility(View.VISIBLE);
		} else {
			// A null region list hides this row's region line.
			h.regionsView.setVisibility(View.GONE);
		}

		// Only a verified value of 2 shows the badge. INVISIBLE keeps the layout unchanged.
		if (workers.get(position).getVerified() == 2)
			h.verifiedView.setVisibility(View.VISIBLE);
		else
			h.verifiedView.setVisibility(View.INVISIBLE);

		// The bond view shows only when the margin total is positive.
		if (workers.get(position).getMargin_total() > 0)
			h.bondView.setVisibility(View.VISIBLE);
		else
			h.bondView.setVisibility(View.INVISIBLE);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.worker_avatar:
			ActivityLauncher.launchWorkerIntroduction(activity, workers.get(position));
			break;
		case R.id.worker_reserve_btn:
			Worker worker = workers.get(position);
			// A worker with exactly two categories, at least one of them reservable, gets a
			// dialog. The first category is on the positive button and the second on the negative.
			// Otherwise a reservable role opens free measurement with a null type, and anything
			// else opens release demand with null.
			if (worker.getCategories() != null && worker.getCategories().size() == 2 && hasReservableRole(worker)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setMessage("你要预约什么工种？")
						.setPositiveButton(worker.getCategories().get(0).getRole_name(), new FirstCategoryClickListener(this, worker, position))
						.setNegativeButton(worker.getCategories().get(1).getRole_name(), new SecondCategoryClickListener(this, worker, position)).show();
			} else if (hasReservableRole(worker)) {
				ActivityLauncher.launchFreeMeasurement(activity, workers.get(position), null);
			} else {
				ActivityLauncher.launchReleaseDemand(activity, workers.get(position), null);
			}
			break;
		case R.id.worker_collectionORdelete_btn:
			AlertDialog.Builder caution = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			// Removal happens only after the user confirms.
			caution.setMessage("你确定要删除" + workers.get(position).getName()).setPositiveButton("确定", new ConfirmDeleteListener(this, position))
					.setNegativeButton("取消", new CancelClickListener(this)).show();
			break;
		default:
			break;
		}

	}
}

/*
 * Lists construction-journal entries, one row per building log, each showing its creation time,
 * its item name and a detail link. Every row's detail link uses this adapter as its click listener
 * and carries its row position as a tag. onClick turns that position back into a log, asks
 * CloudServiceClient for it using the contract id given at construction, and then opens the
 * building-log screen.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.util.DateUtils;

import java.util.ArrayList;

public class ConstructionJournalAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;

    private ArrayList<BuildingLog> buildingLogs;

    private String contractId;


    public ConstructionJournalAdapter(Activity activity, String contractId) {
        this.activity = activity;
        this.contractId = contractId;
        // Starts with an empty list. setBuildingLogs replaces it and may pass null, which getCount
        // treats as zero rows.
        buildingLogs = new ArrayList<>();
    }

    public void setBuildingLogs(ArrayList<BuildingLog> buildingLogs) {
        this.buildingLogs = buildingLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buildingLogs == null ? 0 : buildingLogs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ConstructionJournalViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ConstructionJournalViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_construction_journal, viewGroup, false);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.journal_time);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.journal_name);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.journal_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConstructionJournalViewHolder) convertView.getTag();
        }

        viewHolder.timeText.setText(DateUtils.formatTimestamp(buildingLogs.get(i).getCreate_time()));
        viewHolder.nameText.setText(buildingLogs.get(i).getItem_name());
        // The position is tagged again on every bind because recycled rows move to new positions,
        // and onClick reads it back.
        viewHolder.detailText.setTag(i);
        viewHolder.detailText.setOnClickListener(this);


        return convertView;
    }

    @Override
    public void onClick(View view) {
        // getView set the tag from an int, so this cast unboxes it back to the row position.
        int i = (int) view.getTag();
        // Requests the log for this contract by item id and log id. The launch below is given null
        // rather than any result of this call.
        CloudServiceClient.peekInstance().getContractItemBuildingLogById(contractId, buildingLogs.get(i).getItemId(), buildingLogs.get(i).getLogId());
        ActivityLauncher.launchConstructionItemBuildingLogs(activity, null);
    }
}

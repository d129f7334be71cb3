/*
 * Lists the workers who responded. Each row shows a name, the worker's categories and a score
 * icon, with a phone button and a chat button. Both buttons use this adapter as their click
 * listener and carry the row position as a tag, and onClick tells them apart by view id. The phone
 * button asks for confirmation through a dialog whose listeners read back into workers. The chat
 * button finds or creates a MessageGroup for the worker in the MessageDao before launching the
 * chat screen.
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
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.ScoreUtils;

import java.util.ArrayList;

public class ForemanResponseAdapter extends BaseAdapter implements View.OnClickListener {

    public Activity activity = null;
    public ArrayList<Worker> workers;
    /**
     * This local store of chat groups is read by the chat button, which also adds a group for a
     * worker it has not seen before.
     */
    public MessageDao groupCache;

    public ForemanResponseAdapter(Activity activity) {
        this.activity = activity;
        this.workers = new ArrayList<>();
        groupCache = new MessageDao();
    }

    public void setWorkers(ArrayList<Worker> workers) {
        this.workers = workers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return workers == null ? 0 : workers.size();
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

        ForemanViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ForemanViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_foreman_response, viewGroup, false);
            viewHolder.rolesText = (TextView) convertView.findViewById(R.id.roles);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.gradeImage = (ImageView) convertView.findViewById(R.id.grade);
            viewHolder.phoneButton = (ImageView) convertView.findViewById(R.id.phone);
            viewHolder.dialogueButton = (ImageView) convertView.findViewById(R.id.dialogue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ForemanViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(workers.get(i).getName());
        viewHolder.rolesText.setText(workers.get(i).getCategoriesTostring());
        viewHolder.gradeImage.setImageResource(ScoreUtils.getScoreIcon(workers.get(i).getScore()));
        // Listeners and tags are set on every bind, because a recycled row's buttons must point at
        // their new position.
        viewHolder.phoneButton.setOnClickListener(this);  //设置 打电话 控件的 点击监听
        viewHolder.dialogueButton.setOnClickListener(this);
        viewHolder.phoneButton.setTag(i);
        viewHolder.dialogueButton.setTag(i);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // The tapped view is handed to DialClickListener, which reads its tag later, when
                // the user confirms.
                new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)             //显示拨打电话吗?
                        .setMessage("你确定要拨打电话吗？")
                        .setPositiveButton("确定", new DialClickListener(this, view))
                        .setNegativeButton("取消", new DialCancelListener(this))
                        .setTitle("提示")
                        .show();
                break;
            case R.id.dialogue:
                //查找用户
                MessageGroup messageGroup = groupCache.getMessageGroup(workers.get((int) view.getTag()).getId());
                // When no group is stored, one is built from the worker's id, name and avatar and
                // saved, so the next tap finds it instead of creating another.
                if (messageGroup == null) {
                    messageGroup = new MessageGroup();
                    messageGroup.setId(workers.get((int) view.getTag()).getId());
                    messageGroup.setName(workers.get((int) view.getTag()).getName());
                    messageGroup.setAvatar(workers.get((int) view.getTag()).getAvatar());
                    //存入数据库
                    groupCache.insertMessageGroup(messageGroup);
                }
                ActivityLauncher.launchChat(activity, messageGroup);
                break;
        }
    }
}

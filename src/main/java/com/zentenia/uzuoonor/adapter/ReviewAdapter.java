/*
 * Lists reviews, showing the worker name, house address, contract item, comment, creation time,
 * and a score shown as a label, a text colour and an icon. A null list counts as zero rows, and a
 * null entry skips binding. Scores 1, 2 and 3 map to the bad, middle and good label, colour and
 * icon. Any other score leaves those three score views unchanged.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Review;
import com.zentenia.uzuoonor.util.DateUtils;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {

    private Activity activity = null;

    private ArrayList<Review> reviews;

    public ReviewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so nothing is shown before setReviews.
        return reviews == null ? 0 : reviews.size();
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
        ReviewHolder holder;

        if(convertView == null){

            holder = new ReviewHolder(this);
            convertView =  activity.getLayoutInflater().inflate(R.layout.item_myevaluation,parent,false);
            holder.workerName = (TextView) convertView.findViewById(R.id.worker_name);
            holder.reviewAddress = (TextView)convertView.findViewById(R.id.review_address);
            holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
            holder.reviewScore = (TextView)convertView.findViewById(R.id.review_score); //set score by its value
            holder.reviewComment = (TextView)convertView.findViewById(R.id.review_comment);
            holder.reviewTime = (TextView)convertView.findViewById(R.id.review_time);
            holder.scoreImage = (ImageView)convertView.findViewById(R.id.review_score_img);

            convertView.setTag(holder);
        }
        else
            holder = (ReviewHolder)convertView.getTag();

        // A null entry leaves the recycled row's views holding whatever an earlier binding set.
        if(reviews.get(position)!=null) {
            holder.workerName.setText(reviews.get(position).getWorker_name());
            holder.reviewAddress.setText(reviews.get(position).getHouse_address());
            holder.itemName.setText(reviews.get(position).getContract_item_name());
            holder.reviewComment.setText(reviews.get(position).getComment());
            holder.itemName.setText(reviews.get(position).getContract_item_name());
            holder.reviewTime.setText(DateUtils.formatTimestamp(reviews.get(position).getCreate_time()));

            // For example, a score of 3 sets "好评" in theme_green with the good drawable. A score
            // of 0 or 4 reaches default, so a recycled row keeps its previous score look.
            switch (reviews.get(position).getScore()) {
                case 1:
                    holder.reviewScore.setText("差评");
                    // The colour resource id is resolved to a colour value through the activity's
                    // resources.
                    holder.reviewScore.setTextColor(activity.getResources().getColor(R.color.red));
                    holder.scoreImage.setImageResource(R.drawable.bad);
                    break;
                case 2:
                    holder.reviewScore.setText("中评");
                    holder.reviewScore.setTextColor(activity.getResources().getColor(R.color.orange));
                    holder.scoreImage.setImageResource(R.drawable.middle);
                    break;
                case 3:
                    holder.reviewScore.setText("好评");
                    holder.reviewScore.setTextColor(activity.getResources().getColor(R.color.theme_green));
                    holder.scoreImage.setImageResource(R.drawable.good);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

}

/*
 * Shows a worker's reviews, filtered by the activity's reviewType. filterReviews builds
 * filteredReviews from a full list, keeping score 3 for good, 2 for middle and 1 for bad, and then
 * notifies the list. getView binds each review's address, item name, comment, formatted time and
 * score label, and picks the icon and text colour from the score. getCount also toggles the
 * activity's noreview view, so the empty state follows whatever count the list view last asked
 * for.
 */
package com.zentenia.uzuoonor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Review;

import java.util.ArrayList;
import java.util.List;

class WorkerReviewAdapter extends BaseAdapter {
    final WorkerReviewActivity activity;
    private LayoutInflater inflater;
    /**
     * Null until filterReviews first runs. getCount treats null as empty, but getItem and getView
     * read it without checking.
     */
    List<Review> filteredReviews;

    public void filterReviews(List<Review> originalReviews) {
        // Each call starts from a fresh empty list. If reviewType matches none of the three types,
        // the list stays empty and the no-review view shows.
        filteredReviews = new ArrayList();
        if (activity.reviewType == WorkerReviewActivity.ReviewType.good) {
            filteredReviews.clear();
            for (int i = 0; i < originalReviews.size(); i++) {
                // Example: with scores [3, 1, 3] and type good, filteredReviews keeps the first
                // and third reviews in their original order.
                if (originalReviews.get(i).getScore() == 3) {
                    filteredReviews.add(originalReviews.get(i));
                }
            }
        } else if (activity.reviewType == WorkerReviewActivity.ReviewType.middle) {
            filteredReviews.clear();
            for (int i = 0; i < originalReviews.size(); i++) {
                if (originalReviews.get(i).getScore() == 2) {
                    filteredReviews.add(originalReviews.get(i));
                }
            }
        } else if (activity.reviewType == WorkerReviewActivity.ReviewType.bad) {
            filteredReviews.clear();
            for (int i = 0; i < originalReviews.size(); i++) {
                if (originalReviews.get(i).getScore() == 1) {
                    filteredReviews.add(originalReviews.get(i));
                }
            }
        }
        // Notifying makes the list view call getCount again, which also updates the noreview view.
        notifyDataSetChanged();
    }

    WorkerReviewAdapter(WorkerReviewActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Besides returning 0, this shows noreview as a side effect each time the list view asks
        // for the count.
        if (filteredReviews == null || filteredReviews.size() <= 0) {
            activity.noreview.setVisibility(View.VISIBLE);
            return 0;
        }
        // A non-empty list hides noreview again, so switching filters moves the empty view in both
        // directions.
        activity.noreview.setVisibility(View.GONE);
        return filteredReviews.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredReviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        if (convertView == null) {
            holder = new ReviewViewHolder(activity);
            convertView = inflater.inflate(R.layout.item_nor_worker_review, null);
            holder.address = (TextView) convertView.findViewById(R.id.item_pro_myreview_addr);
            holder.scoreText = (TextView) convertView.findViewById(R.id.item_pro_myreview_review);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_pro_myreview_itemname);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_pro_myreview_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_pro_myreview_createtiem);
            holder.replyButton = (TextView) convertView.findViewById(R.id.item_pro_myreview_reply);
            holder.scoreImage = (ImageView) convertView.findViewById(R.id.item_pro_myreview_review_img);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }
        holder.address.setText(filteredReviews.get(position).getHouse_address());
        // getRatingLabel turns the score into the label text; the switch below sets its colour.
        holder.scoreText.setText(activity.getRatingLabel(filteredReviews.get(position).getScore()));
        holder.itemName.setText(filteredReviews.get(position).getContract_item_name());
        holder.contentText.setText(filteredReviews.get(position).getComment());
        holder.timeText.setText(WorkerReviewActivity.formatTime(filteredReviews.get(position).getCreate_time()));
        // A score outside 1 to 3 matches no case. The row then keeps the icon and colour from
        // whatever review this recycled view showed last.
        switch (filteredReviews.get(position).getScore()) {
            case 1:
                holder.scoreImage.setImageResource(R.drawable.bad);
                holder.scoreText.setTextColor(activity.getResources().getColor(R.color.red));
                break;
            case 2:
                holder.scoreImage.setImageResource(R.drawable.middle);
                holder.scoreText.setTextColor(activity.getResources().getColor(R.color.orange));
                break;
            case 3:
                holder.scoreImage.setImageResource(R.drawable.good);
                holder.scoreText.setTextColor(activity.getResources().getColor(R.color.theme_green));
                break;
        }
        // A new listener is made on every bind, even for recycled rows.
        holder.replyButton.setOnClickListener(new ReviewReplyClickListener(this));
        return convertView;
    }
}

/*
 * Shows a list of merchants in item_find_fragment rows, caching each row's views in a
 * MerchantHolder tag. Each bind writes the row position into the tags of the clickable views, and
 * onClick reads that position back. A click on the delete view opens a confirmation dialog. Its
 * positive button, MerchantConfirmListener, reads the merchant at that position from the public
 * merchants list and passes its id to CloudServiceClient's delete call. The negative button,
 * MerchantCancelListener, only lets the dialog close.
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
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.util.ScoreUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter implements View.OnClickListener{

    public Activity activity = null;
    /**
     * Starts as an empty list so getCount works before setMerchants. MerchantConfirmListener reads
     * this list directly by position.
     */
    public ArrayList<Merchants> merchants = new ArrayList<>();

    public MerchantAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * getCount calls size() without a null check, so the argument must not be null.
     * notifyDataSetChanged makes the list re-query the count and rebind its visible rows.
     */
    public void setMerchants(ArrayList<Merchants> merchants) {
        this.merchants = merchants;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return merchants.size();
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
        MerchantHolder holder;

        if(convertView == null){

            holder = new MerchantHolder(this);
            convertView =  activity.getLayoutInflater().inflate(R.layout.item_find_fragment,parent,false);
            holder.name   = (TextView) convertView.findViewById(R.id.worker_name);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.worker_verified);
            holder.scoreIcon     = (ImageView) convertView.findViewById(R.id.worker_score);
            holder.regions  = (TextView) convertView.findViewById(R.id.worker_regions);
            holder.cases   = (TextView) convertView.findViewById(R.id.worker_cases);
            holder.crafts  = (TextView) convertView.findViewById(R.id.worker_crafts);
            holder.collectionButton    =(TextView)convertView.findViewById(R.id.collectionORdelete_btn);
            holder.reserveButton = convertView.findViewById(R.id.worker_reserve_btn);
            // The reserve button is hidden once at inflation, so it stays hidden whenever this row
            // view is reused.
            holder.reserveButton.setVisibility(View.GONE);
            holder.bondView      = convertView.findViewById(R.id.bond_view);
            holder.collectionOrDeleteButton   = convertView.findViewById(R.id.worker_collectionORdelete_btn);
            holder.avatar = (ImageView) convertView.findViewById(R.id.worker_avatar);

            convertView.setTag(holder);
        }
        else
            holder = (MerchantHolder)convertView.getTag();

        holder.collectionButton.setText("删除");

        // Positions are re-tagged on every bind because a recycled view can move to a different
        // row. Without this, a click would act on the row the view showed earlier.
        holder.reserveButton.setTag(position);
        holder.reserveButton.setOnClickListener(this);

        holder.collectionOrDeleteButton.setTag(position);
        holder.collectionOrDeleteButton.setOnClickListener(this);

        holder.avatar.setTag(position);
        holder.avatar.setOnClickListener(this);

        // ImageLoader loads the avatar URL into the view asynchronously, using the app-wide
        // display options.
        ImageLoader.getInstance().displayImage(merchants.get(position).getAvatar(), holder.avatar, UzuooNormalApp.imageOptions);
        holder.scoreIcon.setImageResource(ScoreUtils.getScoreIcon(merchants.get(position).getScore()));

        holder.name.setText(merchants.get(position).getName());
        holder.crafts.setText(merchants.get(position).getCategoriesTostring());
        // Merchant rows never show regions, and GONE removes the view's space from the layout.
        holder.regions.setVisibility(View.GONE);
        // The badge shows only for a verified value of 2. INVISIBLE keeps the icon's space, so the
        // row layout does not shift.
        if(merchants.get(position).getVerified() == 2)
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        else
            holder.verifiedIcon.setVisibility(View.INVISIBLE);

        // The bond view is shown only when the margin total is positive.
        if(merchants.get(position).getMargin_total()>0)
            holder.bondView.setVisibility(View.VISIBLE);
        else
            holder.bondView.setVisibility(View.INVISIBLE);


        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is an Integer set in getView and is unboxed here. Only views tagged there carry
        // this listener.
        int position = (int)v.getTag();
        // Only the delete view's id has a case; clicks from other tagged views fall through the
        // switch with no action.
        switch (v.getId()){
            case R.id.worker_collectionORdelete_btn:
                // The message appends the merchant's name. The confirm listener captures the
                // position so it can look up the merchant when the button is tapped.
                new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setMessage("你确定要删除" + merchants.get(position).getName())
                        .setPositiveButton("确定", new MerchantConfirmListener(this, position))
                        .setNegativeButton("取消", new MerchantCancelListener(this)).show();
                break;

        }
    }


}

/*
 * Binds contract work items to rows of a construction-progress list in ConstructionProcessActivity
 * and handles taps on each row's change and evaluation buttons. The activity supplies the contract
 * id and contract detail through the setters, then calls setItems, which replaces the list and
 * redraws. getView reads each item and looks up its stored change count in MessageDao under that
 * contract id. It also picks the evaluation button label from the item status. The adapter is
 * itself the click listener for both buttons. Each button's tag carries the row position, so
 * onClick can fetch the same item again and choose a screen from its status.
 */
package com.zentenia.uzuoonor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.activity.ConstructionProcessActivity;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.ContractChangeItemCount;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程进程列表适配器
 * */
public class ConstructionProcessAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Host activity, used to inflate rows, as the context for every launched screen, and to set
     * whether the page reloads when the user comes back.
     */
    private ConstructionProcessActivity activity=null;
    /**
     * May be null before setItems is called; getCount then reports 0 and getItem returns null.
     */
    private List<ContractItem> items=null;
    /**
     * Starts empty. It is paired with each item id as the key into MessageDao, and the change
     * button only opens the changes screen when it is non-empty.
     */
    private String contractId = "";
    /**
     * Handed unchanged to the evaluation screen for items in status 4.
     */
    private ContractDetail contractDetail = null;
	/**
	 * Local store of unread change counts per contract item; getView reads it to show the badge
	 * and onClick deletes the entry when changes are opened.
	 */
	private MessageDao changeCountManager;
	
    public ConstructionProcessAdapter(ConstructionProcessActivity activity){
        this.activity=activity;		
		this.changeCountManager = new MessageDao();
    }

	public void setContractDetail(ContractDetail detail) {
		contractDetail = detail;
	}
	
    public void setContractId(String contractId){
        this.contractId=contractId;
    }

    public void setItems(List<ContractItem> items){
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up on the next redraw.
        this.items=items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items!=null?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and not items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConstructionProcessViewHolder holder;
        // Rows are inflated only when the list has no recycled view to offer; the holder is stored
        // in the tag so later binds skip the findViewById lookups.
        if(convertView==null){
            holder=new ConstructionProcessViewHolder(this);
            convertView=activity.getLayoutInflater().inflate(R.layout.item_construction_process,parent,false);
			holder.changeButton = (TextView) convertView.findViewById(R.id.change_btn);
            holder.evaluationButton=(TextView)convertView.findViewById(R.id.evaluation_btn);
            holder.nameView=(TextView)convertView.findViewById(R.id.item_construction_process_name);
            holder.amountView=(TextView)convertView.findViewById(R.id.item_construction_process_amount);
            holder.statusView=(TextView)convertView.findViewById(R.id.item_construction_process_status);
			holder.newMessageView = (ImageView) convertView.findViewById(R.id.constructionItem_new_message);
            holder.image0View=(ImageView)convertView.findViewById(R.id.image0);
            holder.image1View=(ImageView)convertView.findViewById(R.id.image1);
            holder.image2View=(ImageView)convertView.findViewById(R.id.image2);
            holder.imageLayout=(LinearLayout)convertView.findViewById(R.id.item_construction_process_img_layout);
            convertView.setTag(holder);
        }
        else{
            holder=(ConstructionProcessViewHolder)convertView.getTag();
        }

        ContractItem item=(ContractItem)getItem(position);

        if(item!=null){
            // Numbering is 1-based, so position 0 shows as "1. " followed by the name.
            holder.nameView.setText((position+1)+". "+item.getName());
            if(StringUtils.isNotEmpty(item.getAmount()+"")){
                // Shown amount is the base amount plus the changed amount, divided by 100: 150000
                // + 5000 = 155000 gives "1550.0 元".
                holder.amountView.setText(((Double.valueOf(item.getAmount() + item.getAmount_changed()))/100)+" 元");
            }
            int status = item.getStatus();
            // JobLookup maps the numeric status to both the label text and the label background
            // colour.
            holder.statusView.setText(JobLookup.getProgressText(status));
            holder.statusView.setBackgroundColor(JobLookup.getProgressColor(status));
            
            // The count is keyed by contract id plus item id. The badge is VISIBLE only for a
            // count above 0; otherwise it is INVISIBLE, which keeps its space in the row.
            ContractChangeItemCount contractChangeItemCount = changeCountManager.getContractChangeItem(contractId , item.getId());
            if(contractChangeItemCount!=null && contractChangeItemCount.getChangeCount() > 0){
            	holder.newMessageView.setVisibility(View.VISIBLE);
            }
            else{
            	holder.newMessageView.setVisibility(View.INVISIBLE);
            }
        }

        //按钮事件
        holder.changeButton.setOnClickListener(this);
        holder.changeButton.setTag(position);
        holder.evaluationButton.setOnClickListener(this);
        holder.evaluationButton.setTag(position);
	    // Hiding first stops a recycled row from keeping a previous item's button. Only statuses
	    // 3, 4 and 5 make it visible, each with its own label.
	    holder.evaluationButton.setVisibility(View.GONE);
        if (item.getStatus() == 3) {  //验收及支付
            holder.evaluationButton.setVisibility(View.VISIBLE);
            holder.evaluationButton.setText("验收及支付");
        } else if (item.getStatus() == 4) {  //发布评论
            holder.evaluationButton.setVisibility(View.VISIBLE);
            holder.evaluationButton.setText("评价");
        } else if (item.getStatus() == 5) {  //查看评论
            holder.evaluationButton.setVisibility(View.VISIBLE);
            holder.evaluationButton.setText("看评价");
        }
		
        // Up to three photos fill fixed slots. A slot is hidden when the list is shorter or the
        // entry is null; for example, two photos show image0 and image1 and hide image2. The whole
        // strip is hidden when the list is null. Each visible slot is tagged with its URL before
        // loading.
        ArrayList<String> photos=item.getphotos();
        if(photos!=null){
            if(photos.size()>0 && photos.get(0)!=null){
                holder.image0View.setTag(photos.get(0));
                ImageLoader.getInstance().displayImage(photos.get(0),holder.image0View, UzuooNormalApp.imageOptions);
                holder.image0View.setVisibility(View.VISIBLE);
            }
            else{
                holder.image0View.setVisibility(View.GONE);
            }
            if(photos.size()>1 && photos.get(1)!=null){
                holder.image1View.setTag(photos.get(1));
                ImageLoader.getInstance().displayImage(photos.get(1),holder.image1View, UzuooNormalApp.imageOptions);
                holder.image1View.setVisibility(View.VISIBLE);
            }
            else{
                holder.image1View.setVisibility(View.GONE);
            }
            if(photos.size()>2 && photos.get(2)!=null){
                holder.image2View.setTag(photos.get(2));
                ImageLoader.getInstance().displayImage(photos.get(2),holder.image2View, UzuooNormalApp.imageOptions);
                holder.image2View.setVisibility(View.VISIBLE);
            }
            else{
                holder.image2View.setVisibility(View.GONE);
            }
            holder.imageLayout.setVisibility(View.VISIBLE);
        }
        else{
            holder.imageLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position stored in getView.
        ContractItem item=(ContractItem)getItem((Integer) view.getTag());
        switch (view.getId()){
			case R.id.change_btn:
				// Opens the changes screen and requests that item's changes only when both ids are
				// non-empty; refresh is set false so returning from that screen does not reload
				// this page.
				if(StringUtils.isNotEmpty(item.getId()) && StringUtils.isNotEmpty(contractId)){
					activity.setRefresh(false);
					ActivityLauncher.launchChanges(activity);
					CloudServiceClient.peekInstance().getContractItemChanges(contractId, item.getId());
				}
				// The stored count is deleted whether or not the screen opened, and the redraw
				// then hides the badge.
				changeCountManager.deleteContractChangeItem(contractId, item.getId());
				this.notifyDataSetChanged(); // reset count
				break;
				
            case R.id.evaluation_btn:
                // Status 3 always asks for a reload on return. A trustee_paid value above 0 opens
                // the settlement-end screen; otherwise the settlement payment screen opens.
                if (item.getStatus() == 3) {
                    activity.setRefresh(true);  //跳转到验收界面时，回到此界面时需要刷新
                    if (item.getTrustee_paid() > 0) {
                        ActivityLauncher.launchSettlementPaymentEnd(activity, item ,contractId);
                    }
                    else {
                        ActivityLauncher.launchSettlementPayment(activity, item, contractId);
                    }
                } else if (item.getStatus() == 4) {
                    ActivityLauncher.launchEvaluation(activity, item.getId(), item.getName(), contractDetail);
	                activity.setRefresh(true);
                } else if (item.getStatus() == 5) {
                    ActivityLauncher.launchReView(activity, item.getReview_id());
                	activity.setRefresh(false);
                }
                break;
        }
    }
}

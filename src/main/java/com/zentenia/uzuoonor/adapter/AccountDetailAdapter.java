/*
 * Lists account ledger entries, each with a type label, balance, signed amount, time and an
 * optional remark. setDetails swaps in a new list and refreshes. getView reuses an
 * AccountDetailViewHolder kept as the row tag and asks getTypeInfo for the entry type's label and
 * sign prefix. Balances and amounts are divided by 100.0 before they are shown.
 */
package com.zentenia.uzuoonor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.AccountDetail;
import com.zentenia.uzuoonor.util.DateUtils;

import java.util.ArrayList;

public class AccountDetailAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<AccountDetail> details;

	public AccountDetailAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public void setDetails(ArrayList<AccountDetail> details) {
		this.details = details;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Until setDetails supplies a list, the count is 0, so getView never reads the null list.
		return details == null ? 0 : details.size();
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
		AccountDetailViewHolder h;

		AccountDetail o = details.get(position);
		if (convertView == null) {
			h = new AccountDetailViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_account_detail, parent, false);
			h.typeText = (TextView) convertView.findViewById(R.id.type);
			h.balanceText = (TextView) convertView.findViewById(R.id.balance);
			h.timeText = (TextView) convertView.findViewById(R.id.time);
			h.amountText = (TextView) convertView.findViewById(R.id.amount);
			h.remarkText = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(h);
		} else {
			h = (AccountDetailViewHolder) convertView.getTag();
		}

		h.typeText.setText(getTypeInfo(o.getType()).getFirst());
		// Values are kept in hundredths: a balance of 12345 shows as "余额: 123.45 元".
		h.balanceText.setText("余额: " + o.getBalance() / 100.0 + " 元");
		// The sign comes from the type, not the amount. Math.abs drops the amount's own sign, so
		// an amount of -5000 of type withdraw shows "-50.0 元".
		h.amountText.setText(getTypeInfo(o.getType()).getSecond() + Double.valueOf(Math.abs(o.getAmount() / 100.0)) + " 元");
		h.timeText.setText(DateUtils.formatTimestamp(Long.valueOf(o.getTime())));
		// TextUtils.isEmpty counts both null and "" as empty. The GONE branch also clears a remark
		// left on a recycled row.
		if (!TextUtils.isEmpty(o.getRemark())) {
			h.remarkText.setVisibility(View.VISIBLE);
			h.remarkText.setText("备注:" + o.getRemark());
		} else {
			h.remarkText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Maps a type code to a label (first) and a sign prefix (second). recharge and
	 * recharge_offline share one label, and any unlisted code gets a generic label with an empty
	 * prefix. A null code throws at the first equals call.
	 */
	public StringPair getTypeInfo(String s) {
		StringPair pair = new StringPair(this);
		if (s.equals("recharge") || s.equals("recharge_offline")) {
			pair.setFirst("个人账户充值");
			pair.setSecond("+");
		} else if (s.equals("withdraw")) {
			pair.setFirst("个人账户提现");
			pair.setSecond("-");
		} else if (s.equals("earnest")) {
			pair.setFirst("支付定金");
			pair.setSecond("-");
		} else if (s.equals("settle")) {
			pair.setFirst("尾款结算");
			pair.setSecond("-");
		} else if (s.equals("trustee")) {
			pair.setFirst("托管尾款");
			pair.setSecond("-");
		} else if (s.equals("construction")) {
			pair.setFirst("支付施工合同款");
			pair.setSecond("-");
		} else if (s.equals("refund")) {
			pair.setFirst("退款");
			pair.setSecond("+");
		} else {
			pair.setFirst("款项");
			pair.setSecond("");
		}
		return pair;
	}
}

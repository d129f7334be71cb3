/*
 * Turns the withdraw form into a payment order when submit is clicked. The amount text is
 * converted to cents and checked together with the other fields by the activity. A valid order is
 * kept on the activity, so WithdrawReceiver can pass it on, and is then posted through the cloud
 * client. The entered bank card is also merged into the saved card list for the house owner.
 */
package com.zentenia.uzuoonor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.BankCard;
import com.zentenia.uzuoonor.util.DataCache;
import com.zentenia.uzuoonor.util.JobLookup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

class WithdrawSubmitClickListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawSubmitClickListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Empty input and text that is not a number both stop here with the same "enter amount"
        // toast.
        if (TextUtils.isEmpty(this.activity.amountEdit.getText())) {
            Toast.makeText(this.activity, "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            double amount;
            try {
                amount = Double.parseDouble(this.activity.amountEdit.getText().toString());
            } catch (NumberFormatException e) {
                // A text that is no number, such as a lone ".", is no amount either.
                Toast.makeText(this.activity, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The amount is rounded half up to two decimals and converted from yuan to cents, so
            // 12.5 becomes 12.50 and then 1250.
            int amountCent = (int) Math.round(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100.0d);
            String bank = this.activity.bankNameEdit.getText().toString();
            String name = this.activity.ownerNameEdit.getText().toString();
            String card = this.activity.cardNumEdit.getText().toString();
            String token = this.activity.verifyCodeEdit.getText().toString();
            // Nothing is posted or saved unless the activity's validateWithdraw accepts the cent
            // amount and the four text fields.
            if (activity.validateWithdraw(amountCent, bank, name, card, token, amountCent)) {
                this.activity.paymentOrder = new PaymentOrder();
                this.activity.paymentOrder.setAmount(amountCent);
                // The order is filled with the same cent value for amount and amount_pay.
                this.activity.paymentOrder.setAmount_pay(amountCent);
                this.activity.paymentOrder.setBank_name(bank);
                this.activity.paymentOrder.setName(name);
                this.activity.paymentOrder.setCard_no(card);
                // The phone comes from the signed-in house owner, the same number
                // WithdrawVerifyClickListener uses to request the token.
                this.activity.paymentOrder.setPhone(UzuooNormalApp.houseOwners.getPhone());
                this.activity.paymentOrder.setPv_token(token);
                this.activity.paymentOrder.setBackend(BackEnd.UZUOOPAY);
                this.activity.paymentOrder.setType(PayOrderType.WITHDRAW);
                // The city id is looked up with an empty name.
                this.activity.paymentOrder.setCity(JobLookup.getCityIdByName(""));

                // The order is posted before the card list is saved; the answer arrives later as
                // the POST_PAYMENT_ORDERS broadcast.
                CloudServiceClient.peekInstance().postPaymentOrder(this.activity.paymentOrder);

                JSONObject jd = new JSONObject();
                BankCard bankCard;
                int i;
                // With no list yet, a new list holding just this card is created.
                if (this.activity.bankCards == null) {
                    this.activity.bankCards = new ArrayList<BankCard>();
                    bankCard = new BankCard(bank, card, name);
                    this.activity.bankCards.add(bankCard);
                } else {
                    bankCard = new BankCard(bank, card, name);
                    // found ends as the index of the last card with the same number, and only that
                    // one entry is replaced. For cards A, B, C and a new entry with B's number, B
                    // is removed and the new entry goes to the end before sorting.
                    int found = -1;
                    for (i = 0; i < this.activity.bankCards.size(); i++) {
                        if (this.activity.bankCards.get(i).getBankCard().equals(bankCard.getBankCard())) {
                            found = i;
                        }
                    }
                    if (found > -1) {
                        this.activity.bankCards.remove(found);
                    }
                    this.activity.bankCards.add(bankCard);
                }
                // The list is sorted with bankCardComparator before it is stored under the owner's
                // id, so the stored order follows that comparator.
                Collections.sort(this.activity.bankCards, this.activity.bankCardComparator);
                // The sorted list is saved under the house owner's id, whether or not the posted
                // order later succeeds.
                DataCache.getInstance()
                        .saveBankCards(UzuooNormalApp.houseOwners.getId(), this.activity.bankCards);
            }
        }
    }
}

/*
 * Static helpers that each build an explicit Intent for one screen, put that screen's arguments in
 * as extras, and start it from the given Context. No state is kept. The only link between a caller
 * and the target screen is the extra key strings, such as "orderId", "contractItem", "mapMark" or
 * JobLookup.typeKey, so a key renamed here must also be renamed where the target screen reads it.
 * Most helpers call startActivity directly. launchChooseTime and launchSearchHouse instead start
 * for a result, and only do so when handed an Activity.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.Merchandise;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.RecommendationWorker;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so it is never instantiated.
 */
public class ActivityLauncher {

	public static void launchHomePage(Context context) {
		Intent intent = new Intent(context, HomePageActivity.class);
		context.startActivity(intent);
	}

	public static void launchWithdrawCash(Context context, int ubean) {
		Intent intent = new Intent(context, WithdrawCashActivity.class);
		// The int is stored under "amount", not "ubean", so the withdraw screen has to read an int
		// extra named "amount".
		intent.putExtra("amount", ubean);
		context.startActivity(intent);
	}

	/**
	 * 款项结果
	 * 
	 * @param context
	 */
	public static void launchPaymentResult(Context context,
			PaymentOrder paymentOrder) {
		Intent intent = new Intent(context, PaymentResultActivity.class);
		// The result screen gets the whole PaymentOrder from the cloud service pojo package under
		// "paymentOrder", and no null check is made.
		intent.putExtra("paymentOrder", paymentOrder);
		context.startActivity(intent);
	}

	/**
	 * 广告页
	 * 
	 * @param context
	 * @param advertisement
	 */
	public static void launchAdvertisement(Context context,
			Advertisement advertisement) {
		Intent intent = new Intent(context, AdvertisementActivity.class);
		intent.putExtra("advertisement", advertisement);
		context.startActivity(intent);
	}

	/**
	 * 签署合同
	 * 
	 * @param context
	 * @param contract
	 */
	public static void launchContractSign(Context context,
			ContractDetail contract) {
		Intent intent = new Intent(context, ContractSignActivity.class);
		// The full contract goes under "contractDetail". launchContractSignById opens the same
		// screen with only a "contractid" string, so the sign screen receives one key or the other
		// depending on which helper started it.
		intent.putExtra("contractDetail", contract);
		context.startActivity(intent);
	}

	/**
	 * @Description 施工项日志
	 */
	public static void launchConstructionItemBuildingLogs(Context context,
			ContractItem contractItem) {
		Intent intent = new Intent(context, ConstructionItemBuildingLogs.class);
		// A null item leaves "contractItem" out of the extras entirely. The item is wrapped in a
		// Bundle with putSerializable, which shows ContractItem is Serializable.
		if (contractItem != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("contractItem", contractItem);
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 提交结算款项
	 */
	public static void launchSettlementPaymentEnd(Context context,
			ContractItem contractItem, String contractId) {
		Intent intent = new Intent(context, SettlementPaymentEndActivity.class);
		// Both extras are optional: a null item, or a contract id that StringUtils.isNotEmpty
		// rejects, simply omits its key. The target screen has to cope with either one missing.
		if (contractItem != null) {
			intent.putExtra("contractItem", contractItem);
		}
		if (StringUtils.isNotEmpty(contractId)) {
			intent.putExtra("contractId", contractId);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 商家案例详情
	 */

	public static void launchMerchantDecorationCaseDetails(Context context,
			DecorationCase decorationCase, Merchants merchants) {
		// Merchant and worker case details open different screens. They share the "decorationCase"
		// key, but the second key differs: "merchants" here, "worker" in
		// launchWorkerDecorationCaseDetails.
		Intent intent = new Intent(context, MDecorationCaseDetialsActivity.class);
		intent.putExtra("decorationCase", decorationCase);
		intent.putExtra("merchants", merchants);
		context.startActivity(intent);
	}

	/**
	 * @Description 工匠案例详情
	 */

	public static void launchWorkerDecorationCaseDetails(Context context,
			DecorationCase decorationCase, Worker worker) {
		Intent intent = new Intent(context, WDecorationCaseDetialsActivity.class);
		intent.putExtra("decorationCase", decorationCase);
		intent.putExtra("worker", worker);
		context.startActivity(intent);
	}

	/**
	 * @Description 附近案例
	 */
	public static void launchNearbyCase(Context context, MapMark mapMark) {
		Intent intent = new Intent(context, NearbyCaseActivity.class);
		// The nearby case, merchant, merchant-case and worker screens all take the same MapMark
		// under "mapMark", always put without a null check.
		intent.putExtra("mapMark", mapMark);
		context.startActivity(intent);
	}

	/**
	 * @Description 商品详情
	 */
	public static void launchMerchandiseDetails(Context context,
			Merchandise merchandise, Merchants merchants) {
		Intent intent = new Intent(context, MerchandiseDetialsActivity.class);
		// Uses the same "merchants" key as the case-detail and merchant-introduction helpers, so
		// the receiving screens can read the merchant the same way.
		intent.putExtra("merchandise", merchandise);
		intent.putExtra("merchants", merchants);
		context.startActivity(intent);
	}

	/**
	 * @Description 发布配饰需求
	 */
	public static void launchReleaseMerchandiseDemand(Context context,
			Merchants merchants) {
		Intent intent = new Intent(context, ReleaseMerchandiseDemandActivity.class);
		// Merchants is optional here. Without it, the demand screen opens with no "merchants" key.
		if (merchants != null) {
			intent.putExtra("merchants", merchants);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 聊天
	 */
	public static void launchChat(Context context, MessageGroup messageGroup) {
		Intent intent = new Intent(context, ChatActivity.class);
		// The chat screen receives its MessageGroup under "messageGroup", even when it is null.
		intent.putExtra("messageGroup", messageGroup);
		context.startActivity(intent);
	}

	/**
	 * @Description 商家详情
	 */
	public static void launchOrderMerchantDetail(Context context,
			MyOrder myOrder) {
		Intent intent = new Intent(context, OrderMerchantDetailActivity.class);
		if (myOrder != null) {
			// The order goes under "order", the same key launchOrderDetailsNoPayment uses, but
			// here a null order omits the key instead.
			intent.putExtra("order", myOrder);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 工匠评论
	 */
	public static void launchWorkerReview(Context context, Worker worker) {
		Intent intent = new Intent(context, WorkerReviewActivity.class);
		intent.putExtra("worker", worker);
		context.startActivity(intent);
	}

	/**
	 * @Description 发布免费测量
	 */
	public static void launchFreeMeasurement(Context context, Worker worker,
			String changtype) {
		Intent intent = new Intent(context, FreeMeasurementActivity.class);
		// Worker and type are each added only when non-null. The type uses the shared
		// JobLookup.typeKey constant rather than a literal, as launchHouseInspection,
		// launchReleaseDemand and launchFindAll also do.
		if (worker != null)
			intent.putExtra("worker", worker);
		if (changtype != null) {
			intent.putExtra(JobLookup.typeKey, changtype);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 订单详情未签约
	 */
	public static void launchOrderDetailsNoSign(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailsNoSignActivity.class);
		// A null orderId omits the key, whereas launchOrderDetailsSign always puts it.
		if (orderId != null) {
			intent.putExtra("orderId", orderId);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 查看全部
	 */
	public static void launchFindAll(Context context, String changetype,
			RecommendationWorker recommendationWorker) {
		Intent intent = new Intent(context, FindAllActivity.class);
		// Unlike the demand helpers, both the type and the RecommendationWorker are put without
		// null checks.
		intent.putExtra(JobLookup.typeKey, changetype);
		intent.putExtra("recommendationWorker", recommendationWorker);
		context.startActivity(intent);
	}

	/**
	 * @Description 施工流程
	 */
	public static void launchConstructionProcess(Context context,
			String changeItem, String orderId) {
		Intent intent = new Intent(context, ConstructionProcessActivity.class);
		intent.putExtra("changeItem", changeItem);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * @Description 评价
	 */
	public static void launchEvaluation(Context context, String contractItemId,
			String contractItemName, ContractDetail contract) {
		Intent intent = new Intent(context, EvaluationActivity.class);
		// Collects the contract and the item id and name in one Bundle, then merges it with
		// putExtras, so all three arrive as ordinary extras. The contract key here is "contract",
		// not "contractDetail" as in launchContractSign.
		Bundle bundle = new Bundle();
		bundle.putSerializable("contract", contract);
		bundle.putString("contractItemId", contractItemId);
		bundle.putString("contractItemName", contractItemName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 施工项工价明细
	 */
	public static void launchContractQuoteDetail(Context context,
			ArrayList<String> imageUrlsList) {
		Intent intent = new Intent(context, ContractQuoteDetialActivity.class);
		Bundle bundle = new Bundle();
		// The URL list goes under "urls" as a string ArrayList, and no null or empty check is
		// made.
		bundle.putStringArrayList("urls", imageUrlsList);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 我的
	 */
	public static void launchPersonalCenter(Context context) {
		Intent intent = new Intent(context, PersonalCenterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 结算款->尾款
	 */
	public static void launchSettlementPayment(Context context,
			ContractItem contractItem, String contractId) {
		Intent intent = new Intent(context, SettlementPaymentActivity.class);
		// Same optional-extra rules and the same "contractItem" and "contractId" keys as
		// launchSettlementPaymentEnd, but it opens the settlement screen.
		if (contractItem != null) {
			intent.putExtra("contractItem", contractItem);
		}
		if (StringUtils.isNotEmpty(contractId)) {
			intent.putExtra("contractId", contractId);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 附近商家案例
	 */
	public static void launchNearbyMerchantsCase(Context context,
			MapMark mapMark) {
		Intent intent = new Intent(context, NearbyMerchantsCaseActivity.class);
		intent.putExtra("mapMark", mapMark);
		context.startActivity(intent);
	}

	/**
	 * @Description 商家信息
	 */
	public static void launchMerchantsIntroduction(Context context,
			Merchants merchants) {
		Intent intent = new Intent(context, MerchantsIntroductionActivity.class);
		Bundle bundle = new Bundle();
		// Putting into a Bundle and then calling putExtras yields the same extra that
		// intent.putExtra with this key would. This class uses both styles interchangeably.
		bundle.putSerializable("merchants", merchants);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 未付款详情
	 */
	public static void launchOrderDetailsNoPayment(Context context,
			MyOrder myOrder) {
		Intent intent = new Intent(context, OrderDetailsNoPaymentActivity.class);
		// The order is put unconditionally, unlike launchOrderMerchantDetail, which skips a null
		// order under the same "order" key.
		intent.putExtra("order", myOrder);
		context.startActivity(intent);
	}

	/**
	 * @Description 工匠详情
	 */
	public static void launchWorkerIntroduction(Context context, Worker worker) {
		Intent intent = new Intent(context, WorkerIntroduction.class);
		Bundle bundle = new Bundle();
		// Worker must be Serializable, since it goes through putSerializable. The key "worker"
		// matches the one used by the review and case-detail helpers.
		bundle.putSerializable("worker", worker);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @Description 初始量房
	 */
	public static void launchHouseInspection(Context context, Worker worker,
			String changetype) {
		Intent intent = new Intent(context, HouseInspectionActivity.class);
		// Same null-skipping pattern as launchFreeMeasurement, with the same "worker" and
		// JobLookup.typeKey keys.
		if (worker != null)
			intent.putExtra("worker", worker);
		if (changetype != null) {
			intent.putExtra(JobLookup.typeKey, changetype);
		}
		context.startActivity(intent);
	}

	public static void launchContractSignById(Context context, String contractid) {
		Intent intent = new Intent(context, ContractSignActivity.class);

		// Only the id string is sent, under lowercase "contractid", to the same screen that
		// launchContractSign fills with a full ContractDetail.
		intent.putExtra("contractid", contractid);

		context.startActivity(intent);

	}

	// 意见反馈
	public static void launchFeedback(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 预付款
	 */
	public static void launchPrePayment(Context context,
			ContractItem contractItem, String contractId) {
		Intent intent = new Intent(context, PrePaymentActivity.class);
		// Same optional "contractItem" and "contractId" extras as the two settlement helpers, sent
		// to the prepayment screen.
		if (contractItem != null) {
			intent.putExtra("contractItem", contractItem);
		}
		if (StringUtils.isNotEmpty(contractId)) {
			intent.putExtra("contractId", contractId);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 附近的师傅
	 */
	public static void launchNearbyWorker(Context context, MapMark mapMark) {
		Intent intent = new Intent(context, NearbyWorkerActivity.class);
		intent.putExtra("mapMark", mapMark);
		context.startActivity(intent);
	}

	/**
	 * @Description 发布装修需求
	 */
	public static void launchReleaseDemand(Context context, Worker worker,
			String changtype) {
		Intent intent = new Intent(context, ReleaseDemandActivity.class);
		// Same null-skipping pattern and keys as launchFreeMeasurement and launchHouseInspection.
		if (worker != null)
			intent.putExtra("worker", worker);
		if (changtype != null) {
			intent.putExtra(JobLookup.typeKey, changtype);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 施工日志
	 */
	public static void launchConstructionJournal(Context context,
			String contractId) {
		Intent intent = new Intent(context, ConstructionJournalActivity.class);
		// The contractId is put unconditionally. The journal list is filled later by
		// ConstructionJournalReceiver, when the all-logs broadcast arrives.
		intent.putExtra("contractId", contractId);
		context.startActivity(intent);
	}

	/**
	 * @Description 设置-关于
	 */
	public static void launchAbout(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 附近商家
	 */
	public static void launchNearbyMerchants(Context context, MapMark mapMark) {

		Intent intent = new Intent(context, NearbyMerchantsActivity.class);
		intent.putExtra("mapMark", mapMark);
		context.startActivity(intent);
	}

	// 工地评价

	public static void launchReView(Context context, String reviewid) {
		Intent intent = new Intent(context, ReViewActivity.class);
		// TextUtils.isEmpty is true for both null and zero-length strings, so either one leaves
		// out "reviewid".
		if (!TextUtils.isEmpty(reviewid)) {
			intent.putExtra("reviewid", reviewid);
		}
		context.startActivity(intent);
	}

	/**
	 * @Description 用户协议
	 */
	public static void launchAgreement(Context context) {
		Intent intent = new Intent(context, AgreementActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description我的收藏
	 */
	public static void launchMyCollection(Context context) {
		Intent intent = new Intent(context, MyCollectionActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 我的消费
	 */
	public static void launchMyConsumption(Context context) {
		Intent intent = new Intent(context, MyconsumptionActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 设置
	 */
	public static void launchSetting(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	public static void launchChooseTime(Context context) {
		Intent intent = new Intent(context, ChooseTimeActivity.class);
		// Started for a result with request code 1, so the chosen time comes back to the calling
		// Activity's onActivityResult. A non-Activity context makes this method return without
		// starting anything.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 1);
		}
	}

	public static void launchOrderDetailsSign(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailsSignActivity.class);
		// Here orderId is put even when null, unlike launchOrderDetailsNoSign.
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	public static void launchSearchHouse(Context context) {
		Intent intent = new Intent(context, SearchHouseActivity.class);
		// Request code 0 lets the caller tell this result apart from launchChooseTime's code 1
		// when both return to the same Activity. Again, a non-Activity context starts nothing.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 0);
		}
	}

	public static void launchLogin(Context context) {
		// This and the following helpers open screens that take no extras at all.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void launchVerifyLogin(Context context) {
		Intent intent = new Intent(context, VerifyactionLoginActivity.class);
		context.startActivity(intent);
	}

	public static void launchRegister(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	public static void launchReSetCode(Context context) {
		Intent intent = new Intent(context, ReSetCodeActivity.class);
		context.startActivity(intent);
	}

	public static void launchChanges(Context context) {
		Intent intent = new Intent(context, ChangesActivity.class);
		context.startActivity(intent);
	}

	public static void launchRechargeMoney(Context context) {
		Intent intent = new Intent(context, RechargeMoneyActivity.class);
		context.startActivity(intent);
	}

	public static void launchMyMoneyAccount(Context context) {
		Intent intent = new Intent(context, MyMoneyAccountActivity.class);
		context.startActivity(intent);
	}

	// 推荐码
	public static void launchInviteCode(Context context) {
		Intent intent = new Intent(context, InviteCodeActivity.class);
		context.startActivity(intent);
	}

	// 我的评价
	public static void launchMyEvaluation(Context context) {
		Intent intent = new Intent(context, MyEvaluationActivity.class);
		context.startActivity(intent);
	}

	// 电子券中心
	public static void launchDiscountCenter(Context context) {
		Intent intent = new Intent(context, DiscountCenterActivity.class);
		context.startActivity(intent);
	}
	
	public static void launchChooseCity(Context context) {
		Intent intent = new Intent(context, ChooseCityActivity.class);
		context.startActivity(intent);
	}
	//搜索商家
	public static void launchFindMerchants(Context context) {
		Intent intent = new Intent(context, FindMerchantsActivity.class);
		context.startActivity(intent);
	}
	//U豆成交明细
	 public static void launchUbeanDetail(Context context) {
	       Intent intent = new Intent(context, UbeanDetailActivity.class);
	        context.startActivity(intent);
	    }

}

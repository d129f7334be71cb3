/*
 * Turns the cloud service client's results, failures and push messages into in-process local
 * broadcasts, so screens react to action strings instead of parsing responses themselves. onResult
 * first dismisses the shared progress dialog when it belongs to the finished operation, then
 * branches on the OperateType. Most branches parse the JSON body into model objects and broadcast
 * them under a fixed action as Serializable extras; others only toast, or store results in static
 * fields of the app class and in DataCache. Several branches start a follow-up request whose
 * answer comes back through onResult, such as LOGIN leading to account info. onFailure mirrors
 * this with error actions, and onPushMessage forwards push messages as "new_message".
 */
package com.zentenia.uzuoonor.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.listener.ResponseListener;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.AccountDetail;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.pojo.CapitalAccount;
import com.zentenia.uzuoonor.pojo.Consumption;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.pojo.CouponRecord;
import com.zentenia.uzuoonor.pojo.CraftSetting;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.HouseOwners;
import com.zentenia.uzuoonor.pojo.Level;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.Merchandise;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.pojo.PaymentOrderResult;
import com.zentenia.uzuoonor.pojo.Province;
import com.zentenia.uzuoonor.pojo.RecommendationWorker;
import com.zentenia.uzuoonor.pojo.Review;
import com.zentenia.uzuoonor.pojo.Role;
import com.zentenia.uzuoonor.pojo.UbeanDetails;
import com.zentenia.uzuoonor.pojo.Version;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.DataCache;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener, so the client calls onResult, onFailure and onPushMessage on this
 * object; every outcome leaves through sendBroadcast or showToast, both of which use the context
 * given at construction.
 */
public class ServiceResultBroadcaster implements ResponseListener {

    /**
     * Needed both for Toast.makeText and for LocalBroadcastManager.getInstance, so every toast and
     * broadcast here depends on it being set.
     */
    private Context context;
    /**
     * Written from "account_id" on each LOGIN result; org.json's optString yields an empty string
     * when the key is absent, and invalid JSON leaves the previous value.
     */
    private String accountId = "";

    public ServiceResultBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Called once per completed request with the raw response body. The branches are tested in
     * order and at most one runs; types whose branch is empty, and types no branch names, produce
     * no broadcast at all.
     */
    @Override
    public void onResult(String message, OperateType type) {

        // The dialog is dismissed only when its operate type equals this result's type, so a
        // dialog shown for another request that is still pending stays on screen.
        if (UzuooNormalApp.progressDialog != null && type == UzuooNormalApp.progressDialog.getOperateType()) {

            if (UzuooNormalApp.progressDialog.isShowing()) {
                UzuooNormalApp.progressDialog.dismiss();
            }

        }

        // The raw body is written to standard output before dispatch, including for types that
        // trigger nothing else.
        System.out.println("onMessage:" + message + "=====");

        if (type == OperateType.CREATE_ACCESS_TOKEN) {

        } else if (type == OperateType.CREATE_ACCOUNT) {

            // The response's href carries the new account id; onCreateAccount caches it before
            // sending "register_success".
            onCreateAccount(message);

        } else if (type == OperateType.CREATE_NONCE) {

        } else if (type == OperateType.GET_HOUSEOWNERS_ACCOUNT_INFO) {

            // Also reached after LOGIN and POST_ACCOUNT_AVATAR, because both branches re-request
            // the owner's account info.
            handleAccountInfo(message);

        } else if (type == OperateType.GET_HOUSEOWNERS_FAVORITE_WORKERS) {
            handleFavoriteWorkers(message);
        } else if (type == OperateType.LOGIN) {

            // The account id is parsed first, but "login_success" is sent even when the body is
            // not valid JSON, since the catch only prints the stack trace.
            try {
                JSONObject json = new JSONObject(message);

                accountId = json.optString("account_id");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendBroadcast("login_success", null);

            // Starts a second request whose answer arrives later as GET_HOUSEOWNERS_ACCOUNT_INFO
            // and replaces the shared house owner object, so receivers of "login_success" see the
            // object from before this login until that answer is handled.
            CloudServiceClient.peekInstance().getOwnHouseOwnersAccountInfo();

        } else if (type == OperateType.LOGOUT) {


        } else if (type == OperateType.REFRESH_TOKEN) {

        } else if (type == OperateType.RESET_PASSWORD) {

            // No body is read; the toast shows first and then "reset_password_success" is sent
            // without extras.
            showToast("密码修改成功");
            sendBroadcast("reset_password_success", null);
        } else if (type == OperateType.UPLOAD_PROFILE) {


            // The success broadcast carries no extras; receivers only learn that the upload
            // finished.
            sendBroadcast("upload_profile", null);

            System.out.println("收到UPLOAD_PROFILE==================" + "1");

        } else if (type == OperateType.PHONE_VERIFICATION_TOKENS) {

            // Sent without extras; the failure path for this type adds nothing beyond the enum's
            // error action.
            sendBroadcast("phone_verification_tokens_success", null);
            showToast("验证码发送成功");

        } else if (type == OperateType.GET_HOUSEOWNERS_ORDERS) {

            // The parsed orders go out under the extra key "order", not "list" like the worker
            // lists.
            handleOrders(message);

        } else if (type == OperateType.GET_HOUSEOWNERS_COUPONS) {


            // The parsed coupons are stored on the shared house owner object instead of being sent
            // as extras.
            handleCoupons(message);

        } else if (type == OperateType.GET_ORDER_DETAIL) {

            handleOrderDetail(message);

        } else if (type == OperateType.GET_WORKERS_ACCOUNT_INFO) {
            handleWorkerInfo(message);
        } else if (type == OperateType.GET_CONTRACT) {
            handleContractDetail(message);

        } else if (type == OperateType.GET_WORKERS) {
            handleWorkers(message);
        } else if (type == OperateType.GET_WORKERS_ROLES) {
            handleWorkerRoles(message);
        } else if (type == OperateType.GET_COUNTRIES) {
            // The countries body is ignored; the client immediately asks for administrative
            // division "001", whose answer returns as GET_COUNTRY_ADMINISTRATIVEDIVISION and is
            // handled by handleProvinces.
            CloudServiceClient.peekInstance().getCountryAdministrativeDivision("001");
        } else if (type == OperateType.GET_COUNTRY_ADMINISTRATIVEDIVISION) {
            handleProvinces(message);

        } else if (type == OperateType.GET_CONTRACT_ITEMS) {
            handleContractItems(message);
        } else if (type == OperateType.POST_ORDERS) {
            handlePostOrder(message);
        } else if (type == OperateType.GET_WORKERS_DECORATION_CASES) {
            handleWorkerDecorationCases(message);
        } else if (type == OperateType.GET_WORKERS_DECORATION_CASES_BY_ID) {
            handleWorkerDecorationCase(message);
        } else if (type == OperateType.CHECK_PHONE_NUMBER) {

            // Success sends "checkPhone_isCreate"; the failure path sends "checkPhone_noCreate"
            // and, unlike other failures, shows no error toast, so screens decide from these two
            // actions.
            sendBroadcast("checkPhone_isCreate", null);

        } else if (type == OperateType.GET_CONTRACTS_ITEM_CHANGES) {
            handleContractChanges(message);
        } else if (type == OperateType.POST_PAYMENT_ORDERS) {
            // The payment order fields are copied into a PaymentOrderResult and sent under a fully
            // qualified action name.
            handlePaymentOrder(message);
        } else if (type == OperateType.GET_PAYMENT_ORDER_STATUS) {
            handlePaymentOrderStatus(message);
        } else if (type == OperateType.GET_CONTRACTS_ALL_BUILDINGLOGS) {
            handleAllBuildingLogs(message);
        } else if (type == OperateType.GET_CONTRACTS_ITEM_BUILDINGLOGS) {
            handleContractItemBuildingLogs(message);
        } else if (type == OperateType.GET_CONTRACTS_ITEM_BUILDINGLOG_BY_ID) {
            handleBuildingLogById(message);
        } else if (type == OperateType.POST_HOUSEOWNERS_FAVORITEWORKERS) {
            // After a favourite worker is added the list is re-requested with argument 1L; that
            // result returns as GET_HOUSEOWNERS_FAVORITE_WORKERS, and handleFavoriteWorkers
            // broadcasts the refreshed list.
            showToast("收藏成功");
            CloudServiceClient.peekInstance().getHouseOwnersFavoriteWorkers(1L);
        } else if (type == OperateType.POST_HOUSEOWNERS_FAVORITEMERCHANTS) {
            // Same refresh for merchants: the re-request returns as
            // GET_HOUSEOWNERS_FAVORITE_MERCHANTS and handleFavoriteMerchants sends the new list.
            showToast("收藏成功");
            CloudServiceClient.peekInstance().getHouseOwnersFavoriteMerchants(1L);

        } else if (type == OperateType.DELETE_HOUSEOWNERS_FAVORITEWORKER) {
            // The refreshed list arrives in a later callback, so showing the toast after the
            // request does not delay or reorder it.
            CloudServiceClient.peekInstance().getHouseOwnersFavoriteWorkers(1L);
            showToast("刪除成功");
        } else if (type == OperateType.DELETE_HOUSEOWNERS_FAVORITEMERCHANTS) {
            CloudServiceClient.peekInstance().getHouseOwnersFavoriteMerchants(1L);
            showToast("刪除成功");
        } else if (type == OperateType.POST_CONTRACTS_ITEM_ACTIONS) {
            // Sent without extras; the response body is not read.
            sendBroadcast("post_contracts_item_actions_success", null);
        } else if (type == OperateType.POST_CONTRACTS_STATUS) {
            sendBroadcast("post_contracts_status_success", null);
        } else if (type == OperateType.GET_CAPITALACCOUNT) {
            handleCapitalAccount(message);
        } else if (type == OperateType.GET_CAPITALACCOUNT_DETAILS) {
            handleAccountDetails(message);
        } else if (type == OperateType.GET_CAPITALACCOUNT_UBEANS) {
            handleCapitalAccountUbeans(message);
        } else if (type == OperateType.GET_REVIEWS) {
            handleReviews(message);
        } else if (type == OperateType.UPLOAD_TOKEN) {

            // Stores the token in a static field of the app class; a body without "upload_token"
            // stores an empty string, and invalid JSON keeps the previous token.
            try {
                JSONObject json = new JSONObject(message);

                UzuooNormalApp.uploadToken = json.optString("upload_token");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == OperateType.POST_ACCOUNT_AVATAR) {
            // Reloading the account info lets handleAccountInfo replace the shared house owner
            // object and send "getAccountInfo_success" after the avatar changes.
            CloudServiceClient.peekInstance().getOwnHouseOwnersAccountInfo();
        } else if (type == OperateType.GET_LEVEL_RULES) {
            handleLevelRules(message);
        } else if (type == OperateType.POST_FEEDBACKS) {
            // Sent without extras; the body is not read.
            sendBroadcast("post_feedbacks", null);
        } else if (type == OperateType.GET_CITY_CRAFT_SETTING) {
            handleCraftSetting(message);
        } else if (type == OperateType.CHECK_NEW_VERSION) {
            handleNewVersion(message);
        } else if (type == OperateType.POST_REVIEWS) {
            sendBroadcast("post_reviews_success", null);
        } else if (type == OperateType.GET_REVIEW_BY_ID) {
            handleReviewById(message);
        } else if (type == OperateType.GET_CITY_RECOMMENDATION) {
            // The parsed workers go out under the action named like the operate type, in upper
            // case.
            handleRecommendations(message);
        } else if (type == OperateType.GET_HOUSEOWNERS_CONSUMPTIONS) {
            handleConsumptions(message);
        } else if (type == OperateType.GET_CITY_ADVERTISEMENT) {
            // The ad's position field decides which of four actions receives the list.
            handleAdvertisements(message);
        } else if (type == OperateType.GET_NEARBY) {
            handleNearby(message);
        } else if (type == OperateType.GET_MERCHANTS_ROLES) {
            handleMerchantsRoles(message);
        } else if (type == OperateType.GET_MERCHANTS_ACCOUNT_INFO) {
            handleMerchantsInfo(message);
        } else if (type == OperateType.GET_MERCHANTS_DECORATION_CASES) {
            handleMerchantsDecorationCases(message);
        } else if (type == OperateType.GET_MERCHANTS_DECORATION_CASES_BY_ID) {
            handleMerchantsDecorationCase(message);
        } else if (type == OperateType.GET_MERCHANTS_MERCHANDISE) {
            handleMerchandises(message);
        } else if (type == OperateType.GET_MERCHANTS) {
            handleMerchantsList(message);
        } else if (type == OperateType.GET_CAPITALACCOUNT_UBEANS_DETAILS) {
            handleUbeanDetails(message);
        }else if(type==OperateType.GET_HOUSEOWNERS_FAVORITE_MERCHANTS){
            handleFavoriteMerchants(message);
        }


    }

    /**
     * Called with the failed type, a numeric error code and a message. Error code 0 is reported
     * only as "connect_service_error"; any other code shows the message as a toast unless it is
     * empty or the type is CHECK_PHONE_NUMBER. A non-null type then broadcasts its own error
     * action, plus an extra action for a few types.
     */
    @Override
    public void onFailure(OperateType type, int errorCode, String error) {

        // Only the error text is logged, not the type or code.
        System.out.println(error + "======err");

        // Same rule as in onResult: only the dialog opened for this operation is dismissed.
        if (UzuooNormalApp.progressDialog != null && type == UzuooNormalApp.progressDialog.getOperateType()) {
            if (UzuooNormalApp.progressDialog.isShowing()) {
                UzuooNormalApp.progressDialog.dismiss();
            }
        }

        // Code 0 stands for a connection failure here; this broadcast is sent in addition to the
        // type's error action below.
        if (errorCode == 0) {

            sendBroadcast("connect_service_error", null);
        }

        // A failed phone check is reported through "checkPhone_noCreate" only, so its message is
        // not toasted.
        if (type != OperateType.CHECK_PHONE_NUMBER) {

            if (errorCode != 0) {
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }

        }

        // With a null type no error action exists to broadcast, so a non-empty message is toasted
        // here instead; for example type null, code 0 and error "x" give "connect_service_error"
        // followed by one long toast.
        if (type == null && !TextUtils.isEmpty(error)) {

            Toast.makeText(context, error, Toast.LENGTH_LONG).show();

        } else if (type != null) {

            // Each non-null failed type first broadcasts the action its enum returns from
            // getErrorValue; the branches below add extra actions for only a few types and nothing
            // for the rest.
            sendBroadcast(type.getErrorValue(), null);

            if (type == OperateType.CREATE_ACCESS_TOKEN) {

            } else if (type == OperateType.CREATE_ACCOUNT) {

                // A failed CREATE_ACCOUNT also sends "fail", which the sign-up screens listen for.
                sendBroadcast("fail", null);

            } else if (type == OperateType.CREATE_NONCE) {

            } else if (type == OperateType.GET_HOUSEOWNERS_ACCOUNT_INFO) {

            } else if (type == OperateType.GET_HOUSEOWNERS_FAVORITE_WORKERS) {

            } else if (type == OperateType.LOGIN) {

            } else if (type == OperateType.LOGOUT) {


            } else if (type == OperateType.REFRESH_TOKEN) {

            } else if (type == OperateType.RESET_PASSWORD) {

                // Sent alongside the enum's error action, so reset screens can listen for either.
                sendBroadcast("reset_password_fail", null);
            } else if (type == OperateType.UPLOAD_PROFILE || type == OperateType.PHONE_VERIFICATION_TOKENS) {

            } else if (type == OperateType.GET_HOUSEOWNERS_ORDERS) {

            } else if (type == OperateType.GET_HOUSEOWNERS_COUPONS) {

            } else if (type == OperateType.GET_ORDER_DETAIL) {

            } else if (type == OperateType.GET_WORKERS_ACCOUNT_INFO) {

            } else if (type == OperateType.GET_CONTRACT) {

            } else if (type == OperateType.GET_WORKERS) {

            } else if (type == OperateType.GET_WORKERS_ROLES) {

            } else if (type == OperateType.GET_COUNTRIES) {

            } else if (type == OperateType.GET_COUNTRY_ADMINISTRATIVEDIVISION) {

            } else if (type == OperateType.GET_CONTRACT_ITEMS) {

            } else if (type == OperateType.POST_ORDERS) {

            } else if (type == OperateType.GET_WORKERS_DECORATION_CASES
                    || type == OperateType.GET_WORKERS_DECORATION_CASES_BY_ID) {

            } else if (type == OperateType.CHECK_PHONE_NUMBER) {

                // The counterpart to "checkPhone_isCreate" sent on success.
                sendBroadcast("checkPhone_noCreate", null);

            } else if (type == OperateType.GET_CONTRACTS_ITEM_CHANGES) {

            } else if (type == OperateType.POST_HOUSEOWNERS_FAVORITEWORKERS) {

            } else if (type == OperateType.GET_CITY_CRAFT_SETTING) {

            } else if (type == OperateType.GET_CITY_ADVERTISEMENT) {
                // The failure carries no ad position, so every failed advertisement request
                // produces the welcome-specific action, whichever position was asked for.
                sendBroadcast("get_city_advertisement_welcome_fail", null);
            }


        }
    }

    /**
     * Push messages are not parsed here; the message and its ReceivePMType go out under
     * "new_message" as Serializable extras "baseRMsg" and "type", which receivers must cast back.
     */
    @Override
    public void onPushMessage(BaseRMsg message, ReceivePMType type) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("baseRMsg", message);
        bundle.putSerializable("type", type);
        sendBroadcast("new_message", bundle);
    }

    /**
     * Every toast from this method uses Toast.LENGTH_LONG and the stored context.
     */
    public void showToast(final String text) {

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The action string becomes the Intent action, and LocalBroadcastManager delivers it only
     * within this app's process to receivers registered for that action with the same manager.
     */
    public void sendBroadcast(String action, Bundle bundle) {

        Intent intent = new Intent(action);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);

        // With a null bundle the intent carries no extras, so receivers calling getExtras get null
        // and must treat that as "no data".
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        lbm.sendBroadcast(intent);
    }


    /**
     * Parses the sign-up response, caches the new account id and then announces
     * "register_success"; invalid JSON caches nothing and sends nothing.
     */
    public void onCreateAccount(String message) {

        try {
            JSONObject json = new JSONObject(message);

            // Example: href "/accounts/42" splits into "", "accounts" and "42", so "42" is cached;
            // split drops trailing empty strings, so "/accounts/42/" also gives "42".
            String href = json.optString("href");

            // the new account's id is the last path segment of its href
            String[] ids = href.split("/");

            if (ids != null) {
                // handleAccountInfo later reads this key to set the house owner's id, so the order
                // create-account, then account info, matters.
                CacheManager.getInstance().putString(CacheManager.KEY_ACCOUNT_ID,
                        ids[ids.length - 1]);
            }

            // Reached only after the body parsed, so receivers can expect the id to be cached by
            // now.
            sendBroadcast("register_success", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "post_order_success" is sent whether or not the order worked; only a status of exactly 0
     * attaches an "order_id" extra.
     */
    public void handlePostOrder(String message) {


        Bundle bundle = null;

        // An empty message skips parsing and leaves the bundle null.
        if (StringUtils.isNotEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);

                String orderId = json.optString("order_id");

                // Example: {"order_id":"a1","status":0} attaches "a1"; {"status":2}, or no status
                // at all (fallback -1), sends a null bundle, so receivers must check the extras to
                // tell success from failure.
                int status = json.optInt("status", -1);

                if (status == 0) {

                    bundle = new Bundle();
                    bundle.putString("order_id", orderId);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Placed after the catch, so even an unparseable body still produces this broadcast,
        // without extras.
        sendBroadcast("post_order_success", bundle);

    }


    /**
     * Parses "favorite_workers" and broadcasts it as "getfavoriteworkers_success"; it is also
     * reached after each favourite add or delete, which re-request this list.
     */
    public void handleFavoriteWorkers(String message) {
        ArrayList<Worker> workers = new ArrayList<Worker>();
        try {

            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("favorite_workers");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    // Each element is handed to Worker as a string from optString, so Worker
                    // parses the JSON itself; a non-string-convertible element becomes an empty
                    // string.
                    Worker worker = new Worker(array.optString(i));


                    if (worker != null) {
                        workers.add(worker);
                    }

                }

            }

            // The list is broadcast even when empty or when the key is absent; only invalid JSON
            // in the body sends nothing.
            if (workers.size() >= 0) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("list", workers);

                sendBroadcast("getfavoriteworkers_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as handleFavoriteWorkers for "favorite_merchants", with the list under "list" and
     * action "getfavoriteMerchants_success".
     */
    public void handleFavoriteMerchants(String message) {
        ArrayList<Merchants> merchants = new ArrayList<Merchants>();
        try {

            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("favorite_merchants");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    // As with workers, Merchants receives each element as a string and does its
                    // own parsing.
                    Merchants mer = new Merchants(array.optString(i));


                    if (mer != null) {
                        merchants.add(mer);
                    }

                }

            }

            if ((merchants.size() >= 0)) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("list", merchants);
                sendBroadcast("getfavoriteMerchants_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the shared house owner object with one built from this response, then caches it in
     * DataCache under "houseOwners" after sending "getAccountInfo_success".
     */
    public void handleAccountInfo(String message) {
        try {
            JSONObject json = new JSONObject(message);

            // A new object is created on each call, so references held to the previous house owner
            // stop being updated, including the coupons handleCoupons stored on it.
            UzuooNormalApp.houseOwners = new HouseOwners(json);

            // The id comes from the account id cached by onCreateAccount rather than from the
            // response body.
            UzuooNormalApp.houseOwners.setId(CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID));



            if (UzuooNormalApp.houseOwners != null) {

                sendBroadcast("getAccountInfo_success", null);

                DataCache.getInstance().getCache().put("houseOwners", UzuooNormalApp.houseOwners);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "orders" into MyOrder objects built from each element's string form and sends them
     * under the extra "order".
     */
    public void handleOrders(String message) {

        ArrayList<MyOrder> orders = new ArrayList<MyOrder>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("orders");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    MyOrder myOrder = new MyOrder(array.optString(i));

                    if (myOrder != null) {
                        orders.add(myOrder);
                    }
                }
            }

            // Sent even for an empty or absent "orders" array; only invalid JSON suppresses the
            // broadcast.
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", orders);

            sendBroadcast("getOrder_success", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only merchandises whose getVerified() is 1; for example three items with verified 1, 0
     * and 1 produce a list of two.
     */
    public void handleMerchandises(String message) {

        ArrayList<Merchandise> merchandises = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("merchandises");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    // getJSONObject throws for a non-object element, ending the loop; the items
                    // added before that point are kept.
                    Merchandise m = new Merchandise(array.getJSONObject(i));

                    if (m != null&&m.getVerified()==1) {
                        merchandises.add(m);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The broadcast sits after the catch, so it is sent even on a parse failure, with whatever
        // was collected, or an empty list for invalid JSON.
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchandises", merchandises);

        sendBroadcast("get_merchandises", bundle);

    }

    /**
     * Parses "merchants" into Merchants objects built from each element's string form and sends
     * them under the extra "merchantses".
     */
    public void handleMerchantsList(String message) {

        ArrayList<Merchants> merchantses = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("merchants");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    Merchants m = new Merchants(array.optString(i));

                    if (m != null) {
                        merchantses.add(m);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Outside the try, so "getmerchants_list" goes out even when the body does not parse, then
        // with an empty list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantses", merchantses);

        sendBroadcast("getmerchants_list", bundle);

    }

    /**
     * Reads "details" into UbeanDetails and always reaches the broadcast after the catch.
     */
    public void handleUbeanDetails(String message) {


        ArrayList<UbeanDetails> ubeanDetailses = new ArrayList<UbeanDetails>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("details");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed to UbeanDetails as is.
                    UbeanDetails ubeanDetails = new UbeanDetails(array.optJSONObject(i));

                    if (ubeanDetails != null) {
                        ubeanDetailses.add(ubeanDetails);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("ubeanDetailses", ubeanDetailses);

        sendBroadcast("get_ubeans_details", bundle);

    }

    /**
     * Parses "workers" and sends them under "list" with action "getworkers_success"; the
     * favourite-worker handler uses the same extra key under a different action.
     */
    public void handleWorkers(String message) {

        ArrayList<Worker> workers = new ArrayList<Worker>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("workers");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    Worker w = new Worker(array.optString(i));

                    if (w != null) {
                        workers.add(w);
                    }
                }
            }

            // Sent even when the list is empty; invalid JSON in the body sends nothing because
            // this is inside the try.
            if (workers.size() >= 0) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("list", workers);

                sendBroadcast("getworkers_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other list handlers it sends no extras: the coupons are stored on the shared
     * house owner, so receivers read them there, which requires handleAccountInfo to have set that
     * object first.
     */
    public void handleCoupons(String message) {
        ArrayList<CouponRecord> coupons = new ArrayList<CouponRecord>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("coupons");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    // A non-object element throws here, skipping both the store and the broadcast,
                    // so the owner keeps its previous coupons.
                    CouponRecord cr = new CouponRecord(array.getJSONObject(i));

                    if (cr != null) {
                        coupons.add(cr);
                    }

                }

            }

            // An empty coupon list replaces the owner's previous coupons too.
            UzuooNormalApp.houseOwners.setCoupons(coupons);
            sendBroadcast("getCoupons_success", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * OrdersDetail receives the raw string and does its own parsing, so no JSONException reaches
     * this method and the broadcast is sent without any parse check here.
     */
    public void handleOrderDetail(String message) {

        OrdersDetail o = new OrdersDetail(message);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordersDetail", o);

        sendBroadcast("getOrdersDetail_success", bundle);

    }

    /**
     * Builds one Worker from the whole body and sends it under "worker"; invalid JSON sends
     * nothing.
     */
    public void handleWorkerInfo(String message) {
        try {
            JSONObject json = new JSONObject(message);

            Worker w = new Worker(json);

            if (w != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("worker", w);

                sendBroadcast("getworkerinfo_success", bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as handleWorkerInfo for a merchant, sent under "merchants" with action
     * "getmerchantsinfo_success".
     */
    public void handleMerchantsInfo(String message) {
        try {
            JSONObject json = new JSONObject(message);

            Merchants m = new Merchants(json);

            if (m != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("merchants", m);

                sendBroadcast("getmerchantsinfo_success", bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like handleOrderDetail, ContractDetail parses the raw string itself and the result goes out
     * under "contractdetail".
     */
    public void handleContractDetail(String message) {

        ContractDetail contractDetail = new ContractDetail(message);

        if (contractDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contractdetail", contractDetail);
            sendBroadcast("getcontractDetail_success", bundle);
        }
    }

    /**
     * Fills the static worker role list and the DataCache entry "workerRoles"; no broadcast is
     * sent, so screens read the field or the cache.
     */
    public void handleWorkerRoles(String message) {

        // The static list is replaced before parsing, so after invalid JSON readers see an empty
        // list while DataCache still holds the older one.
        UzuooNormalApp.workerRoles = new ArrayList<Role>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("roles");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    Role r = new Role(array.getJSONObject(i));

                    if (r != null) {
                        UzuooNormalApp.workerRoles.add(r);
                    }
                }
            }

            DataCache.getInstance().getCache().put("workerRoles", UzuooNormalApp.workerRoles);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same replace-then-cache pattern as the worker roles, stored under "merchantsRoles".
     */
    public void handleMerchantsRoles(String message) {

        // After a parse failure the static list stays empty and the "merchantsRoles" cache entry
        // is not written; no broadcast is sent in either case.
        UzuooNormalApp.merchantsRoles = new ArrayList<Role>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("roles");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    Role r = new Role(array.getJSONObject(i));

                    if (r != null) {
                        UzuooNormalApp.merchantsRoles.add(r);
                    }
                }
            }

            DataCache.getInstance().getCache().put("merchantsRoles", UzuooNormalApp.merchantsRoles);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached through the GET_COUNTRIES chain; fills the static province list and caches it under
     * "provinces" without any broadcast.
     */
    public void handleProvinces(String message) {
        // Replaced up front like the role lists, so invalid JSON leaves an empty list and an older
        // cached copy.
        UzuooNormalApp.provinces = new ArrayList<Province>();

        try {
            JSONObject json = new JSONObject(message);
            JSONArray array = json.optJSONArray("provinces");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Province p = new Province(array.getJSONObject(i));

                    if (p != null) {
                        UzuooNormalApp.provinces.add(p);
                    }
                }
            }

            DataCache.getInstance().getCache().put("provinces", UzuooNormalApp.provinces);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "items" into ContractItem objects and sends them under "list".
     */
    public void handleContractItems(String message) {
        ArrayList<ContractItem> items = new ArrayList<ContractItem>();
        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("items");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    ContractItem ci = new ContractItem(array.getJSONObject(i));

                    if (ci != null) {
                        items.add(ci);
                    }
                }
            }

            // Unlike most list handlers this broadcasts only when at least one item was parsed, so
            // an empty or absent "items" array sends nothing and receivers get no signal.
            if (items.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", items);

                sendBroadcast("getcontractItem_success", bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only decoration cases whose getVerified() is 1 and sends them under "decorationCases";
     * an empty list is sent when none qualify.
     */
    public void handleWorkerDecorationCases(String message) {
        ArrayList<DecorationCase> cases = new ArrayList<DecorationCase>();

        try {

            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("decoration_cases");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    // A non-object element throws, and because the broadcast is inside the try the
                    // whole result is dropped with no broadcast.
                    DecorationCase dc = new DecorationCase(array.getJSONObject(i));

                    if (dc != null&&dc.getVerified()==1) {
                        cases.add(dc);
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("decorationCases", cases);
            sendBroadcast("get_workerDecorationCase_success", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same parsing and filter as the worker version; only the action
     * "get_merchantsDecorationCase_success" differs.
     */
    public void handleMerchantsDecorationCases(String message) {
        ArrayList<DecorationCase> cases = new ArrayList<DecorationCase>();

        try {

            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("decoration_cases");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    DecorationCase dc = new DecorationCase(array.getJSONObject(i));

                    if (dc != null&&dc.getVerified()==1) {
                        cases.add(dc);
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("decorationCases", cases);
            sendBroadcast("get_merchantsDecorationCase_success", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A single case fetched by id is sent without the verified filter the list handlers apply.
     */
    public void handleWorkerDecorationCase(String message) {
        try {
            JSONObject json = new JSONObject(message);

            DecorationCase decorationCase = new DecorationCase(json);

            if (decorationCase != null) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("decorationCase", decorationCase);
                sendBroadcast("get_workerDecorationCaseitem_success", bundle);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merchant counterpart of handleWorkerDecorationCase, differing only in the action name.
     */
    public void handleMerchantsDecorationCase(String message) {
        try {
            JSONObject json = new JSONObject(message);

            DecorationCase decorationCase = new DecorationCase(json);

            if (decorationCase != null) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("decorationCase", decorationCase);
                sendBroadcast("get_merchantsDecorationCaseitem_success", bundle);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "change_logs" into ContractChanges and sends them under "changelist".
     */
    public void handleContractChanges(String message) {

        ArrayList<ContractChanges> changelist = new ArrayList<ContractChanges>();

        try {

            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("change_logs");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    ContractChanges cc = new ContractChanges(array.getJSONObject(i));

                    if (cc != null) {
                        changelist.add(cc);
                    }
                }

            }

            if (changelist.size() >= 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("changelist", changelist);
                sendBroadcast("get_contracts_item_changes_success", bundle);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the payment fields one by one into a PaymentOrderResult; absent string keys become
     * empty strings and an absent time_stamp becomes 0, and no field is checked here.
     */
    public void handlePaymentOrder(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String id = json.optString("id");
            String href = json.optString("href");
            String payment_no = json.optString("payment_no");
            String app_id = json.optString("app_id");
            String partner_id = json.optString("partner_id");
            String api_key = json.optString("api_key");

            String notify_url = json.optString("notify_url");
            // Read as a long and passed to setTime_stmap.
            long time_stamp = json.optLong("time_stamp");
            String seller_id = json.optString("seller_id");

            PaymentOrderResult paymentOrderResult = new PaymentOrderResult();
            paymentOrderResult.setId(id);
            paymentOrderResult.setHref(href);
            paymentOrderResult.setPayment_no(payment_no);
            paymentOrderResult.setApp_id(app_id);
            paymentOrderResult.setPartner_id(partner_id);
            paymentOrderResult.setApi_key(api_key);
            paymentOrderResult.setNotify_url(notify_url);
            paymentOrderResult.setTime_stmap(time_stamp);
            paymentOrderResult.setSeller_id(seller_id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("paymentOrderResult", paymentOrderResult);

            // The action is a fully qualified name rather than the short names most handlers use,
            // so receivers must register for exactly this string.
            sendBroadcast("com.zentenia.uzuoo.POST_PAYMENT_ORDERS", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handlePaymentOrderStatus(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // The fallback -1 stands for an absent status; for example {"status":1} sends 1 and {}
            // sends -1.
            int status = json.optInt("status", -1);

            Bundle bundle = new Bundle();
            bundle.putInt("paymentorderstatus", status);
            sendBroadcast("com.zentenia.uzuoo.GET_PAYMENT_ORDER_STATUS", bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "building_logs" for a whole contract and sends them under "logs"; empty lists are
     * sent too, invalid JSON sends nothing.
     */
    public void handleAllBuildingLogs(String message) {
        ArrayList<BuildingLog> logs = new ArrayList<BuildingLog>();
        try {
            JSONObject json = new JSONObject(message);
            JSONArray array = json.optJSONArray("building_logs");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BuildingLog bl = new BuildingLog(array.getJSONObject(i));

                    if (bl != null) {
                        logs.add(bl);
                    }
                }
            }


            if (logs.size() >= 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("logs", logs);
                sendBroadcast("get_contracts_all_buildinglogs_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as handleAllBuildingLogs, but the result goes to
     * "get_contracts_item_buildinglogs_success".
     */
    public void handleContractItemBuildingLogs(String message) {
        ArrayList<BuildingLog> logs = new ArrayList<BuildingLog>();
        try {
            JSONObject json = new JSONObject(message);
            JSONArray array = json.optJSONArray("building_logs");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BuildingLog bl = new BuildingLog(array.getJSONObject(i));

                    if (bl != null) {
                        logs.add(bl);
                    }
                }
            }

            {

                Bundle bundle = new Bundle();
                bundle.putSerializable("logs", logs);
                sendBroadcast("get_contracts_item_buildinglogs_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single log in a list of one so receivers read the same "logs" extra shape as the
     * list handlers.
     */
    public void handleBuildingLogById(String message) {
        ArrayList<BuildingLog> logs = new ArrayList<BuildingLog>();
        try {
            JSONObject json = new JSONObject(message);
            BuildingLog bl = new BuildingLog(json);

            if (bl != null) {
                logs.add(bl);
            }

            if (logs.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("logs", logs);
                sendBroadcast("get_contracts_item_buildinglog_by_id_success", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleCapitalAccount(String message) {

        // Stays null when the body does not parse, which skips the broadcast below.
        CapitalAccount ca = null;

        try {
            JSONObject json = new JSONObject(message);
            ca = new CapitalAccount(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ca != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("capitalAccount", ca);
            sendBroadcast("get_capitalaccount", bundle);
        }

    }

    /**
     * Parses "details" into AccountDetail objects and sends them under "accountDetails", empty or
     * not; invalid JSON sends nothing.
     */
    public void handleAccountDetails(String message) {
        ArrayList<AccountDetail> details = new ArrayList<AccountDetail>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("details");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    AccountDetail ad = new AccountDetail(array.getJSONObject(i));
                    if (ad != null) {
                        details.add(ad);
                    }
                }
            }

            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("accountDetails", details);
                sendBroadcast("get_capitalaccount_details", bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing count becomes 0. The "exchange_rate" (yuan per U-bean) may be fractional.
     */
    public void handleCapitalAccountUbeans(String message) {

        // Both values are sent only when the body parses; otherwise nothing is broadcast and these
        // defaults go unused.
        int count = 0;
        float exchange_rate = 0;

        try {
            JSONObject json = new JSONObject(message);

            count = json.optInt("count");
            // The double is narrowed to float for the bundle, so digits beyond float precision are
            // lost.
            exchange_rate = (float) json.optDouble("exchange_rate", 0);

            Bundle bundle = new Bundle();
            bundle.putInt("count", count);
            bundle.putFloat("exchange_rate", exchange_rate);
            sendBroadcast("get_capitalaccount_ubeans", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "reviews" and sends them under "reviews" even when empty; a non-object element drops
     * the whole broadcast.
     */
    public void handleReviews(String message) {

        ArrayList<Review> reviews = new ArrayList<Review>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("reviews");

            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    Review r = new Review(array.getJSONObject(i));

                    if (r != null) {
                        reviews.add(r);
                    }
                }

            }

            if (reviews.size() >= 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("reviews", reviews);
                sendBroadcast("get_reviews", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the static level list only when "rules" is an array; otherwise the previous list,
     * null if it was never loaded, is cached again under "levels".
     */
    public void handleLevelRules(String message) {

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("rules");

            if (array != null) {
                // Building into a local list first means a parse error mid-loop leaves the old
                // static list in place instead of a partial one.
                ArrayList<Level> l = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    Level lv = new Level(array.getJSONObject(i));

                    if (lv != null) {
                        l.add(lv);
                    }
                }
                UzuooNormalApp.levels = l;
            }

            DataCache.getInstance().getCache().put("levels", UzuooNormalApp.levels);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one CraftSetting from the body and sends it under "craftSetting" with the action
     * "GET_CITY_CRAFT_SETTING".
     */
    public void handleCraftSetting(String message) {

        try {
            JSONObject json = new JSONObject(message);

            CraftSetting cf = new CraftSetting(json);

            if (cf != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("craftSetting", cf);
                sendBroadcast("GET_CITY_CRAFT_SETTING", bundle);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a Version from the body and sends it under "newVersion" with action
     * "GET_NEW_VERSION"; invalid JSON sends nothing.
     */
    public void handleNewVersion(String message) {

        try {
            JSONObject json = new JSONObject(message);

            Version version = new Version(json);

            if (version != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("newVersion", version);
                sendBroadcast("GET_NEW_VERSION", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the parsed review under "review" without a verified or null check.
     */
    public void handleReviewById(String message) {

        try {
            JSONObject json = new JSONObject(message);

            Review review = new Review(json);

            Bundle bundle = new Bundle();
            bundle.putSerializable("review", review);
            sendBroadcast("GET_REVIEW_BY_ID", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses "recommendations" into RecommendationWorker objects and sends them under
     * "recommendations", empty or not.
     */
    public void handleRecommendations(String message) {

        ArrayList<RecommendationWorker> recommendations = new ArrayList<RecommendationWorker>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("recommendations");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    RecommendationWorker rw = new RecommendationWorker(array.getJSONObject(i));

                    if (rw != null) {
                        recommendations.add(rw);
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("recommendations", recommendations);
            sendBroadcast("GET_CITY_RECOMMENDATION", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses "consumptions" and sends them under "consumptions" with action
     * "GET_HOUSEOWNERS_CONSUMPTIONS".
     */
    public void handleConsumptions(String message) {

        ArrayList<Consumption> consumptions = new ArrayList<Consumption>();

        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("consumptions");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Consumption con = new Consumption(array.getJSONObject(i));

                    if (con != null) {
                        consumptions.add(con);
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("consumptions", consumptions);
            sendBroadcast("GET_HOUSEOWNERS_CONSUMPTIONS", bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The top-level interval is copied onto each ad, and the position field chooses which action
     * carries the list.
     */
    public void handleAdvertisements(String message) {

        ArrayList<Advertisement> ads = new ArrayList<Advertisement>();

        try {
            JSONObject json = new JSONObject(message);

            // optString never returns null, so the equals calls below run on a string; an absent
            // or unknown position matches no branch and nothing is sent.
            String position = json.optString("position");

            int interval = json.optInt("interval");

            JSONArray array = json.optJSONArray("ads");


            if (array != null) {

                for (int i = 0; i < array.length(); i++) {

                    Advertisement ad = new Advertisement(array.getJSONObject(i));

                    if (ad != null) {
                        ad.setInterval(interval);
                        ads.add(ad);
                    }

                }

            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("advertisements", ads);

            // Example: {"position":"bottom2","interval":5,"ads":[...]} gives each ad interval 5
            // and sends "get_city_advertisement_bottom2".
            if (position.equals("top")) {
                sendBroadcast("get_city_advertisement_top", bundle);
            } else if (position.equals("bottom")) {
                sendBroadcast("get_city_advertisement_bottom", bundle);
            } else if (position.equals("bottom2")) {
                sendBroadcast("get_city_advertisement_bottom2", bundle);
            } else if (position.equals("welcome")) {
                sendBroadcast("get_city_advertisement_welcome", bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses "results" into MapMark objects for the "get_nearby" action.
     */
    public void handleNearby(String message) {

        ArrayList<MapMark> nearby = new ArrayList<MapMark>();
        try {
            JSONObject json = new JSONObject(message);

            JSONArray array = json.optJSONArray("results");


            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    MapMark mm = new MapMark(array.getJSONObject(i));

                    if (mm != null) {
                        nearby.add(mm);
                    }
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Outside the try, so "get_nearby" is sent even after a parse error, carrying the marks
        // parsed so far or an empty list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("nearby", nearby);
        sendBroadcast("get_nearby", bundle);

    }
}

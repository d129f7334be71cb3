/*
 * Wraps a REST back end and a websocket channel for an Android app as a lazily created singleton.
 * Public request methods build a URL that carries the stored access token. They record the
 * OperateType under a fresh request id in pendingOperations and pass the call to RequestManager
 * with Basic auth headers; onSuccess and onError later use that id to route the reply. Credentials
 * are set up as a chain: resumeSession asks for a nonce when no token is stored, the nonce reply
 * requests an access token, the token reply uploads the profile, and the profile reply tries to
 * open the websocket. Nonce, token, account id and session id are kept both in memory and in
 * CacheManager, so a later run starts with the previous values. handlePushMessage acknowledges
 * each push message by sequence number over the socket and hands parsed messages to the
 * ResponseListener.
 */
package com.zentenia.cloudservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.android.volley.VolleyError;
import com.zentenia.cloudservice.listener.ResponseListener;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.util.PushMessageParser;
import com.zentenia.cloudservice.util.RequestBuilder;
import com.zentenia.cloudservice.util.SdkInitializer;
import com.zentenia.cloudservice.util.SecretStore;
import com.zentenia.cloudservice.pojo.AccountInfo;
import com.zentenia.cloudservice.pojo.AppConfig;
import com.zentenia.cloudservice.pojo.NonceInfo;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.SessionInfo;
import com.zentenia.cloudservice.pojo.TokenInfo;
import com.zentenia.cloudservice.pojo.enums.AccountType;
import com.zentenia.cloudservice.pojo.enums.ErrorType;
import com.zentenia.cloudservice.pojo.enums.FeedBacksType;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.PayAccountType;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.enums.UbeansUsageType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.cloudservice.pojo.spm.AckMsg;
import com.zentenia.cloudservice.pojo.spm.BaseSMsg;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.WebSocket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client passes itself as the RequestListener on every RequestManager call, so all HTTP
 * replies come back through onSuccess and onError together with the request id it assigned.
 */
public class CloudServiceClient implements RequestListener {

	/**
	 * Declared volatile because getInstance uses double-checked locking; without it another thread
	 * could see a reference to a partly built client.
	 */
	private static volatile CloudServiceClient instance = null;
	/**
	 * Prefix of every REST and websocket URL; hasBaseUrl treats the empty string as unset.
	 */
	private String baseUrl = "";

	private Context context = null;

	/**
	 * Persistent mirror of the app keys, nonce, token fields and session ids; the constructor
	 * reads from it and the handlers write to it whenever the in-memory objects change.
	 */
	private CacheManager preferences = null;
	private static RequestManager requestManager = null;

	/**
	 * Stays null until setResponseListener is called; the send helpers, notifyListener and onError
	 * call it directly, so it must be set before the first request or resumeSession.
	 */
	private ResponseListener responseListener = null;
	
	private AppConfig appConfig = null;
	private NonceInfo nonceInfo = null;
	private TokenInfo tokenInfo = null;
	
	private AccountInfo accountInfo = null;
	private SessionInfo sessionInfo = null;
	
	/**
	 * Set only by handleProfileUploaded; ensureConnected returns false while it is still false.
	 */
	private boolean profileUploaded = false;
	
	/**
	 * Pending or finished websocket connection; connectSocket replaces it and getSocket waits on
	 * it.
	 */
	private Future<WebSocket> socketFuture = null;
		
	/**
	 * Links each request id to the operation that issued it; onSuccess and onError ignore any id
	 * not found here.
	 */
	private Map<Integer, OperateType> pendingOperations = null;
	
	Thread workerThread = null;
	/**
	 * Built in the constructor on the main looper, with this client passed in.
	 */
	Handler mainHandler = null;
	Timer timer = null;

	private Map<String, Long> requestTimestamps = new HashMap<String, Long>();

	private int environment;

	/**
	 * Shared counter behind nextRequestId; the first id handed out is 0.
	 */
	private static int requestCounter = 0;

	/**
	 * Order matters here: RequestManager and CacheManager are initialised before anything reads or
	 * writes through them, and the preference values are read before the info objects are built
	 * from them.
	 */
	private CloudServiceClient(Context context, String baseUrl, String appId,
							   String appSecret, String appKey, int environment) {
		this.context = context;
		// Initialize HttpClient factory
		requestManager = RequestManager.getInstance();
		requestManager.init(this.context, environment);
		this.environment = environment;
		
		SdkInitializer.init(this.context);
		// Initialize preferences manager
		preferences = CacheManager.init(this.context);
		// Set base URL
		this.baseUrl = baseUrl;
		
		// Sync state from preferences to memory
		preferences.putString(CacheManager.KEY_APP_ID, appId);
		// App id, secret and key from the arguments always overwrite the stored ones, while nonce,
		// token and session values further down are restored from the previous run.
		preferences.putString(CacheManager.KEY_APP_SECRET, appSecret);
		preferences.putString(CacheManager.KEY_APP_KEY, appKey);
		String nonce = preferences.getString(CacheManager.KEY_NONCE);
		
		String accessToken = preferences.getString(CacheManager.KEY_ACCESS_TOKEN);
		String expiredIn = preferences.getString(CacheManager.KEY_EXPIRED_IN);
		String refreshToken = preferences.getString(CacheManager.KEY_REFRESH_TOKEN);
		
		String accountId = preferences.getString(CacheManager.KEY_ACCOUNT_ID);
		String sessionId = preferences.getString(CacheManager.KEY_SESSION_ID);
		
		// Initialize objects with previously saved state
		this.accountInfo = new AccountInfo();
		// AppConfig is built from the arguments, not from the values just stored.
		this.appConfig = new AppConfig(appId, appSecret, appKey);
		this.nonceInfo = new NonceInfo(nonce);
		// TokenInfo takes its arguments as access token, refresh token, expiry, which is not the
		// order in which they were read above.
		this.tokenInfo = new TokenInfo(accessToken, refreshToken, expiredIn);
		
		this.sessionInfo = new SessionInfo(sessionId, accountId);
		
		pendingOperations = new HashMap<>();

		// Hands this client and the main looper to the handler, so the handler can run work for
		// this client on the UI thread.
		mainHandler = new MainThreadHandler(CloudServiceClient.this, CloudServiceClient.this.context.getMainLooper());
	}


	
	/**
	 * Stores session and account ids only when the reply has both as non-empty strings, but
	 * forwards the raw reply to the listener either way. A reply that is not JSON is only printed,
	 * and the listener is not told.
	 */
	private void handleLoginResponse(String response) {
	    try {
			JSONObject responseJson = new JSONObject(response);
			if (null != responseJson) {
				String sessionId = responseJson.optString("session_id");
				String accountId = responseJson.optString("account_id");
				
				if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sessionId)) {
					sessionInfo.setSessionId(sessionId);
					sessionInfo.setAccountId(accountId);
					
					preferences.putString(CacheManager.KEY_ACCOUNT_ID, accountId);
					preferences.putString(CacheManager.KEY_SESSION_ID, sessionId);
					
					// The socket can only open after login, because connectSocket returns early
					// without an account id and session id.
					if (!isSocketOpen()) {
						connectSocket();
					}
				}
				
				// Provide session information to outer layer.
				notifyListener(response, OperateType.LOGIN);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The acknowledgement goes out before the message is parsed, so every message with a parsable
	 * body is acknowledged, even one whose type is unknown. A missing sequence_no is sent as 0
	 * because optLong falls back to 0.
	 */
	final void handlePushMessage(String messageString) {
		try {
			JSONObject message = new JSONObject(messageString);
			if (null != message) {
				String type = message.optString("type");
				long sequenceNo = message.optLong("sequence_no");
				
				AckMsg sMessage = new AckMsg();
				sMessage.setSequence_no(sequenceNo);
				
				// Dropped without error if the socket is not open at this moment.
				sendSocketMessage(sMessage);
				
				ReceivePMType messageType = ReceivePMType.getPMType(type);
				BaseRMsg pmObj = PushMessageParser.getInstance().parse(message);
				// The listener is called only when the type string maps to a ReceivePMType and the
				// parser returned an object.
				if (null != messageType && null != pmObj) {
					responseListener.onPushMessage(pmObj, messageType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取SDK实例
	 */
	public static CloudServiceClient peekInstance() {
		// Returns null until getInstance has created the client once; it never creates one itself.
		return instance;
	}
	
	/**
	 * 获取SDK实例
	 * @param baseUrl	智能居家服务器地址
	 * @param appId	智能居家颁发的App id
	 * @param appSecret	智能居家颁发的App Secret
	 * @return	智能居家SDK实例
	 */
	public static CloudServiceClient getInstance(Context context,
			String baseUrl, String appId, String appSecret, String appKey, int environment) {
		// Once the instance exists, the arguments of later calls are ignored, so a different
		// baseUrl or set of app keys passed afterwards has no effect.
		if (instance == null) {
			synchronized (CloudServiceClient.class) {
				if (instance == null) {
					instance = new CloudServiceClient(context, baseUrl,
							appId, appSecret, appKey, environment);
				}
			}
		}
		return instance;
	}

	/**
	 * Only the three token-related error types trigger recovery; every other type is left to the
	 * listener that onError calls next.
	 */
	private void handleError(ErrorType errorType, String url) {
		switch(errorType) {
		case ERR_APP_ACCESS_TOKEN_INVALID:
		case ERR_APP_TOKEN_NOT_FOUND:
		case ERR_APP_ACCESS_TOKEN_INVALID_1:
			clearCredentials();
			// clearCredentials has just set the token and expiry to "", so resumeSession always
			// takes the nonce path here and rebuilds nonce, token, profile and socket in that
			// order.
			resumeSession();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The id is registered before dispatch so the reply can be mapped back to operateType. The
	 * offline branch reports -1 here, -2 in sendPost and -3 in sendDelete, so the codes tell the
	 * three verbs apart. isOfflineCached returns false for every url, so the request is always
	 * sent.
	 */
	private void sendGet(String url, OperateType operateType) {
		int requestId = nextRequestId();
		pendingOperations.put(requestId, operateType);
		if (!isOfflineCached(url)) {
			requestManager.get(url, buildAuthHeaders(), this, requestId);
		}
		else {
			responseListener.onFailure(operateType, -1, "");
		}
	}
	

	private void sendPost(String url, String data, OperateType operateType) {
		int requestId = nextRequestId();
		pendingOperations.put(requestId, operateType);
		if (!isOfflineCached(url)) {
			requestManager.post(url, buildAuthHeaders(), data, this, requestId);
		}
		else {
			responseListener.onFailure(operateType, -2, "");
		}
	}
	
	private void sendDelete(String url, OperateType operateType) {
		int requestId = nextRequestId();
		pendingOperations.put(requestId, operateType);
		if (!isOfflineCached(url)) {
			// DELETE is sent with a null body; the resource is named only by the URL.
			requestManager.delete(url, buildAuthHeaders(), null, this, requestId);
		}
		else {
			responseListener.onFailure(operateType, -3, "");
		}
	}

	/**
	 * Routes every successful result, including logout, through the listener with its operation
	 * type.
	 */
	private void notifyListener(String message, OperateType operateType) {
		responseListener.onResult(message, operateType);
	}

	/**
	 * 重建会话状态
	 */
	private void resumeSession() {
	    // Only an empty access token or expiry starts a new nonce request; the refresh token is
	    // not checked. When both are present, the stored token is used directly for the profile
	    // upload.
	    String token = tokenInfo.getAccessToken();
	    String expiredIn = tokenInfo.getExpiredIn();
	    if ("".equals(token) || "".equals(expiredIn)) {
	        requestNonce();
	    }
	    else {
	        // Token still present, upload the profile.
	        uploadProfile();
	    }
	}

	/**
	 * 清除凭据，以便于重新生成某些凭据元素
	 */
	private void clearCredentials() {
	    // Both the preferences and the in-memory objects are cleared, so resumeSession and a later
	    // restart see the same empty state. App keys and session ids are left alone, so the user
	    // stays logged in while the token is renewed.
	    preferences.putString(CacheManager.KEY_NONCE, "");
	    preferences.putString(CacheManager.KEY_ACCESS_TOKEN, "");
	    preferences.putString(CacheManager.KEY_EXPIRED_IN, "");
	    preferences.putString(CacheManager.KEY_REFRESH_TOKEN, "");
	    nonceInfo.setNonce("");
	    tokenInfo.setAccessToken("");
	    tokenInfo.setExpiredIn("");
	    tokenInfo.setRefreshToken("");
	}
	
	private void requestNonce() {
	    // With no AppConfig the id stays "", and the URL becomes baseUrl + "/applications//nonce".
	    String appId = "";
	    if (null != appConfig) {
	        appId = appConfig.getAppId();
	    }
	    String url = baseUrl + "/applications/" + appId + "/nonce";

	    // Check if a device ID has been stored
	    JSONObject postBody = null;
	    // Reads the "device_id" key through CacheManager.getInstance() rather than the preferences
	    // field. When no device id is stored, the body stays null and the POST is sent with a null
	    // body.
	    String deviceId = CacheManager.getInstance().getString("device_id");
	    if (!TextUtils.isEmpty(deviceId)) {
	        try {
	            JSONObject obj = new JSONObject();
	            obj.put("device_id", deviceId);
	            postBody = obj;
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	    sendPost(url, (postBody != null) ? postBody.toString() : null,
	            OperateType.CREATE_NONCE);

	}

	private void requestAccessToken() {
	    String appId = "";
	    String appSecret = "";
	    if (null != appConfig) {
	        appId = appConfig.getAppId();
	        appSecret = appConfig.getAppSecret();
	    }
	    String nonce = "";
	    if (null != nonceInfo) {
	        nonce = nonceInfo.getNonce();
	    }
	    // The string is the nonce followed by the app secret, so nonce "n" and secret "s" give
	    // "ns". It is saved only when the result is non-empty, which means at least one of the two
	    // must be set.
	    String secret = nonce + appSecret;

	    if (!"".equals(secret)) {
	        SecretStore.save(secret);
	    }
	    // The body is built from the nonce alone; the combined string above goes only to
	    // SecretStore.
	    JSONObject data = RequestBuilder.buildAccessTokenBody(nonce);

	    String url = baseUrl + "/applications/" + appId + "/accessToken";
	    sendPost(url, data.toString(), OperateType.CREATE_ACCESS_TOKEN);
	}

	/**
	 * Called from resumeSession when a token is already stored, and from handleAccessToken after a
	 * new one arrives. The token travels in the query string, while the Basic header carries the
	 * app key and secret.
	 */
	final void uploadProfile() {
	    String appId = appConfig != null ? appConfig.getAppId() : "";
	    String token = tokenInfo.getAccessToken();

	    JSONObject data = RequestBuilder.buildProfileBody();
	    String url = baseUrl + "/applications/" + appId + "/profile?accessToken="
	            + token;
	    sendPost(url, data.toString(), OperateType.UPLOAD_PROFILE);
	}
	
	/**
	 * The close happens only when a socket exists and is open; isSocketOpen may wait on the
	 * pending connection first.
	 */
	private void closeSocket() {
		if (isSocketOpen()) {
			getSocket().close();
		}
	}

	private boolean hasBaseUrl() {
		return !(baseUrl.equals(""));
	}

	private int nextRequestId() {
	    // Post-increment, so the caller gets the current value and the next caller gets one more.
	    return requestCounter++;
	}

	/**
	 * A new map is built on each call, so callers such as connectSocket can copy its entries
	 * without sharing them. The Authorization value depends only on the app key and secret, not on
	 * the access token.
	 */
	private Map<String, String> buildAuthHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/json");
		String authStr = "Basic " + encodeBasicAuth();
		headers.put("Authorization", authStr);
		return headers;
	}

	private boolean isOfflineCached(String url) {
		// Returns false for every url, so each send helper always dispatches the request.
		return false;
	}

	/**
	 * Joins key and secret with a colon and Base64-encodes the bytes: key "k" and secret "s" give
	 * "k:s", which encodes to "azpz". NO_WRAP keeps the result free of line breaks, since a header
	 * value cannot contain a newline.
	 */
	private String encodeBasicAuth() {
	    String key = appConfig.getAppKey();
	    String secret = appConfig.getAppSecret();

	    String input = key + ":" + secret;
	    return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * optString gives "" when "nonce" is missing, and the chain still goes on to
	 * requestAccessToken with that empty nonce.
	 */
	private void handleNonceResponse(String response) {
	    try {
			JSONObject responseJson = new JSONObject(response);
			if (null != responseJson) {
				String nonce = responseJson.optString("nonce");
				nonceInfo.setNonce(nonce);
				preferences.putString(CacheManager.KEY_NONCE, nonce);

				// After get nonce, continue requesting access token(token).
				requestAccessToken();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized so that two callers, for example handleLoginResponse and handleProfileUploaded,
	 * cannot both pass the open check and start two connections.
	 */
	final synchronized void connectSocket() {
		if (!isSocketOpen()) {

			String accountId = sessionInfo.getAccountId();
			String accessToken = tokenInfo.getAccessToken();
			String sessionID = sessionInfo.getSessionId();

			// Returns without a callback when any id is missing, so the socket opens only once the
			// token exists and the user is logged in.
			if (TextUtils.isEmpty(accountId) ||
					TextUtils.isEmpty(accessToken) ||
					TextUtils.isEmpty(sessionID)) {
				return;
			}

			String url = baseUrl + "/accounts/" + accountId + "/online?accessToken="
					+ accessToken + "&sessionID=" + sessionID;

			AsyncHttpRequest request = new AsyncHttpRequest(
					Uri.parse(url), "GET");
			// Timeout in milliseconds, 30 seconds.
			request.setTimeout(30*1000);

			Map<String, String> headers = buildAuthHeaders();
			for (String key : headers.keySet()) {
				request.addHeader(key, headers.get(key));
			}

			// The previous future is dropped before the new one is assigned, so getSocket always
			// waits on the most recent attempt.
			socketFuture = null;
			socketFuture = AsyncHttpClient.getDefaultInstance().websocket(request, "uzuoo-websocket", new WebSocketConnectCallback(this));
		}
	}

	/**
	 * Saves all three token fields in memory and in preferences, then moves the chain on to the
	 * profile upload. The listener is not told about the token itself.
	 */
	private void handleAccessToken(String response) {
	    try {
			JSONObject responseJson = new JSONObject(response);
			if (null != responseJson) {
				String token = responseJson.optString("access_token");
				// optLong returns 0 when "expired_in" is absent, so the stored expiry becomes "0"
				// and not "". resumeSession then treats the token as present.
				String expiredIn = "" + responseJson.optLong("expired_in");
				String refreshToken = responseJson.optString("refresh_token");

				tokenInfo.setAccessToken(token);
				tokenInfo.setExpiredIn(expiredIn);
				tokenInfo.setRefreshToken(refreshToken);

				preferences.putString(CacheManager.KEY_ACCESS_TOKEN, token);
				preferences.putString(CacheManager.KEY_EXPIRED_IN, expiredIn);
				preferences.putString(CacheManager.KEY_REFRESH_TOKEN, refreshToken);

				// After getting the access token, upload the profile.
				uploadProfile();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocks the calling thread until the connection attempt finishes. It returns null when no
	 * attempt was made or the attempt failed or was interrupted.
	 */
	final WebSocket getSocket() {
		WebSocket curSocket = null;
		if (null != socketFuture) {
			try {
				curSocket = socketFuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		return curSocket;
	}
	
	private void handleRefreshToken(String response) {
		// A refresh reply is handled exactly like a new token, including the profile upload that
		// follows.
		handleAccessToken(response);
	}

	/**
	 * The href is stored on accountInfo only when present; the listener gets the raw reply in both
	 * cases.
	 */
	private void handleCreateAccount(String response) {
	    try {
			JSONObject responseJson = new JSONObject(response);
			if (null != responseJson) {
				String href = responseJson.optString("href", "");
				if (!"".equals(href)) {
					accountInfo.setHref(href);
				}
				notifyListener(response, OperateType.CREATE_ACCOUNT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final boolean isSocketOpen() {
		// Calls getSocket twice; both calls read the same future, so the second returns the socket
		// the first one waited for.
		return null != getSocket() && getSocket().isOpen();
	}

	/**
	 * Sets the flag before connecting, so ensureConnected can succeed from now on. The socket
	 * attempt is a no-op until a login has stored the session ids.
	 */
	private void handleProfileUploaded(String response) {
		profileUploaded = true;
		connectSocket();
		notifyListener(response, OperateType.UPLOAD_PROFILE);
	}

	/**
	 * Pages hold 100 items and start at 1, so page 0 or below acts as page 1; page 3 gives offset
	 * 200. The long cast keeps very large page numbers from overflowing int. The filter is
	 * appended as given.
	 */
	public void getNearby(int page, NearbyType nearbyType, double latitude, double longitude, int distance, String filter) {
		String token = tokenInfo.getAccessToken();
		String pageStr = "";
		if (page < 1) {
			page = 1;
		}
		pageStr += ("&offset=");
		pageStr += ((long)(page - 1) * 100);
		pageStr += ("&limit=");
		pageStr += 100;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String url = baseUrl + "/nearby?accessToken=" + token + "&type=" + nearbyType.GetDes()
				+ "&latitude=" + latitude + "&longitude=" + longitude + "&distance=" + distance
				+ pageStr + filterStr;
		sendGet(url, OperateType.GET_NEARBY);
	}

	/**
	 * Pages hold 20 items, so page 2 gives offset 20 and page 0 gives offset 0. Filter and sort
	 * are added only when non-empty, and accountType always comes last.
	 */
	public void getCapitalAccountDetails(int page, PayAccountType accountType, String filter, String sort) {
		String accountId = sessionInfo.getAccountId();
		String token = tokenInfo.getAccessToken();
		String pageStr = "";
		if (page < 1) {
			page = 1;
		}
		pageStr += ("&offset=");
		pageStr += ((long)(page - 1) * 20);
		pageStr += ("&limit=");
		pageStr += 20;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}

		String fullParam = pageStr + filterStr + sortStr;
		String url = baseUrl + "/capitalAccount/" + accountId + "/details?accessToken=" + token + fullParam + "&accountType=" + accountType.getValue();
		sendGet(url, OperateType.GET_CAPITALACCOUNT_DETAILS);
	}

	/**
	 * Same paging rule, 20 per page, scoped to the logged-in account id from sessionInfo.
	 */
	public void getHouseOwnersConsumptions(int page, String filter, String sort) {
		String accountId = sessionInfo.getAccountId();
		String token = tokenInfo.getAccessToken();
		String pageStr = "";
		if (page < 1) {
			page = 1;
		}
		pageStr += ("&offset=");
		pageStr += ((long)(page - 1) * 20);
		pageStr += ("&limit=");
		pageStr += 20;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}

		String fullParam = pageStr + filterStr + sortStr;
		String url = baseUrl + "/houseOwners/" + accountId + "/consumptions?accessToken=" + token + fullParam;
		sendGet(url, OperateType.GET_HOUSEOWNERS_CONSUMPTIONS);
	}

	/**
	 * offset first holds the page size 20 and is then turned into the real offset, so page 4 gives
	 * 60.
	 */
	public void getHouseOwnersFavoriteWorkers(long page) {
		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page-1) * offset;
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteWorkers?accessToken=" + token + "&offset=" + offset + "&limit=" + 20;
		sendGet(url, OperateType.GET_HOUSEOWNERS_FAVORITE_WORKERS);
	}

	/**
	 * page is already a long, so no cast is needed; page 1 gives offset 0 and page 2 gives 20.
	 */
	public void getCapitalAccountUbeansDetails(long page, String sort) {
		String accountId = sessionInfo.getAccountId();
		String token = tokenInfo.getAccessToken();
		String pageStr = "";
		if (page < 1) {
			page = 1;
		}

		pageStr += ("&offset=");
		pageStr += ((page - 1) * 20);
		pageStr += ("&limit=");
		pageStr += 20;

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}

		String fullParam = pageStr + sortStr;

		String url = baseUrl + "/capitalAccount/" + accountId + "/ubeans/details?accessToken=" + token + fullParam;
		sendGet(url, OperateType.GET_CAPITALACCOUNT_UBEANS_DETAILS);
	}

	/**
	 * countOnly is always sent, as "true" or "false". The offset comes before the optional filter
	 * and sort.
	 */
	public void getMerchantMerchandise(long page, String merchantId, String filter, String sort, boolean countOnly) {
		String token = tokenInfo.getAccessToken();

		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page - 1) * offset;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}

		String fullParam = filterStr + sortStr;
		String countOnlyStr = "";
		if (countOnly) {
			countOnlyStr = "&countOnly=true";
		}
		else
		{
			countOnlyStr = "&countOnly=false";
		}
		String url = baseUrl + "/merchants/" + merchantId + "/merchandise?accessToken=" + token + "&offset=" + offset + "&limit=" + 20 + fullParam + countOnlyStr;
		sendGet(url, OperateType.GET_MERCHANTS_MERCHANDISE);
	}

	/**
	 * Same paging and countOnly rules as getMerchantMerchandise, without a merchant in the path.
	 */
	public void getWorkers(long page, String filter, String sort, boolean countOnly) {
		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page - 1) * offset;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}
		String fullParam = filterStr + sortStr;
		String countOnlyStr = "";
		if (countOnly) {
			countOnlyStr = "&countOnly=true";
		}
		else
		{
			countOnlyStr = "&countOnly=false";
		}

		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/workers?accessToken=" + token + "&offset=" + offset + "&limit=" + 20
				+ fullParam + countOnlyStr;
		sendGet(url, OperateType.GET_WORKERS);
	}

	/**
	 * Must run before any request or resumeSession, because replies and failures are delivered
	 * only through this listener.
	 */
	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Changes the caller's PaymentOrder by setting its account id to the logged-in account before
	 * the body is built.
	 */
	public void postPaymentOrder(PaymentOrder paymentOrder) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/paymentOrders?accessToken=" + token;

		paymentOrder.setAccount_id(sessionInfo.getAccountId());
		JSONObject data = RequestBuilder.buildPaymentOrderBody(paymentOrder);
		sendPost(url, data.toString(), OperateType.POST_PAYMENT_ORDERS);
	}

	public void postFeedback(FeedBacksType feedBacksType, String text, String cityId) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/feedbacks?accessToken=" + token;

		JSONObject data = RequestBuilder.buildFeedbackBody(feedBacksType, accountId, text, cityId);
		sendPost(url, data.toString(), OperateType.POST_FEEDBACKS);
	}

	/**
	 * The reply goes to handleLoginResponse, which stores the session and then opens the socket. A
	 * token must therefore already exist from the resume chain.
	 */
	public void login(GrantType grantType, String principal, String credential) {
		String token = tokenInfo.getAccessToken();

		String url = baseUrl + "/accounts/loginSessions?accessToken=" + token;

		JSONObject data = RequestBuilder.buildLoginBody(grantType, principal, credential);
		sendPost(url, data.toString(), OperateType.LOGIN);
	}

	/**
	 * Contract item and order ids are added only for CONSTRUCTION; other usage types send just the
	 * usage value.
	 */
	public void getUbeans(UbeansUsageType type, String contractItemId, String orderId) {
		String accountId = sessionInfo.getAccountId();
		String token = tokenInfo.getAccessToken();

		// conditional fields
		String fullParam = "";
		if (type == UbeansUsageType.CONSTRUCTION) {
			fullParam = "&contract_item_id=" + contractItemId;
			fullParam += ("&order_id=" + orderId);
		}
		String url = baseUrl + "/capitalAccount/" + accountId + "/ubeans?accessToken=" + token + "&usage=" + type.GetDes() + fullParam;
		sendGet(url, OperateType.GET_CAPITALACCOUNT_UBEANS);
	}

	/**
	 * The message body is built even when no socket is open, and it is then dropped without error.
	 * The open check may block while a connection is still pending.
	 */
	public void sendSocketMessage(BaseSMsg baseSMsg) {
		JSONObject data = RequestBuilder.buildSocketMessage(baseSMsg);
		if (isSocketOpen()) {
			getSocket().send(data.toString());
		}
	}

	/**
	 * The version string is put into the query as given.
	 */
	public void checkNewVersion(String version) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/applications/newVersion?accessToken=" + token
				+ "&currentVersion=" + version;
		sendGet(url, OperateType.CHECK_NEW_VERSION);
	}

	public void postContractStatus(String contractId, int statusCode) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/status?accessToken=" + token;
		JSONObject data = RequestBuilder.buildContractStatusBody(statusCode);
		sendPost(url, data.toString(), OperateType.POST_CONTRACTS_STATUS);
	}

	public void requestPhoneVerification(String phoneNumber, PhoneVerifyAction phoneVerifyAction) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/accounts/phoneVerificationTokens?accessToken=" + token;
		JSONObject data = RequestBuilder.buildPhoneVerificationBody(phoneNumber, phoneVerifyAction);
		sendPost(url, data.toString(), OperateType.PHONE_VERIFICATION_TOKENS);
	}

	public void getContractItemChanges(String contractId, String itemId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/items/" + itemId + "/changes?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACTS_ITEM_CHANGES);
	}

	public void resetPassword(String phone, String newPassword, String verificationCode) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/accounts/passwords?accessToken=" + token;
		JSONObject data = RequestBuilder.buildResetPasswordBody(phone, newPassword, verificationCode);
		sendPost(url, data.toString(), OperateType.RESET_PASSWORD);
	}

	/**
	 * Delegates with a null craftCategoryIds list.
	 */
	public void createAccount(String phone, String password, String verificationCode, String invitationCode,
							  AccountType accountType, Map<String, List<String>> contactInfo, String cityId) {
		createAccount(phone, password, verificationCode, invitationCode, accountType, contactInfo, cityId, null);
	}

	public void createAccount(String phone, String password, String verificationCode, String invitationCode,
							  AccountType accountType, Map<String, List<String>> contactInfo, String cityId, List<String> craftCategoryIds) {
		// The only request here that checks for an empty baseUrl; it reports code 0 to the
		// listener right away and sends nothing.
		if (false == hasBaseUrl()) {
			responseListener.onFailure(OperateType.CREATE_ACCOUNT, 0, "\u57fa\u7840Url\u5730\u5740\u4e3a\u7a7a\uff01");
			return;
		}
		String token = "";
	    // The null check on tokenInfo is kept, although the constructor always sets it.
	    if (null != tokenInfo) {
	        token = tokenInfo.getAccessToken();
	    }
		JSONObject data = RequestBuilder.buildAccountBody(phone, password, verificationCode, invitationCode, accountType, contactInfo, cityId, craftCategoryIds);
		String url = baseUrl + "/accounts?accessToken=" + token;

		sendPost(url, data.toString(), OperateType.CREATE_ACCOUNT);
	}

	/**
	 * The caller's JSON is posted unchanged.
	 */
	public void uploadToken(JSONObject data) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/applications/uploadToken?accessToken=" + token;
		sendPost(url, data.toString(), OperateType.UPLOAD_TOKEN);
	}

	/**
	 * Restarts the credential chain: with a stored token it uploads the profile, otherwise it
	 * starts with a new nonce.
	 */
	public void onResume() {
		this.resumeSession();
	}

	public void getHouseOwnersFavoriteMerchants(long page) {
		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page-1) * offset;
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteMerchants?accessToken=" + token + "&offset=" + offset + "&limit=" + 20;
		sendGet(url, OperateType.GET_HOUSEOWNERS_FAVORITE_MERCHANTS);
	}

	/**
	 * Same paging and countOnly rules as getWorkers.
	 */
	public void getMerchants(long page, String filter, String sort, boolean countOnly) {
		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page - 1) * offset;

		String filterStr = "";
		if (!TextUtils.isEmpty(filter)) {
			filterStr = "&filter=" + filter;
		}

		String sortStr = "";
		if (!TextUtils.isEmpty(sort)) {
			sortStr = "&sort=" + sort;
		}
		String fullParam = filterStr + sortStr;
		String countOnlyStr = "";
		if (countOnly) {
			countOnlyStr = "&countOnly=true";
		}
		else
		{
			countOnlyStr = "&countOnly=false";
		}

		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/merchants?accessToken=" + token + "&offset=" + offset + "&limit=" + 20
				+ fullParam + countOnlyStr;
		sendGet(url, OperateType.GET_MERCHANTS);
	}

	public void checkPhoneNumber(String phone) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/accounts/phones?accessToken=" + token + "&number=" + phone;
		sendGet(url, OperateType.CHECK_PHONE_NUMBER);
	}

	public void getContractItemBuildingLogs(String contractId, String itemId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/items/" + itemId + "/buildingLogs?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACTS_ITEM_BUILDINGLOGS);
	}

	public void getContractItemBuildingLogById(String contractId, String itemId, String logId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/items/" + itemId + "/buildingLogs/" + logId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACTS_ITEM_BUILDINGLOG_BY_ID);
	}

	public void postOrder(JSONObject data) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/orders?accessToken=" + token;
		sendPost(url, data.toString(), OperateType.POST_ORDERS);
	}

	public void getHouseOwnersOrders(long page) {
		long offset = 20;
		if (page < 1) {
			page = 1;
		}
		offset = (page-1) * offset;
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/orders?accessToken=" + token + "&offset=" + offset + "&limit=" + 20;
		sendGet(url, OperateType.GET_HOUSEOWNERS_ORDERS);
	}

	public void postAccountAvatar(String avatarKey) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();

		String url = baseUrl + "/accounts/" + accountId + "/avatar?accessToken=" + token;
		JSONObject data = RequestBuilder.buildAvatarBody(avatarKey);
		sendPost(url, data.toString(), OperateType.POST_ACCOUNT_AVATAR);
	}

	public void getWorkerDecorationCaseById(String workerId, String caseId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/workers/" + workerId + "/decorationCases/" + caseId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_WORKERS_DECORATION_CASES_BY_ID);
	}

	public void postReview(JSONObject data) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/reviews?accessToken=" + token;
		sendPost(url, data.toString(), OperateType.POST_REVIEWS);
	}

	/**
	 * Reads the ids from preferences, not from sessionInfo; login and logout keep both in step. A
	 * true result means a connection attempt was made or one was already open, not that the socket
	 * is open now, since connectSocket works asynchronously.
	 */
	public boolean ensureConnected() {
	    // Get user credentials from preferences
	    if (null == preferences) {
	        return false;
	    }
		if (!profileUploaded) {
			return false;
		}

		String userId = preferences.getString(CacheManager.KEY_ACCOUNT_ID);
		String sessionId = preferences.getString(CacheManager.KEY_SESSION_ID);

		// If user credentials not available, return false
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)) {
			if (!isSocketOpen()) {
				connectSocket();
			}
			return true;
		}
		return false;
	}

	public void getCapitalAccount() {
		String accountId = sessionInfo.getAccountId();
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/capitalAccount/" + accountId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_CAPITALACCOUNT);
	}

	public void getHouseOwnersAccountInfo(String accountId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/houseOwners/" + accountId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_HOUSEOWNERS_ACCOUNT_INFO);
	}

	public void getMerchantDecorationCaseById(String merchantId, String caseId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/merchants/" + merchantId + "/decorationCases/" + caseId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_MERCHANTS_DECORATION_CASES_BY_ID);
	}

	/**
	 * Uses the account id of the current login, which is "" after logout.
	 */
	public void getOwnHouseOwnersAccountInfo() {
		getHouseOwnersAccountInfo(sessionInfo.getAccountId());
	}

	public void postHouseOwnersFavoriteWorker(String workerId) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteWorkers?accessToken=" + token;
		JSONObject data = RequestBuilder.buildFavoriteWorkerBody(workerId);
		sendPost(url, data.toString(), OperateType.POST_HOUSEOWNERS_FAVORITEWORKERS);
	}

	/**
	 * The filter is optional and is appended as given.
	 */
	public void getReviewById(String reviewId, String filter) {
		String token = tokenInfo.getAccessToken();
		String fullParam = "";
		if (!TextUtils.isEmpty(filter)) {
			fullParam = "&filter=" + filter;
		}
		String url = baseUrl + "/reviews/" + reviewId + "?accessToken=" + token + fullParam;
		sendGet(url, OperateType.GET_REVIEW_BY_ID);
	}

	public void getWorkerRoles() {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/workers/roles?accessToken=" + token;
		sendGet(url, OperateType.GET_WORKERS_ROLES);
	}

	public void postHouseOwnersFavoriteMerchant(String merchantId) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteMerchants?accessToken=" + token;
		JSONObject data = RequestBuilder.buildFavoriteMerchantBody(merchantId);
		sendPost(url, data.toString(), OperateType.POST_HOUSEOWNERS_FAVORITEMERCHANTS);
	}

	public void getCityCraftSetting(String cityId, String craftCategoryId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/cities/" + cityId + "/crafts/" + craftCategoryId + "/setting?accessToken=" + token;
		sendGet(url, OperateType.GET_CITY_CRAFT_SETTING);
	}

	public void getMerchantRoles() {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/merchants/roles?accessToken=" + token;
		sendGet(url, OperateType.GET_MERCHANTS_ROLES);
	}

	/**
	 * Both ids go in the path; the request has no body.
	 */
	public void deleteHouseOwnersFavoriteMerchant(String merchantId) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteMerchants/" + merchantId + "?accessToken=" + token;
		sendDelete(url, OperateType.DELETE_HOUSEOWNERS_FAVORITEMERCHANTS);
	}

	public void getCityAdvertisement(String cityId, String positionString) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/cities/" + cityId + "/advertisement?accessToken=" + token + "&position=" + positionString;
		sendGet(url, OperateType.GET_CITY_ADVERTISEMENT);
	}

	public void getCountries() {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/countries?accessToken=" + token;
		sendGet(url, OperateType.GET_COUNTRIES);
	}

	public void deleteHouseOwnersFavoriteWorker(String workerId) {
		String token = tokenInfo.getAccessToken();
		String accountId = sessionInfo.getAccountId();
		String url = baseUrl + "/houseOwners/" + accountId + "/favoriteWorkers/" + workerId + "?accessToken=" + token;
		sendDelete(url, OperateType.DELETE_HOUSEOWNERS_FAVORITEWORKER);
	}

	public void getLevelRules() {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/levelRules?accessToken=" + token;
		sendGet(url, OperateType.GET_LEVEL_RULES);
	}

	public void getContract(String contractId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACT);
	}

	/**
	 * 清除用户登录信息
	 */
	public void logout() {
		sessionInfo.setAccountId("");
		sessionInfo.setSessionId("");
		preferences.putString(CacheManager.KEY_SESSION_ID, "");
		preferences.putString(CacheManager.KEY_ACCOUNT_ID, "");
		closeSocket();
		notifyListener("", OperateType.LOGOUT);
	}

	public void getContractItems(String contractId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/items?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACT_ITEMS);
	}

	public void getContractsAllBuildingLogs(String contractId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/contracts/" + contractId + "/items/buildingLogs?accessToken=" + token;
		sendGet(url, OperateType.GET_CONTRACTS_ALL_BUILDINGLOGS);
	}

	public void getWorkerAccountInfo(String workerId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/workers/" + workerId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_WORKERS_ACCOUNT_INFO);
	}

	public void getWorkerDecorationCases(String workerId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/workers/" + workerId + "/decorationCases?accessToken=" + token;
		sendGet(url, OperateType.GET_WORKERS_DECORATION_CASES);
	}

	public void getMerchantAccountInfo(String merchantId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/merchants/" + merchantId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_MERCHANTS_ACCOUNT_INFO);
	}

	public void getMerchantDecorationCases(String merchantId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/merchants/" + merchantId + "/decorationCases?accessToken=" + token;
		sendGet(url, OperateType.GET_MERCHANTS_DECORATION_CASES);
	}

	/**
	 * Ids not in pendingOperations are ignored, so a failure for a request this client did not
	 * issue reaches no one.
	 */
	@Override
	public void onError(VolleyError error, String url, int requestId) {
		// The listener hears of every failure: with the body's code when it parses as JSON, with
		// code -1 and no message when the body is empty or is no JSON, and with code 0 when there
		// is no response body at all.
		if (pendingOperations.containsKey(requestId)) {
			OperateType operateType = pendingOperations
					.get(requestId);
			JSONObject exceptionJson = null;
			if (error != null && error.networkResponse != null
					&& error.networkResponse.data != null) {
				try {
					String exception = new String(error.networkResponse.data,
							"UTF-8");
					if (!"".equals(exception)) {
						exceptionJson = new JSONObject(exception);
						int code = exceptionJson.optInt("code", -1);
						String msg = "";

						// An unknown code gives a null ErrorType: the message stays "" but the
						// code is still forwarded. handleError runs before the listener, so any
						// credential reset has already started when the listener hears of the
						// failure.
						ErrorType errorType = ErrorType.getErrorCode(code);
						if (errorType != null) {
							msg = errorType.getMessage();
							handleError(errorType, url);
						}

						responseListener.onFailure(operateType, code, msg);
					} else {
						responseListener.onFailure(operateType, -1, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// exceptionJson is null only when parsing failed. If the exception came later,
					// from handleError or the listener, no second failure is reported.
					if (exceptionJson == null) {
						responseListener.onFailure(operateType, -1, "");
					}
				}
			} else {
				responseListener.onFailure(operateType, 0, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff01");
			}
		}
	}

	@Override
	public void onRequest() {

	}

	/**
	 * The nonce, access-token and refresh replies only move the credential chain on and never
	 * reach the listener. Account creation, profile upload and login pass through handlers that
	 * update state first and then notify. Every other operation is forwarded unchanged.
	 */
	@Override
	public void onSuccess(String response, Map<String, String> headers,
			String url, int requestId) {
		if (pendingOperations.containsKey(requestId)) {
			OperateType operateType = pendingOperations.get(requestId);

			switch (operateType) {
			case CREATE_NONCE:
				handleNonceResponse(response);
				break;
			case CREATE_ACCESS_TOKEN:
				handleAccessToken(response);
				break;
			case CREATE_ACCOUNT:
				handleCreateAccount(response);
				break;
			case REFRESH_TOKEN:
				handleRefreshToken(response);
				break;
			case UPLOAD_PROFILE:
				handleProfileUploaded(response);
				break;
			case LOGIN:
				handleLoginResponse(response);
				break;
			default:
				notifyListener(response, operateType);
			}
		}
	}

	/**
	 * Single order by id; the reply goes straight to the listener as GET_ORDER_DETAIL.
	 */
	public void getOrderDetail(String orderId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/orders/" + orderId + "?accessToken=" + token;
		sendGet(url, OperateType.GET_ORDER_DETAIL);
	}

	public void getCountryAdministrativeDivision(String countryId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/countries/" + countryId + "/administrativeDivision?accessToken=" + token;
		sendGet(url, OperateType.GET_COUNTRY_ADMINISTRATIVEDIVISION);
	}

	/**
	 * Polls the status of one payment order; the id is placed in the path as given.
	 */
	public void getPaymentOrderStatus(String orderId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/paymentOrders/" + orderId + "/status?accessToken=" + token;
		sendGet(url, OperateType.GET_PAYMENT_ORDER_STATUS);
	}

	/**
	 * Without a filter, the request asks for reviews with no extra parameter.
	 */
	public void getReviews(String filter) {
		String token = tokenInfo.getAccessToken();
		String fullParam = "";
		if (!TextUtils.isEmpty(filter)) {
			fullParam = "&filter=" + filter;
		}
		String url = baseUrl + "/reviews?accessToken=" + token + fullParam;
		sendGet(url, OperateType.GET_REVIEWS);
	}

	/**
	 * City id goes into the path; the reply is forwarded as GET_CITY_RECOMMENDATION.
	 */
	public void getCityRecommendation(String cityId) {
		String token = tokenInfo.getAccessToken();
		String url = baseUrl + "/cities/" + cityId + "/recommendation?accessToken=" + token;
		sendGet(url, OperateType.GET_CITY_RECOMMENDATION);
	}
}

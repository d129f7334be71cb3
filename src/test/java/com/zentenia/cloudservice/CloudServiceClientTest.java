/*
 * Tests CloudServiceClient against the local backend that AppTestBase starts. Recorder is set as
 * the client's listener and collects each result's type and body, plus each failure as a "TYPE
 * code msg" string. handshake() sets it on the shared client, resumes the client and waits for the
 * profile upload result. Every test calls it before making further client calls. The tests then
 * check the stored credentials, a failed and then a successful login, and that error replies with
 * no JSON body still reach onFailure.
 */
package com.zentenia.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.listener.ResponseListener;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.uzuoonor.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import server.Backend;

public class CloudServiceClientTest extends AppTestBase {

	/** Records what the client hands to its listener. */
	static class Recorder implements ResponseListener {
		/**
		 * onResult appends to results and bodies together, so the same index in both lists refers
		 * to one reply.
		 */
		final List<OperateType> results = new ArrayList<>();
		final List<String> bodies = new ArrayList<>();
		final List<String> failures = new ArrayList<>();

		@Override
		public void onResult(String message, OperateType type) {
			results.add(type);
			bodies.add(message);
		}

		@Override
		public void onFailure(OperateType type, int code, String msg) {
			// The joined string is compared literally: a code 1003 login failure becomes "LOGIN
			// 1003 " plus the server's message, and an empty msg leaves a trailing space.
			failures.add(type + " " + code + " " + msg);
		}

		@Override
		public void onPushMessage(BaseRMsg msg, ReceivePMType type) {
		}

		/**
		 * Gives the body of the first result of that type; if none arrived, indexOf returns -1 and
		 * get throws.
		 */
		String body(OperateType type) {
			return bodies.get(results.indexOf(type));
		}
	}

	private Recorder handshake() {
		Recorder recorder = new Recorder();
		CloudServiceClient client = CloudServiceClient.peekInstance();
		client.setResponseListener(recorder);
		// Resuming starts the client's work against the backend; the wait below ends only once an
		// UPLOAD_PROFILE result has reached the recorder.
		client.onResume();
		waitUntil("profile upload", () -> recorder.results.contains(OperateType.UPLOAD_PROFILE));
		return recorder;
	}

	@Test
	public void handshakeStoresCredentialsAndResultsReachTheListenerByType() throws Exception {
		Recorder recorder = handshake();
		CacheManager cache = CacheManager.getInstance();
		assertFalse(cache.getString(CacheManager.KEY_NONCE).isEmpty());
		assertFalse(cache.getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());
		// The device id is read under a plain string key, unlike the nonce and token constants.
		assertFalse(cache.getString("device_id").isEmpty());

		CloudServiceClient.peekInstance().getWorkerRoles();
		waitUntil("worker roles", () -> recorder.results.contains(OperateType.GET_WORKERS_ROLES));
		String body = recorder.body(OperateType.GET_WORKERS_ROLES);
		// The body is passed as the assertion message, so a failure prints what the server sent.
		assertTrue(body, new JSONObject(body).getJSONArray("roles").length() > 0);
	}

	@Test
	public void loginStoresTheSessionAndAServerErrorReachesOnFailureWithItsMessage() {
		Recorder recorder = handshake();
		CloudServiceClient client = CloudServiceClient.peekInstance();
		client.login(GrantType.PHONE, Backend.SEED_OWNER_PHONE, "wrong-password");
		// The wrong password yields no result, only the failure list growing.
		waitUntil("login failure", () -> !recorder.failures.isEmpty());
		assertEquals("LOGIN 1003 账号、密码或验证码错误", recorder.failures.get(0));
		// A refused login leaves no account id in the cache.
		assertTrue(CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID).isEmpty());

		client.login(GrantType.PHONE, Backend.SEED_OWNER_PHONE, Backend.SEED_OWNER_PASSWORD);
		waitUntil("login", () -> recorder.results.contains(OperateType.LOGIN));
		assertEquals(Backend.SEED_OWNER_ID, CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID));
		assertFalse(CacheManager.getInstance().getString(CacheManager.KEY_SESSION_ID).isEmpty());
		// A successful login also opens the socket; the backend reporting the owner online is what
		// ends this wait.
		waitUntil("socket online", () -> backend.isOnline(Backend.SEED_OWNER_ID));
	}

	/** A failure whose body is no JSON (a gateway's text page) or is empty still reaches onFailure. */
	@Test
	public void aFailureWithoutAJsonBodyReachesOnFailure() throws Exception {
		Recorder recorder = handshake();
		// Port 0 lets the system pick a free port, read back from getAddress when the URL is
		// built.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", x -> {
			// Merchant paths get an empty body and the others a text page, so the two requests
			// below cover both bodies that are not JSON.
			byte[] body = x.getRequestURI().getPath().contains("merchant") ? new byte[0] : "Bad Gateway".getBytes();
			// A length of 0 makes HttpServer send the body with chunked encoding, which allows any
			// body length, even none.
			x.sendResponseHeaders(502, 0);
			x.getResponseBody().write(body);
			x.close();
		});
		gateway.start();
		try {
			// The private baseUrl is replaced by reflection, so the requests that follow go to
			// this gateway instead of the backend.
			Field baseUrl = CloudServiceClient.class.getDeclaredField("baseUrl");
			baseUrl.setAccessible(true);
			baseUrl.set(CloudServiceClient.peekInstance(), "http://127.0.0.1:" + gateway.getAddress().getPort());
			CloudServiceClient.peekInstance().getWorkerRoles();
			CloudServiceClient.peekInstance().getMerchantRoles();
			waitUntil("failures", () -> recorder.failures.size() == 2);
			// Each failure shows code -1 with an empty message, since neither body can be parsed
			// for a code or text.
			assertTrue(recorder.failures.toString(), recorder.failures.containsAll(List.of("GET_WORKERS_ROLES -1 ", "GET_MERCHANTS_ROLES -1 ")));
		} finally {
			// Stopping in finally frees the port even when the wait or an assertion fails.
			gateway.stop(0);
		}
	}
}

/*
 * Stand-in for the outside HTTP wrapper com.android.http.RequestManager (a small layer over
 * Volley that the cloud client was written against; its code can't be had here). It keeps only
 * what CloudServiceClient calls and hands every request on to Volley, which delivers the
 * callbacks on the main looper.
 */
package com.android.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {

	public interface RequestListener {
		void onRequest();

		void onSuccess(String response, Map<String, String> headers, String url, int requestId);

		void onError(VolleyError error, String url, int requestId);
	}

	private static RequestManager instance = null;

	private RequestQueue queue = null;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * The queue is made once, on the first call, over HttpURLConnection and without a response
	 * cache (Volley.newRequestQueue would pull in the Apache HTTP client, which Android no longer
	 * has). environment is taken for the caller's signature; this stand-in treats every
	 * environment alike.
	 */
	public synchronized void init(Context context, int environment) {
		if (queue == null) {
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
		}
	}

	public void get(String url, Map<String, String> headers, RequestListener listener, int requestId) {
		send(Request.Method.GET, url, headers, null, listener, requestId);
	}

	public void post(String url, Map<String, String> headers, String body, RequestListener listener, int requestId) {
		send(Request.Method.POST, url, headers, body, listener, requestId);
	}

	public void delete(String url, Map<String, String> headers, String body, RequestListener listener, int requestId) {
		send(Request.Method.DELETE, url, headers, body, listener, requestId);
	}

	private void send(int method, String url, Map<String, String> headers, String body,
			RequestListener listener, int requestId) {
		StringRequest request = new StringRequest(method, url, headers, body, listener, requestId);
		// No retries, so a POST that timed out or was refused is never sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		queue.add(request);
		listener.onRequest();
	}

	/**
	 * A request whose success callback also gets the response headers, and whose body (if any) is
	 * the UTF-8 bytes of a JSON string.
	 */
	private static class StringRequest extends Request<String> {

		private final String url;
		private final Map<String, String> headers;
		private final String body;
		private final RequestListener listener;
		private final int requestId;
		private Map<String, String> responseHeaders = null;

		StringRequest(int method, final String url, Map<String, String> headers, String body,
				final RequestListener listener, final int requestId) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listener.onError(error, url, requestId);
				}
			});
			this.url = url;
			this.headers = headers;
			this.body = body;
			this.listener = listener;
			this.requestId = requestId;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// With a body, Volley adds the content type itself (getBodyContentType), so the
			// caller's copy is left out rather than sent twice.
			Map<String, String> sent = new HashMap<String, String>(headers);
			if (body != null) {
				sent.remove("Content-Type");
			}
			return sent;
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=UTF-8";
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			if (body == null) {
				return null;
			}
			try {
				return body.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return body.getBytes();
			}
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			// The server's replies are JSON, read as UTF-8 (Volley's header parser would pull in
			// the Apache HTTP client, which Android no longer has).
			String parsed;
			try {
				parsed = new String(response.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				parsed = new String(response.data);
			}
			responseHeaders = response.headers;
			// No cache entry: the responses are never cached.
			return Response.success(parsed, null);
		}

		@Override
		protected void deliverResponse(String response) {
			listener.onSuccess(response, responseHeaders, url, requestId);
		}
	}
}

// Stand-in for the app's own backend server (accounts, workers, merchants, cases, orders, contracts,
// payments, messages), which can't be had here. One loopback port serves the REST API (Api.java)
// and the WebSocket /accounts/{id}/online; data comes from stubs/server/seed.json (read from the
// working directory, or the path in the system property "backend.seed") and lives in memory.
// Also the stand-in of the image store's form upload (POST / with token, key, file) and of the image and
// page hosts (GET /files/{key}, /images/{key}, /pages/{key}).
package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.pathmap.UriTemplatePathSpec;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.ServerUpgradeRequest;
import org.eclipse.jetty.websocket.server.ServerUpgradeResponse;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

    /** A registered house owner of the seed with orders in every status the screens route on. */
    public static final String SEED_OWNER_ID = "10001", SEED_OWNER_PHONE = "13800000001", SEED_OWNER_PASSWORD = "123456";
    /** Seeded orders of that owner: 0 awaiting earnest, 1 unsigned with applicants and an offered contract,
     *  3 signed and in construction (items in every status, logs, changes), 2 signed and awaiting trustee
     *  payment, 10 and 11 merchant appointments, 100 expired. */
    public static final String ORDER_UNPAID = "40001", ORDER_UNSIGNED = "40002", ORDER_SIGNED = "40003",
            ORDER_AWAITING_PAYMENT = "40007", ORDER_MERCHANT = "40004", ORDER_MERCHANT_ACCEPTED = "40005", ORDER_EXPIRED = "40006";
    /** The contract offered on ORDER_UNSIGNED, and the signed one of ORDER_SIGNED (items 60001..60006, statuses 5,4,3,3,2,0). */
    public static final String CONTRACT_OFFERED = "50002", CONTRACT_SIGNED = "50001";
    /** A foreman (candidate and contractor of the seeded orders), a worker and a merchant; every seeded
     *  worker and merchant can also log in with its phone and SEED_PASSWORD. */
    public static final String SEED_FOREMAN_ID = "20003", SEED_WORKER_ID = "20005", SEED_MERCHANT_ID = "30001", SEED_PASSWORD = "123456";
    public static final String CHENGDU = "001-001-001", CHONGQING = "001-002-001";

    private Server server;
    private Api api;
    private int port;
    private final Map<String, Conn> online = new HashMap<>();
    private final Map<String, TreeMap<Long, String>> unacked = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.run(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
        return b;
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.server.join();
    }

    private synchronized void run(int requested) throws Exception {
        QueuedThreadPool pool = new QueuedThreadPool();
        pool.setName("backend");
        pool.setDaemon(true);
        server = new Server(pool, new ScheduledExecutorScheduler("backend-scheduler", true), null);
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(requested);
        server.addConnector(connector);
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, container -> {
            container.setIdleTimeout(Duration.ofDays(1));
            container.addMapping(new UriTemplatePathSpec("/accounts/{id}/online"), this::accept);
        });
        ws.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                return serve(request, response, callback);
            }
        });
        server.setHandler(ws);
        server.start();
        port = connector.getLocalPort();
        api = new Api(this, "http://127.0.0.1:" + port, seedText());
        System.out.println("[backend] stand-in backend on http://127.0.0.1:" + port);
    }

    private static String seedText() throws Exception {
        Path p = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        try (java.io.InputStream in = Backend.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed not found: " + p.toAbsolutePath());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public int port() { return port; }

    /** http://127.0.0.1:port, the base URL of the REST API, the WebSocket and the upload. */
    public String baseUrl() { return "http://127.0.0.1:" + port; }

    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ REST

    private boolean serve(Request request, Response response, Callback callback) throws Exception {
        Api.Req r = new Api.Req();
        r.method = request.getMethod();
        r.path = request.getHttpURI().getDecodedPath();
        r.query = Api.query(request.getHttpURI().getQuery());
        r.token = r.q("accessToken");
        r.contentType = String.valueOf(request.getHeaders().get(HttpHeader.CONTENT_TYPE));
        ByteBuffer in = Content.Source.asByteBuffer(request);
        r.raw = new byte[in.remaining()];
        in.get(r.raw);
        Object out;
        int status;
        synchronized (this) {
            try {
                String text = new String(r.raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        r.body = new JSONObject(text);
                    } catch (JSONException e) {
                        throw new Api.Err(400, Api.BAD_PARAMS, "body is not JSON");
                    }
                }
                out = api.call(r);
                status = r.status;
            } catch (Api.Err e) {
                status = e.status;
                out = Api.obj("code", e.code, "message", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = Api.obj("code", Api.SERVER_ERROR, "message", String.valueOf(e));
            }
        }
        if (status >= 400) System.out.println("[backend] " + r.method + " " + r.path + " -> " + status + " " + out);
        response.setStatus(status);
        response.getHeaders().put("X-Reqid", "standin-" + System.nanoTime());
        if (out instanceof byte[]) {
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, r.path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream");
            response.write(true, ByteBuffer.wrap((byte[]) out), callback);
        } else {
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/json;charset=utf-8");
            Content.Sink.write(response, true, out.toString(), callback);
        }
        return true;
    }

    // ------------------------------------------------------------------ WebSocket

    /** GET /accounts/{id}/online?accessToken=T&sessionID=S: the session must be this account's; an unknown
     *  one (e.g. issued before a restart) is adopted. Subprotocol uzuoo-websocket is echoed. */
    private Object accept(ServerUpgradeRequest request, ServerUpgradeResponse response, Callback callback) {
        String account = request.getHttpURI().getDecodedPath().split("/")[2];
        Map<String, String> q = Api.query(request.getHttpURI().getQuery());
        String session = q.getOrDefault("sessionID", ""), token = q.getOrDefault("accessToken", "");
        synchronized (this) {
            String owner = api.sessions.get(session);
            if (session.isEmpty() || owner != null && !owner.equals(account)) {
                Response.writeError(request, response, callback, 403);
                return null;
            }
            api.sessions.put(session, account);
            if (!token.isEmpty()) api.tokens.put(token, account);
        }
        if (request.hasSubProtocol("uzuoo-websocket")) response.setAcceptedSubProtocol("uzuoo-websocket");
        return new Conn(account);
    }

    public class Conn implements Session.Listener.AutoDemanding {
        final String account;
        Session session;

        Conn(String account) { this.account = account; }

        @Override
        public void onWebSocketOpen(Session s) {
            session = s;
            synchronized (Backend.this) {
                online.put(account, this);
                for (String m : unacked.getOrDefault(account, new TreeMap<>()).values()) send(m);
            }
        }

        @Override
        public void onWebSocketText(String text) { received(account, text); }

        @Override
        public void onWebSocketClose(int code, String reason, org.eclipse.jetty.websocket.api.Callback callback) {
            synchronized (Backend.this) {
                online.remove(account, this);
            }
            callback.succeed();
        }

        void send(String text) { session.sendText(text, org.eclipse.jetty.websocket.api.Callback.NOOP); }
    }

    /** Client frames: {"type":"ack","sequence_no":n} or {"type":"chat","to","message","timestamp","sequence_no"}. */
    private synchronized void received(String account, String text) {
        try {
            JSONObject m = new JSONObject(text);
            if (m.optString("type").equalsIgnoreCase("ack")) {
                TreeMap<Long, String> box = unacked.get(account);
                if (box != null) box.remove(m.optLong("sequence_no"));
            } else if (!m.optString("to").isEmpty()) {
                String to = m.getString("to");
                long time = m.optLong("timestamp", Api.now());
                api.chat(account, to, m.optString("message"), time);
                boolean isWorker = api.workers.containsKey(to);
                if (!online.containsKey(to) && (isWorker || api.merchants.containsKey(to))) {
                    String name = (isWorker ? api.workers : api.merchants).get(to).optString("name");
                    api.chat(to, account, "您好，我是" + name + "，已收到您的消息，稍后回复您。", Api.now());
                }
            }
        } catch (JSONException e) {
            System.out.println("[backend] bad socket frame from " + account + ": " + text);
        }
    }

    /** Sends a push with the account's next sequence number; it is resent on each connect until acked. */
    synchronized void push(String accountId, JSONObject m) throws JSONException {
        long seq = sequences.merge(accountId, 1L, Long::sum);
        m.put("sequence_no", seq);
        String text = m.toString();
        unacked.computeIfAbsent(accountId, k -> new TreeMap<>()).put(seq, text);
        Conn c = online.get(accountId);
        if (c != null) c.send(text);
    }

    // ------------------------------------------------------------------ for tests: the SMS gateway, the worker side, billing

    /** The last SMS code generated for the phone (also printed to System.out), or null. */
    public synchronized String smsCode(String phone) { return api.lastCodes.get(phone); }

    /** A session id for any account (e.g. a seeded worker), to open /accounts/{id}/online?accessToken=x&sessionID=s. */
    public synchronized String issueSession(String accountId) { return api.issueSession(accountId); }

    public synchronized boolean isOnline(String accountId) { return online.containsKey(accountId); }

    /** Pushes not yet acked by the account, oldest first (JSON text). */
    public synchronized List<String> unackedPushes(String accountId) {
        return new ArrayList<>(unacked.getOrDefault(accountId, new TreeMap<>()).values());
    }

    /** Every chat message the server relayed, as {"from","to","message","timestamp"} JSON text. */
    public synchronized List<String> chatLog() {
        List<String> l = new ArrayList<>();
        for (JSONObject c : api.chats) l.add(c.toString());
        return l;
    }

    /** A chat message from one account (e.g. a worker) to another, delivered as a talk_message push. */
    public synchronized void sendChat(String fromAccount, String toAccount, String message) throws JSONException {
        api.chat(fromAccount, toAccount, message, Api.now());
    }

    /** A worker or merchant applies for the order; pushes new_order to the owner. */
    public synchronized void addCandidate(String orderId, String accountId) throws JSONException {
        JSONObject o = api.need(api.orders, orderId);
        boolean merchant = api.merchants.containsKey(accountId);
        api.need(merchant ? api.merchants : api.workers, accountId);
        String key = merchant ? "merchant_candidates" : "worker_candidates";
        if (!Api.strings(o.getJSONArray(key)).contains(accountId)) o.getJSONArray(key).put(accountId);
        api.pushOrder("new_order", "你的订单已有人接单", o, null, null);
    }

    /** The worker offers a contract (items 施工 with the given amount in cents, and 尾款); pushes sign_constract_remind. */
    public synchronized String offerContract(String orderId, String workerId, int amount) throws JSONException {
        JSONObject o = api.need(api.orders, orderId);
        api.need(api.workers, workerId);
        if (!Api.strings(o.getJSONArray("worker_candidates")).contains(workerId)) o.getJSONArray("worker_candidates").put(workerId);
        String id = api.newId();
        JSONObject c = Api.obj("id", id, "order_id", orderId, "worker_account_id", workerId, "name", o.getJSONObject("house_info").optString("property_name") + "施工合同",
                "status", 0, "create_time", Api.now(), "update_time", Api.now(), "total_time", 2592000,
                "quotation", new org.json.JSONArray().put(baseUrl() + "/files/quote-" + id + ".jpg"), "items", new org.json.JSONArray());
        for (String[] it : new String[][] {{"施工", String.valueOf(amount)}, {"尾款", String.valueOf(amount / 10)}}) {
            JSONObject item = Api.obj("id", api.newId(), "name", it[0], "amount", Integer.parseInt(it[1]), "due_time", 1296000, "status", 0,
                    "trustee_paid", 0, "review_href", "", "change_logs", new org.json.JSONArray(), "building_logs", new org.json.JSONArray());
            c.getJSONArray("items").put(item);
        }
        api.contracts.put(id, c);
        for (JSONObject it : Api.list(c.getJSONArray("items"))) api.addItem(c, it);
        o.getJSONArray("contracts").put(id);
        api.pushOrder("sign_constract_remind", "您有新的合同待签约", o, id, null);
        return id;
    }

    /** Moves a contract item (0 awaiting trustee .. 5 reviewed); 2 pushes start_construction, 3 check_construction_project. */
    public synchronized void setItemStatus(String contractId, String itemId, int status) throws JSONException {
        JSONObject it = item(contractId, itemId), o = api.orders.get(api.contracts.get(contractId).optString("order_id"));
        it.put("status", status);
        api.syncOrder(o);
        if (status == 2) api.pushOrder("start_construction", "工段“" + it.optString("name") + "”已开工", o, contractId, itemId);
        if (status == 3) api.pushOrder("check_construction_project", "工段“" + it.optString("name") + "”待验收", o, contractId, itemId);
    }

    /** Adds a change (amount in cents, signed; after_trustee 1 once the item has trustee money) to an item; pushes contract_clause_status. */
    public synchronized void addChangeLog(String contractId, String itemId, String title, int amount, String content) throws JSONException {
        JSONObject it = item(contractId, itemId);
        it.getJSONArray("change_logs").put(Api.obj("time", Api.now(), "title", title, "amount", amount, "content", content,
                "after_trustee", it.optInt("trustee_paid") > 0 ? 1 : 0));
        api.pushOrder("contract_clause_status", "合同条款有变更：" + title, api.orders.get(api.contracts.get(contractId).optString("order_id")), contractId, itemId);
    }

    /** Adds a building log to an item; pushes construction_log_status. Returns the log id. */
    public synchronized String addBuildingLog(String contractId, String itemId, String description) throws JSONException {
        JSONObject it = item(contractId, itemId);
        String id = api.newId();
        JSONObject log = Api.obj("id", id, "create_time", Api.now(), "description", description, "photos", new org.json.JSONArray().put("logs/" + id + ".jpg"));
        it.getJSONArray("building_logs").put(log);
        api.logs.put(id, log);
        api.logItem.put(id, itemId);
        api.pushOrder("construction_log_status", "有新的施工日志", api.orders.get(api.contracts.get(contractId).optString("order_id")), contractId, itemId);
        return id;
    }

    private JSONObject item(String contractId, String itemId) {
        api.need(api.contracts, contractId);
        if (!contractId.equals(api.itemContract.get(itemId))) throw new IllegalArgumentException("no item " + itemId + " in " + contractId);
        return api.items.get(itemId);
    }

    /** The merchant accepts the appointment (10 -> 11); pushes merchant_accept_appointment. */
    public synchronized void acceptMerchantOrder(String orderId) throws JSONException {
        JSONObject o = api.need(api.orders, orderId);
        o.put("status", 11);
        if (!o.optString("assign_to").isEmpty()) o.getJSONArray("merchant_candidates").put(o.optString("assign_to"));
        api.pushOrder("merchant_accept_appointment", "商家已接受您的预约", o, null, null);
    }

    /** Sets an order's status (e.g. 100 expired) without a push. */
    public synchronized void setOrderStatus(String orderId, int status) throws JSONException {
        api.need(api.orders, orderId).put("status", status);
    }

    /** A new order of an account, posted now: a copy of orderId's house and craft in the given status, without candidates or contracts. */
    public synchronized String addOrder(String likeOrderId, String accountId, int status) throws JSONException {
        String id = api.newId();
        api.orders.put(id, Api.copy(api.need(api.orders, likeOrderId)).put("id", id).put("account_id", api.need(api.owners, accountId).getString("id"))
                .put("status", status).put("create_time", Api.now()).put("winner_account_id", "").put("worker_candidates", new org.json.JSONArray())
                .put("merchant_candidates", new org.json.JSONArray()).put("contracts", new org.json.JSONArray()));
        return id;
    }

    /** Any push to an account, e.g. ("system_notifaction", "...", null, null, null) or ("final_payment_remind", brief, order, contract, item). */
    public synchronized void sendPush(String accountId, String type, String brief, String orderId, String contractId, String itemId) throws JSONException {
        api.push(accountId, type, brief, orderId, contractId, itemId);
    }

    /** Test code only: marks an Alipay/WeChat/UnionPay payment order paid and carries it out. */
    public synchronized void completePayment(String paymentId) throws JSONException {
        JSONObject p = api.need(api.payments, paymentId);
        if (p.optInt("status") != 0) api.apply(p);
    }

    /** What a U-bean is worth in yuan (1 unless set), as GET /capitalAccount/{id}/ubeans answers it. */
    public synchronized void setUbeanExchangeRate(double yuan) throws JSONException {
        api.seed.put("ubean_exchange_rate", yuan);
    }

    /** Latest and minimum app versions: a current version below min gets status 2, below latest status 1. */
    public synchronized void setVersions(String latest, String min) throws JSONException {
        api.seed.getJSONObject("version").put("version", latest).put("min_version", min);
    }

    /** A stored upload by key (the image store stand-in), or null. */
    public synchronized byte[] uploadedFile(String key) { return api.files.get(key); }

    /** Every feedback received, as JSON text (type, account_id, content, city, id, time), oldest first. */
    public synchronized List<String> feedbacks() {
        List<String> l = new ArrayList<>();
        for (JSONObject f : api.feedbacks) l.add(f.toString());
        return l;
    }

    /** Registers a new house owner (as a sign-up with a valid code would); returns its id. */
    public synchronized String addOwner(String phone, String password) throws Exception {
        api.codes.put(phone + "|register", "000000");
        Api.Req r = new Api.Req();
        r.method = "POST";
        r.path = "/accounts";
        r.body = Api.obj("phone", phone, "password", password, "verification_code", "000000");
        return ((JSONObject) api.call(r)).getString("id");
    }

    /** Current state as the client would read it, e.g. json("/orders/40003") or json("/capitalAccount/10001"). */
    public synchronized String json(String path) throws Exception {
        Api.Req r = new Api.Req();
        int q = path.indexOf('?');
        r.path = q < 0 ? path : path.substring(0, q);
        r.query = Api.query(q < 0 ? null : path.substring(q + 1));
        return String.valueOf(api.call(r));
    }
}

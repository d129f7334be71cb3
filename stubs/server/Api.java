// Stand-in for the app's own backend service: the REST endpoints the cloud client calls
// (see /work/shared/gaps/server-api.md), working on an in-memory store filled from seed.json.
// Served by Backend, which also carries the WebSocket.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the client's REST calls from in-memory maps that the constructor fills out of seed JSON
 * text (with "{base}" replaced) before it registers the routes. call() serves GETs under /files/,
 * /images/ and /pages/ from the uploaded-file store. Any other call is matched in registration
 * order against method and slash-split segments, where "*" takes any non-empty segment as a
 * parameter, and a failed match throws Err carrying an HTTP status and an error code. The handlers
 * share and change the account, order, contract, item and payment maps. Payments, sign-ups and
 * reviews recompute an order's status from its signed contract's items through syncOrder. Pushes
 * and chat go out through Backend.
 */
class Api {

    /** A failed call: the HTTP status and the client's error code (body {"code":N,"message":..}). */
    static class Err extends RuntimeException {
        final int status, code;
        Err(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    static final int SERVER_ERROR = 1000, BAD_PARAMS = 1001, NOT_FOUND = 1002, WRONG_CREDENTIAL = 1003,
            PHONE_TAKEN = 1004, NO_BALANCE = 1005;

    /** One REST call as the handlers see it. */
    static class Req {
        String method = "GET", path = "/", token = "", contentType = "";
        Map<String, String> query = new HashMap<>();
        JSONObject body = new JSONObject();
        byte[] raw = new byte[0];
        int status = 200;
        String q(String k) { String v = query.get(k); return v == null ? "" : v; }
    }

    interface Handler { Object handle(Req r, String[] p) throws Exception; }
    interface Render { JSONObject of(JSONObject o) throws Exception; }

    final Backend backend;
    final String base;
    final JSONObject seed;
    final Map<String, JSONObject> owners = new LinkedHashMap<>(), workers = new LinkedHashMap<>(),
            merchants = new LinkedHashMap<>(), cases = new LinkedHashMap<>(), goods = new LinkedHashMap<>(),
            reviews = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), contracts = new LinkedHashMap<>(),
            items = new HashMap<>(), logs = new HashMap<>(), payments = new HashMap<>();
    final Map<String, String> itemContract = new HashMap<>(), logItem = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>(), byPhone = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), sessions = new HashMap<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JSONObject> feedbacks = new ArrayList<>(), chats = new ArrayList<>();
    final Map<String, String> roleNames = new HashMap<>();
    final Map<String, Integer> earnests = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;
    /** The merchant's RSA key (Base64 PKCS#8) that the client signs Alipay order info with; new per run. */
    private static final String SIGN_KEY = signKey();

    private static String signKey() {
        try {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Api(Backend backend, String base, String seedText) throws Exception {
        this.backend = backend;
        this.base = base;
        seed = new JSONObject(seedText.replace("{base}", base));
        for (String k : new String[] {"worker_roles", "merchant_roles"}) {
            for (JSONObject role : list(seed.getJSONArray(k))) {
                roleNames.put(role.getString("id"), role.getString("name"));
                for (JSONObject c : list(role.getJSONArray("crafts"))) earnests.put(c.getString("id"), c.optInt("earnest"));
            }
        }
        // "copies": count more workers/merchants like a seeded one (ids and names with 1..count, phones ...5001..), for lists longer than a page
        for (JSONObject c : list(seed.optJSONArray("copies")))
            for (String k : new String[] {"workers", "merchants"})
                for (JSONObject o : list(seed.getJSONArray(k)))
                    for (int n = 1; o.getString("id").equals(c.getString("of")) && n <= c.optInt("count"); n++)
                        seed.getJSONArray(k).put(copy(o).put("id", o.getString("id") + n).put("name", o.getString("name") + n)
                                .put("phone", o.getString("phone").substring(0, 7) + (5000 + n)));
        index(owners, "owners", true);
        index(workers, "workers", true);
        index(merchants, "merchants", true);
        index(cases, "cases", false);
        index(goods, "merchandise", false);
        index(reviews, "reviews", false);
        index(orders, "orders", false);
        index(contracts, "contracts", false);
        for (JSONObject c : contracts.values()) for (JSONObject it : list(c.getJSONArray("items"))) addItem(c, it);
        routes();
    }

    private void index(Map<String, JSONObject> m, String key, boolean account) throws JSONException {
        for (JSONObject o : list(seed.getJSONArray(key))) {
            m.put(o.getString("id"), o);
            if (account) {
                byPhone.put(o.getString("phone"), o.getString("id"));
                passwords.put(o.getString("id"), o.has("password") ? (String) o.remove("password") : "123456");
            }
        }
    }

    void addItem(JSONObject c, JSONObject it) throws JSONException {
        items.put(it.getString("id"), it);
        itemContract.put(it.getString("id"), c.getString("id"));
        for (JSONObject l : list(it.getJSONArray("building_logs"))) {
            logs.put(l.getString("id"), l);
            logItem.put(l.getString("id"), it.getString("id"));
        }
    }

    // ------------------------------------------------------------------ routing

    private void route(String method, String pattern, Handler h) {
        routes.add(new Object[] {method, pattern.substring(1).split("/", -1), h});
    }

    Object call(Req r) throws Exception {
        for (String dir : new String[] {"/files/", "/images/", "/pages/"})
            if (r.method.equals("GET") && r.path.startsWith(dir)) return file(r.path.substring(dir.length()));
        String[] segs = r.path.substring(1).split("/", -1);
        for (Object[] route : routes) {
            String[] pat = (String[]) route[1];
            if (!route[0].equals(r.method) || pat.length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].equals("*")) { ok = !segs[i].isEmpty(); params.add(segs[i]); }
                else ok = pat[i].equals(segs[i]);
            }
            if (ok) return ((Handler) route[2]).handle(r, params.toArray(new String[0]));
        }
        throw new Err(404, NOT_FOUND, "no endpoint " + r.method + " " + r.path);
    }

    private void routes() {
        // handshake and application
        route("POST", "/applications/*/nonce", (r, p) -> obj("nonce", token()));
        route("POST", "/applications/*/accessToken", (r, p) -> accessToken());
        route("POST", "/applications/*/refreshToken", (r, p) -> accessToken());
        route("POST", "/applications/*/profile", (r, p) -> { tokens.putIfAbsent(r.token, ""); return new JSONObject(); });
        route("GET", "/applications/newVersion", (r, p) -> newVersion(r.q("currentVersion")));
        route("POST", "/applications/uploadToken", (r, p) -> uploadToken(r));
        route("POST", "/", (r, p) -> upload(r));
        // accounts
        route("POST", "/accounts", (r, p) -> createAccount(r));
        route("GET", "/accounts/phones", (r, p) -> {
            if (!byPhone.containsKey(r.q("number"))) throw new Err(404, NOT_FOUND, "phone not registered");
            return obj("exists", true);
        });
        route("POST", "/accounts/phoneVerificationTokens", (r, p) -> sendCode(r));
        route("POST", "/accounts/loginSessions", (r, p) -> login(r));
        route("POST", "/accounts/passwords", (r, p) -> resetPassword(r));
        route("POST", "/accounts/*/avatar", (r, p) -> {
            need(owners, p[0]).put("avatar", first(r.body, "avatar", "key", "data"));
            return new JSONObject();
        });
        // reference data
        route("GET", "/workers/roles", (r, p) -> obj("roles", seed.get("worker_roles")));
        route("GET", "/merchants/roles", (r, p) -> obj("roles", seed.get("merchant_roles")));
        route("GET", "/countries", (r, p) -> obj("countries", new JSONArray().put(obj("id", "001", "name", "中国", "href", "/countries/001"))));
        route("GET", "/countries/*/administrativeDivision", (r, p) -> {
            if (!p[0].equals("001")) throw new Err(404, NOT_FOUND, "no country " + p[0]);
            return obj("provinces", seed.get("provinces"));
        });
        route("GET", "/levelRules", (r, p) -> obj("rules", seed.get("level_rules")));
        route("GET", "/cities/*/advertisement", (r, p) -> {
            JSONObject ads = seed.getJSONObject("ads").optJSONObject(p[0]);
            JSONArray list = ads == null ? null : ads.optJSONArray(r.q("position"));
            return obj("position", r.q("position"), "interval", ads == null ? 5 : ads.optInt("interval", 5),
                    "ads", list == null ? new JSONArray() : list);
        });
        route("GET", "/cities/*/recommendation", (r, p) -> {
            JSONArray a = seed.getJSONObject("recommendations").optJSONArray(p[0]);
            return obj("recommendations", a == null ? new JSONArray() : a);
        });
        route("GET", "/cities/*/crafts/*/setting", (r, p) -> {
            JSONObject s = seed.getJSONObject("craft_settings").optJSONObject(p[0]);
            s = s == null ? null : s.optJSONObject(p[1]);
            return obj("order", obj("earnest", earnest(p[0], p[1]), "need_trustee", s == null ? 1 : s.optInt("need_trustee", 1)));
        });
        // workers, merchants, cases, merchandise, nearby
        route("GET", "/workers", (r, p) -> page("workers", new ArrayList<>(workers.values()), r, this::worker));
        route("GET", "/workers/*", (r, p) -> worker(need(workers, p[0])));
        route("GET", "/workers/*/decorationCases", (r, p) -> casesOf("workers", need(workers, p[0])));
        route("GET", "/workers/*/decorationCases/*", (r, p) -> decorationCase("workers", p[0], p[1]));
        route("GET", "/merchants", (r, p) -> page("merchants", new ArrayList<>(merchants.values()), r, this::merchant));
        route("GET", "/merchants/*", (r, p) -> merchant(need(merchants, p[0])));
        route("GET", "/merchants/*/decorationCases", (r, p) -> casesOf("merchants", need(merchants, p[0])));
        route("GET", "/merchants/*/decorationCases/*", (r, p) -> decorationCase("merchants", p[0], p[1]));
        route("GET", "/merchants/*/merchandise", (r, p) -> {
            need(merchants, p[0]);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : goods.values()) if (g.optString("merchant_id").equals(p[0])) l.add(g);
            return page("merchandises", l, r, g -> g);
        });
        route("GET", "/nearby", (r, p) -> nearby(r));
        // house owner: profile, favourites, orders, consumptions
        route("GET", "/houseOwners/*", (r, p) -> profile(need(owners, p[0])));
        for (String kind : new String[] {"Workers", "Merchants"}) {
            String key = "favorite_" + kind.toLowerCase();
            Map<String, JSONObject> store = kind.equals("Workers") ? workers : merchants;
            Render render = kind.equals("Workers") ? this::worker : this::merchant;
            route("GET", "/houseOwners/*/favorite" + kind, (r, p) -> {
                List<JSONObject> l = new ArrayList<>();
                for (String id : strings(need(owners, p[0]).getJSONArray(key))) if (store.containsKey(id)) l.add(store.get(id));
                return page(key, l, r, render);
            });
            route("POST", "/houseOwners/*/favorite" + kind, (r, p) -> {
                JSONArray a = need(owners, p[0]).getJSONArray(key);
                String id = first(r.body, kind.equals("Workers") ? "worker_id" : "merchant_id", "id", "account_id");
                need(store, id);
                if (!strings(a).contains(id)) a.put(id);
                r.status = 201;
                return new JSONObject();
            });
            route("DELETE", "/houseOwners/*/favorite" + kind + "/*", (r, p) -> {
                List<String> l = strings(need(owners, p[0]).getJSONArray(key));
                if (!l.remove(p[1])) throw new Err(404, NOT_FOUND, "not a favourite: " + p[1]);
                need(owners, p[0]).put(key, new JSONArray(l));
                return new JSONObject();
            });
        }
        route("GET", "/houseOwners/*/orders", (r, p) -> {
            need(owners, p[0]);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : orders.values()) if (o.optString("account_id").equals(p[0])) l.add(o);
            l.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            return page("orders", l, r, this::myOrder);
        });
        route("GET", "/houseOwners/*/consumptions", (r, p) -> page("consumptions", newestFirst(need(owners, p[0]), "consumptions"), r, c -> c));
        // orders, contracts
        route("POST", "/orders", (r, p) -> postOrder(r));
        route("GET", "/orders/*", (r, p) -> orderDetail(need(orders, p[0])));
        route("GET", "/contracts/*", (r, p) -> contract(need(contracts, p[0])));
        route("GET", "/contracts/*/items", (r, p) -> {
            JSONObject c = need(contracts, p[0]);
            JSONArray a = new JSONArray();
            for (JSONObject it : list(c.getJSONArray("items"))) a.put(item(it));
            return obj("items", a);
        });
        route("POST", "/contracts/*/status", (r, p) -> signContract(need(contracts, p[0]), r.body.optInt("status", 1)));
        route("GET", "/contracts/*/items/buildingLogs", (r, p) -> {
            JSONArray a = new JSONArray();
            for (JSONObject it : list(need(contracts, p[0]).getJSONArray("items")))
                for (JSONObject l : list(it.getJSONArray("building_logs"))) a.put(buildingLog(l));
            return obj("building_logs", a);
        });
        route("GET", "/contracts/*/items/*/changes", (r, p) -> obj("change_logs", itemOf(p[0], p[1]).getJSONArray("change_logs")));
        route("GET", "/contracts/*/items/*/buildingLogs", (r, p) -> {
            JSONArray a = new JSONArray();
            for (JSONObject l : list(itemOf(p[0], p[1]).getJSONArray("building_logs"))) a.put(buildingLog(l));
            return obj("building_logs", a);
        });
        route("GET", "/contracts/*/items/*/buildingLogs/*", (r, p) -> {
            itemOf(p[0], p[1]);
            if (!p[1].equals(logItem.get(p[2]))) throw new Err(404, NOT_FOUND, "no building log " + p[2]);
            return buildingLog(logs.get(p[2]));
        });
        // money
        route("GET", "/capitalAccount/*", (r, p) -> {
            JSONObject o = need(owners, p[0]);
            return obj("balance", o.optLong("balance"), "ubeans", o.optInt("ubeans"), "detail_href", "/capitalAccount/" + p[0] + "/details",
                    "margin_balance", obj("system", 0, "owns", 0));
        });
        route("GET", "/capitalAccount/*/details", (r, p) -> page("details", newestFirst(need(owners, p[0]), "capital_details"), r, d -> d));
        route("GET", "/capitalAccount/*/ubeans", (r, p) -> obj("count", need(owners, p[0]).optInt("ubeans"), "exchange_rate", seed.optDouble("ubean_exchange_rate", 1), "usage", r.q("usage")));
        route("GET", "/capitalAccount/*/ubeans/details", (r, p) -> page("details", newestFirst(need(owners, p[0]), "ubean_details"), r, d -> d));
        route("POST", "/paymentOrders", (r, p) -> postPayment(r));
        route("GET", "/paymentOrders/*/status", (r, p) -> obj("id", p[0], "status", need(payments, p[0]).optInt("status")));
        // reviews, feedback
        route("POST", "/reviews", (r, p) -> postReview(r));
        route("GET", "/reviews", (r, p) -> {
            List<JSONObject> l = new ArrayList<>(reviews.values());
            l.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            return page("reviews", l, r, v -> v);
        });
        route("GET", "/reviews/*", (r, p) -> need(reviews, p[0]));
        route("POST", "/feedbacks", (r, p) -> {
            String id = newId();
            JSONObject f = copy(r.body).put("id", id).put("time", now());
            if (f.optString("account_id").isEmpty()) f.put("account_id", tokens.get(r.token));
            feedbacks.add(f);
            r.status = 201;
            return obj("id", id);
        });
    }

    // ------------------------------------------------------------------ handshake, accounts

    private JSONObject accessToken() throws JSONException {
        String t = token();
        tokens.put(t, "");
        return obj("access_token", t, "expired_in", 7200, "refresh_token", token());
    }

    private JSONObject newVersion(String current) throws JSONException {
        JSONObject v = seed.getJSONObject("version");
        String latest = v.optString("version");
        int status = compareVersions(current, v.optString("min_version")) < 0 ? 2 : compareVersions(current, latest) < 0 ? 1 : 0;
        return obj("status", status, "version", latest, "href", v.optString("href"), "md5", v.optString("md5"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private JSONObject createAccount(Req r) throws JSONException {
        JSONObject b = r.body;
        // A body may carry (phone, password, code, invitation, type, null, city) under the keys
        // (fullname, username, password, phone, type, contactInfo, language): accept both spellings.
        boolean shifted = b.has("fullname") || b.has("username");
        String phone = b.optString(shifted ? "fullname" : "phone");
        String password = b.optString(shifted ? "username" : "password");
        String code = shifted ? b.optString("password") : first(b, "verification_code", "code", "verifyaction");
        if (phone.isEmpty() || password.isEmpty()) throw new Err(400, BAD_PARAMS, "phone and password are required");
        if (byPhone.containsKey(phone)) throw new Err(409, PHONE_TAKEN, "phone already registered");
        checkCode(phone, "register", code);
        String id = newId();
        JSONObject o = obj("id", id, "phone", phone, "user_name", phone, "first_name", "", "last_name", "", "nick_name", "",
                "email", "", "invitation_code", "UZ" + id, "avatar", "", "city_id", b.optString(shifted ? "language" : "city_id"),
                "invited_by", b.optString(shifted ? "phone" : "invitation_code"), "balance", 0, "ubeans", 0,
                "capital_details", new JSONArray(), "ubean_details", new JSONArray(), "consumptions", new JSONArray(),
                "favorite_workers", new JSONArray(), "favorite_merchants", new JSONArray());
        owners.put(id, o);
        byPhone.put(phone, id);
        passwords.put(id, password);
        r.status = 201;
        return obj("id", id, "href", "/accounts/" + id);
    }

    private JSONObject sendCode(Req r) throws JSONException {
        String phone = first(r.body, "phone", "phone_number", "number");
        String action = norm(first(r.body, "action", "type"));
        if (phone.isEmpty() || action.isEmpty()) throw new Err(400, BAD_PARAMS, "phone and action are required");
        if (action.equals("register") && byPhone.containsKey(phone)) throw new Err(409, PHONE_TAKEN, "phone already registered");
        if (!action.equals("register") && !byPhone.containsKey(phone)) throw new Err(404, NOT_FOUND, "phone not registered");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + action, code);
        lastCodes.put(phone, code);
        System.out.println("[backend sms] to " + phone + " (" + action + "): verification code " + code);
        r.status = 201;
        return new JSONObject();
    }

    /** A code is good once, for the phone and action it was sent for. */
    void checkCode(String phone, String action, String code) {
        String k = phone + "|" + action;
        if (code.isEmpty() || !code.equals(codes.get(k))) throw new Err(403, WRONG_CREDENTIAL, "wrong verification code");
        codes.remove(k);
    }

    private JSONObject login(Req r) throws JSONException {
        JSONObject b = r.body;
        String principal = first(b, "principal", "phone", "username");
        String credential = first(b, "credential", "password", "code", "verification_code");
        String id = byPhone.get(principal);
        if (id == null) throw new Err(403, WRONG_CREDENTIAL, "wrong phone or password");
        if (norm(first(b, "grant_type", "grantType")).contains("verification")) checkCode(principal, "login", credential);
        else if (!passwords.get(id).equals(credential)) throw new Err(403, WRONG_CREDENTIAL, "wrong phone or password");
        if (!r.token.isEmpty()) tokens.put(r.token, id);
        return obj("session_id", issueSession(id), "account_id", id, "href", "/accounts/" + id);
    }

    String issueSession(String accountId) {
        String s = token();
        sessions.put(s, accountId);
        return s;
    }

    private JSONObject resetPassword(Req r) {
        String phone = first(r.body, "phone", "username", "principal");
        String password = first(r.body, "password", "new_password");
        String id = byPhone.get(phone);
        if (id == null) throw new Err(404, NOT_FOUND, "phone not registered");
        if (password.isEmpty()) throw new Err(400, BAD_PARAMS, "password is required");
        checkCode(phone, "setpassword", first(r.body, "verification_code", "verification_token", "code"));
        passwords.put(id, password);
        return new JSONObject();
    }

    private JSONObject uploadToken(Req r) throws JSONException {
        JSONObject policy = obj("scope", r.body.optString("scope", "uzuoo-photos"), "deadline", r.body.optLong("deadline", now() + 3600));
        Base64.Encoder e = Base64.getUrlEncoder();
        String t = "standin:" + e.encodeToString(token().getBytes(StandardCharsets.UTF_8)) + ":"
                + e.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(t);
        return obj("upload_token", t);
    }

    /** The image store's form upload: multipart fields token, key, file; answers {"hash","key"}. */
    private JSONObject upload(Req r) throws Exception {
        Map<String, byte[]> parts = multipart(r.raw, r.contentType);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        if (!uploadTokens.contains(token)) throw new Err(401, WRONG_CREDENTIAL, "bad upload token");
        byte[] data = parts.get("file");
        if (data == null) throw new Err(400, BAD_PARAMS, "no file");
        String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, data);
        return obj("hash", hash, "key", key);
    }

    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** Uploaded files by key; any other key gets a 1x1 PNG (a stub page for *.html), so seeded keys load. */
    byte[] file(String key) {
        byte[] b = files.get(key);
        if (b == null && key.endsWith(".html")) return ("<html><body><h3>" + key + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        return b == null ? PLACEHOLDER : b;
    }

    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ entities as the client reads them

    JSONObject profile(JSONObject o) throws JSONException {
        JSONObject p = obj("id", o.getString("id"), "href", "/houseOwners/" + o.getString("id"));
        for (String k : new String[] {"phone", "user_name", "first_name", "last_name", "nick_name", "email", "invitation_code", "avatar"})
            p.put(k, o.optString(k));
        return p;
    }

    JSONObject worker(JSONObject w) throws JSONException { return person(w, "workers"); }

    JSONObject merchant(JSONObject m) throws JSONException { return person(m, "merchants"); }

    private JSONObject person(JSONObject o, String kind) throws JSONException {
        JSONObject p = copy(o);
        String id = o.getString("id");
        for (JSONObject c : list(p.optJSONArray("categories"))) c.put("role_name", roleNames.getOrDefault(c.optString("role_id"), ""));
        int n = 0;
        for (JSONObject c : cases.values()) if (c.optString("owner_id").equals(id) && c.optInt("verified") == 1) n++;
        p.put("href", "/" + kind + "/" + id);
        p.put("decoration_cases", obj("count", n, "href", "/" + kind + "/" + id + "/decorationCases"));
        return p;
    }

    private JSONObject casesOf(String kind, JSONObject who) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : cases.values())
            if (c.optString("owner_kind").equals(kind) && c.optString("owner_id").equals(who.getString("id")) && c.optInt("verified") == 1)
                a.put(decorationCase(c));
        return obj("decoration_cases", a);
    }

    private JSONObject decorationCase(String kind, String ownerId, String caseId) throws JSONException {
        JSONObject c = need(cases, caseId);
        if (!c.optString("owner_id").equals(ownerId) || !c.optString("owner_kind").equals(kind))
            throw new Err(404, NOT_FOUND, "no case " + caseId + " of " + ownerId);
        return decorationCase(c);
    }

    private JSONObject decorationCase(JSONObject c) throws JSONException {
        JSONObject d = copy(c);
        String kind = c.optString("owner_kind");
        d.put("href", "/" + kind + "/" + c.optString("owner_id") + "/decorationCases/" + c.optString("id"));
        d.put(kind.equals("workers") ? "worker_id" : "merchant_id", c.optString("owner_id"));
        return d;
    }

    private JSONObject myOrder(JSONObject o) throws JSONException {
        JSONObject h = o.getJSONObject("house_info");
        String assign = o.optString("assign_to"), winner = o.optString("winner_account_id");
        JSONObject m = merchants.get(assign), w = workers.get(winner.isEmpty() ? assign : winner);
        return obj("id", o.getString("id"), "href", "/orders/" + o.getString("id"), "type", o.optString("type"),
                "status", o.optInt("status"), "create_time", o.optLong("create_time"), "appoint_time", o.optLong("appoint_time"),
                "address", h.optString("address"), "property_name", h.optString("property_name"), "assign_to", assign,
                "assignee", m != null ? m.optString("name") : w != null ? w.optString("name") : "",
                "worker_name", w == null ? "" : w.optString("name"), "merchant_name", m == null ? "" : m.optString("name"),
                "category", obj("role_id", o.optString("role_id"), "crafts", o.getJSONArray("crafts")));
    }

    JSONObject orderDetail(JSONObject o) throws JSONException {
        JSONObject d = copy(o);
        d.put("href", "/orders/" + o.getString("id"));
        for (String k : new String[] {"worker_candidates", "merchant_candidates"}) {
            JSONArray a = new JSONArray();
            for (String id : strings(o.getJSONArray(k))) {
                JSONObject p = k.startsWith("worker") ? workers.get(id) : merchants.get(id);
                if (p != null) a.put(obj("account_id", id, "name", p.optString("name"), "phone", p.optString("phone")));
            }
            d.put(k, a);
        }
        JSONArray cs = new JSONArray();
        for (String id : strings(o.getJSONArray("contracts"))) {
            JSONObject c = contracts.get(id);
            cs.put(obj("id", id, "href", "/contracts/" + id, "worker_account_id", c.optString("worker_account_id"),
                    "worker_name", name(c.optString("worker_account_id")), "create_time", c.optLong("create_time"), "status", c.optInt("status")));
        }
        d.put("contracts", cs);
        return d;
    }

    private String name(String accountId) {
        JSONObject p = workers.containsKey(accountId) ? workers.get(accountId) : merchants.get(accountId);
        return p == null ? "" : p.optString("name");
    }

    JSONObject contract(JSONObject c) throws JSONException {
        JSONObject d = copy(c);
        d.remove("items");
        JSONObject o = orders.get(c.optString("order_id")), h = o.getJSONObject("house_info"), owner = owners.get(o.optString("account_id"));
        long total = 0;
        for (JSONObject it : list(c.getJSONArray("items"))) total += it.optLong("amount");
        String worker = c.optString("worker_account_id");
        d.put("href", "/contracts/" + c.getString("id"));
        d.put("house_address", h.optString("address"));
        d.put("house_type", h.optString("type"));
        d.put("area", h.optString("acreage"));
        d.put("total_amount", String.valueOf(total));
        d.put("worker_name", name(worker));
        d.put("first_part", obj("id", owner.getString("id"), "name", ownerName(owner)));
        d.put("second_part", obj("id", worker, "name", name(worker)));
        d.put("third_part", obj("name", "装修服务平台"));
        return d;
    }

    private static String ownerName(JSONObject o) {
        for (String k : new String[] {"nick_name", "user_name", "phone"}) if (!o.optString(k).isEmpty()) return o.optString(k);
        return "";
    }

    private JSONObject itemOf(String contractId, String itemId) {
        need(contracts, contractId);
        if (!contractId.equals(itemContract.get(itemId))) throw new Err(404, NOT_FOUND, "no item " + itemId + " in contract " + contractId);
        return items.get(itemId);
    }

    JSONObject item(JSONObject it) throws JSONException {
        String id = it.getString("id"), c = itemContract.get(id), href = "/contracts/" + c + "/items/" + id;
        long changed = 0;
        for (JSONObject ch : list(it.getJSONArray("change_logs"))) changed += ch.optLong("amount");
        return obj("id", id, "name", it.optString("name"), "amount", it.optInt("amount"), "amount_changed", changed,
                "change_logs_href", href + "/changes", "building_logs_href", href + "/buildingLogs",
                "review_href", it.optString("review_href"), "due_time", it.optLong("due_time"), "status", it.optInt("status"),
                "trustee_paid", it.optInt("trustee_paid"), "contract_id", c, "order_id", contracts.get(c).optString("order_id"));
    }

    private JSONObject buildingLog(JSONObject l) throws JSONException {
        String id = l.getString("id"), itemId = logItem.get(id);
        JSONObject it = items.get(itemId);
        return obj("id", id, "href", "/contracts/" + itemContract.get(itemId) + "/items/" + itemId + "/buildingLogs/" + id,
                "item_name", it.optString("name"), "item_status", it.optInt("status"), "item_amount", it.optInt("amount"),
                "create_time", l.optLong("create_time"), "update_time", l.optLong("update_time", l.optLong("create_time")),
                "description", l.optString("description"), "photos", l.optJSONArray("photos") == null ? new JSONArray() : l.getJSONArray("photos"));
    }

    // ------------------------------------------------------------------ lists: filter, sort, paging, countOnly

    /** filter = "key::a|b,key2::c" (or "all"); sort = "key::-1"; "score::" in the filter sorts by score, best first
     *  (and "score::<level>" keeps that level only). */
    private JSONObject page(String key, List<JSONObject> all, Req r, Render render) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all) if (matches(o, r.q("filter"))) l.add(o);
        List<String> sorts = new ArrayList<>(Arrays.asList(r.q("sort").split(",")));
        if (r.q("filter").contains("score::")) sorts.add("score::-1");
        Collections.reverse(sorts);
        for (String s : sorts) {
            int i = s.indexOf("::");
            if (i <= 0) continue;
            String k = s.substring(0, i);
            int dir = s.substring(i + 2).startsWith("-") ? -1 : 1;
            l.sort((a, b) -> dir * Double.compare(a.optDouble(k, 0), b.optDouble(k, 0)));
        }
        if (r.q("countOnly").equals("true")) return obj("count", l.size());
        int offset = Math.max(0, intq(r, "offset", 0)), limit = Math.max(0, intq(r, "limit", l.size()));
        JSONArray a = new JSONArray();
        for (int i = offset; i < l.size() && i < offset + limit; i++) a.put(render.of(l.get(i)));
        return obj(key, a, "total", l.size());
    }

    private static int intq(Req r, String k, int dflt) {
        try { return Integer.parseInt(r.q(k)); } catch (NumberFormatException e) { return dflt; }
    }

    boolean matches(JSONObject o, String filter) {
        for (String part : filter.split(",")) {
            int i = part.indexOf("::");
            if (i < 0) continue;
            String v = part.substring(i + 2);
            Set<String> have = part.startsWith("score::") ? level(o) : values(o, part.substring(0, i));
            if (v.isEmpty() || v.equals("all") || have == null) continue;
            boolean hit = false;
            for (String alt : v.split("\\|")) hit |= have.contains(alt);
            if (!hit) return false;
        }
        return true;
    }

    /** "score::<level>" tests the level of the score: the level of the highest rule whose threshold it reaches. */
    private Set<String> level(JSONObject o) {
        int level = 0, threshold = Integer.MIN_VALUE;
        for (JSONObject rule : list(seed.optJSONArray("level_rules")))
            if (o.optInt("score") >= rule.optInt("threshold") && rule.optInt("threshold") >= threshold) {
                threshold = rule.optInt("threshold");
                level = rule.optInt("level");
            }
        return Collections.singleton(String.valueOf(level));
    }

    /** The values a filter key tests on an entity; null for keys that don't filter it. */
    private static Set<String> values(JSONObject o, String key) {
        Set<String> s = new HashSet<>();
        switch (key) {
            case "roles": case "role": case "crafts":
                if (!o.has("categories")) return null;
                for (JSONObject c : list(o.optJSONArray("categories"))) {
                    if (key.equals("crafts")) s.addAll(strings(c.optJSONArray("crafts")));
                    else s.add(c.optString("role_id"));
                }
                return s;
            case "regions": if (!o.has("regions")) return null; s.addAll(strings(o.optJSONArray("regions"))); return s;
            case "city": if (!o.has("city_id")) return null; s.add(o.optString("city_id")); return s;
            case "phone": case "type": if (!o.has(key)) return null; s.add(o.optString(key)); return s;
            case "reviewer": case "owner": if (!o.has(key + "_id")) return null; s.add(o.optString(key + "_id")); return s;
            default: return null;
        }
    }

    private static List<JSONObject> newestFirst(JSONObject owner, String key) throws JSONException {
        List<JSONObject> l = list(owner.getJSONArray(key));
        Collections.reverse(l);
        return l;
    }

    /** Entities within distance (metres) of latitude/longitude, grouped by residential compound. */
    private JSONObject nearby(Req r) throws Exception {
        String type = r.q("type");
        boolean isCase = type.toLowerCase().contains("cases"), merchant = type.startsWith("merchants");
        String kind = merchant ? "merchants" : "workers";
        Map<String, JSONObject> people = merchant ? merchants : workers;
        double lat = dbl(r.q("latitude")), lng = dbl(r.q("longitude")), dist = r.q("distance").isEmpty() ? 40000 : dbl(r.q("distance"));
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject e : isCase ? cases.values() : people.values()) {
            if (isCase && (!e.optString("owner_kind").equals(kind) || e.optInt("verified") != 1)) continue;
            JSONObject who = isCase ? people.get(e.optString("owner_id")) : e, at = isCase ? e.getJSONObject("address_info") : e;
            double la = at.optDouble("latitude"), lo = at.optDouble("longitude");
            if (who == null || !matches(who, r.q("filter")) || metres(lat, lng, la, lo) > dist) continue;
            String href = isCase ? "/" + kind + "/" + e.optString("owner_id") + "/decorationCases/" + e.getString("id") : "/" + kind + "/" + e.getString("id");
            JSONArray photo = isCase ? e.getJSONArray("items").getJSONObject(0).getJSONArray("photo") : new JSONArray().put(e.optString("avatar"));
            String property = at.optString("property");
            if (!groups.containsKey(property)) groups.put(property, new JSONArray());
            groups.get(property).put(obj("type", type, "latitude", la, "longitude", lo, "photo", photo, "href", href));
        }
        List<JSONObject> marks = new ArrayList<>();
        for (Map.Entry<String, JSONArray> g : groups.entrySet())
            marks.add(obj("property", g.getKey(), "count", g.getValue().length(), "contents", g.getValue()));
        return page("results", marks, r, m -> m);
    }

    private static double dbl(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ------------------------------------------------------------------ orders and contracts

    int earnest(String cityId, String craftId) {
        JSONObject s = seed.optJSONObject("craft_settings").optJSONObject(cityId);
        s = s == null ? null : s.optJSONObject(craftId);
        return s != null ? s.optInt("earnest") : earnests.getOrDefault(craftId, 0);
    }

    private JSONObject postOrder(Req r) throws JSONException {
        JSONObject b = r.body;
        String owner = b.optString("house_owner_id");
        if (!owners.containsKey(owner)) owner = tokens.get(r.token);
        if (!owners.containsKey(owner)) owner = byPhone.get(b.optString("phone"));
        if (!owners.containsKey(owner)) throw new Err(400, BAD_PARAMS, "no house owner for this order");
        String type = b.optString("grant_type", "labour"), region = b.optString("region_id");
        boolean merchant = type.startsWith("merchant");
        JSONObject h = b.optJSONObject("house_info") == null ? new JSONObject() : b.getJSONObject("house_info");
        for (String k : new String[] {"address", "acreage", "type", "building_no", "property_name"}) h.put(k, h.optString(k));
        for (String k : new String[] {"longitude", "latitude"}) h.put(k, h.optDouble(k, 0));
        if (h.optString("city_id").isEmpty()) h.put("city_id", region.length() > 11 ? region.substring(0, 11) : owners.get(owner).optString("city_id"));
        JSONArray crafts = b.optJSONArray("crafts");
        if (crafts == null) crafts = b.optString("crafts").isEmpty() ? new JSONArray() : new JSONArray().put(b.optString("crafts"));
        int status = merchant ? 10 : earnest(h.optString("city_id"), crafts.optString(0)) > 0 ? 0 : 1;
        String id = newId();
        orders.put(id, obj("id", id, "account_id", owner, "type", type, "status", status, "create_time", now(),
                "appoint_time", b.optLong("due_time"), "worker_limit", b.optInt(merchant ? "merchant_limit" : "worker_limit", 1),
                "earnest_remain", 0, "role_id", b.optString("role_id"), "crafts", crafts, "region_id", region, "house_info", h,
                "first_name", b.optString("first_name"), "phone", b.optString("phone", owners.get(owner).optString("phone")),
                "gender", b.optString("gender"), "requirements", b.optString("requirements"),
                "assign_to", b.optString(merchant ? "merchant_account_id" : "worker_account_id"), "winner_account_id", "",
                "worker_candidates", new JSONArray(), "merchant_candidates", new JSONArray(), "contracts", new JSONArray()));
        r.status = 201;
        return obj("order_id", id, "status", status, "href", "/orders/" + id);
    }

    private JSONObject signContract(JSONObject c, int status) throws JSONException {
        JSONObject o = orders.get(c.optString("order_id"));
        if (status == 1) {
            if (o.optInt("status") > 1 || !o.optString("winner_account_id").isEmpty()) throw new Err(400, BAD_PARAMS, "order already signed");
            for (String id : strings(o.getJSONArray("contracts"))) if (contracts.get(id).optInt("status") == 0) contracts.get(id).put("status", 2);
            o.put("winner_account_id", c.optString("worker_account_id"));
        }
        c.put("status", status);
        c.put("update_time", now());
        syncOrder(o);
        return new JSONObject();
    }

    JSONObject signedContract(JSONObject o) {
        for (String id : strings(o.optJSONArray("contracts"))) if (contracts.get(id).optInt("status") == 1) return contracts.get(id);
        return null;
    }

    /** A signed order's status follows its items: 2 unpaid items, 5 all paid, 3 working, 4 all accepted, 6 all reviewed. */
    void syncOrder(JSONObject o) throws JSONException {
        JSONObject c = signedContract(o);
        if (c == null) return;
        int min = 9, max = -1;
        boolean busy = false;
        for (JSONObject it : list(c.getJSONArray("items"))) {
            int s = it.optInt("status");
            min = Math.min(min, s);
            max = Math.max(max, s);
            busy |= s == 2 || s == 3;
        }
        o.put("status", min >= 5 ? 6 : min >= 4 ? 4 : busy || max >= 4 ? 3 : min == 0 ? 2 : 5);
    }

    // ------------------------------------------------------------------ payments

    private JSONObject postPayment(Req r) throws JSONException {
        JSONObject p = copy(r.body);
        if (!owners.containsKey(p.optString("account_id"))) p.put("account_id", tokens.get(r.token));
        if (!owners.containsKey(p.optString("account_id"))) throw new Err(400, BAD_PARAMS, "no account for this payment");
        String type = norm(p.optString("type"));
        p.put("type", type.equals("contruction") ? "construction" : type);
        p.put("backend", norm(p.optString("backend")));
        String id = "P" + newId();
        p.put("id", id);
        p.put("status", 1);
        p.put("create_time", now());
        if (p.optString("backend").equals("uzuoopay")) apply(p);
        payments.put(id, p);
        r.status = 201;
        return obj("id", id, "href", "/paymentOrders/" + id, "status", p.optInt("status"), "payment_no", id,
                "app_id", "standin-app", "partner_id", "standin-partner", "api_key", SIGN_KEY,
                "notify_url", base + "/paymentOrders/" + id + "/notify", "time_stamp", now(), "seller_id", "standin-seller");
    }

    /** Carries out a payment order (balance payments at once; the others only when a test completes them). */
    void apply(JSONObject p) throws JSONException {
        JSONObject owner = need(owners, p.optString("account_id"));
        String type = p.optString("type"), ownerId = owner.getString("id");
        boolean balancePay = p.optString("backend").equals("uzuoopay");
        int amount = p.optInt("amount"), pay = p.optInt("amount_pay", amount), beans = p.optInt("ubeans_used");
        JSONObject it = items.get(p.optString("contract_item_id")), o = orders.get(p.optString("order_id"));
        if (o == null && it != null) o = orders.get(contracts.get(itemContract.get(it.getString("id"))).optString("order_id"));
        if (o != null && !o.optString("account_id").equals(ownerId)) throw new Err(404, NOT_FOUND, "not this account's order");
        boolean settle = type.equals("construction") || type.equals("settle");
        if (!Arrays.asList("earnest", "trustee", "construction", "settle", "recharge", "withdraw").contains(type))
            throw new Err(400, BAD_PARAMS, "unknown payment type " + type);
        if (type.equals("recharge") && balancePay) throw new Err(400, BAD_PARAMS, "a recharge needs a payment backend");
        if (type.equals("earnest") && (o == null || o.optInt("status") != 0)) throw new Err(400, BAD_PARAMS, "order is not awaiting earnest");
        if ((settle || type.equals("trustee")) && it == null) throw new Err(400, BAD_PARAMS, "no contract item");
        if (settle && it.optInt("status") != 3) throw new Err(400, BAD_PARAMS, "item is not awaiting acceptance");
        if (beans > owner.optInt("ubeans")) throw new Err(400, NO_BALANCE, "not enough ubeans");
        if (type.equals("withdraw")) { pay = amount; checkCode(owner.optString("phone"), "withdraw", p.optString("pv_token")); }
        long balance = owner.optLong("balance");
        if (balancePay && pay > balance) throw new Err(400, NO_BALANCE, "insufficient balance");
        if (balancePay || type.equals("recharge")) {
            balance += type.equals("recharge") ? amount : -pay;
            owner.put("balance", balance);
            owner.getJSONArray("capital_details").put(obj("type", type, "amount", type.equals("recharge") ? amount : -pay,
                    "balance", balance, "time", now(), "remark", p.optString("remark")));
        }
        if (type.equals("earnest")) {
            o.put("status", 1);
            o.put("earnest_remain", o.optInt("earnest_remain") + amount);
        } else if (type.equals("trustee")) {
            it.put("trustee_paid", it.optInt("trustee_paid") + amount);
            if (it.optInt("status") == 0) it.put("status", 1);
            syncOrder(o);
        } else if (settle) {
            it.put("status", 4);
            int earnest = Math.min(p.optInt("earnest_used"), o.optInt("earnest_remain"));
            o.put("earnest_remain", o.optInt("earnest_remain") - earnest);
            JSONObject h = o.getJSONObject("house_info");
            if (beans > 0) {
                owner.put("ubeans", owner.optInt("ubeans") - beans);
                owner.getJSONArray("ubean_details").put(obj("type", "construction", "balance", owner.optInt("ubeans"), "amount", -beans,
                        "time", now(), "description", "工程款抵扣", "order_id", o.getString("id"), "order_brief", h.optString("property_name"),
                        "contract_address", h.optString("address"), "contract_areange", h.optString("acreage"), "contract_item_name", it.optString("name")));
            }
            owner.getJSONArray("consumptions").put(obj("city_id", h.optString("city_id"), "order_brief", h.optString("property_name"),
                    "house_address", h.optString("address"), "role_id", o.optString("role_id"), "craft_id", o.getJSONArray("crafts").optString(0),
                    "worker_name", name(o.optString("winner_account_id")), "time", now(), "amount", pay + earnest + (int) Math.round(beans * seed.optDouble("ubean_exchange_rate", 1) * 100),
                    "contract_item_text", it.optString("name")));
            syncOrder(o);
        } else if (type.equals("recharge")) {
            push(ownerId, "balance_recharge_pass", "充值成功，到账" + amount / 100.0 + "元", null, null, null);
        } else {
            push(ownerId, "withdraw_confirm", "提现申请已受理，金额" + amount / 100.0 + "元", null, null, null);
        }
        p.put("status", 0);
    }

    // ------------------------------------------------------------------ reviews

    private JSONObject postReview(Req r) throws JSONException {
        JSONObject b = r.body;
        int score = b.optInt("score");
        if (score < 1 || score > 3) throw new Err(400, BAD_PARAMS, "score must be 1..3");
        JSONObject it = items.get(b.optString("contract_item_id"));
        if (it != null && it.optInt("status") != 4) throw new Err(400, BAD_PARAMS, "item is not awaiting review");
        JSONObject c = it != null ? contracts.get(itemContract.get(it.getString("id"))) : contracts.get(b.optString("contract_id"));
        JSONObject o = orders.get(c != null ? c.optString("order_id") : b.optString("order_id"));
        String owner = b.optString("owner_id", c == null ? "" : c.optString("worker_account_id"));
        String id = newId();
        reviews.put(id, obj("id", id, "href", "/reviews/" + id, "type", b.optString("type", "construction"), "owner_id", owner,
                "reviewer_id", b.optString("reviewer_id", tokens.get(r.token)), "score", score, "comment", b.optString("comment"),
                "order_id", o == null ? "" : o.getString("id"), "contract_id", c == null ? "" : c.getString("id"),
                "contract_item_id", it == null ? "" : it.getString("id"), "house_address", o == null ? "" : o.getJSONObject("house_info").optString("address"),
                "contract_item_name", it == null ? "" : it.optString("name"), "worker_name", name(owner), "create_time", now(), "replies", new JSONArray()));
        JSONObject who = workers.containsKey(owner) ? workers.get(owner) : merchants.get(owner);
        if (who != null) {
            String k = score == 3 ? "good" : score == 2 ? "not_bad" : "bad";
            JSONObject counts = who.optJSONObject("review") == null ? obj("good", 0, "not_bad", 0, "bad", 0) : who.getJSONObject("review");
            counts.put(k, counts.optInt(k) + 1);
            who.put("review", counts);
        }
        if (it != null) {
            it.put("status", 5);
            it.put("review_href", "/reviews/" + id);
            syncOrder(o);
        }
        r.status = 201;
        return obj("id", id, "href", "/reviews/" + id);
    }

    // ------------------------------------------------------------------ pushes and chat

    /** An order/system push to an account: {"type","sequence_no","brief","timestamp",order_id,contract_id,contractitem_id}. */
    void push(String accountId, String type, String brief, String orderId, String contractId, String itemId) throws JSONException {
        JSONObject m = obj("type", type, "brief", brief, "timestamp", now());
        if (orderId != null) m.put("order_id", orderId);
        if (contractId != null) m.put("contract_id", contractId);
        if (itemId != null) { m.put("contractitem_id", itemId); m.put("contract_item_id", itemId); }
        backend.push(accountId, m);
    }

    void pushOrder(String type, String brief, JSONObject o, String contractId, String itemId) throws JSONException {
        push(o.optString("account_id"), type, brief, o.getString("id"), contractId, itemId);
    }

    /** Stores a chat message and relays it as a talk_message to the recipient. */
    void chat(String from, String to, String message, long timestamp) throws JSONException {
        chats.add(obj("from", from, "to", to, "message", message, "timestamp", timestamp));
        backend.push(to, obj("type", "talk_message", "from", from, "message", message, "timestamp", timestamp, "brief", message));
    }

    // ------------------------------------------------------------------ small helpers

    String newId() { return String.valueOf(++nextId); }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String norm(String s) { return s.toLowerCase(Locale.ROOT).replace("_", ""); }

    JSONObject need(Map<String, JSONObject> m, String id) {
        JSONObject o = id == null ? null : m.get(id);
        if (o == null) throw new Err(404, NOT_FOUND, "not found: " + id);
        return o;
    }

    static String first(JSONObject o, String... keys) {
        for (String k : keys) if (!o.optString(k).isEmpty()) return o.optString(k);
        return "";
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject o) throws JSONException { return new JSONObject(o.toString()); }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }
}

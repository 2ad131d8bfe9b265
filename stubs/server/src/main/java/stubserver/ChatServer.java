package stubserver;

/*
 * Stands in for the app backend's chat server (the WebSocket the app's JWebSocketClientService talks to).
 * Text frames are JSON. Client -> server:
 *   login:  any object with a top-level value "login" (e.g. {"msg_type":"login","data":{"token":"<api_token>"},...});
 *           the token is the first string inside "data" (or "data" itself, or "token"/"api_token").
 *   message: {"msg_type":"priv_chat" (may be absent), "data":"<text>", "to_uid":"<uid>", "chat_id":..., "to_login_from":...}
 * Server -> client: {"result":"success"|"error", "msg_type":..., "data":...} with msg_type
 *   login {head, uid, nickname}; unread_msg_list {from_uid, from_head, nickname, msg_list:[{msg, send_time}]} (kept
 *   messages, one frame per sender, right after login); self_msg / priv_msg {msg_id, msg, send_time (epoch ms), to_uid,
 *   from_uid, from_head, nickname}; tcdt (someone liked/commented your news post); error "kick" when the same user logs
 *   in on another connection. A message to a user who is not connected is kept and delivered on their next login.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import static stubserver.StubServer.o;

public class ChatServer extends WebSocketServer {
    final Store store;
    final Map<Integer, WebSocket> online = new HashMap<>();
    final CountDownLatch started = new CountDownLatch(1);

    ChatServer(Store store, int port) {
        super(new InetSocketAddress(port));
        this.store = store;
        setReuseAddr(true);
    }

    @Override public void onStart() { started.countDown(); }

    @Override public void onOpen(WebSocket conn, ClientHandshake hs) {
        String host = hs.getFieldValue("Host");
        conn.setAttachment(new Object[]{null, host == null || host.isEmpty() ? "localhost" : host.replaceFirst(":\\d+$", "")});
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (store) {
            Integer uid = uid(conn);
            if (uid != null && online.get(uid) == conn) online.remove(uid);
        }
    }

    @Override public void onError(WebSocket conn, Exception ex) {
        if (conn == null) { ex.printStackTrace(); started.countDown(); }
    }

    Integer uid(WebSocket c) { Object[] a = c.getAttachment(); return a == null ? null : (Integer) a[0]; }

    String base(WebSocket c) {
        Object[] a = c.getAttachment();
        return "http://" + (a == null ? "localhost" : a[1]) + ":" + (getPort() - 1) + "/";
    }

    String url(WebSocket c, String path) { return path == null || path.startsWith("http") ? path : base(c) + path; }

    @Override public void onMessage(WebSocket conn, String text) {
        JsonObject m;
        try { m = JsonParser.parseString(text).getAsJsonObject(); } catch (Exception e) { send(conn, error("bad_json", "消息格式错误")); return; }
        synchronized (store) {
            if (isLogin(m)) login(conn, m);
            else if (m.has("to_uid")) relay(conn, m);
            else send(conn, error(str(m.get("msg_type")), "未知消息"));
        }
    }

    static boolean isLogin(JsonObject m) {
        for (Map.Entry<String, JsonElement> e : m.entrySet())
            if (e.getValue().isJsonPrimitive() && "login".equals(e.getValue().getAsString())) return true;
        return false;
    }

    static String str(JsonElement e) { return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : ""; }

    static String token(JsonObject m) {
        JsonElement d = m.get("data");
        if (d != null && d.isJsonObject())
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) if (e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        if (d != null && d.isJsonPrimitive()) return d.getAsString();
        return !str(m.get("token")).isEmpty() ? str(m.get("token")) : str(m.get("api_token"));
    }

    void login(WebSocket conn, JsonObject m) {
        Store.User u = store.byToken(token(m));
        if (u == null) { send(conn, error("login", "登录已失效，请重新登录")); return; }
        WebSocket old = online.get(u.uid);
        if (old != null && old != conn && old.isOpen()) { send(old, error("kick", "账号在其他设备登录")); old.close(); }
        ((Object[]) conn.getAttachment())[0] = u.uid;
        online.put(u.uid, conn);
        send(conn, o("result", "success", "msg_type", "login", "data", o("head", url(conn, u.head), "uid", u.uid, "nickname", u.nickname)));
        Map<Integer, List<Store.ChatMsg>> bySender = new LinkedHashMap<>();
        for (Iterator<Store.ChatMsg> it = store.pendingChat.iterator(); it.hasNext(); ) {
            Store.ChatMsg c = it.next();
            if (c.to == u.uid) { bySender.computeIfAbsent(c.from, k -> new ArrayList<>()).add(c); it.remove(); }
        }
        for (Map.Entry<Integer, List<Store.ChatMsg>> e : bySender.entrySet()) {
            Store.User from = store.users.get(e.getKey());
            List<JsonObject> list = new ArrayList<>();
            for (Store.ChatMsg c : e.getValue()) list.add(o("msg_id", c.id, "msg", c.msg, "send_time", c.sendTimeMs));
            send(conn, o("result", "success", "msg_type", "unread_msg_list", "data",
                    o("from_uid", from.uid, "from_head", url(conn, from.head), "nickname", from.nickname, "msg_list", list)));
        }
    }

    void relay(WebSocket conn, JsonObject m) {
        Integer fromUid = uid(conn);
        if (fromUid == null) { send(conn, error("priv_chat", "请先登录")); return; }
        Store.User from = store.users.get(fromUid), to = store.user(str(m.get("to_uid")));
        String text = str(m.get("data"));
        if (to == null) { send(conn, error("priv_chat", "对方不存在")); return; }
        if (text.isEmpty()) { send(conn, error("priv_chat", "消息不能为空")); return; }
        Store.ChatMsg c = new Store.ChatMsg();
        c.id = store.id(); c.from = from.uid; c.to = to.uid; c.msg = text; c.sendTimeMs = System.currentTimeMillis();
        send(conn, o("result", "success", "msg_type", "self_msg", "data", detail(conn, c, from)));
        WebSocket peer = online.get(to.uid);
        if (peer != null && peer.isOpen()) send(peer, o("result", "success", "msg_type", "priv_msg", "data", detail(peer, c, from)));
        else store.pendingChat.add(c);
    }

    JsonObject detail(WebSocket conn, Store.ChatMsg c, Store.User from) {
        return o("msg_id", c.id, "msg", c.msg, "send_time", c.sendTimeMs, "to_uid", c.to, "from_uid", c.from,
                "from_head", url(conn, from.head), "nickname", from.nickname);
    }

    /** Sends a frame to the user if connected (used for "tcdt" news notices). */
    void push(int uid, JsonObject frame) {
        WebSocket c = online.get(uid);
        if (c != null && c.isOpen()) send(c, frame);
    }

    static JsonObject error(String type, String msg) { return o("result", "error", "msg_type", type, "data", o("msg", msg)); }

    void send(WebSocket c, JsonObject frame) { c.send(StubServer.GSON.toJson(frame)); }
}

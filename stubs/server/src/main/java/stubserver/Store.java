package stubserver;

/*
 * Stands in for the app backend's database: users and their tokens, addresses, shops with their
 * services, prices and photos, reviews, coupons and who claimed them, orders with their status log,
 * complaints, messages, local-news posts with comments and likes, follows, uploaded images, chat
 * messages kept for offline users, push messages waiting for their device and the SMS codes sent.
 * Everything lives in memory and is seeded from seed.json on the class path
 * (stubs/server/src/main/resources/seed.json).
 * Times given as numbers are epoch seconds (chat send_time is epoch milliseconds).
 */

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.o;

public class Store {
    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");

    public static class User {
        int uid; String mobile, password, nickname, head, sex = "1", role = "user";
        int score, vipDays; long vipEnd; boolean vipEver, banned, newUserClaimed;
        String token, imToken, deviceToken;
    }
    public static class Shop {
        int id, shop_uid, base_orders, auth_type, similar; boolean open = true;
        String shop_name, city, intro, shop_score, business_ids, service_text;
        double lat, lng, radius_km;
        List<String> auth = new ArrayList<>(), labels = new ArrayList<>(), photos = new ArrayList<>(), certificates = new ArrayList<>();
    }
    public static class Goods {
        int id, shop, volume; boolean vip_only;
        String label, price, o_price, unit, img, first_money, dd_money, details, notice;
    }
    public static class Review {
        int id, shop, goods, uid, order, daysAgo; double star; String content, reply; long time; boolean deleted;
        List<String> imgs = new ArrayList<>();
    }
    public static class Coupon {
        int id, valid_days; String kind, name, price_min, condition, desc; double min_amount; List<Integer> goods;
    }
    public static class UserCoupon { int id, cid, uid, usedBy; long claimed, end; }
    public static class Address {
        int w_id, uid; boolean def; String uname, phone, province, city, area, where, location, lon, lat;
    }
    public static class LogEntry {
        String title, subtitle, content; long time; List<String> covers = new ArrayList<>();
        LogEntry(String title, String content) { this.title = title; this.content = content; this.time = now(); }
    }
    public static class Order {
        int id, uid, shop, goods, count, userCoupon, scoreUsed, addressId; String sn, status, prevStatus;
        double price, total, couponMoney, scoreMoney, pay; long created, goTime; boolean paid, deleted;
        String rName, phone, province, city, area, address, location, remark, cancelReason;
        List<LogEntry> log = new ArrayList<>();
    }
    public static class Complaint { int id, order, uid, shop_uid; String type, content; List<String> imgs; long time; boolean open = true; }
    public static class VipOrder { String sn; int uid, days; double fee; boolean paid; }
    public static class RewardOrder { String sn; int uid, order, shop; double amount; List<String> labels; boolean paid; }
    public static class Msg { int id, uid, daysAgo; String type, title, content; long time; Set<Integer> readBy = new HashSet<>(); }
    public static class News {
        int id, uid, daysAgo; String city, content; long time; boolean deleted; double lat, lng;
        List<String> photos = new ArrayList<>(); Set<Integer> likes = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
    }
    public static class Comment { int id, news, uid; String content; long time; boolean deleted; }
    public static class NewsMsg { int id, uid, from, news; String content; long time; boolean read; }
    public static class ChatMsg { int id, from, to; String msg; long sendTimeMs; }
    public static class Upload { String name, type; byte[] bytes; }

    final Gson gson = new Gson();
    JsonObject settings, pages, filters;
    List<JsonObject> cities = new ArrayList<>(), banners = new ArrayList<>(), faq = new ArrayList<>(), articles = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<String, VipOrder> vipOrders = new HashMap<>();
    final Map<String, RewardOrder> rewardOrders = new HashMap<>();
    final Map<String, Integer> rewardLabelCount = new HashMap<>();   // "<shop>:<label id>" -> count
    final List<Msg> messages = new ArrayList<>();
    final Map<Integer, News> news = new LinkedHashMap<>();
    final List<NewsMsg> newsMsgs = new ArrayList<>();
    final Set<String> follows = new LinkedHashSet<>();              // "<follower>:<followed>"
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();           // mobile -> code
    final Map<String, Long> smsExpiry = new HashMap<>();
    final Set<String> cooperation = new HashSet<>();
    final List<ChatMsg> pendingChat = new ArrayList<>();
    final Map<String, List<JsonObject>> pushes = new HashMap<>();   // device token -> push messages not yet fetched
    final Random random = new Random();
    int nextId = 5000;

    static long now() { return System.currentTimeMillis() / 1000; }
    static String date(long sec) { return fmt("yyyy-MM-dd HH:mm:ss", sec); }
    static String day(long sec) { return fmt("yyyy-MM-dd", sec); }
    static String fmt(String p, long sec) { SimpleDateFormat f = new SimpleDateFormat(p); f.setTimeZone(TZ); return f.format(new Date(sec * 1000)); }
    int id() { return ++nextId; }

    Store() { this("/seed.json"); }

    Store(String resource) {
        JsonObject seed = gson.fromJson(new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8), JsonObject.class);
        settings = seed.getAsJsonObject("settings");
        pages = seed.getAsJsonObject("pages");
        filters = seed.getAsJsonObject("filters");
        cities = list(seed, "cities", JsonObject.class);
        banners = list(seed, "banners", JsonObject.class);
        faq = list(seed, "faq", JsonObject.class);
        articles = list(seed, "articles", JsonObject.class);
        long t = now();
        for (User u : list(seed, "users", User.class)) {
            if (u.vipDays > 0) { u.vipEnd = t + u.vipDays * 86400L; u.vipEver = true; }
            users.put(u.uid, u);
        }
        for (Shop s : list(seed, "shops", Shop.class)) shops.put(s.id, s);
        for (Goods g : list(seed, "goods", Goods.class)) goods.put(g.id, g);
        for (Review r : list(seed, "reviews", Review.class)) { r.id = id(); r.time = t - r.daysAgo * 86400L; reviews.add(r); }
        for (Coupon c : list(seed, "coupons", Coupon.class)) coupons.put(c.id, c);
        for (Msg m : list(seed, "messages", Msg.class)) { m.id = id(); m.time = t - m.daysAgo * 86400L; messages.add(m); }
        for (JsonObject n : list(seed, "news", JsonObject.class)) {
            News p = gson.fromJson(n, News.class);
            p.id = id(); p.time = t - p.daysAgo * 86400L; p.comments = new ArrayList<>();
            news.put(p.id, p);
            for (Comment c : list(n, "comments", Comment.class)) { c.id = id(); c.news = p.id; c.time = p.time + 600; p.comments.add(c); }
        }
        for (int[] f : gson.fromJson(seed.get("follows"), int[][].class)) follows.add(f[0] + ":" + f[1]);
    }

    private <T> List<T> list(JsonObject o, String key, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> out.add(gson.fromJson(e, c)));
        return out;
    }

    // ---- users ----
    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }
    User byToken(String token) { Integer uid = token == null ? null : tokens.get(token); return uid == null ? null : users.get(uid); }
    User user(String uid) { try { return users.get(Integer.parseInt(uid.trim())); } catch (Exception e) { return null; } }

    User newUser(String mobile, String password) {
        User u = new User();
        u.uid = users.keySet().stream().max(Integer::compare).orElse(1000) + 1;
        u.mobile = mobile; u.password = password;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.head = "img/head_" + u.uid + ".png";
        users.put(u.uid, u);
        return u;
    }

    /** Issues a new API token (earlier ones of the user stay valid). */
    String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        if (u.imToken == null) u.imToken = "im" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tokens.put(u.token, u.uid);
        return u.token;
    }

    boolean isVip(User u) { return u != null && u.vipEnd > now(); }

    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsExpiry.put(mobile, now() + 600);
        System.out.println("SMS code for " + mobile + ": " + code);
        System.out.flush();
        return code;
    }

    /** Prints a payment that waits for the billing side's confirmation (ALIPASYNOTIFY with out_trade_no = number). */
    void awaitPayment(String number, String what, double amount) {
        System.out.println("Awaiting payment: out_trade_no=" + number + " (" + what + ", " + money(amount) + ")");
        System.out.flush();
    }

    /** True once for the code last sent to that number (the code is used up). */
    boolean checkSms(String mobile, String code) {
        String c = smsCodes.get(mobile);
        if (c == null || code == null || !c.equals(code.trim()) || smsExpiry.get(mobile) < now()) return false;
        smsCodes.remove(mobile);
        return true;
    }

    // ---- shops ----
    Shop shopByUid(int uid) { for (Shop s : shops.values()) if (s.shop_uid == uid) return s; return null; }
    Shop shopRef(String v) {
        try { int n = Integer.parseInt(v.trim()); return shops.containsKey(n) ? shops.get(n) : shopByUid(n); } catch (Exception e) { return null; }
    }
    List<Goods> goodsOf(int shop) { List<Goods> l = new ArrayList<>(); for (Goods g : goods.values()) if (g.shop == shop) l.add(g); return l; }
    List<Review> reviewsOf(int shop) { List<Review> l = new ArrayList<>(); for (Review r : reviews) if (r.shop == shop && !r.deleted) l.add(r); l.sort((a, b) -> Long.compare(b.time, a.time)); return l; }
    int ordersDone(Shop s) {
        int n = s.base_orders;
        for (Order o : orders.values()) if (o.shop == s.id && o.paid && !"cancel".equals(o.status)) n++;
        return n;
    }
    int goodsVolume(Goods g) {
        int n = g.volume;
        for (Order o : orders.values()) if (o.goods == g.id && o.paid && !"cancel".equals(o.status)) n += o.count;
        return n;
    }
    int goodRate(Shop s) {
        List<Review> l = reviewsOf(s.id);
        if (l.isEmpty()) return 100;
        int good = 0; for (Review r : l) if (r.star >= 4) good++;
        return good * 100 / l.size();
    }
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.toRadians(lat2 - lat1), q = Math.toRadians(lng2 - lng1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q / 2) * Math.sin(q / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- time slots: a slot is taken by any live order of the shop at that time ----
    boolean slotTaken(int shop, long goTime) {
        for (Order o : orders.values()) if (o.shop == shop && o.goTime == goTime && !"cancel".equals(o.status)) return true;
        return false;
    }
    /** Slots of day 0 (today) or 1 (tomorrow) as epoch seconds. */
    List<Long> slots(int dayOffset) {
        Calendar c = Calendar.getInstance(TZ);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        long base = c.getTimeInMillis() / 1000;
        int from = settings.get("slotStartHour").getAsInt(), to = settings.get("slotEndHour").getAsInt(), step = settings.get("slotMinutes").getAsInt();
        List<Long> l = new ArrayList<>();
        for (int m = from * 60; m < to * 60; m += step) l.add(base + m * 60L);
        return l;
    }

    // ---- coupons ----
    boolean couponUsable(UserCoupon uc) { return uc.usedBy == 0 && uc.end > now(); }
    boolean couponFits(UserCoupon uc, Goods g, double amount) {
        Coupon c = coupons.get(uc.cid);
        return couponUsable(uc) && amount >= c.min_amount && (c.goods == null || g == null || c.goods.contains(g.id));
    }
    boolean claimed(int uid, int cid) { for (UserCoupon uc : userCoupons) if (uc.uid == uid && uc.cid == cid) return true; return false; }
    UserCoupon claim(int uid, Coupon c) {
        UserCoupon uc = new UserCoupon();
        uc.id = id(); uc.cid = c.id; uc.uid = uid; uc.claimed = now(); uc.end = uc.claimed + c.valid_days * 86400L;
        userCoupons.add(uc);
        return uc;
    }

    // ---- messages ----
    void message(int uid, String type, String title, String content) {
        Msg m = new Msg(); m.id = id(); m.uid = uid; m.type = type; m.title = title; m.content = content; m.time = now();
        messages.add(m);
    }
    /** A push (an Umeng custom message whose custom JSON is {stype, title, content}) to the user's device, if it sent a device token. */
    void push(int uid, int stype, String title, String content) {
        User u = users.get(uid);
        if (u == null || u.deviceToken == null || u.deviceToken.isEmpty()) return;
        String custom = o("stype", stype, "title", title, "content", content).toString();
        pushes.computeIfAbsent(u.deviceToken, k -> new ArrayList<>()).add(o("msg_id", "push" + id(), "display_type", "custom",
                "body", o("title", title, "text", content, "custom", custom)));
    }
    List<Msg> messagesFor(int uid, String type) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : messages) if ((m.uid == 0 || m.uid == uid) && m.type.equals(type)) l.add(m);
        l.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        return l;
    }

    // ---- orders ----
    static final String[][] STATUS = {
        {"waiting_pay", "待付款", "0"}, {"waiting", "待接单", "1"}, {"waiting_service", "待服务", "2"}, {"reached", "已到达", "3"},
        {"comment_no", "待评价", "4"}, {"comment_yes", "已评价", "5"}, {"complaint", "投诉中", "6"}, {"complaint_success", "投诉已受理", "7"},
        {"cancel", "已取消", "-1"}};
    static String[] status(String code) { for (String[] s : STATUS) if (s[0].equals(code)) return s; return STATUS[0]; }

    void setStatus(Order o, String status, String title, String content) {
        o.status = status;
        o.log.add(new LogEntry(title, content));
        message(o.uid, "2", title, "订单" + o.sn + "：" + content);
        Shop s = shops.get(o.shop);
        if (s != null) message(s.shop_uid, "2", title, "订单" + o.sn + "：" + content);
    }

    Order orderRef(String v) {
        if (v == null) return null;
        for (Order o : orders.values()) if (o.sn.equals(v.trim())) return o;
        try { return orders.get(Integer.parseInt(v.trim())); } catch (Exception e) { return null; }
    }

    /** The billing side's confirmation: marks the order / VIP purchase / reward with that number paid. */
    String markPaid(String number) {
        Order o = orderRef(number);
        if (o != null) {
            if (o.paid) return "already paid";
            if (!"waiting_pay".equals(o.status)) return "order is " + o.status;
            o.paid = true;
            User u = users.get(o.uid);
            if (isVip(u)) u.score += (int) Math.floor(o.pay);   // members get coins equal to the amount paid
            setStatus(o, "waiting", "支付成功", "已支付" + money(o.pay) + "元，等待商家接单");
            push(o.uid, 5, "支付成功", "订单" + o.sn + "已支付" + money(o.pay) + "元");
            push(shops.get(o.shop).shop_uid, 7, "新订单", "订单" + o.sn + "待接单");
            return "success";
        }
        VipOrder v = vipOrders.get(number);
        if (v != null) {
            if (v.paid) return "already paid";
            v.paid = true;
            User u = users.get(v.uid);
            long from = Math.max(now(), u.vipEnd);
            u.vipEnd = from + v.days * 86400L; u.vipEver = true;
            message(u.uid, "1", "会员开通成功", "您的会员有效期至" + day(u.vipEnd));
            push(u.uid, 5, "支付成功", "会员已开通，有效期至" + day(u.vipEnd));
            return "success";
        }
        RewardOrder r = rewardOrders.get(number);
        if (r != null) {
            if (r.paid) return "already paid";
            r.paid = true;
            for (String l : r.labels) rewardLabelCount.merge(r.shop + ":" + l, 1, Integer::sum);
            Shop s = shops.get(r.shop);
            if (s != null) message(s.shop_uid, "2", "收到打赏", "用户打赏" + money(r.amount) + "元");
            push(r.uid, 5, "支付成功", "打赏" + money(r.amount) + "元已支付");
            return "success";
        }
        return "unknown number";
    }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    String newSn() { return "BX" + fmt("yyyyMMddHHmmss", now()) + (100 + random.nextInt(900)); }

    // ---- news ----
    boolean follows(int a, int b) { return follows.contains(a + ":" + b); }

    String page(String name) { return pages.has(name) ? pages.get(name).getAsString() : null; }

    static <T> List<T> pageOf(List<T> all, int page, int per) {
        if (per <= 0) per = 10;
        if (page < 1) page = 1;
        int from = (page - 1) * per;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    static final java.lang.reflect.Type STRINGS = new TypeToken<List<String>>() {}.getType();
}

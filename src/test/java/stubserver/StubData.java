package stubserver;

/** Test data the endpoints cannot give: a coupon in a chosen state, and a user's VIP order number. */
public class StubData {
    public static void giveCoupon(StubServer s, int uid, int cid, int usedByOrder, long endSeconds) {
        synchronized (s.store) {
            Store.UserCoupon uc = s.store.claim(uid, s.store.coupons.get(cid));
            uc.usedBy = usedByOrder;
            uc.end = endSeconds;
        }
    }

    public static String vipOrderOf(StubServer s, int uid) {
        synchronized (s.store) {
            return s.store.vipOrders.values().stream().filter(v -> v.uid == uid).map(v -> v.sn).findFirst().orElse(null);
        }
    }
}

package stubserver;

/** Test data the endpoints cannot give: a coupon in a chosen state, a user's coupon count and VIP order number. */
public class StubData {
    public static void giveCoupon(StubServer s, int uid, int cid, int usedByOrder, long endSeconds) {
        synchronized (s.store) {
            Store.UserCoupon uc = s.store.claim(uid, s.store.coupons.get(cid));
            uc.usedBy = usedByOrder;
            uc.end = endSeconds;
        }
    }

    public static long couponsOf(StubServer s, int uid) {
        synchronized (s.store) {
            return s.store.userCoupons.stream().filter(uc -> uc.uid == uid).count();
        }
    }

    public static String vipOrderOf(StubServer s, int uid) {
        synchronized (s.store) {
            return s.store.vipOrders.values().stream().filter(v -> v.uid == uid).map(v -> v.sn).findFirst().orElse(null);
        }
    }
}

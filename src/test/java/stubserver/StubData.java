package stubserver;

/** Test data the endpoints cannot give: a coupon in a chosen state, a user's coupon count, reviews and VIP order number. */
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

    /** n more reviews by the user, copies of the user's first one. */
    public static void giveReviews(StubServer s, int uid, int n) {
        synchronized (s.store) {
            Store.Review first = s.store.reviews.stream().filter(v -> v.uid == uid).findFirst().get();
            for (int i = 0; i < n; i++) {
                Store.Review v = new Store.Review();
                v.id = s.store.id(); v.uid = uid; v.shop = first.shop; v.goods = first.goods; v.star = first.star; v.content = first.content; v.time = first.time;
                s.store.reviews.add(v);
            }
        }
    }

    public static String vipOrderOf(StubServer s, int uid) {
        synchronized (s.store) {
            return s.store.vipOrders.values().stream().filter(v -> v.uid == uid).map(v -> v.sn).findFirst().orElse(null);
        }
    }
}

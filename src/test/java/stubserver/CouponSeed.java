package stubserver;

/** Test data: gives a user a coupon in a chosen state (the endpoints cannot make one expire). */
public class CouponSeed {
    public static void give(StubServer s, int uid, int cid, int usedByOrder, long endSeconds) {
        synchronized (s.store) {
            Store.UserCoupon uc = s.store.claim(uid, s.store.coupons.get(cid));
            uc.usedBy = usedByOrder;
            uc.end = endSeconds;
        }
    }
}

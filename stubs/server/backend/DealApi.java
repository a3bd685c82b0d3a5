/*
 * Stand-in for the InstApp web service (not the original server): promotions, their coupons,
 * the user's dealbook and sharing coupons or promotions with other users.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.status;

class DealApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "all_promotion": return promotions(r, s, false);
            case "search_promotion": return promotions(r, s, true);
            case "promotion_detail": return promotionDetail(r, s);
            case "user_coupon": return userCoupons(r, s);
            case "add_coupon": return addCoupon(r, s);
            case "delete_user_coupon": return deleteCoupon(r, s);
            case "share_coupon": return shareCoupon(r, s);
            case "share_promotion": return sharePromotion(r, s);
            default: return null;
        }
    }

    private static String storeName(State s, String storeId) {
        State.Store st = s.store(storeId);
        return st == null ? null : st.name;
    }

    private static JsonObject promotions(Backend.Req r, State s, boolean search) {
        List<State.Promotion> found = new ArrayList<>();
        for (State.Promotion p : s.d.promotions) {
            if (!search || r.matches("text", p.name, p.description, storeName(s, p.store_id))) found.add(p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (State.Promotion p : r.page(found)) {
            JsonObject o = StoreApi.storePromotionObj(p);
            Backend.put(o, "store_name", storeName(s, p.store_id));
            list.add(o);
        }
        JsonObject o = status(!list.isEmpty());
        o.add("all_promotion", arr(list));
        return o;
    }

    /** The promotion and its coupons still valid; is_user_coupon tells which are in the user's dealbook. */
    private static JsonObject promotionDetail(Backend.Req r, State s) {
        State.Promotion p = s.promotion(r.get("promotion_id"));
        if (p == null) return status(false);
        JsonObject detail = StoreApi.storePromotionObj(p);
        Backend.put(detail, "store_name", storeName(s, p.store_id));
        List<JsonObject> one = new ArrayList<>();
        one.add(detail);
        JsonObject o = obj("status", "1", "promotion_detail", arr(one));
        String userId = r.get("user_id");
        List<JsonObject> coupons = new ArrayList<>();
        for (State.Coupon c : p.coupons) {
            if (!s.couponEnabled(c, null)) continue;
            coupons.add(obj("id", c.id, "name", c.name, "expiry_date", c.expiry_date, "added_on", c.added_on,
                    "code", c.code, "discount", c.discount, "price", c.price, "product_id", c.product_id,
                    "details", c.details, "promotion_id", c.promotion_id, "image", c.image,
                    "barcode_image", c.barcode_image, "is_user_coupon", s.userCoupon(userId == null ? "" : userId, c.id) != null ? "1" : "0"));
        }
        if (!coupons.isEmpty()) o.add("coupon_data", arr(coupons));
        return o;
    }

    /** The dealbook, newest first; id is the coupon's id. is_enabled is 0 once redeemed or expired. */
    private static JsonObject userCoupons(Backend.Req r, State s) {
        String userId = r.get("user_id");
        List<State.UserCoupon> found = new ArrayList<>();
        for (State.UserCoupon uc : s.userCoupons) {
            if (!uc.user_id.equals(userId)) continue;
            State.Coupon c = s.coupon(uc.coupon_id);
            State.Promotion p = s.promotion(c.promotion_id);
            if (r.matches("text", c.name, c.code, c.details, storeName(s, p.store_id))) found.add(uc);
        }
        Collections.reverse(found);
        List<JsonObject> list = new ArrayList<>();
        for (State.UserCoupon uc : r.page(found)) {
            State.Coupon c = s.coupon(uc.coupon_id);
            State.Promotion p = s.promotion(c.promotion_id);
            list.add(obj("id", c.id, "promotion_id", p.id, "user_id", uc.user_id, "product_id", c.product_id,
                    "store_id", p.store_id, "store_name", storeName(s, p.store_id), "coupon_id", c.id,
                    "barcode_image", c.barcode_image, "code", c.code, "is_redeemed", uc.is_redeemed,
                    "details", c.details, "discount", c.discount, "name", c.name, "price", c.price, "image", c.image,
                    "added_on", uc.added_on, "expiry_date", c.expiry_date, "is_enabled", s.couponEnabled(c, uc) ? 1 : 0));
        }
        return obj("user_coupon", arr(list));
    }

    static boolean putInDealbook(State s, String userId, State.Coupon c) {
        if (s.userCoupon(userId, c.id) != null) return false;
        State.UserCoupon uc = new State.UserCoupon();
        uc.user_id = userId;
        uc.coupon_id = c.id;
        uc.added_on = State.now();
        s.userCoupons.add(uc);
        return true;
    }

    /** "1" when the coupon went into the dealbook; "0" when unknown, expired or already there. */
    private static JsonObject addCoupon(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Coupon c = s.coupon(r.get("coupon_id"));
        if (u == null || c == null || !s.couponEnabled(c, null)) return status(false);
        return status(putInDealbook(s, u.id, c));
    }

    private static JsonObject deleteCoupon(Backend.Req r, State s) {
        State.UserCoupon uc = s.userCoupon(String.valueOf(r.get("user_id")), String.valueOf(r.get("coupon_id")));
        if (uc == null) return status(false);
        s.userCoupons.remove(uc);
        return status(true);
    }

    /** The coupon lands in each active receiver's dealbook, with a notification. */
    private static JsonObject shareCoupon(Backend.Req r, State s) {
        final State.User sender = s.user(r.get("user_id"));
        final State.Coupon c = s.coupon(r.get("coupon_id"));
        if (sender == null || c == null) return status(false);
        final State.Promotion p = s.promotion(c.promotion_id);
        final State.Store st = s.store(p.store_id);
        return NotificationApi.share(r, s, sender, new NotificationApi.Delivery() {
            @Override
            public void to(State s, State.User receiver) {
                putInDealbook(s, receiver.id, c);
                State.Notification n = s.notify(receiver.id, sender.id, false,
                        "shared the coupon \"" + c.name + "\" at " + st.name + " with you. It is in your dealbook.");
                n.sn_store_id = st.id;
                n.sn_store_name = st.name;
            }
        });
    }

    /** Each active receiver gets a notification that opens the promotion. */
    private static JsonObject sharePromotion(Backend.Req r, State s) {
        final State.User sender = s.user(r.get("user_id"));
        final State.Promotion p = s.promotion(r.get("promotion_id"));
        if (sender == null || p == null) return status(false);
        final State.Store st = s.store(p.store_id);
        return NotificationApi.share(r, s, sender, new NotificationApi.Delivery() {
            @Override
            public void to(State s, State.User receiver) {
                State.Notification n = s.notify(receiver.id, sender.id, false,
                        "recommends you to check out the promotion \"" + p.name + "\" at " + st.name + ".");
                n.promotion_id = p.id;
            }
        });
    }
}

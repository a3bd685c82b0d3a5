/*
 * Stand-in for the InstApp web service (not the original server): stores, follows, reviews,
 * flyers, products, the wishlist and featured deals.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.status;

class StoreApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "all_store": return pageOrNotFound(allStore(r, s), "store_data");
            case "cities": return cities(r, s);
            case "search_store": return searchStore(r, s);
            case "action_store_fav": return storeFav(r, s);
            case "view_fav_store": return pageOrNotFound(favStores(r, s, false), "result");
            case "search_fav_store": return favStores(r, s, true);
            case "store_detail": return storeDetail(r, s);
            case "store_review_list": return storeReviews(r, s);
            case "rate_review_store": return rateStore(r, s);
            case "store_promotion": return storePromotion(r, s);
            case "get_flyer": return flyers(r, s, "flyer_data", false);
            case "search_flyer": return flyers(r, s, "flyer", true);
            case "store_product": return pageOrNotFound(storeProducts(r, s, false, false), "store_product");
            case "store_coupon_product": return pageOrNotFound(storeProducts(r, s, true, false), "store_product");
            case "store_product_search": return storeProducts(r, s, false, true);
            case "product_detail": return productDetail(r, s);
            case "action_product_fav": return productFav(r, s);
            case "view_fav_product": return favProducts(r, s, false);
            case "search_fav_product": return favProducts(r, s, true);
            case "featured_deal": return featuredDeals(r, s);
            default: return null;
        }
    }

    /**
     * The paged lists that ask for the next page after every page they get (all stores, followed
     * stores, a store's products) stop only on an error: a page with nothing in it
     * (past the end, or no rows at all) answers 404 (null here, which Backend sends as "not found").
     */
    private static JsonObject pageOrNotFound(JsonObject reply, String key) {
        return reply.has(key) && reply.getAsJsonArray(key).size() > 0 ? reply : null;
    }

    /* ---------------- stores ---------------- */

    private static JsonObject storeFields(State.Store st) {
        return obj("id", st.id, "name", st.name, "description", st.description, "image", st.image,
                "address", st.address, "phone", st.phone, "email", st.email, "web_link", st.web_link,
                "fb_link", st.fb_link, "t_link", st.t_link, "l_link", st.l_link, "p_link", st.p_link,
                "latitude", st.latitude, "longitude", st.longitude, "country_id", st.country_id,
                "state_id", st.state_id, "city_id", st.city_id);
    }

    /** StoreDataObj: a followed store carries the list "0": [{"fav": "1"}]. */
    private static JsonObject storeData(State s, State.Store st, String userId) {
        JsonObject o = storeFields(st);
        if (userId != null && s.favStoresOf(userId).contains(st.id)) {
            JsonArray fav = new JsonArray();
            fav.add(obj("fav", "1"));
            o.add("0", fav);
        }
        return o;
    }

    private static JsonObject storeList(Backend.Req r, State s, String key, List<State.Store> stores, boolean followMarks) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Store st : r.page(stores)) list.add(followMarks ? storeData(s, st, r.get("user_id")) : storeFields(st));
        JsonObject o = status(!list.isEmpty());
        o.add(key, arr(list));
        return o;
    }

    /** Stores of a country, of one city unless city_id is "0". */
    private static JsonObject allStore(Backend.Req r, State s) {
        String country = r.get("country_id"), city = r.get("city_id");
        List<State.Store> found = new ArrayList<>();
        for (State.Store st : s.d.stores) {
            if (country != null && country.length() > 0 && !country.equals(st.country_id)) continue;
            if (city != null && city.length() > 0 && !city.equals("0") && !city.equals(st.city_id)) continue;
            found.add(st);
        }
        return storeList(r, s, "store_data", found, true);
    }

    private static JsonObject cities(Backend.Req r, State s) {
        String country = r.get("countryId");
        List<JsonObject> list = new ArrayList<>();
        for (State.City c : s.d.cities) {
            State.Region region = s.region(c.state_id);
            if (region != null && region.country_id.equals(country)) list.add(obj("id", c.id, "city_name", c.name));
        }
        return obj("msg", list.isEmpty() ? "No cities found" : list.size() + " cities found",
                "success", list.isEmpty() ? "0" : "1", "data", arr(list));
    }

    private static JsonObject searchStore(Backend.Req r, State s) {
        String country = r.get("countryId");
        List<State.Store> found = new ArrayList<>();
        for (State.Store st : s.d.stores) {
            if (country != null && country.length() > 0 && !country.equals(st.country_id)) continue;
            if (r.matches("store", st.name, st.description)) found.add(st);
        }
        return storeList(r, s, "result", found, true);
    }

    /** Follow ("1") or unfollow ("0"); a new follow brings a notification from the store. */
    private static JsonObject storeFav(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Store st = s.store(r.get("store_id"));
        if (u == null || st == null) return status(false);
        if ("1".equals(r.get("action"))) {
            if (s.favStoresOf(u.id).add(st.id)) {
                State.Notification n = s.notify(u.id, st.id, true, "You are now following " + st.name + ".");
                n.share_message = "recommends you check out " + st.name;
            }
        } else {
            s.favStoresOf(u.id).remove(st.id);
        }
        return status(true);
    }

    private static JsonObject favStores(Backend.Req r, State s, boolean search) {
        List<State.Store> found = new ArrayList<>();
        String userId = r.get("user_id");
        if (userId != null) {
            for (String id : s.favStoresOf(userId)) {
                State.Store st = s.store(id);
                if (st != null && (!search || r.matches("store", st.name, st.description))) found.add(st);
            }
        }
        return storeList(r, s, "result", found, false);
    }

    private static List<State.Review> reviewsOf(State s, String storeId) {
        List<State.Review> list = new ArrayList<>();
        for (State.Review rv : s.d.store_reviews) if (rv.store_id.equals(storeId)) list.add(rv);
        return list;
    }

    static String average(List<State.Review> reviews) {
        double sum = 0;
        int n = 0;
        for (State.Review rv : reviews) {
            if (rv.rate == null) continue;
            sum += Backend.dbl(rv.rate);
            n++;
        }
        return String.format(java.util.Locale.US, "%.1f", n == 0 ? 0 : sum / n);
    }

    private static JsonObject storeDetail(Backend.Req r, State s) {
        State.Store st = s.store(r.get("store_id"));
        if (st == null) return status(false);
        JsonObject detail = storeFields(st);
        State.City city = s.city(st.city_id);
        State.Region region = s.region(st.state_id);
        State.Country country = s.country(st.country_id);
        detail.remove("city_id");
        Backend.put(detail, "city_name", city == null ? null : city.name);
        Backend.put(detail, "state_name", region == null ? null : region.name);
        Backend.put(detail, "country_name", country == null ? null : country.short_name);
        Backend.put(detail, "banner", st.banner);
        List<JsonObject> one = new ArrayList<>();
        one.add(detail);
        String userId = r.get("user_id");
        List<State.Review> reviews = reviewsOf(s, st.id);
        boolean hasProducts = false, hasPromotions = false, hasFlyers = false;
        for (State.Product p : s.d.products) hasProducts |= p.store_id.equals(st.id);
        for (State.Promotion p : s.d.promotions) hasPromotions |= p.store_id.equals(st.id);
        for (State.Flyer f : s.d.flyers) hasFlyers |= f.store_id.equals(st.id);
        return obj("status", "1", "store_detail", arr(one),
                "fav", userId != null && s.favStoresOf(userId).contains(st.id) ? "1" : "0",
                "avg_rating", average(reviews), "reviw_count", String.valueOf(reviews.size()),
                "products", hasProducts ? 1 : 0, "promotions", hasPromotions ? 1 : 0, "flyer", hasFlyers ? 1 : 0,
                "webFlyer", st.web_flyer == null ? "" : st.web_flyer,
                "twitterName", st.twitter_name == null ? "" : st.twitter_name);
    }

    private static JsonObject storeReviews(Backend.Req r, State s) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Review rv : reviewsOf(s, r.get("store_id"))) {
            State.User u = s.user(rv.user_id);
            list.add(obj("name", u == null ? null : u.name, "image", u == null ? null : u.image,
                    "rating", rv.rate, "review", rv.review));
        }
        JsonObject o = status(!list.isEmpty());
        o.add("result", arr(list));
        return o;
    }

    /** One review per user and store; a second one replaces the first. */
    private static JsonObject rateStore(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Store st = s.store(r.get("store_id"));
        if (u == null || st == null) return status(false);
        State.Review rv = null;
        for (State.Review x : s.d.store_reviews) if (x.store_id.equals(st.id) && x.user_id.equals(u.id)) rv = x;
        if (rv == null) {
            rv = new State.Review();
            rv.store_id = st.id;
            rv.user_id = u.id;
            s.d.store_reviews.add(rv);
        }
        rv.rate = r.get("rate");
        rv.review = r.get("review");
        return status(true);
    }

    static JsonObject storePromotionObj(State.Promotion p) {
        return obj("id", p.id, "store_id", p.store_id, "name", p.name, "image", p.image,
                "description", p.description, "discount", p.discount, "added_on", p.added_on);
    }

    /** A store without promotions answers with no list. */
    private static JsonObject storePromotion(Backend.Req r, State s) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Promotion p : s.d.promotions) if (p.store_id.equals(r.get("store_id"))) list.add(storePromotionObj(p));
        if (list.isEmpty()) return status(false);
        JsonObject o = status(true);
        o.add("store_promotion", arr(list));
        return o;
    }

    /** Flyer replies carry an int status: 1 with a page of flyers, 0 (and an empty list) past the end. */
    private static JsonObject flyers(Backend.Req r, State s, String key, boolean search) {
        List<State.Flyer> found = new ArrayList<>();
        for (State.Flyer f : s.d.flyers) {
            if (f.store_id.equals(r.get("store_id")) && (!search || r.matches("text", f.title))) found.add(f);
        }
        List<JsonObject> list = new ArrayList<>();
        for (State.Flyer f : r.page(found)) {
            list.add(obj("link", f.link, "price", f.price, "saving", f.saving, "image", f.image, "title", f.title));
        }
        return obj("status", list.isEmpty() ? 0 : 1, key, arr(list));
    }

    /* ---------------- products ---------------- */

    private static String image(State.Product p, int i) {
        return p.images.size() > i ? p.images.get(i) : null;
    }

    private static JsonObject withImages(JsonObject o, State.Product p) {
        for (int i = 0; i < 5; i++) Backend.put(o, "image" + (i + 1), image(p, i));
        return o;
    }

    static JsonObject storeProductObj(State.Product p) {
        JsonObject o = withImages(obj("id", p.id, "store_id", p.store_id, "name", p.name,
                "product_code", p.product_code, "delivery_cost", p.delivery_cost, "specific_tax", p.specific_tax,
                "quantity", String.valueOf(p.quantity), "price", p.price), p);
        if (image(p, 0) != null) {
            o.addProperty("image1_height", Backend.IMAGE_SIZE);
            o.addProperty("image1_width", Backend.IMAGE_SIZE);
        }
        return o;
    }

    static JsonObject favtProductObj(State.Product p) {
        JsonObject o = storeProductObj(p);
        Backend.put(o, "description", p.description);
        return o;
    }

    /** Products of a store; store_coupon_product keeps the coupon's product, the search ones match the name. */
    private static JsonObject storeProducts(Backend.Req r, State s, boolean couponProduct, boolean search) {
        List<State.Product> found = new ArrayList<>();
        for (State.Product p : s.d.products) {
            if (!p.store_id.equals(r.get("store_id"))) continue;
            if (couponProduct && !p.id.equals(r.get("product_id"))) continue;
            if (search && !r.matches("text", p.name, p.description)) continue;
            found.add(p);
        }
        List<JsonObject> list = new ArrayList<>();
        for (State.Product p : r.page(found)) list.add(storeProductObj(p));
        JsonObject o = status(!list.isEmpty());
        o.add("store_product", arr(list));
        return o;
    }

    /** in_cart is how many of the product sit in the user's open cart. */
    private static JsonObject productDetail(Backend.Req r, State s) {
        State.Product p = s.product(r.get("product_id"));
        if (p == null) return status(false);
        String userId = r.get("user_id");
        JsonObject d = withImages(obj("id", p.id, "product_code", p.product_code, "name", p.name,
                "description", p.description, "price", p.price, "quantity", String.valueOf(p.quantity),
                "delivery_cost", p.delivery_cost, "store_id", p.store_id, "only_store", p.only_store,
                "no_sold", String.valueOf(p.no_sold), "specific_tax", p.specific_tax,
                "in_cart", s.inCart(userId, p.id)), p);
        List<JsonObject> one = new ArrayList<>();
        one.add(d);
        return obj("product_detail", arr(one), "status", "1",
                "fav", userId != null && s.favProductsOf(userId).contains(p.id) ? "1" : "0");
    }

    private static JsonObject productFav(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Product p = s.product(r.get("product_id"));
        if (u == null || p == null) return status(false);
        if ("1".equals(r.get("action"))) s.favProductsOf(u.id).add(p.id);
        else s.favProductsOf(u.id).remove(p.id);
        return status(true);
    }

    private static JsonObject favProducts(Backend.Req r, State s, boolean search) {
        List<State.Product> found = new ArrayList<>();
        String userId = r.get("user_id");
        if (userId != null) {
            for (String id : s.favProductsOf(userId)) {
                State.Product p = s.product(id);
                if (p != null && (!search || r.matches("text", p.name, p.description))) found.add(p);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (State.Product p : r.page(found)) list.add(favtProductObj(p));
        JsonObject o = status(!list.isEmpty());
        o.add("result", arr(list));
        return o;
    }

    /* ---------------- home ---------------- */

    /** Promotions of the stores the user follows, in the given country. */
    private static JsonObject featuredDeals(Backend.Req r, State s) {
        String userId = r.get("user_id"), country = r.get("country_id");
        List<JsonObject> list = new ArrayList<>();
        if (userId != null) {
            for (State.Promotion p : s.d.promotions) {
                State.Store st = s.store(p.store_id);
                if (st == null || !s.favStoresOf(userId).contains(st.id)) continue;
                if (country != null && country.length() > 0 && !country.equals(st.country_id)) continue;
                list.add(obj("id", p.id, "name", p.name, "description", p.description, "discount", p.discount,
                        "banner", p.image, "store_id", p.store_id, "added_on", p.added_on));
            }
        }
        return obj("result", arr(list), "status", list.isEmpty() ? "0" : "1");
    }
}

/*
 * Stand-in for the InstApp web service (not the original server): the in-memory model behind
 * Backend, seeded from stubs/server/backend-data.json and changed only by the requests it serves.
 */
package backend;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

class State {

    /* ---- seeded from the data file ---- */
    static class Country { String id, short_name, calling_code; }
    static class Region { String id, country_id, name; }
    static class City { String id, state_id, name; }
    static class User {
        String id, name, email, mobile, gender, country_id, image, device_id, device_type, activation_code, created_on;
        String is_active = "1", is_blocked = "0", is_deleted = "0";
        transient String pendingMobile, pendingDevice;
    }
    static class Store {
        String id, name, description, address, phone, email, web_link, fb_link, t_link, l_link, p_link,
                latitude, longitude, country_id, state_id, city_id, image, banner, twitter_name, web_flyer;
    }
    static class Product {
        String id, store_id, name, description, product_code, price, delivery_cost, specific_tax, only_store = "0";
        int quantity, no_sold;
        List<String> images = new ArrayList<>();
    }
    static class Coupon {
        String id, promotion_id, name, code, discount, product_id, price, details, expiry_date, image, barcode_image, added_on;
    }
    static class Promotion {
        String id, store_id, name, description, discount, image, added_on;
        List<Coupon> coupons = new ArrayList<>();
    }
    static class Flyer { String store_id, title, price, saving, image, link; }
    static class Review { String store_id, user_id, rate, review; }
    static class Cms { String about_us, terms_and_condition; }

    static class Data {
        List<Country> countries = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<City> cities = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Promotion> promotions = new ArrayList<>();
        List<Flyer> flyers = new ArrayList<>();
        List<Review> store_reviews = new ArrayList<>();
        Cms cms = new Cms();
    }

    /* ---- made by requests ---- */
    static class UserCoupon { String user_id, coupon_id, added_on; String is_redeemed = "0"; }
    static class CartLine { String id, product_id, coupon_id, coupon_type; int quantity; }
    static class Cart { String id, user_id; List<CartLine> lines = new ArrayList<>(); }
    static class OrderLine { String product_id, name, price, image1, delivery_cost, ammount_tax, ammount_discount; int quantity; }
    static class Order {
        String id, user_id, cart_id, first_name, last_name, address, contact, city, state_id, country_id,
                amount, dis_ammount, tax_ammount, created_on;
        String is_delivered = "0", is_paid = "0";
        List<OrderLine> lines = new ArrayList<>();
    }
    static class Notification {
        String id, receiver_id, sender_id, is_store, message, share_message, sn_store_id, sn_store_name,
                promotion_id, added_date;
        String is_see = "0";
    }
    static class Message { String id, sender_id, reciever_id, is_group, text, date_time; String status = "0"; }
    static class Group { String id, name, image, user_id, created_on; Set<String> members = new LinkedHashSet<>(); }
    static class Upload { byte[] bytes; String type; }
    static class ContactMessage { String full_name, number, email, description, added_on; }

    final Data d;
    final List<UserCoupon> userCoupons = new ArrayList<>();
    final List<Cart> carts = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<ContactMessage> contactMessages = new ArrayList<>();
    final Map<String, Set<String>> favStores = new HashMap<>();
    final Map<String, Set<String>> favProducts = new HashMap<>();
    /** user id -> (app user id -> the number string that user's phone posted for them in sync_contacts) */
    final Map<String, Map<String, String>> syncedNumbers = new HashMap<>();
    /** file name -> uploaded bytes; names of seeded images are in images with a null value */
    final Map<String, Upload> images = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Random random = new Random();

    static final String BASE = "http://api.example/demo/instapp/";
    static final String UPLOADS = "demo/instapp/uploads/";

    State(String dataPath) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(dataPath), "UTF-8");
        try {
            d = new Gson().fromJson(in, Data.class);
        } finally {
            in.close();
        }
        for (User u : d.users) u.image = imageUrl(u.image);
        for (Store s : d.stores) {
            s.image = imageUrl(s.image);
            s.banner = imageUrl(s.banner);
            if (s.web_flyer != null && s.web_flyer.length() > 0) s.web_flyer = imageUrl(s.web_flyer);
        }
        for (Product p : d.products) {
            for (int i = 0; i < p.images.size(); i++) p.images.set(i, imageUrl(p.images.get(i)));
        }
        for (Promotion p : d.promotions) {
            p.image = imageUrl(p.image);
            for (Coupon c : p.coupons) {
                c.promotion_id = p.id;
                c.image = imageUrl(c.image);
                c.barcode_image = imageUrl(c.barcode_image);
            }
        }
        for (Flyer f : d.flyers) {
            // the app shows a flyer image as "http:" + image, so it is kept without the scheme;
            // the flyer's page (link) is the same picture
            f.link = imageUrl(f.image);
            f.image = f.link.substring("http:".length());
        }
    }

    /** Registers a seeded image name and gives its URL on this server (null stays null). */
    String imageUrl(String name) {
        if (name == null || name.length() == 0) return null;
        if (!images.containsKey(name)) images.put(name, null);
        return BASE + "uploads/" + name;
    }

    /** Keeps an uploaded file and gives the URL it is served back from. */
    String storeUpload(Backend.FilePart f) {
        String ext = f.filename != null && f.filename.lastIndexOf('.') > 0
                ? f.filename.substring(f.filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
        String name = "upload-" + nextId("upload") + ext;
        Upload u = new Upload();
        u.bytes = f.bytes;
        u.type = f.contentType != null ? f.contentType : "image/jpeg";
        images.put(name, u);
        return BASE + "uploads/" + name;
    }

    String nextId(String kind) {
        Integer n = counters.get(kind);
        if (n == null) n = seededMax(kind);
        n = n + 1;
        counters.put(kind, n);
        return String.valueOf(n);
    }

    private int seededMax(String kind) {
        int max = 0;
        if (kind.equals("user")) for (User u : d.users) max = Math.max(max, Integer.parseInt(u.id));
        return max;
    }

    String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    /* ---- time: the app reads server times as "yyyy-MM-dd HH:mm:ss" six hours behind GMT ---- */
    static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT-06:00");

    static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String format(Date date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(SERVER_ZONE);
        return f.format(date);
    }

    /** A server time as a person reads it: the time today, "Yesterday", the weekday this week, else the date. */
    static String converted(String dateTime) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            in.setTimeZone(SERVER_ZONE);
            Date t = in.parse(dateTime);
            long days = (in.parse(today() + " 00:00:00").getTime() - in.parse(format(t, "yyyy-MM-dd") + " 00:00:00").getTime())
                    / 86400000L;
            if (days <= 0) return format(t, "h:mm a");
            if (days == 1) return "Yesterday";
            if (days < 7) return format(t, "EEEE");
            if (format(t, "yyyy").equals(format(new Date(), "yyyy"))) return format(t, "MMM dd");
            return format(t, "MMM dd, yyyy");
        } catch (java.text.ParseException e) {
            return dateTime;
        }
    }

    /* ---- look-ups ---- */
    User user(String id) {
        if (id == null) return null;
        for (User u : d.users) if (id.equals(u.id) && !"1".equals(u.is_deleted)) return u;
        return null;
    }

    /** How a user is named to others: the profile name, or the number before a name is set. */
    static String displayName(User u) {
        return u.name != null && u.name.length() > 0 ? u.name : u.mobile;
    }

    Store store(String id) {
        for (Store s : d.stores) if (s.id.equals(id)) return s;
        return null;
    }

    Product product(String id) {
        for (Product p : d.products) if (p.id.equals(id)) return p;
        return null;
    }

    Promotion promotion(String id) {
        for (Promotion p : d.promotions) if (p.id.equals(id)) return p;
        return null;
    }

    Coupon coupon(String id) {
        for (Promotion p : d.promotions) for (Coupon c : p.coupons) if (c.id.equals(id)) return c;
        return null;
    }

    Country country(String id) {
        for (Country c : d.countries) if (c.id.equals(id)) return c;
        return null;
    }

    Region region(String id) {
        for (Region r : d.regions) if (r.id.equals(id)) return r;
        return null;
    }

    City city(String id) {
        for (City c : d.cities) if (c.id.equals(id)) return c;
        return null;
    }

    Group group(String id) {
        for (Group g : groups) if (g.id.equals(id)) return g;
        return null;
    }

    Cart cart(String id) {
        for (Cart c : carts) if (c.id.equals(id)) return c;
        return null;
    }

    Cart openCartOf(String userId) {
        for (Cart c : carts) if (c.user_id.equals(userId)) return c;
        return null;
    }

    UserCoupon userCoupon(String userId, String couponId) {
        for (UserCoupon uc : userCoupons) if (uc.user_id.equals(userId) && uc.coupon_id.equals(couponId)) return uc;
        return null;
    }

    Set<String> favStoresOf(String userId) {
        Set<String> s = favStores.get(userId);
        if (s == null) favStores.put(userId, s = new LinkedHashSet<>());
        return s;
    }

    Set<String> favProductsOf(String userId) {
        Set<String> s = favProducts.get(userId);
        if (s == null) favProducts.put(userId, s = new LinkedHashSet<>());
        return s;
    }

    int inCart(String userId, String productId) {
        Cart c = userId == null ? null : openCartOf(userId);
        int n = 0;
        if (c != null) for (CartLine l : c.lines) if (l.product_id.equals(productId)) n += l.quantity;
        return n;
    }

    boolean couponEnabled(Coupon c, UserCoupon uc) {
        return !"1".equals(uc == null ? null : uc.is_redeemed)
                && (c.expiry_date == null || c.expiry_date.compareTo(today()) >= 0);
    }

    Notification notify(String receiverId, String senderId, boolean fromStore, String message) {
        Notification n = new Notification();
        n.id = nextId("notification");
        n.receiver_id = receiverId;
        n.sender_id = senderId;
        n.is_store = fromStore ? "1" : "0";
        n.message = message;
        n.added_date = now();
        notifications.add(n);
        return n;
    }
}

/*
 * Stand-in for the InstApp web service (not the original server): the cart, checkout and orders.
 * Payment is not rebuilt: every order is recorded unpaid, whatever paypall_status the app posts.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static backend.Backend.arr;
import static backend.Backend.dbl;
import static backend.Backend.money;
import static backend.Backend.obj;
import static backend.Backend.status;

class CartApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "user_cart": return userCart(r, s);
            case "add_to_cart": return addToCart(r, s);
            case "delete_to_cart": return deleteFromCart(r, s);
            case "empty_cart": return emptyCart(r, s);
            case "checkout": return checkout(r, s);
            case "order_history": return orders(r, s, false);
            case "current_order": return orders(r, s, true);
            default: return null;
        }
    }

    /**
     * Per-unit discount of a cart line: a product coupon for this product takes its percentage off.
     * Per-unit amounts are kept in whole cents, as sent, so the cart total is the sum of what the
     * lines show.
     */
    static double unitDiscount(State s, State.CartLine l, State.Product p) {
        State.Coupon c = s.coupon(l.coupon_id);
        if (c == null || c.product_id == null || !c.product_id.equals(p.id)) return 0;
        return dbl(money(dbl(p.price) * dbl(c.discount) / 100));
    }

    static double unitTax(State.Product p) {
        return dbl(money(dbl(p.price) * dbl(p.specific_tax) / 100));
    }

    static double lineTotal(State s, State.CartLine l, State.Product p) {
        return (dbl(p.price) - unitDiscount(s, l, p) + unitTax(p) + dbl(p.delivery_cost)) * l.quantity;
    }

    /** The cart's lines; an empty or unknown cart answers with no data list. */
    private static JsonObject userCart(Backend.Req r, State s) {
        State.Cart c = s.cart(r.get("cart_id"));
        if (c == null || c.lines.isEmpty()) return new JsonObject();
        double total = 0;
        for (State.CartLine l : c.lines) total += lineTotal(s, l, s.product(l.product_id));
        List<JsonObject> list = new ArrayList<>();
        for (State.CartLine l : c.lines) {
            State.Product p = s.product(l.product_id);
            list.add(obj("cart_item_id", l.id, "user_id", c.user_id, "cart_id", c.id, "product_id", p.id,
                    "coupon_id", l.coupon_id, "quantity", l.quantity, "ammount_tax", money(unitTax(p)),
                    "ammount_discount", money(unitDiscount(s, l, p)), "final_ammount", money(lineTotal(s, l, p)),
                    "total_cart_price", money(total), "no_of_product", String.valueOf(p.quantity), "name", p.name,
                    "image1", p.images.isEmpty() ? null : p.images.get(0), "no_sold", String.valueOf(p.no_sold),
                    "price", p.price, "delivery_cost", p.delivery_cost));
        }
        return obj("data", arr(list));
    }

    /**
     * Adds the quantity to the user's open cart (made on the first add, its id returned as cart_id).
     * When the unsold stock cannot cover what is already in the cart plus this, nothing is added and
     * check_pro is "1" (the product is already in the cart as far as stock allows). Only store-only
     * products are refused outright.
     */
    private static JsonObject addToCart(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Product p = s.product(r.get("product_id"));
        int qty = Math.max(1, r.num("quantity", 1));
        // the app takes any status as "added", so a refusal carries none
        if (u == null || p == null || "1".equals(p.only_store)) return new JsonObject();
        State.Cart c = s.cart(r.get("cart_id"));
        if (c == null || !c.user_id.equals(u.id)) c = s.openCartOf(u.id);
        if (s.inCart(u.id, p.id) + qty > p.quantity - p.no_sold) {
            return obj("check_pro", "1", "cart_id", c == null ? null : c.id, "count_item", c == null ? 0 : c.lines.size());
        }
        if (c == null) {
            c = new State.Cart();
            c.id = s.nextId("cart");
            c.user_id = u.id;
            s.carts.add(c);
        }
        String coupon = r.get("coupon_id");
        State.CartLine line = null;
        for (State.CartLine l : c.lines) if (l.product_id.equals(p.id)) line = l;
        if (line == null) {
            line = new State.CartLine();
            line.id = s.nextId("cart_item");
            line.product_id = p.id;
            line.coupon_id = "0";
            c.lines.add(line);
        }
        // a coupon goes with the line unless it is expired or this user has redeemed it already
        if (coupon != null && !coupon.equals("0") && s.coupon(coupon) != null
                && s.couponEnabled(s.coupon(coupon), s.userCoupon(u.id, coupon))) {
            line.coupon_id = coupon;
            line.coupon_type = r.get("coupon_type");
        }
        line.quantity += qty;
        return obj("status", "1", "cart_id", c.id, "count_item", c.lines.size());
    }

    private static JsonObject deleteFromCart(Backend.Req r, State s) {
        State.Cart c = s.cart(r.get("cart_id"));
        if (c == null) return status(false);
        int qty = r.num("quantity", Integer.MAX_VALUE);
        for (Iterator<State.CartLine> it = c.lines.iterator(); it.hasNext(); ) {
            State.CartLine l = it.next();
            if (!l.product_id.equals(r.get("product_id"))) continue;
            l.quantity -= Math.max(1, qty);
            if (l.quantity <= 0) it.remove();
            return status(true);
        }
        return status(false);
    }

    private static JsonObject emptyCart(Backend.Req r, State s) {
        State.Cart c = s.cart(r.get("cart_id"));
        if (c == null) return status(false);
        s.carts.remove(c);
        return status(true);
    }

    /**
     * Turns the cart into an order: the stock is sold, the coupons used are redeemed and the cart
     * is closed. Refused ("0") when a line is no longer in stock. The order stays unpaid.
     */
    private static JsonObject checkout(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        State.Cart c = s.cart(r.get("cart_id"));
        if (u == null || c == null || c.lines.isEmpty() || !c.user_id.equals(u.id)) return status(false);
        for (State.CartLine l : c.lines) {
            State.Product p = s.product(l.product_id);
            if (l.quantity > p.quantity - p.no_sold) return status(false);
        }
        State.Order o = new State.Order();
        o.id = s.nextId("order");
        o.user_id = u.id;
        o.cart_id = c.id;
        o.first_name = r.get("first_name");
        o.last_name = r.get("last_name");
        o.address = r.get("address");
        o.contact = r.get("contact");
        o.city = r.get("city");
        o.state_id = r.get("state_id");
        o.country_id = r.get("country_id");
        // amounts are kept in cents, as a money column holds them (the app posts its double sums)
        o.amount = money(dbl(r.get("amount")));
        o.dis_ammount = money(dbl(r.get("dis_ammount")));
        o.tax_ammount = money(dbl(r.get("tax_ammount")));
        o.created_on = State.now();
        for (State.CartLine l : c.lines) {
            State.Product p = s.product(l.product_id);
            p.no_sold += l.quantity;
            State.OrderLine ol = new State.OrderLine();
            ol.product_id = p.id;
            ol.name = p.name;
            ol.price = p.price;
            ol.quantity = l.quantity;
            ol.image1 = p.images.isEmpty() ? null : p.images.get(0);
            ol.delivery_cost = p.delivery_cost;
            ol.ammount_tax = money(unitTax(p));
            ol.ammount_discount = money(unitDiscount(s, l, p));
            o.lines.add(ol);
            State.UserCoupon uc = s.userCoupon(u.id, l.coupon_id);
            if (uc != null) uc.is_redeemed = "1";
        }
        s.orders.add(o);
        s.carts.remove(c);
        return status(true);
    }

    /** order_history: all the user's orders; current_order: those not delivered yet. Newest first. */
    private static JsonObject orders(Backend.Req r, State s, boolean currentOnly) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : s.orders) {
            if (o.user_id.equals(u.id) && (!currentOnly || "0".equals(o.is_delivered))) found.add(o);
        }
        Collections.reverse(found);
        found = r.page(found);
        List<JsonObject> list = new ArrayList<>();
        for (State.Order o : found) {
            List<JsonObject> products = new ArrayList<>();
            for (State.OrderLine l : o.lines) {
                products.add(obj("id", l.product_id, "name", l.name, "price", l.price, "quantity", l.quantity,
                        "image1", l.image1, "delivery_cost", l.delivery_cost, "ammount_tax", l.ammount_tax,
                        "ammount_discount", l.ammount_discount));
            }
            State.Country country = s.country(o.country_id);
            list.add(obj("id", o.id, "first_name", o.first_name, "last_name", o.last_name, "name", u.name,
                    "address", o.address, "contact", o.contact, "is_delivered", o.is_delivered, "is_paid", o.is_paid,
                    "created_on", o.created_on, "country_name", country == null ? null : country.short_name,
                    "city", o.city, "state_id", o.state_id, "user_id", o.user_id, "user_name", u.name,
                    "amount", o.amount, "cart_id", o.cart_id, "dis_ammount", o.dis_ammount,
                    "tax_ammount", o.tax_ammount, "product_data", arr(products)));
        }
        // no orders: status "0" with an empty list (the lists show their empty view)
        return obj("result", arr(list), "status", list.isEmpty() ? "0" : "1");
    }
}

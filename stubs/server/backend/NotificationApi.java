/*
 * Stand-in for the InstApp web service (not the original server): the user's notifications
 * (made by follows and shares) and the share reply all three share endpoints give.
 * Push (GCM) is not rebuilt: notifications are only fetched.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.status;

class NotificationApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "user_notification": return notifications(r, s, false);
            case "user_notification_all": return notifications(r, s, true);
            case "insert_notification": return insertNotification(r, s);
            default: return null;
        }
    }

    /**
     * user_notification: the notifications not seen yet; user_notification_all: all of them, which
     * marks the page it returns as seen. Newest first; a page past the end has no list.
     */
    private static JsonObject notifications(Backend.Req r, State s, boolean all) {
        String userId = r.get("user_id");
        List<State.Notification> found = new ArrayList<>();
        for (State.Notification n : s.notifications) {
            if (n.receiver_id.equals(userId) && (all || "0".equals(n.is_see))) found.add(n);
        }
        Collections.reverse(found);
        List<State.Notification> page = r.page(found);
        if (page.isEmpty()) return status(false);
        List<JsonObject> list = new ArrayList<>();
        for (State.Notification n : page) {
            String name = null, img = null;
            if ("1".equals(n.is_store)) {
                State.Store st = s.store(n.sender_id);
                if (st != null) {
                    name = st.name;
                    img = st.image;
                }
            } else {
                State.User u = s.user(n.sender_id);
                if (u != null) {
                    name = State.displayName(u);
                    img = u.image;
                }
            }
            list.add(obj("id", n.id, "sender_id", n.sender_id, "receiver_id", n.receiver_id, "sender_name", name,
                    "sender_img", img, "message", n.message, "is_see", n.is_see, "added_date", n.added_date,
                    "is_store", n.is_store, "sn_store_id", n.sn_store_id, "sn_store_name", n.sn_store_name,
                    "promotion_id", n.promotion_id, "share_message", n.share_message));
            if (all) n.is_see = "1";
        }
        JsonObject o = status(true);
        o.add("notification_data", arr(list));
        return o;
    }

    /** A store notification passed on: each active receiver gets the message (shown under the sender's name). */
    private static JsonObject insertNotification(Backend.Req r, State s) {
        final State.User sender = s.user(r.get("user_id"));
        final String message = r.get("message");
        if (sender == null || message == null) return status(false);
        final String storeId = r.get("sn_store_id"), storeName = r.get("sn_store_name");
        return share(r, s, sender, new Delivery() {
            @Override
            public void to(State s, State.User receiver) {
                State.Notification n = s.notify(receiver.id, sender.id, false, message);
                n.sn_store_id = storeId;
                n.sn_store_name = storeName;
            }
        });
    }

    interface Delivery {
        void to(State s, State.User receiver);
    }

    /**
     * Delivers to every posted share_id that is an active account and reports each one as
     * [UserData]; an id that is not an active user comes back with is_active "0", and mobile as the
     * sender's phone last synced it, so the app can mark that contact as no longer an app user.
     */
    static JsonObject share(Backend.Req r, State s, State.User sender, Delivery delivery) {
        Map<String, String> synced = s.syncedNumbers.get(sender.id);
        JsonArray reply = new JsonArray();
        for (String id : r.list("share_id")) {
            State.User u = s.user(id);
            boolean active = u != null && "1".equals(u.is_active) && !"1".equals(u.is_blocked);
            if (active) delivery.to(s, u);
            String mobile = synced != null && synced.get(id) != null ? synced.get(id) : u == null ? null : u.mobile;
            JsonObject data = obj("id", id, "name", u == null ? null : u.name, "mobile", mobile,
                    "is_active", active ? "1" : "0");
            JsonArray one = new JsonArray();
            one.add(data);
            reply.add(one);
        }
        JsonObject o = status(reply.size() > 0);
        o.add("user_data", reply);
        return o;
    }
}

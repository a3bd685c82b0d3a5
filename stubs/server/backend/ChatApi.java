/*
 * Stand-in for the InstApp web service (not the original server): one-to-one and group chat,
 * chat lists with read/unread status, and groups (create, members, name, image, leave, delete).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.status;

class ChatApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "get_chat_list_user": return chatList(r, s, false);
            case "get_chat_list_group": return chatList(r, s, true);
            case "get_chat_history": return chatHistory(r, s);
            case "group_history": return groupHistory(r, s);
            case "insert_message": return insertMessage(r, s);
            case "create_group": return createGroup(r, s);
            case "change_group_image": return changeGroupImage(r, s);
            case "edit_group": return editGroup(r, s);
            case "add_members": return addMembers(r, s);
            case "remove_member": return removeMember(r, s);
            case "group_detail": return groupDetail(r, s);
            case "delete_group": return deleteGroup(r, s);
            case "leave_group": return leaveGroup(r, s);
            default: return null;
        }
    }

    private static String name(State s, String userId) {
        State.User u = s.user(userId);
        return u == null ? null : State.displayName(u);
    }

    /**
     * One row per conversation with its last message, newest first: the people the user wrote with
     * (user_id/name/image are the other person's; status "0" on a message to the user = unread),
     * or the groups the user belongs to.
     */
    private static JsonObject chatList(Backend.Req r, State s, boolean groups) {
        String me = r.get("user_id");
        Map<String, State.Message> last = new LinkedHashMap<>();
        for (State.Message m : s.messages) {
            if ("1".equals(m.is_group)) {
                State.Group g = s.group(m.reciever_id);
                if (groups && g != null && g.members.contains(me)) last.put("g" + g.id, m);
            } else if (!groups && (m.sender_id.equals(me) || m.reciever_id.equals(me))) {
                String other = m.sender_id.equals(me) ? m.reciever_id : m.sender_id;
                if (s.user(other) != null) last.put("u" + other, m);
            }
        }
        List<State.Message> rows = new ArrayList<>(last.values());
        Collections.sort(rows, new java.util.Comparator<State.Message>() {
            @Override
            public int compare(State.Message a, State.Message b) {
                return Integer.parseInt(b.id) - Integer.parseInt(a.id);
            }
        });
        List<JsonObject> list = new ArrayList<>();
        for (State.Message m : r.page(rows)) {
            JsonObject o = obj("id", m.id, "sender_id", m.sender_id, "reciever_id", m.reciever_id, "text", m.text,
                    "date_time", m.date_time, "converted_time", State.converted(m.date_time), "is_group", m.is_group,
                    "name", name(s, m.sender_id));
            if ("1".equals(m.is_group)) {
                State.Group g = s.group(m.reciever_id);
                Backend.put(o, "group_id", g.id);
                Backend.put(o, "group_name", g.name);
                Backend.put(o, "group_image", g.image);
            } else {
                State.User other = s.user(m.sender_id.equals(me) ? m.reciever_id : m.sender_id);
                Backend.put(o, "user_id", other.id);
                Backend.put(o, "name", State.displayName(other));
                Backend.put(o, "image", other.image);
                Backend.put(o, "status", m.status);
            }
            list.add(o);
        }
        JsonObject o = status(!list.isEmpty());
        o.add("data", arr(list));
        return o;
    }

    private static JsonObject messageObj(State s, State.Message m) {
        State.User sender = s.user(m.sender_id);
        JsonObject o = obj("id", m.id, "sender_id", m.sender_id, "reciever_id", m.reciever_id, "is_group", m.is_group,
                "text", m.text, "date_time", m.date_time, "converted_time", State.converted(m.date_time),
                "sender_name", name(s, m.sender_id), "sender_is_active", sender == null ? "0" : sender.is_active);
        if (!"1".equals(m.is_group)) {
            State.User receiver = s.user(m.reciever_id);
            Backend.put(o, "status", m.status);
            Backend.put(o, "reciever_name", name(s, m.reciever_id));
            Backend.put(o, "reciever_is_active", receiver == null ? "0" : receiver.is_active);
        }
        return o;
    }

    /** Messages between first_id and second_id, newest first; those sent to first_id become read. */
    private static JsonObject chatHistory(Backend.Req r, State s) {
        String a = r.get("first_id"), b = r.get("second_id");
        List<State.Message> found = new ArrayList<>();
        for (State.Message m : s.messages) {
            if ("1".equals(m.is_group)) continue;
            if ((m.sender_id.equals(a) && m.reciever_id.equals(b)) || (m.sender_id.equals(b) && m.reciever_id.equals(a))) {
                found.add(m);
            }
        }
        Collections.reverse(found);
        List<JsonObject> list = new ArrayList<>();
        for (State.Message m : r.page(found)) {
            list.add(messageObj(s, m));
            if (m.reciever_id.equals(a)) m.status = "1";
        }
        JsonObject o = status(!list.isEmpty());
        o.add("data", arr(list));
        return o;
    }

    private static JsonObject groupHistory(Backend.Req r, State s) {
        List<State.Message> found = new ArrayList<>();
        for (State.Message m : s.messages) {
            if ("1".equals(m.is_group) && m.reciever_id.equals(r.get("group_id"))) found.add(m);
        }
        Collections.reverse(found);
        List<JsonObject> list = new ArrayList<>();
        for (State.Message m : r.page(found)) list.add(messageObj(s, m));
        JsonObject o = status(!list.isEmpty());
        o.add("final_data", arr(list));
        return o;
    }

    /** is_group "0": reciever_id is a user; "1": it is a group the sender belongs to. */
    private static JsonObject insertMessage(Backend.Req r, State s) {
        State.User sender = s.user(r.get("sender_id"));
        String to = r.get("reciever_id"), text = r.get("text");
        boolean group = "1".equals(r.get("is_group"));
        if (sender == null || text == null || to == null) return status(false);
        if (group ? (s.group(to) == null || !s.group(to).members.contains(sender.id)) : s.user(to) == null) {
            return status(false);
        }
        State.Message m = new State.Message();
        m.id = s.nextId("message");
        m.sender_id = sender.id;
        m.reciever_id = to;
        m.is_group = group ? "1" : "0";
        m.text = text;
        m.date_time = State.now();
        s.messages.add(m);
        return status(true);
    }

    /** Multipart: name, user_id (the owner) and an optional picture userfile; answers status and id. */
    private static JsonObject createGroup(Backend.Req r, State s) {
        State.User owner = s.user(r.get("user_id"));
        String name = r.get("name");
        if (owner == null || name == null || name.trim().length() == 0) return obj("status", "0", "id", "");
        State.Group g = new State.Group();
        g.id = s.nextId("group");
        g.name = name;
        g.user_id = owner.id;
        g.created_on = State.now();
        g.members.add(owner.id);
        Backend.FilePart f = r.files.get("userfile");
        if (f != null && f.bytes.length > 0) g.image = s.storeUpload(f);
        s.groups.add(g);
        return obj("status", "1", "id", g.id);
    }

    private static JsonObject changeGroupImage(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        Backend.FilePart f = r.files.get("userfile");
        if (g == null || f == null || f.bytes.length == 0) return status(false);
        g.image = s.storeUpload(f);
        return obj("status", "1", "id", g.id);
    }

    private static JsonObject editGroup(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        String name = r.get("name");
        if (g == null || name == null || name.trim().length() == 0) return status(false);
        g.name = name;
        return obj("status", "1", "id", g.id);
    }

    private static JsonObject addMembers(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        if (g == null) return status(false);
        for (String id : r.list("member_id")) if (s.user(id) != null) g.members.add(id);
        return obj("status", "1", "id", g.id);
    }

    private static JsonObject removeMember(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        String member = r.get("member_id");
        if (g == null || member == null || member.equals(g.user_id) || !g.members.remove(member)) return status(false);
        return obj("status", "1", "id", g.id);
    }

    /** group_data: name, image, user_id (owner); members with is_admin for the owner, can_delete when the owner asks. */
    private static JsonObject groupDetail(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        if (g == null) return new JsonObject();
        List<JsonObject> one = new ArrayList<>();
        one.add(obj("name", g.name, "image", g.image, "user_id", g.user_id));
        boolean ownerAsks = g.user_id.equals(r.get("user_id"));
        List<JsonObject> members = new ArrayList<>();
        for (String id : g.members) {
            State.User u = s.user(id);
            if (u == null) continue;
            boolean admin = id.equals(g.user_id);
            members.add(obj("id", u.id, "name", State.displayName(u), "mobile", u.mobile, "image", u.image,
                    "is_admin", admin ? 1 : 0, "can_delete", ownerAsks && !admin ? 1 : 0));
        }
        return obj("group_data", arr(one), "member_data", arr(members));
    }

    private static JsonObject deleteGroup(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        if (g == null) return status(false);
        s.groups.remove(g);
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            State.Message m = s.messages.get(i);
            if ("1".equals(m.is_group) && m.reciever_id.equals(g.id)) s.messages.remove(i);
        }
        return obj("status", "1", "id", g.id);
    }

    private static JsonObject leaveGroup(Backend.Req r, State s) {
        State.Group g = s.group(r.get("group_id"));
        if (g == null || !g.members.remove(String.valueOf(r.get("user_id")))) return status(false);
        return obj("status", "1", "id", g.id);
    }
}

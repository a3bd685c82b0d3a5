/*
 * Stand-in for the InstApp web service (not the original server): sign-up, activation codes,
 * profile, device, number change, deactivation/deletion, countries, CMS texts, contact form
 * and contact sync. SMS is not rebuilt: every code issued is printed to stdout.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.arr;
import static backend.Backend.obj;
import static backend.Backend.status;

class AccountApi {

    static JsonObject handle(String endpoint, Backend.Req r, State s) {
        switch (endpoint) {
            case "login": return login(r, s);
            case "verify": return verify(r, s);
            case "resend_code": return resendCode(r, s);
            case "view_profile": return viewProfile(r, s);
            case "change_device_id": return changeDeviceId(r, s);
            case "change_profile_picture": return changeProfilePicture(r, s);
            case "edit_profile": return editProfile(r, s);
            case "change_number": return changeNumber(r, s);
            case "change_number_code": return changeNumberCode(r, s);
            case "deactive": return deactive(r, s);
            case "delete": return delete(r, s);
            case "get_country": return countries(s);
            case "cms/about_us": return cms("aboout_us", s.d.cms.about_us);
            case "cms/terms_and_condition": return cms("terms_and_condition", s.d.cms.terms_and_condition);
            case "contact_us": return contactUs(r, s);
            case "sync_contacts": return syncContacts(r, s);
            default: return null;
        }
    }

    /** UserData as login, verify, resend_code, edit_profile and the share replies read it. */
    static JsonObject userData(State.User u) {
        return obj("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile, "gender", u.gender,
                "country_id", u.country_id, "device_type", u.device_type, "device_id", u.device_id,
                "activation_code", u.activation_code, "is_active", u.is_active, "is_blocked", u.is_blocked,
                "is_deleted", u.is_deleted, "created_on", u.created_on);
    }

    private static JsonObject users(String key, State.User u, Object... more) {
        JsonObject o = obj(more);
        JsonArray a = new JsonArray();
        a.add(userData(u));
        o.add(key, a);
        return o;
    }

    /**
     * The account a number belongs to. The app sends "+", the country code and the mobile number
     * run together; a number is the same however it is written, so only its digits are compared.
     */
    private static State.User byNumber(State s, String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.length() == 0) return null;
        for (State.User u : s.d.users) {
            if (!"1".equals(u.is_deleted) && u.mobile != null && u.mobile.replaceAll("[^0-9]", "").equals(digits)) return u;
        }
        return null;
    }

    private static void issueCode(State s, State.User u, String number) {
        u.activation_code = s.newCode();
        System.out.println("[backend] activation code for " + number + ": " + u.activation_code);
    }

    /**
     * Looks up the account by number (country code + mobile) or makes a new one, and issues a code.
     * New or not yet active accounts get no user_data (the app then says the code was sent);
     * an active account comes back with is_active "1"; a blocked one with is_blocked "1" and no code.
     */
    private static JsonObject login(Backend.Req r, State s) {
        String number = r.get("number");
        if (number == null || number.length() == 0) return status(false);
        State.User u = byNumber(s, number);
        if (u == null) {
            u = new State.User();
            u.id = s.nextId("user");
            u.mobile = number;
            u.country_id = r.get("country_id");
            u.is_active = "0";
            u.created_on = State.now();
            s.d.users.add(u);
        }
        if ("1".equals(u.is_blocked)) return users("user_data", u, "status", "0");
        u.device_type = r.get("device_type");
        u.pendingDevice = r.get("device_id");
        issueCode(s, u, number);
        if (!"1".equals(u.is_active)) return status(true);
        return users("user_data", u, "status", "1");
    }

    /** Checks the code sent to the number; a match activates the account on the device that asked for it. */
    private static JsonObject verify(Backend.Req r, State s) {
        State.User u = byNumber(s, r.get("number"));
        String code = r.get("code");
        if (u == null || "1".equals(u.is_blocked) || u.activation_code == null || !u.activation_code.equals(code)) {
            return status(false);
        }
        u.is_active = "1";
        if (u.pendingDevice != null) {
            u.device_id = u.pendingDevice;
            u.pendingDevice = null;
        }
        return users("users_data", u, "status", "1");
    }

    private static JsonObject resendCode(Backend.Req r, State s) {
        State.User u = byNumber(s, r.get("number"));
        if (u == null || "1".equals(u.is_blocked)) return status(false);
        issueCode(s, u, r.get("number"));
        return users("users_data", u, "status", "1", "activation_code", u.activation_code);
    }

    static JsonObject profile(State.User u) {
        return obj("id", u.id, "created_on", u.created_on, "is_active", u.is_active, "name", u.name,
                "email", u.email, "mobile", u.mobile, "gender", u.gender, "device_id", u.device_id,
                "device_type", u.device_type, "country_id", u.country_id, "image", u.image,
                "activation_code", u.activation_code, "is_blocked", u.is_blocked, "is_deleted", u.is_deleted);
    }

    /** status "1" with the profile while the account exists; "0" once it is deleted or unknown. */
    private static JsonObject viewProfile(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        JsonObject o = status(true);
        List<JsonObject> list = new ArrayList<>();
        list.add(profile(u));
        o.add("users_data", arr(list));
        return o;
    }

    private static JsonObject changeDeviceId(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        u.device_id = r.get("device_id");
        u.device_type = r.get("device_type");
        return status(true);
    }

    /** Multipart: user_id and the picture as user_image (changeProfilePic) or userfile (changeProfilePic2). */
    private static JsonObject changeProfilePicture(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        Backend.FilePart f = r.files.get("user_image");
        if (f == null) f = r.files.get("userfile");
        if (u == null || f == null || f.bytes.length == 0) return status(false);
        u.image = s.storeUpload(f);
        return status(true);
    }

    /** Saves name, e-mail, gender and country; the number changes through change_number. */
    private static JsonObject editProfile(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        if (r.get("full_name") != null) u.name = r.get("full_name");
        if (r.get("email") != null) u.email = r.get("email");
        if (r.get("gender") != null) u.gender = r.get("gender");
        if (r.get("country_id") != null) u.country_id = r.get("country_id");
        return users("users_data", u, "status", "1");
    }

    /** Sends a code to the new number (printed); "0" when the number belongs to another account. */
    private static JsonObject changeNumber(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        String number = r.get("number");
        if (u == null || number == null || number.length() == 0) return status(false);
        State.User other = byNumber(s, number);
        if (other != null && other != u) return status(false);
        u.pendingMobile = number;
        issueCode(s, u, number);
        return status(true);
    }

    private static JsonObject changeNumberCode(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        String number = r.get("number");
        if (u == null || number == null || !number.equals(u.pendingMobile)
                || u.activation_code == null || !u.activation_code.equals(r.get("code"))) {
            return status(false);
        }
        u.mobile = number;
        u.pendingMobile = null;
        return status(true);
    }

    /** The account stays but is no longer active: view_profile shows is_active "0"; login asks for a new activation. */
    private static JsonObject deactive(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        u.is_active = "0";
        return status(true);
    }

    /** The account is gone: view_profile answers "0" and the number can sign up as a new account. */
    private static JsonObject delete(Backend.Req r, State s) {
        State.User u = s.user(r.get("user_id"));
        if (u == null) return status(false);
        u.is_deleted = "1";
        u.is_active = "0";
        for (State.Group g : s.groups) g.members.remove(u.id);
        return status(true);
    }

    /** ListOfCountries as CountriesListLoader reads it: id, short_name and calling_code. */
    private static JsonObject countries(State s) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Country c : s.d.countries) {
            list.add(obj("id", c.id, "short_name", c.short_name, "calling_code", c.calling_code));
        }
        return obj("country_data", arr(list));
    }

    private static JsonObject cms(String key, String text) {
        List<JsonObject> list = new ArrayList<>();
        if (text != null) list.add(obj("description", text));
        return obj(key, arr(list));
    }

    private static JsonObject contactUs(Backend.Req r, State s) {
        String text = r.get("description");
        if (text == null || text.trim().length() == 0) return status(false);
        State.ContactMessage m = new State.ContactMessage();
        m.full_name = r.get("full_name");
        m.number = r.get("number");
        m.email = r.get("email");
        m.description = text;
        m.added_on = State.now();
        s.contactMessages.add(m);
        System.out.println("[backend] contact_us from " + m.full_name + " <" + m.email + "> " + m.number + ": " + text);
        return status(true);
    }

    /**
     * Reports which posted numbers (user_data[i]) belong to app accounts: id, name, image and
     * is_active, with mobile echoed as posted so the app can match its contact row.
     */
    private static JsonObject syncContacts(Backend.Req r, State s) {
        String me = r.get("user_id");
        Map<String, String> seen = s.syncedNumbers.get(me);
        if (seen == null && me != null) s.syncedNumbers.put(me, seen = new HashMap<>());
        List<JsonObject> found = new ArrayList<>();
        for (String posted : r.list("user_data")) {
            State.User u = byPhone(s, posted);
            if (u == null || u.id.equals(me)) continue;
            if (seen != null) seen.put(u.id, posted);
            found.add(obj("id", u.id, "name", u.name, "email", u.email, "mobile", posted,
                    "country_id", u.country_id, "is_active", u.is_active, "image", u.image,
                    "gender", u.gender, "created_on", u.created_on));
        }
        JsonObject o = status(!found.isEmpty());
        o.add("contacts", arr(found));
        return o;
    }

    /** A phone-book number matches an account when the digits agree, with or without the country code. */
    private static State.User byPhone(State s, String posted) {
        if (posted == null) return null;
        String digits = posted.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        if (digits.length() < 7) return null;
        for (State.User u : s.d.users) {
            if ("1".equals(u.is_deleted) || u.mobile == null) continue;
            if (u.mobile.equals(digits) || u.mobile.endsWith(digits) || digits.endsWith(u.mobile)) return u;
        }
        return null;
    }
}

// Replacement server for the app's backend, which cannot be had: sign-in, sign-up, profile,
// friends, notifications and user search.
package com.rendalix.ammit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.rendalix.ammit.server.ApiServer.Reply;
import com.rendalix.ammit.server.ApiServer.Request;
import com.rendalix.ammit.server.Store.Friendship;
import com.rendalix.ammit.server.Store.Multiplex;
import com.rendalix.ammit.server.Store.Movie;
import com.rendalix.ammit.server.Store.Notice;
import com.rendalix.ammit.server.Store.User;

class AuthProfileApi {

    private final ApiServer server;
    private final Store store;

    AuthProfileApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("userRegister", false, this::userRegister);
        server.route("userAuth", false, this::userAuth);
        server.route("socialLogin", false, this::socialLogin);
        server.route("forgotPassword", false, this::forgotPassword);
        server.route("updateProfile", false, this::updateProfile);
        server.route("changePassword", false, this::changePassword);
        server.route("updateNotificationContent", false, this::updateNotificationContent);
        server.route("getUserProfile", false, this::getUserProfile);
        server.route("SendfriendRequest", false, this::sendFriendRequest);
        server.route("AcceptfriendRequest", false, this::acceptFriendRequest);
        server.route("rejectRequest", false, this::rejectRequest);
        server.route("unfriend", false, this::unfriend);
        server.route("getFriendsList", true, this::getFriendsList);
        server.route("showRequest", true, this::showRequest);
        server.route("getNotification", true, this::getNotification);
        server.route("searchFriends", true, r -> search(r, false));
        server.route("searchTags", true, r -> search(r, true));
    }

    /** The user named by a field; refuses an unknown id. */
    static User user(Store store, Request r, String field) {
        User u = store.user(r.id(field));
        if (u == null) {
            throw r.fail(404, "User not found", "المستخدم غير موجود");
        }
        return u;
    }

    /** Profile JSON; friendship_status is relative to the viewer. */
    JsonObject profileJson(User u, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("users_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("contact_no", u.contactNo);
        o.addProperty("country", u.country);
        o.addProperty("country_code", u.countryCode);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("profile_cover_photo", server.url(u.coverPhoto));
        o.addProperty("is_public_email", u.isPublicEmail);
        o.addProperty("is_public_contact", u.isPublicContact);
        o.addProperty("is_email_verified", u.emailVerified ? 1 : 0);
        o.addProperty("is_profile_setup_complete", u.setupComplete ? 1 : 0);
        o.addProperty("friendship_status", store.friendStatus(viewer, u.id));
        return o;
    }

    /** Friend row JSON for a user as seen by the viewer. */
    JsonObject friendJson(User u, long viewer, Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("users_id", u.id);
        o.addProperty("friends_users_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("status", store.friendStatus(viewer, u.id));
        Friendship f = store.friendship(viewer, u.id);
        String since = new SimpleDateFormat("d MMM yyyy", new Locale(r.lang())).format(new Date(f == null ? 0 : f.time));
        o.addProperty("friend_since", f != null && f.accepted ? r.t("Friends since ", "أصدقاء منذ ") + since : "");
        o.addProperty("mention_type", "users");
        return o;
    }

    private Reply userRegister(Request r) {
        String username = r.get("username") == null ? "" : r.get("username").trim();
        String email = r.get("email") == null ? "" : r.get("email").trim();
        String socialId = r.get("social_id") == null ? "" : r.get("social_id").trim();
        if (!socialId.isEmpty()) {
            if (store.userBySocialId(socialId) != null) {
                throw r.fail(409, "This account is already registered", "هذا الحساب مسجل بالفعل");
            }
            User existing = store.userByEmail(email);
            if (existing != null) {
                existing.socialId = socialId;
                existing.emailVerified = true;
                return r.ok("Registered", "تم التسجيل", null);
            }
        } else {
            if (store.userByLogin(username) != null) {
                throw r.fail(409, "This user name is taken", "اسم المستخدم مستخدم بالفعل");
            }
            if (store.userByEmail(email) != null) {
                throw r.fail(409, "This e-mail is already registered", "البريد الإلكتروني مسجل بالفعل");
            }
        }
        User u = new User();
        u.id = store.nextUserId();
        u.username = username;
        u.name = username;
        u.email = email;
        u.contactNo = "";
        u.country = "";
        u.countryCode = "";
        if (r.get("password") != null && !r.get("password").isEmpty()) {
            store.setPassword(u, r.get("password"));
        }
        if (socialId.isEmpty()) {
            u.verifyToken = store.randomToken(24);
            store.mail(email, "Verify your e-mail address", "Hello " + username + ",\n\n"
                    + "Please open this link to verify your e-mail address:\n"
                    + server.baseUrl() + "verify?token=" + u.verifyToken + "\n");
        } else {
            u.socialId = socialId;
            u.emailVerified = true;
        }
        store.users.put(u.id, u);
        return socialId.isEmpty()
                ? r.ok("Registered. Please verify your e-mail address.", "تم التسجيل. يرجى تأكيد بريدك الإلكتروني.", null)
                : r.ok("Registered", "تم التسجيل", null);
    }

    private Reply userAuth(Request r) {
        User u = store.userByLogin(r.get("username") == null ? null : r.get("username").trim());
        if (u == null || !store.checkPassword(u, r.get("password"))) {
            throw r.fail(401, "Wrong user name or password", "اسم المستخدم أو كلمة المرور غير صحيحة");
        }
        return r.ok("Signed in", "تم تسجيل الدخول", profileJson(u, u.id));
    }

    private Reply socialLogin(Request r) {
        User u = store.userBySocialId(r.get("social_id"));
        if (u == null) {
            return new Reply(500, r.t("User not found", "المستخدم غير موجود"), null);
        }
        return r.ok("Signed in", "تم تسجيل الدخول", profileJson(u, u.id));
    }

    private Reply forgotPassword(Request r) {
        User u = store.userByEmail(r.get("email") == null ? null : r.get("email").trim());
        if (u == null) {
            throw r.fail(404, "No account uses this e-mail", "لا يوجد حساب بهذا البريد الإلكتروني");
        }
        String password = store.randomToken(8);
        store.setPassword(u, password);
        store.mail(u.email, "Your new password", "Hello " + u.username + ",\n\n"
                + "Your new password is: " + password + "\n");
        return r.ok("A new password has been sent to your e-mail", "تم إرسال كلمة مرور جديدة إلى بريدك الإلكتروني", null);
    }

    private Reply updateProfile(Request r) throws IOException {
        User u = user(store, r, "users_id");
        if (r.get("name") != null) {
            u.name = r.get("name");
        }
        String picture = server.save(r.files.get("profile_picture"));
        if (picture != null) {
            u.profilePicture = picture;
        }
        String cover = server.save(r.files.get("profile_cover_photo"));
        if (cover != null) {
            u.coverPhoto = cover;
        }
        if (r.get("contact_no") != null) {
            u.contactNo = r.get("contact_no");
        }
        if (r.get("email") != null && !r.get("email").trim().isEmpty()) {
            u.email = r.get("email").trim();
        }
        if (r.get("country") != null) {
            u.country = r.get("country");
            u.countryCode = Store.countryCode(u.country);
        }
        if (r.get("is_public_email") != null) {
            u.isPublicEmail = "1".equals(r.get("is_public_email").trim()) ? 1 : 0;
        }
        if (r.get("is_public_contact") != null) {
            u.isPublicContact = "1".equals(r.get("is_public_contact").trim()) ? 1 : 0;
        }
        u.setupComplete = true;
        return r.ok("Profile updated", "تم تحديث الملف الشخصي", profileJson(u, u.id));
    }

    private Reply changePassword(Request r) {
        User u = user(store, r, "users_id");
        if (!store.checkPassword(u, r.get("old_password"))) {
            throw r.fail(401, "The old password is wrong", "كلمة المرور القديمة غير صحيحة");
        }
        store.setPassword(u, r.get("new_password") == null ? "" : r.get("new_password"));
        return r.ok("Password changed", "تم تغيير كلمة المرور", null);
    }

    private Reply updateNotificationContent(Request r) {
        User u = user(store, r, "users_id");
        u.deviceToken = r.get("device_token");
        u.deviceType = r.get("device_type");
        return r.ok("Device token saved", "تم حفظ رمز الجهاز", null);
    }

    private Reply getUserProfile(Request r) {
        User viewer = user(store, r, "users_id");
        User u = user(store, r, "profile_users_id");
        return r.ok("", "", profileJson(u, viewer.id));
    }

    private Reply sendFriendRequest(Request r) {
        User me = user(store, r, "users_users_id");
        User other = user(store, r, "friends_users_id");
        if (me.id == other.id || store.friendship(me.id, other.id) != null) {
            throw r.fail(409, "A request or friendship already exists", "يوجد طلب أو صداقة بالفعل");
        }
        Friendship f = new Friendship();
        f.from = me.id;
        f.to = other.id;
        f.time = System.currentTimeMillis();
        store.friendships.add(f);
        store.notify(other.id, me.id, "send_request", me.id, "sent you a friend request", "أرسل لك طلب صداقة");
        return r.ok("Friend request sent", "تم إرسال طلب الصداقة", null);
    }

    private Reply acceptFriendRequest(Request r) {
        User me = user(store, r, "users_users_id");
        User other = user(store, r, "friends_users_id");
        Friendship f = store.friendship(me.id, other.id);
        if (f == null || f.accepted || f.to != me.id) {
            throw r.fail(404, "No friend request to accept", "لا يوجد طلب صداقة لقبوله");
        }
        f.accepted = true;
        f.time = System.currentTimeMillis();
        store.notify(other.id, me.id, "accept_request", me.id, "accepted your friend request", "قبل طلب صداقتك");
        return r.ok("Friend request accepted", "تم قبول طلب الصداقة", null);
    }

    private Reply rejectRequest(Request r) {
        User me = user(store, r, "users_users_id");
        User other = user(store, r, "friends_users_id");
        Friendship f = store.friendship(me.id, other.id);
        if (f == null || f.accepted) {
            throw r.fail(404, "No friend request to reject", "لا يوجد طلب صداقة لرفضه");
        }
        store.friendships.remove(f);
        return r.ok("Friend request rejected", "تم رفض طلب الصداقة", null);
    }

    private Reply unfriend(Request r) {
        User me = user(store, r, "users_users_id");
        User other = user(store, r, "friends_users_id");
        Friendship f = store.friendship(me.id, other.id);
        if (f == null || !f.accepted) {
            throw r.fail(404, "You are not friends", "أنتما لستما صديقين");
        }
        store.friendships.remove(f);
        return r.ok("Friend removed", "تمت إزالة الصديق", null);
    }

    private Reply getFriendsList(Request r) {
        User me = user(store, r, "users_id");
        JsonArray list = new JsonArray();
        for (Friendship f : store.friendships) {
            if (f.accepted && (f.from == me.id || f.to == me.id)) {
                list.add(friendJson(store.user(f.from == me.id ? f.to : f.from), me.id, r));
            }
        }
        return r.ok("", "", list);
    }

    /** Requests other users have sent to me and I have not answered yet. */
    private Reply showRequest(Request r) {
        User me = user(store, r, "users_id");
        JsonArray list = new JsonArray();
        for (Friendship f : store.friendships) {
            if (!f.accepted && f.to == me.id) {
                list.add(friendJson(store.user(f.from), me.id, r));
            }
        }
        return r.ok("", "", list);
    }

    /** Newest first; fetching them marks them read (they no longer count in home's notification_count). */
    private Reply getNotification(Request r) {
        User me = user(store, r, "content_users_id");
        List<Notice> mine = new ArrayList<>();
        for (Notice n : store.notices) {
            if (n.to == me.id) {
                mine.add(n);
            }
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (Notice n : mine) {
            User actor = store.user(n.from);
            JsonObject o = new JsonObject();
            o.addProperty("users_id", n.from);
            o.addProperty("username", actor == null ? "" : actor.username);
            o.addProperty("content_type", n.type);
            o.addProperty("content_id", n.contentId);
            o.addProperty("content_text", n.textEn);
            o.addProperty("ar_content_text", n.textAr);
            o.addProperty("post_time", Store.ago(n.time, r.lang()));
            list.add(o);
            n.read = true;
        }
        return r.ok("", "", list);
    }

    /**
     * search_type "friends" looks among my friends, any other value among all users but me.
     * searchTags also offers movies, TV shows and multiplexes whose name matches, for mentions.
     */
    private Reply search(Request r, boolean tags) {
        User me = user(store, r, "users_id");
        String q = r.get("username") == null ? "" : r.get("username").trim().toLowerCase(Locale.ROOT);
        boolean friendsOnly = "friends".equals(r.get("search_type"));
        JsonArray list = new JsonArray();
        for (User u : store.users.values()) {
            if (u.id != me.id && (!friendsOnly || store.friendStatus(me.id, u.id) == 3)
                    && (contains(u.username, q) || contains(u.name, q))) {
                list.add(friendJson(u, me.id, r));
            }
        }
        if (tags) {
            for (Movie m : store.movies.values()) {
                if (contains(m.enName, q) || contains(m.arName, q)) {
                    list.add(tag(m.id, r.t(m.enName, m.arName), m.poster, m.type == 2 ? "tv_shows" : "movies"));
                }
            }
            for (Multiplex m : store.multiplexes.values()) {
                if (contains(m.enName, q) || contains(m.arName, q)) {
                    list.add(tag(m.id, r.t(m.enName, m.arName), m.logo, "multiplexes"));
                }
            }
        }
        return r.ok("", "", list);
    }

    private JsonObject tag(long id, String name, String picture, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("users_id", id);
        o.addProperty("friends_users_id", id);
        o.addProperty("username", name);
        o.addProperty("profile_picture", server.url(picture));
        o.addProperty("status", 0);
        o.addProperty("friend_since", "");
        o.addProperty("mention_type", type);
        return o;
    }

    static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }
}

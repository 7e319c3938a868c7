// Replacement server for the app's backend, which cannot be had: the data it holds, in memory,
// seeded from stubs/server/seed.json (or the file named by the system property ammit.seed).
package com.rendalix.ammit.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All entities and the helpers that keep them. The API classes run under this object's lock
 * (ApiServer holds it around every call), so they may read and change the collections directly.
 */
public class Store {

    static class User {
        long id;
        String username, name, email, password, salt, hash, socialId, contactNo, country, countryCode;
        String profilePicture, coverPhoto, deviceToken, deviceType, verifyToken;
        int isPublicEmail, isPublicContact;
        boolean emailVerified, setupComplete;
    }

    static class Friendship {
        long from, to, minutesAgo, time;
        boolean accepted;
    }

    static class Notice {
        long id, to, from, contentId, time;
        String type, textEn, textAr;
        boolean read;
    }

    static class Genre {
        String en, ar;
    }

    static class Movie {
        long id;
        int type;
        String enName, arName, enDesc, arDesc, poster, trailer, runningTime, status, releaseDate;
        List<String> genres = new ArrayList<>();
    }

    static class Multiplex {
        long id;
        String logo, enName, arName, enContactNo, arContactNo, enAddress, arAddress, enCity, arCity,
                enCountry, arCountry;
    }

    static class ShowTime {
        long id, multiplexId, movieId;
        int dayOffset;
        String enCinemaName, arCinemaName, date;
        List<String> timings = new ArrayList<>();
    }

    /** A review of a movie (kind "movie") or a multiplex (kind "multiplex"); null text = rating only. */
    static class Review {
        long id, targetId, userId, minutesAgo, time;
        String kind, text;
        int rating;
    }

    /** A feed post; a poll posted to the feed has a Feed and a Poll with the same id. */
    static class Feed {
        long id, userId, minutesAgo, time;
        int type;
        String text, media;
    }

    /** A poll on a movie (movieId set) or in the feed (movieId 0); options are A, B, C, D in order. */
    static class Poll {
        long id, movieId, userId, minutesAgo, time;
        String question;
        List<String> options = new ArrayList<>();
        Map<Long, String> votes = new LinkedHashMap<>();
    }

    /** A comment on a feed post or poll (kind "post", target = post id) or on a movie (kind "movie"). */
    static class Comment {
        long id, targetId, userId, minutesAgo, time;
        String kind, text;
        Set<Long> likedBy = new LinkedHashSet<>();
    }

    static class Report {
        long userId, time;
        String contentId, reason, type;
        int spoiler;
    }

    /** A mail the service has sent. */
    public static class Mail {
        public final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private static class Seed {
        List<User> users = new ArrayList<>();
        List<Friendship> friendships = new ArrayList<>();
        List<Genre> genres = new ArrayList<>();
        List<Movie> movies = new ArrayList<>();
        List<Multiplex> multiplexes = new ArrayList<>();
        List<ShowTime> showtimes = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Feed> feeds = new ArrayList<>();
        List<Poll> polls = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Map<Long, Set<Long>> postLikes = new LinkedHashMap<>();
        List<long[]> favourites = new ArrayList<>();
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final List<Friendship> friendships = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Genre> genres = new ArrayList<>();
    final Map<Long, Movie> movies = new LinkedHashMap<>();
    final Map<Long, Multiplex> multiplexes = new LinkedHashMap<>();
    final List<ShowTime> showtimes = new ArrayList<>();
    final Map<Long, Review> reviews = new LinkedHashMap<>();
    final Map<Long, Feed> feeds = new LinkedHashMap<>();
    final Map<Long, Poll> polls = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** Likes of feed posts and polls, by post id. */
    final Map<Long, Set<Long>> postLikes = new LinkedHashMap<>();
    /** "userId:movieId" pairs. */
    final Set<String> favourites = new HashSet<>();
    final Set<String> spoilerConsents = new HashSet<>();
    final List<Report> reports = new ArrayList<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final List<String> seedImages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastUserId, lastPostId, lastCommentId, lastReviewId, lastNoticeId, uploadNo;

    static Store load(File file) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed;
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        Store s = new Store();
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            if (u.password != null && !u.password.isEmpty()) {
                s.setPassword(u, u.password);
            }
            u.password = null;
            if (u.countryCode == null) {
                u.countryCode = countryCode(u.country);
            }
            s.users.put(u.id, u);
            s.lastUserId = Math.max(s.lastUserId, u.id);
            s.seedImages.add(u.profilePicture);
            s.seedImages.add(u.coverPhoto);
        }
        for (Friendship f : seed.friendships) {
            f.time = now - f.minutesAgo * 60000;
            s.friendships.add(f);
        }
        s.genres.addAll(seed.genres);
        for (Movie m : seed.movies) {
            s.movies.put(m.id, m);
            s.seedImages.add(m.poster);
        }
        for (Multiplex m : seed.multiplexes) {
            s.multiplexes.put(m.id, m);
            s.seedImages.add(m.logo);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (ShowTime t : seed.showtimes) {
            t.date = day.format(new Date(now + t.dayOffset * 86400000L));
            s.showtimes.add(t);
        }
        for (Review r : seed.reviews) {
            r.time = now - r.minutesAgo * 60000;
            s.reviews.put(r.id, r);
            s.lastReviewId = Math.max(s.lastReviewId, r.id);
        }
        for (Feed f : seed.feeds) {
            f.time = now - f.minutesAgo * 60000;
            s.feeds.put(f.id, f);
            s.lastPostId = Math.max(s.lastPostId, f.id);
            s.seedImages.add(f.media);
        }
        for (Poll p : seed.polls) {
            p.time = now - p.minutesAgo * 60000;
            s.polls.put(p.id, p);
            s.lastPostId = Math.max(s.lastPostId, p.id);
        }
        for (Comment c : seed.comments) {
            c.time = now - c.minutesAgo * 60000;
            s.comments.put(c.id, c);
            s.lastCommentId = Math.max(s.lastCommentId, c.id);
        }
        s.postLikes.putAll(seed.postLikes);
        for (long[] pair : seed.favourites) {
            s.favourites.add(pair[0] + ":" + pair[1]);
        }
        s.seedImages.removeIf(name -> name == null || name.isEmpty() || name.startsWith("http"));
        return s;
    }

    synchronized List<String> seedImages() {
        return new ArrayList<>(seedImages);
    }

    synchronized long nextUserId() {
        return ++lastUserId;
    }

    /** Feed posts and polls share one id space. */
    synchronized long nextPostId() {
        return ++lastPostId;
    }

    /** All kinds of comments share one id space. */
    synchronized long nextCommentId() {
        return ++lastCommentId;
    }

    synchronized long nextReviewId() {
        return ++lastReviewId;
    }

    synchronized long nextUploadNo() {
        return ++uploadNo;
    }

    synchronized String randomToken(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }

    // ---- users ----

    synchronized User user(long id) {
        return users.get(id);
    }

    /** By user name or e-mail, ignoring case. */
    synchronized User userByLogin(String login) {
        for (User u : users.values()) {
            if (login != null && !login.isEmpty()
                    && (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email))) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userBySocialId(String socialId) {
        for (User u : users.values()) {
            if (socialId != null && !socialId.isEmpty() && socialId.equals(u.socialId)) {
                return u;
            }
        }
        return null;
    }

    synchronized void setPassword(User u, String password) {
        u.salt = randomToken(16);
        u.hash = sha256(u.salt + password);
    }

    synchronized boolean checkPassword(User u, String password) {
        return u.hash != null && password != null && u.hash.equals(sha256(u.salt + password));
    }

    synchronized boolean verifyEmail(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.verifyToken)) {
                u.emailVerified = true;
                u.verifyToken = null;
                return true;
            }
        }
        return false;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case ISO-2 code of a country given by its English or Arabic name (or its code); "" if unknown. */
    static String countryCode(String country) {
        if (country == null || country.trim().isEmpty()) {
            return "";
        }
        String name = country.trim();
        for (String code : Locale.getISOCountries()) {
            Locale l = new Locale("", code);
            if (name.equalsIgnoreCase(code) || name.equalsIgnoreCase(l.getDisplayCountry(Locale.ENGLISH))
                    || name.equals(l.getDisplayCountry(new Locale("ar")))) {
                return code.toLowerCase(Locale.US);
            }
        }
        return "";
    }

    // ---- friends ----

    /** The friendship or request between two users, either way round, or null. */
    synchronized Friendship friendship(long a, long b) {
        for (Friendship f : friendships) {
            if ((f.from == a && f.to == b) || (f.from == b && f.to == a)) {
                return f;
            }
        }
        return null;
    }

    /** ConstantUtil.FriendStatus of other as seen by viewer: 0 none, 1 sent, 2 pending, 3 friend. */
    synchronized int friendStatus(long viewer, long other) {
        Friendship f = friendship(viewer, other);
        if (f == null) {
            return 0;
        }
        return f.accepted ? 3 : f.from == viewer ? 1 : 2;
    }

    // ---- notifications and mail ----

    /** Tells user `to` what user `from` did; nothing when a user acts on his own content. */
    synchronized void notify(long to, long from, String type, long contentId, String en, String ar) {
        User actor = users.get(from);
        if (to == from || actor == null || !users.containsKey(to)) {
            return;
        }
        String who = "<b>" + actor.username.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</b> ";
        Notice n = new Notice();
        n.id = ++lastNoticeId;
        n.to = to;
        n.from = from;
        n.type = type;
        n.contentId = contentId;
        n.textEn = who + en;
        n.textAr = who + ar;
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    /** Notifies every user mentioned in a rich text ({"body":[... {"type":"Mention","mention_type":"users"} ...]}). */
    synchronized void notifyMentions(String text, long from, String type, long contentId, String en, String ar) {
        for (Long id : mentionedUsers(text)) {
            notify(id, from, type, contentId, en, ar);
        }
    }

    static Set<Long> mentionedUsers(String text) {
        Set<Long> ids = new LinkedHashSet<>();
        try {
            JsonElement root = new JsonParser().parse(text);
            for (JsonElement e : root.getAsJsonObject().getAsJsonArray("body")) {
                JsonObject o = e.getAsJsonObject();
                if ("Mention".equals(o.get("type").getAsString())
                        && "users".equals(o.get("mention_type").getAsString())) {
                    ids.add(Long.parseLong(o.get("id").getAsString()));
                }
            }
        } catch (RuntimeException notRichText) {
            // plain text holds no mentions
        }
        return ids;
    }

    synchronized void mail(String to, String subject, String body) {
        outbox.add(new Mail(to, subject, body));
    }

    synchronized List<Mail> outbox() {
        return new ArrayList<>(outbox);
    }

    // ---- shared counts ----

    synchronized Set<Long> likes(long postId) {
        Set<Long> set = postLikes.get(postId);
        if (set == null) {
            set = new LinkedHashSet<>();
            postLikes.put(postId, set);
        }
        return set;
    }

    synchronized List<Comment> commentsOn(String kind, long targetId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.kind.equals(kind) && c.targetId == targetId) {
                list.add(c);
            }
        }
        return list;
    }

    synchronized List<Review> reviewsOf(String kind, long targetId) {
        List<Review> list = new ArrayList<>();
        for (Review r : reviews.values()) {
            if (r.kind.equals(kind) && r.targetId == targetId) {
                list.add(r);
            }
        }
        return list;
    }

    /** "2 hours ago" in English or Arabic. */
    static String ago(long time, String lang) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        boolean ar = "ar".equals(lang);
        if (minutes < 1) {
            return ar ? "الآن" : "just now";
        }
        long n;
        String en;
        String arUnit;
        if (minutes < 60) {
            n = minutes;
            en = "minute";
            arUnit = "دقيقة";
        } else if (minutes < 1440) {
            n = minutes / 60;
            en = "hour";
            arUnit = "ساعة";
        } else {
            n = minutes / 1440;
            en = "day";
            arUnit = "يوم";
        }
        return ar ? "منذ " + n + " " + arUnit : n + " " + en + (n == 1 ? "" : "s") + " ago";
    }
}

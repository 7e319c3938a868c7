// Replacement server for the app's backend, which cannot be had: the social feed, feed polls,
// comments, likes and reports.
package com.rendalix.ammit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.rendalix.ammit.server.ApiServer.Reply;
import com.rendalix.ammit.server.ApiServer.Request;
import com.rendalix.ammit.server.Store.Comment;
import com.rendalix.ammit.server.Store.Feed;
import com.rendalix.ammit.server.Store.Poll;
import com.rendalix.ammit.server.Store.Report;
import com.rendalix.ammit.server.Store.User;

class FeedApi {

    private final ApiServer server;
    private final Store store;

    FeedApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("getFeeds", true, this::getFeeds);
        server.route("getUsersFeeds", true, this::getUsersFeed);
        server.route("getFeedViaId", true, this::getFeedViaId);
        server.route("postFeeds", false, this::postFeeds);
        server.route("postPoll", false, this::postPoll);
        server.route("addFeedsLikes", false, r -> likePost(r, "feeds_id"));
        server.route("addFeedsPollsLikes", false, r -> likePost(r, "polls_id"));
        server.route("addFeedsComments", false, r -> addComment(r, "feeds_id"));
        server.route("addFeedsPollsComments", false, r -> addComment(r, "polls_id"));
        server.route("addPollsComments", false, r -> addComment(r, "polls_id"));
        server.route("showCommentsOnFeeds", true, r -> showComments(r, "feeds_id"));
        server.route("showPollsComments", true, r -> showComments(r, "polls_id"));
        server.route("addLikesFeedsComments", false, r -> likeComment(r, "feeds_comments_id"));
        server.route("addLikesOnFeedsPollsComments", false, r -> likeComment(r, "comments_id"));
        server.route("addLikesOnPollsComments", false, r -> likeComment(r, "polls_comments_id"));
        server.route("contentReport", false, this::contentReport);
    }

    /**
     * Feed JSON of a post id: a feed post, or a poll that is not in the feed (a movie poll), shown
     * as a poll item (feeds_type 3). Null for an unknown id.
     */
    JsonObject postJson(long id, long viewer, String lang) {
        Feed f = store.feeds.get(id);
        Poll p = store.polls.get(id);
        if (f == null && p == null) {
            return null;
        }
        User u = store.user(f != null ? f.userId : p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("feeds_id", id);
        o.addProperty("users_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("feeds_media", f == null ? null : server.url(f.media));
        o.addProperty("feeds_text", f == null ? null : f.text);
        o.addProperty("feeds_type", f == null ? 3 : f.type);
        o.addProperty("comments", store.commentsOn("post", id).size());
        o.addProperty("likes_count", store.likes(id).size());
        o.addProperty("liked_by_me", store.likes(id).contains(viewer));
        o.addProperty("post_time", Store.ago(f != null ? f.time : p.time, lang));
        if (p != null) {
            o.add("poll", pollJson(p, viewer, lang));
        }
        return o;
    }

    JsonObject pollJson(Poll p, long viewer, String lang) {
        User u = store.user(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("polls_id", p.id);
        o.addProperty("movies_id", p.movieId == 0 ? null : p.movieId);
        o.addProperty("users_id", u.id);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("username", u.username);
        o.addProperty("poll", p.question);
        o.addProperty("polls_comments", store.commentsOn("post", p.id).size());
        o.addProperty("polls_likes", store.likes(p.id).size());
        o.addProperty("liked_by_me", store.likes(p.id).contains(viewer));
        o.addProperty("vote_by_me", p.votes.containsKey(viewer));
        o.addProperty("time", Store.ago(p.time, lang));
        JsonArray options = new JsonArray();
        for (int i = 0; i < p.options.size(); i++) {
            String value = String.valueOf((char) ('A' + i));
            int votes = 0;
            for (String vote : p.votes.values()) {
                votes += value.equals(vote) ? 1 : 0;
            }
            JsonObject option = new JsonObject();
            option.addProperty("option_value", value);
            option.addProperty("poll_name", p.options.get(i));
            option.addProperty("vote_by_me", value.equals(p.votes.get(viewer)));
            option.addProperty("votes", votes);
            options.add(option);
        }
        o.add("options", options);
        return o;
    }

    JsonObject commentJson(Comment c, long viewer, String lang) {
        User u = store.user(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("comments_id", c.id);
        o.addProperty("users_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("comment", c.text);
        o.addProperty("likes_count", c.likedBy.size());
        o.addProperty("liked_by_me", c.likedBy.contains(viewer));
        o.addProperty("post_time", Store.ago(c.time, lang));
        return o;
    }

    /** Every user's posts, newest first. */
    private Reply getFeeds(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        return r.ok("", "", feedList(me.id, 0, r.lang()));
    }

    /** The posts of the user users_id, newest first (the profile screen sends its own id). */
    private Reply getUsersFeed(Request r) {
        User u = AuthProfileApi.user(store, r, "users_id");
        return r.ok("", "", feedList(u.id, u.id, r.lang()));
    }

    private JsonArray feedList(long viewer, long author, String lang) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : store.feeds.values()) {
            if (author == 0 || f.userId == author) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingLong((Feed f) -> f.time).thenComparingLong(f -> f.id).reversed());
        JsonArray array = new JsonArray();
        for (Feed f : list) {
            array.add(postJson(f.id, viewer, lang));
        }
        return array;
    }

    private Reply getFeedViaId(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        JsonObject post = postJson(r.id("feeds_id"), me.id, r.lang());
        if (post == null) {
            throw r.fail(404, "Post not found", "المنشور غير موجود");
        }
        JsonArray list = new JsonArray();
        list.add(post);
        return r.ok("", "", list);
    }

    private Reply postFeeds(Request r) throws IOException {
        User me = AuthProfileApi.user(store, r, "users_id");
        Feed f = new Feed();
        f.id = store.nextPostId();
        f.userId = me.id;
        f.text = r.get("feeds_text") == null ? "" : r.get("feeds_text");
        f.type = r.get("feeds_type") == null ? 0 : (int) r.id("feeds_type");
        f.media = server.save(r.files.get("feeds_media"));
        f.time = System.currentTimeMillis();
        store.feeds.put(f.id, f);
        store.notifyMentions(f.text, me.id, "form_submit", f.id, "mentioned you in a post", "أشار إليك في منشور");
        return r.ok("Posted", "تم النشر", postJson(f.id, me.id, r.lang()));
    }

    /** A poll posted to the feed: a Poll and a Feed (type 3) with the same id. Empty options C/D are left out. */
    private Reply postPoll(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Poll p = newPoll(me, 0, r, "option_a", "option_b", "option_c", "option_d");
        Feed f = new Feed();
        f.id = p.id;
        f.userId = me.id;
        f.type = 3;
        f.time = p.time;
        store.feeds.put(f.id, f);
        return r.ok("Poll posted", "تم نشر الاستطلاع", postJson(f.id, me.id, r.lang()));
    }

    Poll newPoll(User author, long movieId, Request r, String... optionFields) {
        Poll p = new Poll();
        p.id = store.nextPostId();
        p.movieId = movieId;
        p.userId = author.id;
        p.question = r.get("poll");
        for (String field : optionFields) {
            if (r.get(field) != null && !r.get(field).trim().isEmpty()) {
                p.options.add(r.get(field));
            }
        }
        p.time = System.currentTimeMillis();
        store.polls.put(p.id, p);
        return p;
    }

    /** Likes a feed post, a feed poll or a movie poll (one id space); a second like is refused. */
    Reply likePost(Request r, String idField) {
        User me = AuthProfileApi.user(store, r, "users_id");
        long id = r.id(idField);
        Feed f = store.feeds.get(id);
        Poll p = store.polls.get(id);
        if (f == null && p == null) {
            throw r.fail(404, "Post not found", "المنشور غير موجود");
        }
        if (!store.likes(id).add(me.id)) {
            throw r.fail(409, "You already like this", "لقد أعجبت بهذا بالفعل");
        }
        if (f == null) {
            store.notify(p.userId, me.id, "movies_poll_like", p.movieId, "liked your poll", "أعجب باستطلاعك");
        } else if (p != null) {
            store.notify(p.userId, me.id, "polls_like", id, "liked your poll", "أعجب باستطلاعك");
        } else {
            store.notify(f.userId, me.id, "feeds_like", id, "liked your post", "أعجب بمنشورك");
        }
        return r.ok("Liked", "تم الإعجاب", null);
    }

    /** Comments on a feed post, a feed poll or a movie poll; answers the new comment. */
    private Reply addComment(Request r, String idField) {
        User me = AuthProfileApi.user(store, r, "users_id");
        long id = r.id(idField);
        Feed f = store.feeds.get(id);
        Poll p = store.polls.get(id);
        if (f == null && p == null) {
            throw r.fail(404, "Post not found", "المنشور غير موجود");
        }
        Comment c = newComment(me, "post", id, r.get("comment"));
        if (p != null) {
            store.notify(p.userId, me.id, "poll_comment", id, "commented on your poll", "علّق على استطلاعك");
        } else {
            store.notify(f.userId, me.id, "feed_comment", id, "commented on your post", "علّق على منشورك");
        }
        store.notifyMentions(c.text, me.id, "form_submit", id, "mentioned you in a comment", "أشار إليك في تعليق");
        return r.ok("Comment added", "تمت إضافة التعليق", commentJson(c, me.id, r.lang()));
    }

    Comment newComment(User author, String kind, long targetId, String text) {
        Comment c = new Comment();
        c.id = store.nextCommentId();
        c.kind = kind;
        c.targetId = targetId;
        c.userId = author.id;
        c.text = text == null ? "" : text;
        c.time = System.currentTimeMillis();
        store.comments.put(c.id, c);
        return c;
    }

    /** Oldest first; showPollsComments sends no users_id, so liked_by_me is then false. */
    private Reply showComments(Request r, String idField) {
        long viewer = r.get("users_id") == null ? 0 : AuthProfileApi.user(store, r, "users_id").id;
        long id = r.id(idField);
        JsonArray list = new JsonArray();
        for (Comment c : store.commentsOn("post", id)) {
            list.add(commentJson(c, viewer, r.lang()));
        }
        return r.ok("", "", list);
    }

    /** Likes any comment (one id space for all comments); a second like is refused. */
    Reply likeComment(Request r, String idField) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Comment c = store.comments.get(r.id(idField));
        if (c == null) {
            throw r.fail(404, "Comment not found", "التعليق غير موجود");
        }
        if (!c.likedBy.add(me.id)) {
            throw r.fail(409, "You already like this comment", "لقد أعجبت بهذا التعليق بالفعل");
        }
        String type = "movie".equals(c.kind) ? "movies_comment_like"
                : store.polls.containsKey(c.targetId) ? "polls_comments_likes" : "feed_comments_likes";
        store.notify(c.userId, me.id, type, c.targetId, "liked your comment", "أعجب بتعليقك");
        return r.ok("Liked", "تم الإعجاب", null);
    }

    private Reply contentReport(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Report report = new Report();
        report.userId = me.id;
        report.contentId = r.get("content_id");
        report.reason = r.get("reason");
        report.type = r.get("report_type");
        report.spoiler = "1".equals(r.get("spoiler")) ? 1 : 0;
        report.time = System.currentTimeMillis();
        store.reports.add(report);
        return r.ok("Thank you, the content has been reported", "شكراً، تم الإبلاغ عن المحتوى", null);
    }
}

// Replacement server for the app's backend, which cannot be had: movies, TV shows, home,
// favourites, reviews, polls and comments on movies, multiplexes, show times and reviewers.
package com.rendalix.ammit.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.rendalix.ammit.server.ApiServer.Reply;
import com.rendalix.ammit.server.ApiServer.Request;
import com.rendalix.ammit.server.Store.Comment;
import com.rendalix.ammit.server.Store.Genre;
import com.rendalix.ammit.server.Store.Movie;
import com.rendalix.ammit.server.Store.Multiplex;
import com.rendalix.ammit.server.Store.Notice;
import com.rendalix.ammit.server.Store.Poll;
import com.rendalix.ammit.server.Store.Review;
import com.rendalix.ammit.server.Store.ShowTime;
import com.rendalix.ammit.server.Store.User;

class MoviesApi {

    private final ApiServer server;
    private final Store store;
    private final FeedApi feed;

    MoviesApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
        this.feed = new FeedApi(server);
    }

    void register() {
        server.route("home", false, this::home);
        server.route("getMoviesList", true, this::getMoviesList);
        server.route("showFavourates", true, this::showFavourates);
        server.route("markFavourates", false, r -> markFavourite(r, true));
        server.route("unmarkFavourates", false, r -> markFavourite(r, false));
        server.route("getMovieDetails", false, this::getMovieDetails);
        server.route("spolierUpdate", false, this::spoilerUpdate);
        server.route("addMovieReviews", false, r -> addReview(r, "movie", "movies_id"));
        server.route("showMoviesReviews", true, r -> showReviews(r, "movie", "movies_id"));
        server.route("giveMultiplexReviews", false, r -> addReview(r, "multiplex", "multiplexes_id"));
        server.route("showMultiplexReviews", true, r -> showReviews(r, "multiplex", "multiplexes_id"));
        server.route("addPollsMovies", false, this::addPollsMovies);
        server.route("showPollsOnMovies", true, this::showPollsOnMovies);
        server.route("addPollsAnswers", false, this::addPollsAnswers);
        server.route("addPollsLikes", false, r -> feed.likePost(r, "polls_id"));
        server.route("commentsOnShows", true, this::commentsOnShows);
        server.route("addCommentsMovies", false, this::addCommentsMovies);
        server.route("addCommentsLikes", false, r -> feed.likeComment(r, "comments_id"));
        server.route("getMultiplexList", true, this::getMultiplexList);
        server.route("getMultiplexDetails", false, this::getMultiplexDetails);
        server.route("showTimes", false, this::showTimes);
        server.route("showTimesConditionals", true, this::showTimesConditionals);
        server.route("getReviewers", true, this::getReviewers);
    }

    private Movie movie(Request r, String field) {
        Movie m = store.movies.get(r.id(field));
        if (m == null) {
            throw r.fail(404, "Movie not found", "الفيلم غير موجود");
        }
        return m;
    }

    private Multiplex multiplex(Request r, String field) {
        Multiplex m = store.multiplexes.get(r.id(field));
        if (m == null) {
            throw r.fail(404, "Multiplex not found", "السينما غير موجودة");
        }
        return m;
    }

    private boolean isFavourite(long userId, long movieId) {
        return store.favourites.contains(userId + ":" + movieId);
    }

    private String category(Movie m, boolean ar) {
        List<String> names = new ArrayList<>();
        for (String g : m.genres) {
            String name = g;
            for (Genre genre : store.genres) {
                if (genre.en.equalsIgnoreCase(g)) {
                    name = ar ? genre.ar : genre.en;
                }
            }
            names.add(name);
        }
        return String.join(ar ? "، " : ", ", names);
    }

    /** Average of the non-zero ratings of a movie's reviews, rounded; 0 when none. */
    private int rating(Movie m) {
        int sum = 0;
        int count = 0;
        for (Review r : store.reviewsOf("movie", m.id)) {
            if (r.rating > 0) {
                sum += r.rating;
                count++;
            }
        }
        return count == 0 ? 0 : Math.round((float) sum / count);
    }

    private JsonObject movieJson(Movie m, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("movies_id", m.id);
        o.addProperty("movies_type", m.type);
        o.addProperty("poster", server.url(m.poster));
        o.addProperty("en_movies_name", m.enName);
        o.addProperty("ar_movies_name", m.arName);
        o.addProperty("favorite_by_me", isFavourite(viewer, m.id));
        return o;
    }

    private JsonArray movies(int type, String status, long viewer) {
        JsonArray list = new JsonArray();
        for (Movie m : store.movies.values()) {
            if (m.type == type && m.status.equals(status)) {
                list.add(movieJson(m, viewer));
            }
        }
        return list;
    }

    /** Up to five titles with the most favourites and ratings together, most first; none without either. */
    private List<Movie> trending() {
        Map<Long, Integer> score = new HashMap<>();
        for (String pair : store.favourites) {
            score.merge(Long.parseLong(pair.substring(pair.indexOf(':') + 1)), 1, Integer::sum);
        }
        for (Review rv : store.reviews.values()) {
            if ("movie".equals(rv.kind) && rv.rating > 0) {
                score.merge(rv.targetId, 1, Integer::sum);
            }
        }
        List<Movie> list = new ArrayList<>();
        for (Movie m : store.movies.values()) {
            if (score.containsKey(m.id)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Movie m) -> -score.get(m.id)));
        return list.subList(0, Math.min(5, list.size()));
    }

    private Reply home(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        JsonArray trending = new JsonArray();
        for (Movie m : trending()) {
            JsonObject o = new JsonObject();
            o.addProperty("movies_id", m.id);
            o.addProperty("poster", server.url(m.poster));
            o.addProperty("en_movies_name", m.enName);
            o.addProperty("ar_movies_name", m.arName);
            o.addProperty("favorite_by_me", String.valueOf(isFavourite(me.id, m.id)));
            trending.add(o);
        }
        JsonObject movies = new JsonObject();
        movies.add("nowshowing", movies(1, "nowshowing", me.id));
        movies.add("upcoming", movies(1, "upcoming", me.id));
        JsonObject tvShows = new JsonObject();
        tvShows.add("ended", movies(2, "ended", me.id));
        tvShows.add("onair", movies(2, "onair", me.id));
        int unread = 0;
        for (Notice n : store.notices) {
            unread += n.to == me.id && !n.read ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.add("trending", trending);
        o.add("movies", movies);
        o.add("tvshows", tvShows);
        o.addProperty("notification_count", unread);
        return r.ok("", "", o);
    }

    /**
     * movie_type 1 movies / 2 TV shows; category (optional) matches the English or Arabic genre
     * names; sort (optional) "asc"/"desc" by English title (the Arabic UI sends its labels
     * "تصاعدي"/"تنازلي" unchanged), any other value keeps the stored order.
     */
    private Reply getMoviesList(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        long type = r.id("movie_type");
        String category = r.get("category") == null ? "" : r.get("category").trim().toLowerCase(Locale.ROOT);
        List<Movie> list = new ArrayList<>();
        for (Movie m : store.movies.values()) {
            if (m.type == type && (AuthProfileApi.contains(category(m, false), category)
                    || AuthProfileApi.contains(category(m, true), category))) {
                list.add(m);
            }
        }
        Comparator<Movie> byTitle = Comparator.comparing(m -> m.enName.toLowerCase(Locale.ROOT));
        if ("asc".equalsIgnoreCase(r.get("sort")) || "تصاعدي".equals(r.get("sort"))) {
            list.sort(byTitle);
        } else if ("desc".equalsIgnoreCase(r.get("sort")) || "تنازلي".equals(r.get("sort"))) {
            list.sort(byTitle.reversed());
        }
        JsonArray array = new JsonArray();
        for (Movie m : list) {
            array.add(movieJson(m, me.id));
        }
        return r.ok("", "", array);
    }

    private Reply showFavourates(Request r) {
        User u = AuthProfileApi.user(store, r, "users_id");
        long type = r.id("movies_type");
        JsonArray list = new JsonArray();
        for (Movie m : store.movies.values()) {
            if (m.type == type && isFavourite(u.id, m.id)) {
                list.add(movieJson(m, u.id));
            }
        }
        return r.ok("", "", list);
    }

    private Reply markFavourite(Request r, boolean mark) {
        User u = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        if (mark) {
            store.favourites.add(u.id + ":" + m.id);
            return r.ok("Added to favourites", "تمت الإضافة إلى المفضلة", null);
        }
        store.favourites.remove(u.id + ":" + m.id);
        return r.ok("Removed from favourites", "تمت الإزالة من المفضلة", null);
    }

    /**
     * The app sends no users_id here, so favorite_by_me and is_spoiler are false/0 unless a
     * users_id field is present.
     */
    private Reply getMovieDetails(Request r) {
        Movie m = movie(r, "movies_id");
        long viewer = r.get("users_id") == null ? 0 : r.id("users_id");
        JsonObject o = new JsonObject();
        o.addProperty("movies_id", m.id);
        o.addProperty("en_movies_name", m.enName);
        o.addProperty("en_movies_category", category(m, false));
        o.addProperty("en_movies_description", m.enDesc);
        o.addProperty("ar_movies_name", m.arName);
        o.addProperty("ar_movies_category", category(m, true));
        o.addProperty("ar_movies_description", m.arDesc);
        o.addProperty("poster", server.url(m.poster));
        o.addProperty("trailer", m.trailer);
        o.addProperty("movies_running_time", m.runningTime);
        o.addProperty("status", m.status);
        o.addProperty("post_time", m.releaseDate);
        o.addProperty("ammit_rating", rating(m));
        o.addProperty("favorite_by_me", isFavourite(viewer, m.id));
        o.addProperty("is_spoiler", store.spoilerConsents.contains(viewer + ":" + m.id) ? 1 : 0);
        return r.ok("", "", o);
    }

    private Reply spoilerUpdate(Request r) {
        User u = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        if ("1".equals(r.get("is_spoiler"))) {
            store.spoilerConsents.add(u.id + ":" + m.id);
        } else {
            store.spoilerConsents.remove(u.id + ":" + m.id);
        }
        return r.ok("Saved", "تم الحفظ", null);
    }

    private JsonObject reviewJson(Review rv, String lang) {
        User u = store.user(rv.userId);
        JsonObject o = new JsonObject();
        o.addProperty("reviews_id", rv.id);
        o.addProperty("users_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("profile_picture", server.url(u.profilePicture));
        o.addProperty("reviews", rv.text);
        o.addProperty("rating", rv.rating);
        o.addProperty("post_time", Store.ago(rv.time, lang));
        return o;
    }

    /** A review of a movie or a multiplex; an empty text makes a rating-only review (reviews: null). */
    private Reply addReview(Request r, String kind, String idField) {
        User me = AuthProfileApi.user(store, r, "users_id");
        long target = "movie".equals(kind) ? movie(r, idField).id : multiplex(r, idField).id;
        Review rv = new Review();
        rv.id = store.nextReviewId();
        rv.kind = kind;
        rv.targetId = target;
        rv.userId = me.id;
        rv.text = r.get("reviews") == null || r.get("reviews").isEmpty() ? null : r.get("reviews");
        try {
            rv.rating = (int) Math.round(Double.parseDouble(r.get("rating").trim()));
        } catch (RuntimeException e) {
            rv.rating = 0;
        }
        rv.time = System.currentTimeMillis();
        store.reviews.put(rv.id, rv);
        if ("movie".equals(kind) && rv.text != null) {
            store.notifyMentions(rv.text, me.id, "movies_review_tagging", target,
                    "mentioned you in a review", "أشار إليك في مراجعة");
        }
        return rv.text == null ? r.ok("Thank you for your rating", "شكراً لتقييمك", reviewJson(rv, r.lang()))
                : r.ok("Thank you for your review", "شكراً لمراجعتك", reviewJson(rv, r.lang()));
    }

    /** Oldest first (the app appends new reviews at the end). */
    private Reply showReviews(Request r, String kind, String idField) {
        long target = "movie".equals(kind) ? movie(r, idField).id : multiplex(r, idField).id;
        JsonArray list = new JsonArray();
        for (Review rv : store.reviewsOf(kind, target)) {
            list.add(reviewJson(rv, r.lang()));
        }
        return r.ok("", "", list);
    }

    private Reply addPollsMovies(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        Poll p = feed.newPoll(me, m.id, r, "option_a", "option_b", "option_c", "option_d");
        return r.ok("Poll added", "تمت إضافة الاستطلاع", feed.pollJson(p, me.id, r.lang()));
    }

    /** Newest first. */
    private Reply showPollsOnMovies(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        List<Poll> polls = new ArrayList<>();
        for (Poll p : store.polls.values()) {
            if (p.movieId == m.id) {
                polls.add(0, p);
            }
        }
        JsonArray list = new JsonArray();
        for (Poll p : polls) {
            list.add(feed.pollJson(p, me.id, r.lang()));
        }
        return r.ok("", "", list);
    }

    /** One vote per user and poll (movie or feed poll); option is an option_value A..D. */
    private Reply addPollsAnswers(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Poll p = store.polls.get(r.id("polls_id"));
        if (p == null) {
            throw r.fail(404, "Poll not found", "الاستطلاع غير موجود");
        }
        String option = r.get("option") == null ? "" : r.get("option").trim().toUpperCase(Locale.ROOT);
        if (option.length() != 1 || option.charAt(0) < 'A' || option.charAt(0) >= 'A' + p.options.size()) {
            throw r.fail(400, "Unknown option", "خيار غير معروف");
        }
        if (p.votes.containsKey(me.id)) {
            throw r.fail(409, "You have already voted", "لقد صوّت بالفعل");
        }
        p.votes.put(me.id, option);
        return r.ok("Thank you for voting", "شكراً لتصويتك", null);
    }

    /** Oldest first; this call sends no lang, so times are in English. */
    private Reply commentsOnShows(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        JsonArray list = new JsonArray();
        for (Comment c : store.commentsOn("movie", m.id)) {
            list.add(feed.commentJson(c, me.id, r.lang()));
        }
        return r.ok("", "", list);
    }

    private Reply addCommentsMovies(Request r) {
        User me = AuthProfileApi.user(store, r, "users_id");
        Movie m = movie(r, "movies_id");
        Comment c = feed.newComment(me, "movie", m.id, r.get("comment"));
        store.notifyMentions(c.text, me.id, "movies_comment_tagging", m.id,
                "mentioned you in a comment", "أشار إليك في تعليق");
        return r.ok("Comment added", "تمت إضافة التعليق", feed.commentJson(c, me.id, r.lang()));
    }

    private JsonObject multiplexJson(Multiplex m) {
        JsonObject o = new JsonObject();
        o.addProperty("multiplexes_id", m.id);
        o.addProperty("logo", server.url(m.logo));
        o.addProperty("en_name", m.enName);
        o.addProperty("en_contact_no", m.enContactNo);
        o.addProperty("en_address", m.enAddress);
        o.addProperty("en_city", m.enCity);
        o.addProperty("en_country", m.enCountry);
        o.addProperty("ar_name", m.arName);
        o.addProperty("ar_contact_no", m.arContactNo);
        o.addProperty("ar_address", m.arAddress);
        o.addProperty("ar_city", m.arCity);
        o.addProperty("ar_country", m.arCountry);
        return o;
    }

    /** Each non-empty filter must occur (ignoring case) in the English or Arabic name/country/city. */
    private Reply getMultiplexList(Request r) {
        JsonArray list = new JsonArray();
        for (Multiplex m : store.multiplexes.values()) {
            if (matches(r.get("multiplex"), m.enName, m.arName) && matches(r.get("country"), m.enCountry, m.arCountry)
                    && matches(r.get("city"), m.enCity, m.arCity)) {
                list.add(multiplexJson(m));
            }
        }
        return r.ok("", "", list);
    }

    private static boolean matches(String filter, String en, String ar) {
        String q = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        return AuthProfileApi.contains(en, q) || AuthProfileApi.contains(ar, q);
    }

    private Reply getMultiplexDetails(Request r) {
        return r.ok("", "", multiplexJson(multiplex(r, "multiplexes_id")));
    }

    private JsonObject showTimeJson(ShowTime t) {
        Movie m = store.movies.get(t.movieId);
        JsonObject o = new JsonObject();
        o.addProperty("showtimes_id", t.id);
        o.addProperty("en_cinema_name", t.enCinemaName);
        o.addProperty("ar_cinema_name", t.arCinemaName);
        o.addProperty("multiplexes_id", t.multiplexId);
        o.addProperty("movies_id", m.id);
        o.addProperty("movies_type", m.type);
        o.addProperty("en_movies_category", category(m, false));
        o.addProperty("ar_movies_category", category(m, true));
        o.addProperty("en_movies_name", m.enName);
        o.addProperty("ar_movies_name", m.arName);
        o.addProperty("en_movies_description", m.enDesc);
        o.addProperty("movies_running_time", m.runningTime);
        JsonArray timings = new JsonArray();
        for (String time : t.timings) {
            timings.add(time);
        }
        o.add("show_timings", timings);
        o.addProperty("trailer", m.trailer);
        o.addProperty("poster", server.url(m.poster));
        o.addProperty("status", m.status);
        o.addProperty("rate", rating(m));
        return o;
    }

    /** The cinemas and movies of a multiplex's show times, and its show times of today. */
    private Reply showTimes(Request r) {
        Multiplex mp = multiplex(r, "multiplexes_id");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Set<String> cinemas = new LinkedHashSet<>();
        Set<String> movies = new LinkedHashSet<>();
        JsonArray showtimes = new JsonArray();
        for (ShowTime t : store.showtimes) {
            if (t.multiplexId == mp.id) {
                cinemas.add(t.enCinemaName);
                movies.add(store.movies.get(t.movieId).enName);
                if (t.date.equals(today)) {
                    showtimes.add(showTimeJson(t));
                }
            }
        }
        JsonArray cinemaList = new JsonArray();
        cinemas.forEach(cinemaList::add);
        JsonArray movieList = new JsonArray();
        movies.forEach(movieList::add);
        JsonObject o = new JsonObject();
        o.add("cinemas", cinemaList);
        o.add("movies", movieList);
        o.add("showtimes", showtimes);
        return r.ok("", "", o);
    }

    /** Filters all show times by cinema name, movie name (English, ignoring case) and date yyyy-MM-dd; "" = any. */
    private Reply showTimesConditionals(Request r) {
        String cinema = r.get("en_cinema_name") == null ? "" : r.get("en_cinema_name").trim();
        String movie = r.get("en_movies_name") == null ? "" : r.get("en_movies_name").trim();
        String date = r.get("date") == null ? "" : r.get("date").trim();
        JsonArray list = new JsonArray();
        for (ShowTime t : store.showtimes) {
            if ((cinema.isEmpty() || cinema.equalsIgnoreCase(t.enCinemaName))
                    && (movie.isEmpty() || movie.equalsIgnoreCase(store.movies.get(t.movieId).enName))
                    && (date.isEmpty() || date.equals(t.date))) {
                list.add(showTimeJson(t));
            }
        }
        return r.ok("", "", list);
    }

    /** Users who wrote reviews, most reviews first; the first three get gold, silver and bronze. */
    private Reply getReviewers(Request r) {
        Map<Long, Integer> counts = new HashMap<>();
        for (Review rv : store.reviews.values()) {
            counts.merge(rv.userId, 1, Integer::sum);
        }
        List<Long> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((Long id) -> -counts.get(id)).thenComparing(id -> id));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            User u = store.user(ids.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("users_id", u.id);
            o.addProperty("username", u.username);
            o.addProperty("profile_picture", server.url(u.profilePicture));
            o.addProperty("country_code", u.countryCode);
            o.addProperty("is_gold", i == 0);
            o.addProperty("is_silver", i == 1);
            o.addProperty("is_bronze", i == 2);
            list.add(o);
        }
        return r.ok("", "", list);
    }
}

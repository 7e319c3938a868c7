/*
 * Declares the Retrofit contract for the app's backend, where each method maps to a relative path
 * under public/api and returns a Call that has not yet run. Most methods send form-encoded fields;
 * getReviewer and getNotifications send GET query parameters, and postFeed and updateProfile send
 * multipart parts. Single-object results are typed BaseResponse and list results
 * BaseArrayResponse, which decides which RequestManager.makeRequest overload, and so which
 * listener type, a Call can be passed to. Every method except getCommentsOnMovie sends lang. The
 * wire keys come from the annotation strings, not from the Java parameter names.
 */
package com.rendalix.ammit.app.network;

import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Api Calls should be here
 */
public interface ApiService {

    /**
     * Sends social_id along with the password, so one endpoint serves both sign-up paths; Retrofit
     * omits a form field whose value is null rather than sending an empty key.
     */
    @FormUrlEncoded
    @POST("public/api/userRegister")
    Call<BaseResponse> register(
            @Field("lang") String lang,
            @Field("username") String username,
            @Field("email") String email,
            @Field("password") String password,
            @Field("social_id") String social_id
    );

    /**
     * Username and password go out as plain form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("public/api/userAuth")
    Call<BaseResponse> login(
            @Field("lang") String lang,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Sends only social_id and lang to socialLogin, with no password, and returns a single
     * response.
     */
    @FormUrlEncoded
    @POST("public/api/socialLogin")
    Call<BaseResponse> checkUser(
            @Field("lang") String lang,
            @Field("social_id") String social_id
    );

    @FormUrlEncoded
    @POST("public/api/home")
    Call<BaseResponse> home(
            @Field("lang") String lang,
            @Field("users_id") String users_id
    );

    /**
     * Posts to updateNotificationContent; device_type travels as a String beside the token.
     */
    @FormUrlEncoded
    @POST("public/api/updateNotificationContent")
    Call<BaseResponse> updateDeviceToken(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("device_token") String device_token,
            @Field("device_type") String device_type

    );

    /**
     * Posts to the same getMoviesList path as getShowList but sends only movie_type, with no
     * category or sort fields.
     */
    @FormUrlEncoded
    @POST("public/api/getMoviesList")
    Call<BaseArrayResponse> getMovieList(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movie_type") String movie_type
    );

    /**
     * GET with lang in the query string, for example public/api/getReviewers?lang=en; a null lang
     * is left out of the URL.
     */
    @GET("public/api/getReviewers")
    Call<BaseArrayResponse> getReviewer(
            @Query("lang") String lang
    );


    /**
     * The user id goes out under the key content_users_id, not users_id.
     */
    @GET("public/api/getNotification")
    Call<BaseArrayResponse> getNotifications(
            @Query("lang") String lang,
            @Query("content_users_id") String contentUsersId
    );

    /**
     * Same path as getMovieList with category and sort added; form keys match by name, so their
     * order here differs harmlessly.
     */
    @FormUrlEncoded
    @POST("public/api/getMoviesList")
    Call<BaseArrayResponse> getShowList(
            @Field("lang") String lang,
            @Field("movie_type") String movie_type,
            @Field("users_id") String users_id,
            @Field("category") String category,
            @Field("sort") String sort
    );

    /**
     * movies_type is an int that Retrofit writes in its string form, so passing 2 sends
     * movies_type=2.
     */
    @FormUrlEncoded
    @POST("public/api/showFavourates")
    Call<BaseArrayResponse> showFav(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_type") int movies_type
    );

    /**
     * markFav and markUnFav send identical fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("public/api/markFavourates")
    Call<BaseResponse> markFav(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id
    );

    @FormUrlEncoded
    @POST("public/api/unmarkFavourates")
    Call<BaseResponse> markUnFav(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id
    );

    /**
     * Fetches details by movies_id alone, with no users_id.
     */
    @FormUrlEncoded
    @POST("public/api/getMovieDetails")
    Call<BaseResponse> getMovieDetail(
            @Field("lang") String lang,
            @Field("movies_id") String movies_id
    );

    /**
     * The rating goes out as a String, so the caller formats the number.
     */
    @FormUrlEncoded
    @POST("public/api/addMovieReviews")
    Call<BaseResponse> addReview(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id,
            @Field("reviews") String reviews,
            @Field("rating") String rating
    );


    /**
     * A movie poll carries only option_a and option_b, unlike postPoll's four options.
     */
    @FormUrlEncoded
    @POST("public/api/addPollsMovies")
    Call<BaseResponse> addPollOnMovies(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id,
            @Field("poll") String poll,
            @Field("option_a") String option_a,
            @Field("option_b") String option_b
    );

    @FormUrlEncoded
    @POST("public/api/showMoviesReviews")
    Call<BaseArrayResponse> getReviewsOnMovie(
            @Field("lang") String lang,
            @Field("movies_id") String movies_id
    );

    /**
     * Unlike getReviewsOnMovie, this sends users_id along with movies_id.
     */
    @FormUrlEncoded
    @POST("public/api/showPollsOnMovies")
    Call<BaseArrayResponse> getPollsOnMovie(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id
    );

    /**
     * option is the chosen answer's value, sent as a String together with polls_id.
     */
    @FormUrlEncoded
    @POST("public/api/addPollsAnswers")
    Call<BaseResponse> addVoteOnPoll(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("polls_id") String polls_id,
            @Field("option") String option
    );

    /**
     * The only method that sends no lang field, just users_id and movies_id.
     */
    @FormUrlEncoded
    @POST("public/api/commentsOnShows")
    Call<BaseArrayResponse> getCommentsOnMovie(
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id
    );


    @FormUrlEncoded
    @POST("public/api/addCommentsMovies")
    Call<BaseResponse> addComment(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("movies_id") String movies_id,
            @Field("comment") String comment
    );

    /**
     * The liked comment is identified by the key comments_id.
     */
    @FormUrlEncoded
    @POST("public/api/addCommentsLikes")
    Call<BaseResponse> likeComment(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("comments_id") String comments_id
    );

    /**
     * The text fields are named RequestBody parts. The file part has no name in its annotation
     * because a MultipartBody.Part carries its own name and filename. A null part is skipped, so a
     * feed can be posted without a file.
     */
    @Multipart
    @POST("public/api/postFeeds")
    Call<BaseResponse> postFeed(
            @Part("lang") RequestBody lang,
            @Part("users_id") RequestBody usersId,
            @Part("feeds_text") RequestBody feedsText,
            @Part("feeds_type") RequestBody feedsType,
            @Part MultipartBody.Part postFile
    );


    /**
     * Takes two unnamed file parts, profile picture then cover image, among named text parts.
     * Parts are written in parameter order, and either file may be null to leave it out.
     */
    @Multipart
    @POST("public/api/updateProfile")
    Call<BaseResponse> updateProfile(
            @Part("lang") RequestBody lang,
            @Part("users_id") RequestBody users_id,
            @Part("name") RequestBody name,
            @Part MultipartBody.Part postFile,
            @Part MultipartBody.Part coverImage,
            @Part("contact_no") RequestBody contact_no,
            @Part("email") RequestBody email,
            @Part("country") RequestBody country,
            @Part("is_public_email") RequestBody is_public_email,
            @Part("is_public_contact") RequestBody is_public_contact
    );

    /**
     * localised for Api call
     *
     * @param lang              localised text
     * @param old_password      old password
     * @param new_password      new password
     * @param usersId           user ID
     */
    @FormUrlEncoded
    @POST("public/api/changePassword")
    Call<BaseResponse> changePassword(
            @Field("lang") String lang,
            @Field("old_password") String old_password,
            @Field("new_password") String new_password,
            @Field("users_id") String usersId
    );

    @FormUrlEncoded
    @POST("public/api/getFeeds")
    Call<BaseArrayResponse> getFeeds(
            @Field("lang") String lang,
            @Field("users_id") String users_id
    );

    /**
     * Needs both users_id and feeds_id to list a feed's comments.
     */
    @FormUrlEncoded
    @POST("public/api/showCommentsOnFeeds")
    Call<BaseArrayResponse> getCommentListOnFeed(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("feeds_id") String feeds_id
    );


    /**
     * Three ids go out: users_users_id, friends_users_id and content_users_id. acceptFriendRequest
     * sends the same keys to another path.
     */
    @FormUrlEncoded
    @POST("public/api/SendfriendRequest")
    Call<BaseResponse> sendFriendRequest(
            @Field("lang") String lang,
            @Field("users_users_id") String usersUsersId,
            @Field("friends_users_id") String friendUsersId,
            @Field("content_users_id") String contentUsersId
    );

    @FormUrlEncoded
    @POST("public/api/AcceptfriendRequest")
    Call<BaseResponse> acceptFriendRequest(
            @Field("lang") String lang,
            @Field("users_users_id") String usersUsersId,
            @Field("friends_users_id") String friendUsersId,
            @Field("content_users_id") String contentUsersId
    );


    /**
     * rejectFriendRequest and unFriend send only the two user ids, without content_users_id.
     */
    @FormUrlEncoded
    @POST("public/api/rejectRequest")
    Call<BaseResponse> rejectFriendRequest(
            @Field("lang") String lang,
            @Field("users_users_id") String usersUsersId,
            @Field("friends_users_id") String friendUsersId
    );

    @FormUrlEncoded
    @POST("public/api/unfriend")
    Call<BaseResponse> unFriend(
            @Field("lang") String lang,
            @Field("users_users_id") String usersUsersId,
            @Field("friends_users_id") String friendUsersId
    );

    /**
     * Sends content_users_id next to the liker's users_id.
     */
    @FormUrlEncoded
    @POST("public/api/addFeedsLikes")
    Call<BaseResponse> addFeedLike(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("feeds_id") String feedsId,
            @Field("content_users_id") String contentUsersId
    );

    /**
     * The comment id key here is feeds_comments_id; the poll variants use comments_id or
     * polls_comments_id.
     */
    @FormUrlEncoded
    @POST("public/api/addLikesFeedsComments")
    Call<BaseResponse> addLikeOnFeedComment(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("feeds_comments_id") String comment_id
    );

    /**
     * Keys go out in argument order as users_id, feeds_id, comment and content_users_id.
     */
    @FormUrlEncoded
    @POST("public/api/addFeedsComments")
    Call<BaseResponse> addCommentOnFeed(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("feeds_id") String feedsId,
            @Field("comment") String comment,
            @Field("content_users_id") String contentUsersId
    );

    /**
     * Returns an array response even though it looks up a single feed id.
     */
    @FormUrlEncoded
    @POST("public/api/getFeedViaId")
    Call<BaseArrayResponse> getFeedById(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("feeds_id") String feedsId
    );


    @FormUrlEncoded
    @POST("public/api/getFriendsList")
    Call<BaseArrayResponse> getFriendList(
            @Field("lang") String lang,
            @Field("users_id") String userId
    );

    @FormUrlEncoded
    @POST("public/api/showRequest")
    Call<BaseArrayResponse> getFriendRequestList(
            @Field("lang") String lang,
            @Field("users_id") String userId
    );

    /**
     * users_id is the viewer and profile_users_id the profile being fetched.
     */
    @FormUrlEncoded
    @POST("public/api/getUserProfile")
    Call<BaseResponse> getUserProfile(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("profile_users_id") String otherUserId
    );

    @FormUrlEncoded
    @POST("public/api/getUsersFeeds")
    Call<BaseArrayResponse> getUsersFeed(
            @Field("lang") String lang,
            @Field("users_id") String userId
    );

    /**
     * Only an email and lang are sent.
     */
    @FormUrlEncoded
    @POST("public/api/forgotPassword")
    Call<BaseResponse> forgetPassword(
            @Field("lang") String lang,
            @Field("email") String email
    );

    /**
     * Posts a standalone poll with four option fields, option_a to option_d.
     */
    @FormUrlEncoded
    @POST("public/api/postPoll")
    Call<BaseResponse> postPoll(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("poll") String poll,
            @Field("option_a") String optionA,
            @Field("option_b") String optionB,
            @Field("option_c") String optionC,
            @Field("option_d") String optionD
    );

    /**
     * addFeedPollLike sends content_users_id, while likePoll sends only the liker and the
     * polls_id.
     */
    @FormUrlEncoded
    @POST("public/api/addFeedsPollsLikes")
    Call<BaseResponse> addFeedPollLike(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("polls_id") String polls_id,
            @Field("content_users_id") String content_users_id
    );

    @FormUrlEncoded
    @POST("public/api/addPollsLikes")
    Call<BaseResponse> likePoll(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("polls_id") String polls_id
    );


    /**
     * The comment id goes under comments_id, not polls_comments_id as in addLikeOnPollComment.
     */
    @FormUrlEncoded
    @POST("public/api/addLikesOnFeedsPollsComments")
    Call<BaseResponse> addLikeOnFeedPollComment(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("comments_id") String comment_id
    );

    /**
     * Same key order as addCommentOnFeed, with polls_id in place of feeds_id.
     */
    @FormUrlEncoded
    @POST("public/api/addPollsComments")
    Call<BaseResponse> addCommentOnPoll(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("polls_id") String pollsId,
            @Field("comment") String comment,
            @Field("content_users_id") String contentUsersId
    );

    /**
     * Same keys as addCommentOnPoll, but posts to addFeedsPollsComments.
     */
    @FormUrlEncoded
    @POST("public/api/addFeedsPollsComments")
    Call<BaseResponse> addCommentOnFeedPoll(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("polls_id") String pollsId,
            @Field("comment") String comment,
            @Field("content_users_id") String contentUsersId
    );

    /**
     * Lists poll comments by polls_id alone, with no users_id.
     */
    @FormUrlEncoded
    @POST("public/api/showPollsComments")
    Call<BaseArrayResponse> getCommentListOnPoll(
            @Field("lang") String lang,
            @Field("polls_id") String polls_id
    );

    @FormUrlEncoded
    @POST("public/api/addLikesOnPollsComments")
    Call<BaseResponse> addLikeOnPollComment(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("polls_comments_id") String comment_id
    );

    //multiplex start
    @FormUrlEncoded
    @POST("public/api/getMultiplexList")
    Call<BaseArrayResponse> getMultiplexList(
            @Field("lang") String lang,
            @Field("multiplex") String multiplex,
            @Field("country") String country,
            @Field("city") String city
    );

    /**
     * Takes multiplexes_id as a String, while getMultiplexReviews takes it as an int.
     */
    @FormUrlEncoded
    @POST("public/api/getMultiplexDetails")
    Call<BaseResponse> getMultiplex(
            @Field("lang") String lang,
            @Field("multiplexes_id") String multiplexes_id
    );


    /**
     * The int id is written as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("public/api/showMultiplexReviews")
    Call<BaseArrayResponse> getMultiplexReviews(
            @Field("lang") String lang,
            @Field("multiplexes_id") int multiplexes_id
    );

    @FormUrlEncoded
    @POST("public/api/giveMultiplexReviews")
    Call<BaseResponse> addMultiplexReview(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("multiplexes_id") String multiplexesId,
            @Field("reviews") String reviews,
            @Field("rating") String rating
    );

    /**
     * Posts is_spoiler for a user and movie to spolierUpdate and returns a single response.
     */
    @FormUrlEncoded
    @POST("public/api/spolierUpdate")
    Call<BaseResponse> showComments(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("movies_id") String moviesId,
            @Field("is_spoiler") String isSpoiler
    );

    /**
     * spoiler is an int field beside string fields for content_id, reason and report_type.
     */
    @FormUrlEncoded
    @POST("public/api/contentReport")
    Call<BaseResponse> addReport(
            @Field("lang") String lang,
            @Field("users_id") String users_id,
            @Field("content_id") String contentId,
            @Field("reason") String reason,
            @Field("report_type") String report_type,
            @Field("spoiler") int spoiler
    );

    /**
     * Returns one BaseResponse for a multiplex, whereas filteredShowTime returns an array.
     */
    @FormUrlEncoded
    @POST("public/api/showTimes")
    Call<BaseResponse> showTime(
            @Field("lang") String lang,
            @Field("multiplexes_id") String multiplexes_id
    );

    /**
     * Filters by the keys en_cinema_name, en_movies_name and date, each sent as a String.
     */
    @FormUrlEncoded
    @POST("public/api/showTimesConditionals")
    Call<BaseArrayResponse> filteredShowTime(
            @Field("lang") String lang,
            @Field("en_cinema_name") String cinemeName,
            @Field("en_movies_name") String movieName,
            @Field("date") String date
    );

    /**
     * searchTags and searchFriends send identical fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("public/api/searchTags")
    Call<BaseArrayResponse> searchTags(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("username") String username,
            @Field("search_type") String search_type
    );

    @FormUrlEncoded
    @POST("public/api/searchFriends")
    Call<BaseArrayResponse> searchFriends(
            @Field("lang") String lang,
            @Field("users_id") String userId,
            @Field("username") String username,
            @Field("search_type") String search_type
    );


}

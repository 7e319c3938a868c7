/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. verifyCredentials returns the
 * signed-in account as a User, through a retrofit2 Call that completes as soon as it is executed
 * or enqueued; it fails when no account is signed in.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

public class AccountService {

    private final TwitterSession session;

    AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new VerifyCredentialsCall(session, includeEntities, skipStatus, includeEmail);
    }

    private static class VerifyCredentialsCall implements Call<User> {

        private final TwitterSession session;
        private final Boolean includeEntities;
        private final Boolean skipStatus;
        private final Boolean includeEmail;
        private boolean executed;
        private boolean canceled;

        VerifyCredentialsCall(TwitterSession session, Boolean includeEntities, Boolean skipStatus,
                              Boolean includeEmail) {
            this.session = session;
            this.includeEntities = includeEntities;
            this.skipStatus = skipStatus;
            this.includeEmail = includeEmail;
        }

        @Override
        public Response<User> execute() throws IOException {
            // This stub allows repeated execution, whereas a Retrofit Call throws
            // IllegalStateException when executed twice.
            executed = true;
            if (session == null) {
                throw new IOException("No Twitter account is signed in");
            }
            // The user comes from the stored session with no network request, unlike the library,
            // which calls the endpoint that request() builds.
            User user = session.getUser();
            // The email address is only given when it is asked for.
            if (!Boolean.TRUE.equals(includeEmail)) {
                user = new User(user.name, null, user.profileImageUrl);
            }
            return Response.success(user);
        }

        @Override
        public void enqueue(retrofit2.Callback<User> callback) {
            Response<User> response;
            try {
                // The callback runs at once on the calling thread, unlike a Retrofit Call on
                // Android, which runs in the background and calls back on the main thread.
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new VerifyCredentialsCall(session, includeEntities, skipStatus, includeEmail);
        }

        @Override
        public Request request() {
            HttpUrl url = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.twitter.com")
                    .addPathSegments("1.1/account/verify_credentials.json")
                    .addQueryParameter("include_entities", String.valueOf(includeEntities))
                    .addQueryParameter("skip_status", String.valueOf(skipStatus))
                    .addQueryParameter("include_email", String.valueOf(includeEmail))
                    .build();
            return new Request.Builder().url(url).build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}

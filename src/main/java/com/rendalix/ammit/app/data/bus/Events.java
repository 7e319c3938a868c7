package com.rendalix.ammit.app.data.bus;

/**
 * Namespace for general bus events.
 */
public class Events {

    /**
     * Posted when the sign-in screen's button is pressed: isLogin is true for sign-in and false
     * for sign-up.
     */
    public static class AuthClickEvent {
        private boolean isLogin;

        public AuthClickEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }
}

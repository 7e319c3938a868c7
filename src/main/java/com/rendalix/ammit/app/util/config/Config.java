/*
 * Build-wide settings: a debug switch and the service base URL.
 */
package com.rendalix.ammit.app.util.config;

public class Config {

    public static final boolean DEBUG = true;

    public static final String BASE_URL = "https://service.example/";

}

/*
 * Reads the server's base address afresh on each call, so a property set later takes effect on the
 * next call.
 */
package com.telnotix.consts;

/**
 * The shop server's address, a setting: the system property "telnotix.api.url", by default the
 * server on this machine.
 */
public class ApiUrlProvider {

    public static final String API_URL_PROPERTY = "telnotix.api.url";

    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, "http://localhost:8686/");
    }
}

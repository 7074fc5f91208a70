package com.telnotix.module.shopkeeper.hamster.model;

/** What one call to the shop's server sent and what came back. */
public class ApiCallInfo {
    public final String request;
    public final String response;

    public ApiCallInfo(String request, String response) {
        this.request = request;
        this.response = response;
    }
}

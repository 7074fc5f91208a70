/*
 * Implemented by screens to hear replies through BaseRequest. The parameter named status receives
 * the raw reply body, and response holds the parsed status.
 */
package com.telnotix.base.bonus;

import com.telnotix.base.model.ApiResponse;

/**
 * Told of each server reply: the path it was sent to, the reply body and its status.
 */
public interface ApiCallback {
    void onRequestFinished(String url, String status, ApiResponse response);
}

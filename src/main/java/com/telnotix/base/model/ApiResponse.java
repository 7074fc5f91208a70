/*
 * Reads a reply's status into a succeed flag, an error code and an error text. A null status
 * object gives zeros and a null message.
 */
package com.telnotix.base.model;

import org.json.JSONObject;

/**
 * The "status" object of every server reply: succeed is 1 on success and 0 on failure.
 */
public class ApiResponse {
    private int succeed;
    private int errorCode;
    private String errorDesc;

    public int getSucceed() {
        return succeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return errorDesc;
    }

    public static ApiResponse fromJson(JSONObject json) {
        ApiResponse response = new ApiResponse();
        // Without this check a reply lacking its status object would throw; instead the zero
        // defaults stand, and succeed 0 reads as failure.
        if (json != null) {
            response.succeed = json.optInt("succeed");
            response.errorCode = json.optInt("error_code");
            response.errorDesc = json.optString("error_desc");
        }
        return response;
    }
}

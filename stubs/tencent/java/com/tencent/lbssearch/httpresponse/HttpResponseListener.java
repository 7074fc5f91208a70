/* Stand-in for the Tencent LBS search SDK: told of a search's result or failure on the main thread. */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String message, Throwable throwable);
}

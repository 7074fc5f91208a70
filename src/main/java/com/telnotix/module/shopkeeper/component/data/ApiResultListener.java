/*
 * Called by ShopDataRequest.onResponse after the reply is parsed and the loading dialog is
 * dismissed; tag is a new ApiCallInfo on every call.
 */
package com.telnotix.module.shopkeeper.component.data;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.shopkeeper.hamster.model.ApiCallInfo;

/** Told of each reply to the shopkeeper's data managers: the path, the address posted to, the status and the call. */
public interface ApiResultListener {
    void onApiResult(String code, String api, ApiResponse result, ApiCallInfo tag);
}

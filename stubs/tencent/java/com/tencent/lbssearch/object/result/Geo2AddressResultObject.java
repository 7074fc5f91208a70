/* Stand-in for the Tencent LBS search SDK: a reverse-geocoding result, the administrative code of the region found. */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result = new ReverseAddressResult();

    public static class ReverseAddressResult {
        public AdInfo ad_info = new AdInfo();
    }

    public static class AdInfo {
        public String adcode;
    }
}

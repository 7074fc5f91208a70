/* Stand-in for the Tencent LBS search SDK (a web service that can't be had here): the base of its result objects. */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}

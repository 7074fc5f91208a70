// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA.
package com.umeng.socialize.bean;

/** The places a share can go. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, EMAIL, SMS
}

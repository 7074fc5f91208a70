/* Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the places a share can go. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, EMAIL, SMS
}

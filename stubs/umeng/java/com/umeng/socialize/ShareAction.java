/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction: hands the share to Android.
 * One share: share() sends an ACTION_SEND intent to the target app's package (WeChat for WEIXIN and
 * WEIXIN_CIRCLE, QQ for QQ, any app otherwise). The listener hears the app's answer through
 * UMShareAPI.onActivityResult, or onError at once when no such app takes it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            intent.setPackage("com.tencent.mm");
        } else if (platform == SHARE_MEDIA.QQ) {
            intent.setPackage("com.tencent.mobileqq");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, targetUrl == null ? text : text + " " + targetUrl);
        intent.putExtra(Intent.EXTRA_STREAM, image.asUri());
        UMShareAPI.get(activity).await(platform, listener);
        try {
            activity.startActivityForResult(intent, UMShareAPI.SHARE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).await(null, null);
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}

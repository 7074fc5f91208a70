/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage. The image of a share: an
 * address or the app's own drawable.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {

    final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int drawable) {
        uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawable);
    }

    public Uri asUri() {
        return uri;
    }
}

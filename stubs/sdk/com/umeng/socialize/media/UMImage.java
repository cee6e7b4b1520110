// Stand-in for the Umeng share SDK: a picture to share; only a picture on the web has a URL to send.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private String url;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    // The share sheet sends text only, so thumbnails are not kept.
    public void setThumb(UMImage thumb) {
    }

    public String toUrl() {
        return url;
    }
}

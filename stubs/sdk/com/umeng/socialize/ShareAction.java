// Stand-in for the Umeng share SDK: what is shared goes to Android's share sheet (ACTION_SEND),
// titled with the platform's name for share() and "分享到" for the panel of open().
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
        return this;
    }

    /**
     * Only a URL image sends text here; Umeng shares the picture itself.
     */
    public ShareAction withMedia(UMImage image) {
        send.putExtra(Intent.EXTRA_TEXT, image.toUrl());
        return this;
    }

    // The share sheet lists the apps itself.
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        activity.startActivity(Intent.createChooser(send, platform.toString()));
    }

    public void open() {
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}

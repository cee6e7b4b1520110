/*
 * Shares a link card, with an optional thumbnail, through the social sharing library's
 * ShareAction.
 */
package com.bratavex.weather.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    /**
     * 分享链接到微信：timeline 为 true 时分享到朋友圈，否则分享给好友
     */
    public static void shareLinkMessage(Context context, String url, String title, String description,
                                        Bitmap thumb, boolean timeline) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // Without a thumbnail, the link is shared with its title and description only.
        if (thumb != null) {
            web.setThumb(new UMImage(context, thumb));
        }
        // The context must be an Activity; anything else fails this cast with ClassCastException.
        new ShareAction((Activity) context)
                .setPlatform(timeline ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .share();
    }
}

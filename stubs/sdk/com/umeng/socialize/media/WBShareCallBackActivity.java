// Stand-in for the Umeng share SDK: Weibo's callback screen; nothing shares to Weibo here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

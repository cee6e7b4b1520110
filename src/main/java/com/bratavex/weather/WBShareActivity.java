/*
 * Empty subclass that gives the share library's callback activity a class in this package.
 */
package com.bratavex.weather;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

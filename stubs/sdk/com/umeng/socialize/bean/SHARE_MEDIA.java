// Stand-in for the Umeng share SDK: the platforms the app shares to, named as a person reads them.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

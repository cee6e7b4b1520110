// Stand-in for the Xiaomi analytics SDK: nothing is downloaded here; only the listener type is used.
package com.xiaomi.analytics.update;

public class UpdateDownloader {
    public interface OnDownloadListener {
        void onDownloadFinished(String subject, boolean isSucceed);
    }
}

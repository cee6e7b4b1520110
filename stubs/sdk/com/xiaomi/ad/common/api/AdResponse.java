// Stand-in for the Xiaomi ad SDK: the ad module's answer, {"status": 0, "data": {...}} when it has ads.
package com.xiaomi.ad.common.api;

import org.json.JSONObject;

public class AdResponse {
    public final int mStatus;
    public final Data mData;

    public AdResponse(JSONObject json) {
        mStatus = json.optInt("status", -1);
        JSONObject data = json.optJSONObject("data");
        mData = data == null ? null : new Data(data);
    }

    public boolean isSuccessful() {
        return mStatus == 0;
    }

    public static class Data {
        private final JSONObject json;

        Data(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJson() {
            return json;
        }
    }
}

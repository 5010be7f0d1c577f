package com.fenralia.app.model.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters (sdkPara) of an SDK item (type 18) as the SDK named by sdkFlag reads them.
 */
public class SDKModelParse {

    public static JSONObject parseSDKModel(String sdkFlag, String sdkPara) {
        try {
            return new JSONObject(sdkPara);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}

package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The row style that the CMS sets on an item ("cmsCustomStyle"): its type (0 none, 1 or 7 or 11
 * a big image, 2 three images, 3 one wide image) and its pictures.
 */
public class CMSCustomStyle {
    public int type;
    private final List<String> imgPath = new ArrayList<>();

    public static CMSCustomStyle parse(JSONObject json) {
        CMSCustomStyle style = new CMSCustomStyle();
        if (json == null) {
            return style;
        }
        style.type = json.optInt("type");
        JSONArray paths = json.optJSONArray("imgPath");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            style.imgPath.add(paths.optString(i));
        }
        return style;
    }

    public List<String> getImgPath() {
        return imgPath;
    }
}

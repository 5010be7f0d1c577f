package com.fenralia.app.model;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * One bottom tab as the home draws it: its name, its icons (normal, checked, and the same two for
 * the "back to top" state), its type (the navigate's category) and its navigate.
 */
public class ModuleItem {

    public String name;
    public String imgNormalUrl;
    public String imgCheckedUrl;
    public String imgRollUrl;
    public String imgRollCheckedUrl;
    public String type;
    public boolean isBigIco;
    public Navigate navigate;

    public ModuleItem(String name, String imgNormalUrl, String imgCheckedUrl, String imgRollUrl,
                      String imgRollCheckedUrl, String type, boolean isBigIco) {
        this.name = name;
        this.imgNormalUrl = imgNormalUrl;
        this.imgCheckedUrl = imgCheckedUrl;
        this.imgRollUrl = imgRollUrl;
        this.imgRollCheckedUrl = imgRollCheckedUrl;
        this.type = type;
        this.isBigIco = isBigIco;
    }

    public String getName() {
        return name;
    }

    public String getImgNormalUrl() {
        return imgNormalUrl;
    }

    public Navigate getNavigate() {
        return navigate;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }
}

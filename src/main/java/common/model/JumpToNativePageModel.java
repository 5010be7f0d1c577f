package common.model;

import java.io.Serializable;

/**
 * A page that the web page asks the app to open: its address and title.
 */
public class JumpToNativePageModel implements Serializable {
    public String url;
    public String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

package ui.fragment;

/**
 * The video detail's rules that the lists share.
 */
public class VideoDetailFragment {

    /**
     * "2" for a 16:9 (landscape) video, "1" for a 9:16 (portrait) one, "0" for any other shape.
     */
    public static String videoIsNormal(int width, int height) {
        if (width > 0 && width * 9 == height * 16) {
            return "2";
        }
        if (height > 0 && width * 16 == height * 9) {
            return "1";
        }
        return "0";
    }
}

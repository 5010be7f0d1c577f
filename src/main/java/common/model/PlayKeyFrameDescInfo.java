package common.model;

/**
 * A key frame of a video: its time (s) and what happens there.
 */
public class PlayKeyFrameDescInfo {
    public String content;
    public float time;
}

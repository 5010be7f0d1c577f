package common.model;

/**
 * A quality (stream) of a video that a player could offer.
 */
public class VideoQuality {
}

package common.model;

/**
 * The signed-in user as the app hands it to the video SDK; empty when nobody is signed in.
 */
public class ThirdUserInfo {
    public String userId = "";
    public String headImageUrl = "";
    public String nickName = "";
    public String phoneNum = "";
}

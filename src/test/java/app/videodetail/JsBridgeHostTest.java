package app.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.szrm.videodetail.demo.DemoActivity;
import com.szrm.videodetail.demo.R;

import common.callback.SdkInteractiveParam;
import common.callback.SdkParamCallBack;
import common.model.JumpToNativePageModel;
import common.model.ShareInfo;
import common.model.ThirdUserInfo;
import common.utils.AppInit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ui.activity.LoginActivity;
import ui.activity.VideoHomeActivity;
import ui.activity.WebActivity;

/**
 * Native graphics are needed so that the saved picture decodes to real pixels for
 * savePhotoSavesThePicture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JsBridgeHostTest extends SdkTest {
    private DemoActivity screen;
    private BridgeWebView page;
    /**
     * This flag is set by the test callback's toLogin and checked after goLogin.
     */
    private boolean loginAsked;

    private void open() throws Exception {
        screen = Robolectric.buildActivity(DemoActivity.class).setup().get();
        ViewGroup container = screen.findViewById(R.id.web_container);
        // The page is added only after an answer from a worker thread, so the main looper runs
        // until web_container has a child.
        await(() -> container.getChildCount() > 0);
        page = (BridgeWebView) container.getChildAt(0);
    }

    /** The page's call of its bridge handler; the answer's data as the page gets it. */
    private String call(int id, String json) throws Exception {
        // The page's message is the handler url followed by the callback id and the URL-encoded
        // JSON, as the bridge expects it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/" + id + "?" + Uri.encode(json));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The answer is a script call; the text between its first '(' and last ')' is the message
        // JSON.
        JSONObject message = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals(String.valueOf(id), message.getString("responseId"));
        return message.getString("responseData");
    }

    @After
    public void forgetTheApp() {
        // SdkInteractiveParam is a shared instance, so a callback left set would reach the next
        // tests.
        SdkInteractiveParam.getInstance().setSdkCallBack(null);
    }

    @Test
    public void theConfiguredPageAnswersItsCalls() throws Exception {
        SdkInteractiveParam.getInstance().setSdkCallBack(new SdkParamCallBack() {
            @Override
            public ThirdUserInfo setThirdUserInfo() {
                ThirdUserInfo user = new ThirdUserInfo();
                user.userId = "7";
                user.nickName = "Reader";
                return user;
            }

            @Override
            public void shared(ShareInfo shareInfo) {
            }

            @Override
            public void toLogin() {
                loginAsked = true;
            }
        });
        open();
        assertEquals("http://127.0.0.1:8090/files/szrm_list.html", shadowOf(page).getLastLoadedUrl());

        JSONObject version = new JSONObject(call(1, "{\"methodName\":\"getAppVersion\"}"));
        assertEquals("Android", version.getString("osName"));
        assertEquals("1.0", version.getString("appVersion"));
        String device = new JSONObject(call(2, "{\"methodName\":\"getDeviceId\"}")).getString("deviceId");
        // Two calls must give the same device id, as UUIDUtils keeps it once it is made.
        assertEquals(device, new JSONObject(call(3, "{\"methodName\":\"getDeviceId\"}")).getString("deviceId"));
        JSONObject user = new JSONObject(call(4, "{\"methodName\":\"getUserInfo\"}"));
        assertEquals("7", user.getString("userId"));
        assertEquals("Reader", user.getString("nickName"));

        // sign-in goes to the app
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/5?" + Uri.encode("{\"methodName\":\"goLogin\"}"));
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // The started sign-in request must carry request code 315 and mechanismId "m100".
        assertEquals(315, login.requestCode);
        assertEquals("m100", login.intent.getStringExtra("mechanismId"));
        // LoginActivity is created from that intent and must be finishing at once, and toLogin
        // must have been reached.
        assertTrue(Robolectric.buildActivity(LoginActivity.class, login.intent).create().get().isFinishing());
        assertTrue(loginAsked);
    }

    @Test
    public void thePageOpensTheVideosAndPages() throws Exception {
        open();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/1?"
                + Uri.encode("{\"methodName\":\"openVideo\",\"data\":{\"contentId\":\"501\"}}"));
        Intent video = shadowOf(screen).getNextStartedActivity();
        // These are the extras that VideoHomeActivity reads: contentId, appName and logoUrl.
        assertEquals(VideoHomeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("contentId"));
        assertEquals("City Video", video.getStringExtra("appName"));
        assertEquals("http://127.0.0.1:8090/files/square.png", video.getStringExtra("logoUrl"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/2?" + Uri.encode(
                "{\"methodName\":\"jumpToNativePage\",\"data\":{\"url\":\"http://127.0.0.1:8090/files/page103.html\",\"title\":\"City page\"}}"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("City page", ((JumpToNativePageModel) web.getSerializableExtra("param")).getTitle());
        // WebActivity is built from the started intent itself and must show the page's title and
        // load its url.
        WebActivity pageScreen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("City page", ((TextView) pageScreen.findViewById(R.id.web_title)).getText().toString());
        assertEquals("http://127.0.0.1:8090/files/page103.html",
                shadowOf((WebView) pageScreen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void setTitleSetsTheScreensTitle() throws Exception {
        open();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/1?"
                + Uri.encode("{\"methodName\":\"setTitle\",\"data\":{\"title\":\"River\"}}"));
        assertEquals("River", screen.getTitle().toString());
    }

    @Test
    public void savePhotoSavesThePicture() throws Exception {
        // Write permission is granted before the screen opens, so savePhoto can store the file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://MJBrigeHandler/1?"
                + Uri.encode("{\"methodName\":\"savePhoto\",\"data\":{\"url\":\"http://127.0.0.1:8090/files/river.png\"}}"));
        String saved = "Picture saved to ";
        // The toast ends with the saved file's path, which is decoded to check its width and one
        // pixel's colour.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        Bitmap picture = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(64, picture.getWidth());
        assertEquals(0xFF2E6B3A, picture.getPixel(10, 10));
    }

    @Test
    public void anUnknownAppGetsTheServersMessageAndNoPage() throws Exception {
        // The app id is swapped for one the server does not know and restored in finally, so the
        // other tests keep the real one.
        String appId = AppInit.appId;
        AppInit.appId = "nobody";
        try {
            screen = Robolectric.buildActivity(DemoActivity.class).setup().get();
            // The server's message is shown as a toast, and no page is added to the container.
            await(() -> "not found".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(((ViewGroup) screen.findViewById(R.id.web_container)).getChildCount() > 0);
        } finally {
            AppInit.appId = appId;
        }
    }
}

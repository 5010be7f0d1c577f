/*
 * Shows one article in a WebView. onCreate reads the article id and offline flag from the
 * launching intent, sets up the WebView, toolbar and share popup, records the read, then calls
 * loadArticle. With a network, a background thread fetches and caches the article; without one,
 * message 4 reads it from an offline package or the local article cache. Both paths store the
 * result in the shared article field and post message 1, on which the main-thread handler loads
 * the HTML. Page links are routed by handleUrl, image taps reach MyJavascriptInterface through an
 * injected script, and horizontal swipes close the page or open comments.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.db.ArticleDao;
import com.drabetro.db.ArticleDao2;
import com.drabetro.db.ContentDatabase;
import com.drabetro.db.FavoriteDao;
import com.drabetro.exception.ContentException;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.FavoriteItem;
import com.drabetro.model.OfflineContent;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.himi.kmtv.activity.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详细页面
 */
public class DrabeTroArticaleDetail extends DrabeTroAbscractActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Renders the article HTML and is also the view whose touches drive the swipe gestures in
     * onTouch.
     */
    private WebView contentWebView;
    private WebSettings webSettings;

    private ProgressBar loadingBar;
    private ImageView bigImageView;
    private LayoutInflater inflater;

    private long loadTimeout = 15000L;//加载超时的默认时间


    /**
     * Sized in onCreate to the full screen width and 300 px high; every toolbar action and the
     * back key dismiss it if it is showing.
     */
    private PopupWindow sharePopup;
    private View sharePopupView;

    /**
     * One reused Toast whose text is swapped before each show, so a new message replaces the old
     * one instead of stacking.
     */
    Toast toast;

    /**
     * Zero means no article was requested; onCreate then skips loading and posts message 2, and
     * the comment and favorite actions refuse to run.
     */
    private int contentId = 0;  //当前阅读文章的id
    /**
     * Written by LoadArticleThread on a background thread or by message 4 on the main thread, and
     * read by the handler and the click and touch handlers; null until a load succeeds.
     */
    ArticleDetail article = null;
    /**
     * Taken from the intent extra "offlilne"; it only matters when no network is available, where
     * it selects the offline package over the article cache.
     */
    boolean offline = false;
    private TextView freeButton = null;
    private TextView favoriteButton;
    private TextView commentCount;
    private ArticleDao articleDao;
    /**
     * Set only in message 4's offline branch, so message 1 rewrites image paths only for content
     * that came from an offline package.
     */
    private OfflineContent offlineContent;

    /**
     * Created while the activity is being constructed, so it is bound to the main looper and all
     * of its cases may touch views even when posted from LoadArticleThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 renders the article, 2 reports a missing id, 3 just reveals the
            // WebView, 4 loads without a network, 8 reports empty data and closes the page.
            switch (msg.what) {
                //文章加载完成
                case 1:
                    // Message 1 can come from either load path; an article that is still empty
                    // leaves the page as it is.
                    if (!AppUtils.isEmpty(article)) {
                        // The badge caps at two digits: 42 shows "42", 150 shows "99+", and 0 or
                        // less leaves the badge text untouched.
                        int count = article.getCommentCount();
                        if (count > 0) {
                            if (count > 99) {
                                commentCount.setText("99+");
                            } else {
                                commentCount.setText(String.valueOf(count));
                            }
                        }
                        if (offline && !AppUtils.isEmpty(offlineContent)) {
                            //离线内容的图片改为本地路径
                            String content = article.getContent()
                                    .replace("url(image/", "url(file://" + offlineContent.getDirectory() + "/image/")
                                    .replace("img src=\"image/",
                                            "img src=\"file://" + offlineContent.getDirectory() + "/image/")
                                    .replace("src=\"image/",
                                            "src=\"file://" + offlineContent.getDirectory() + "/image/")
                                    .replace("offline://image/",
                                            "file://" + offlineContent.getDirectory() + "/image/");
                            contentWebView.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                            contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "about:blank");
                        } else {
                            contentWebView.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.GONE);
                            contentWebView.loadDataWithBaseURL(null, article.getContent(),
                                    "text/html", "UTF-8", "about:blank");
                        }
                    }
                    break;
                // Posted only from onCreate when the intent carried no usable content id.
                case 2:
                    toast.setText(R.string.wrong_data_null);
                    toast.show();
                    break;
                // Posted after every page finish and when the network fetch throws, so the spinner
                // never stays up; after a failure the WebView is simply shown empty.
                case 3:
                    loadingBar.setVisibility(View.GONE);
                    contentWebView.setVisibility(View.VISIBLE);
                    break;
                //没有网络时从本地加载
                case 4:
                    // Reached from loadArticle when no network is available; the spinner is
                    // dropped and a toast is shown before the local lookup.
                    loadingBar.setVisibility(View.GONE);
                    contentWebView.setVisibility(View.VISIBLE);
                    toast.setText(R.string.net_isnot_response);
                    toast.show();
                    // Offline branch: look up the offline package for this id, read its JSON file
                    // and accept it only when "state" is true and data.modelid is 1. The parsed
                    // article is stored in the article cache and rendered through message 1.
                    if (offline) {
                        ContentDatabase contentDatabase = new ContentDatabase(activity);
                        offlineContent = contentDatabase.getOfflineContent(contentId);
                        contentDatabase.close();
                        try {
                            if (!AppUtils.isEmpty(offlineContent)) {
                                // Bad JSON and ContentException are only printed, so a broken
                                // package leaves the page visible but empty.
                                String json = AppUtils.readFile(offlineContent.getFilePath());
                                JSONObject object = new JSONObject(json);
                                if (object.getBoolean("state")) {
                                    switch (object.getJSONObject("data").getInt("modelid")) {
                                        case 1:
                                            // The package directory is passed in so ArticleDetail
                                            // can resolve content relative to the unpacked files.
                                            article = new ArticleDetail(object.getJSONObject("data"),
                                                    offlineContent.getDirectory());
                                            if (!AppUtils.isEmpty(article)) {
                                                ArticleDao dao = new ArticleDao(activity);
                                                // Inserted without a contains check, unlike the
                                                // network path in LoadArticleThread.
                                                dao.insert(article);
                                                dao.close();
                                            }
                                            // Rendering goes back through the handler so case 1
                                            // also sees the offlineContent set above.
                                            AppUtils.sendMessage(handler, 1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ContentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without the offline flag the article cache is the only source; if it has
                        // no row for this id, nothing is rendered beyond the toast.
                        articleDao = new ArticleDao(activity);
                        if (articleDao.contains(contentId)) {
                            article = articleDao.get(contentId);
                            articleDao.close();
                            AppUtils.sendMessage(handler, 1);
                        } else {
                            articleDao.close();
                        }
                    }
                    break;
                // Posted by LoadArticleThread when the API returns an empty article; the page
                // closes with the exit transition used by the back button.
                case 8:
                    toast.setText(R.string.wrong_data_null);
                    toast.show();
                    activity.finish();
                    ActivityTransition.applyTransition(activity, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the tracker here and removed in onDestroy.
        ActivityTracker.addActivity(this);
        activity = this;
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);

        // The screen metrics are used only for the share popup width further down.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A missing extra reads as 0, so contentId keeps its default of 0 and the page takes the
        // message 2 path.
        if (getIntent().getIntExtra("contentid", 0) != 0) {
            contentId = getIntent().getIntExtra("contentid", 0);
        }
        if (getIntent().getBooleanExtra("offlilne", false)) {
            offline = getIntent().getBooleanExtra("offlilne", false);
        }

        contentWebView = (WebView) findViewById(R.id.news_content_webview);  //内容区域
        contentWebView.setWebViewClient(new ArticleWebViewClient());
        contentWebView.setWebChromeClient(new ArticleChromeClient());
        bigImageView = (ImageView) findViewById(R.id.news_content_BigImageView);//大图显示区域
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressBar);  //进度条
        // Hidden at first; it is shown only once a non-zero contentId starts a load.
        loadingBar.setVisibility(View.GONE);

        contentWebView.setOnTouchListener(this);

        webSettings = contentWebView.getSettings();


        try {
            // API 16 is the first level that has setAllowUniversalAccessFromFileURLs. Looking it
            // up by name avoids a compile-time reference, and every reflection failure is printed
            // while setup carries on.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = contentWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);//利用反射机制去修改设置对象
                if (method != null) {

                    method.invoke(contentWebView.getSettings(), false);//修改接口
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // JavaScript is needed for the font-size calls in onPageFinished and for the injected
        // image-click script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false); //不支持放大缩小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式，优先使用缓存

        webSettings.setAllowFileAccess(true);
        // The name "imagelistner" must match window.imagelistner in injectImageClickScript, or
        // image taps reach nothing.
        contentWebView.addJavascriptInterface(new MyJavascriptInterface(this), "imagelistner");
        contentWebView.requestFocus();
        contentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        //评论按钮属性设定
        TextView commentButton = (TextView) findViewById(R.id.tool_comment_imgBtn);
        commentButton.setOnClickListener(this);

        //返回按钮属性设定
        ImageView backButton = (ImageView) findViewById(R.id.tool_back_imgBtn);
        backButton.setOnClickListener(this);

        //收藏按钮属性设定
        favoriteButton = (TextView) findViewById(R.id.tool_favorite_imgBtn);
        favoriteButton.setOnClickListener(this);

        //分享按钮属性设定
        freeButton = (TextView) findViewById(R.id.tool_free_imgBtn);
        freeButton.setOnClickListener(this);

        ActivityHelper.setIconText(activity, commentButton, R.string.txicon_comment_btn);
        // Only a default; the favorite icon is set again below from the stored favorites.
        ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
        ActivityHelper.setIconText(activity, freeButton, R.string.txicon_share_btn);

        commentCount = (TextView) findViewById(R.id.tool_comment_number);

        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        sharePopupView = inflater.inflate(R.layout.share_pop_layout, null);
        // Width in pixels from the display metrics, height fixed at 300 px.
        sharePopup = new PopupWindow(sharePopupView, dm.widthPixels, 300);
        sharePopupView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_sms_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_email_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_sina_btn).setOnClickListener(this);


        //查询当前记录是否已收藏
        FavoriteDao favoriteDao = new FavoriteDao(activity);
        // The icon reflects whether this id is already a favorite before any article data arrives.
        if (favoriteDao.contains(contentId)) {
            ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
        } else {
            ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_to_favorite);
        }

        favoriteDao.close();

        // A read record with status 0 and type 1 is written once per content id; reopening an
        // article does not add a duplicate.
        if (contentId != 0) {
            ReadRecord readRecord = new ReadRecord();
            readRecord.setContentId(contentId);
            readRecord.setStatus(0);
            readRecord.setType(1);
            ArticleDao2 readRecordDao = new ArticleDao2(activity);
            if (!readRecordDao.exists(contentId)) {
                readRecordDao.insert(readRecord);
            }
            readRecordDao.close();

            // The WebView stays hidden behind the spinner until message 1, 3 or 4 shows it.
            contentWebView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

            loadArticle(contentId);
        } else {
            // With no id the spinner was already hidden at setup, so the page only shows the
            // toast.
            AppUtils.sendMessage(handler, 2);
        }
    }

    @Override
    public void onClick(View v) {

        // The launching intent is reused for the comment and share screens, so its extras, such as
        // contentid, travel with the extras added below.
        String shareContent = "";
        Intent intent = getIntent();

        // Share text is title###shareUrl###description. While article is still null this throws,
        // and the catch below lets only the back button act, so every other action is ignored
        // until the article loads.
        try {
            shareContent = article.getTitle() + "###" + article.getShareUrl() + "###" + article.getDescription();
        } catch (Exception e) {
            shareContent = " ";
            if (v.getId() != R.id.tool_back_imgBtn) {
                return;
            }
            //返回按钮
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            finish();
            ActivityTransition.applyTransition(activity, 1);
            return;
        }

        // Every branch that opens another screen or toggles state first dismisses the share popup
        // if it is showing.
        switch (v.getId()) {
            //内容区域
            case R.id.news_content_webview:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;

            //评论按钮
            case R.id.tool_comment_imgBtn:

                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }

                // Commenting needs a loaded article whose comment status, topic id and current
                // user id are all non-zero; otherwise a dialog explains that commenting is
                // unavailable.
                if (contentId != 0 && !AppUtils.isEmpty(article)) {
                    UserInfo user = AppUtils.getUserInfo(activity);

                    if (article.getCommentStatus() != 0 && user.getUserId() != 0 && article.getTopicId() != 0) {
                        intent.setClass(activity, DrabeTroComment.class);
                        intent.putExtra("topicid", article.getTopicId());
                        activity.startActivity(intent);
                        ActivityTransition.applyTransition(activity, 0);
                    } else {
                        AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.CantComment));
                    }
                } else {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();
                }
                break;

            //返回按钮
            case R.id.tool_back_imgBtn:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;

            //收藏按钮
            case R.id.tool_favorite_imgBtn:
                if (sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }

                // Toggles the favorite. A stored id is deleted; otherwise a FavoriteItem is built
                // from the article with model id 1 and the current time in seconds, formatted by
                // DateFormatter.
                if (contentId != 0 && !AppUtils.isEmpty(article)) {

                    FavoriteItem favorite = new FavoriteItem();
                    favorite.setContentId(article.getContentId());
                    favorite.setModelId(1);
                    favorite.setCommentCount(article.getCommentCount());
                    favorite.setDescription(article.getDescription());
                    favorite.setThumb(article.getThumb());
                    favorite.setUrl(article.getUrl());
                    favorite.setTitle(article.getTitle());

                    try {
                        // A formatting failure is swallowed and the favorite is saved without a
                        // time.
                        favorite.setTime(DateFormatter.format(String.valueOf(System.currentTimeMillis() / 1000)));
                    } catch (Exception ex) {
                    }

                    FavoriteDao favoriteDao = new FavoriteDao(activity);

                    // The icon changes only when the DAO reports success for the delete or insert.
                    if (favoriteDao.contains(contentId)) {
                        //如果已经收藏了， 取消收藏
                        if (favoriteDao.delete(contentId)) {
                            toast.setText(R.string.UnFav);
                            ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_to_favorite);
                        }
                    } else {
                        if (favoriteDao.insert(favorite)) {
                            toast.setText(R.string.ToFav);
                            ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
                        }
                    }

                    favoriteDao.close();

                    toast.show();
                } else {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();
                }
                break;

            //分享按钮
            case R.id.tool_free_imgBtn:
                Log.e("", "go to Share");
                // Hands the title, share URL and thumbnail, along with the ### joined text, to
                // AppUtils.showShare; the popup buttons below use their own intents.
                AppUtils.showShare(activity, false, null, shareContent, article.getShareUrl(), article.getThumb(), article.getTitle());

                break;

            case R.id.share_sina_btn:
                // Both popup share buttons open DrabeTroShare with transmitOrComent 0 and differ
                // only in the shareType tag.
                intent.setClass(activity, DrabeTroShare.class);

                //设置分享类型
                intent.putExtra("transmitOrComent", 0);

                intent.putExtra("shareType", "sina");

                intent.putExtra("defaultContent", shareContent);
                activity.startActivity(intent);
                sharePopup.dismiss();
                break;

            case R.id.share_qq_btn:
                intent.setClass(activity, DrabeTroShare.class);

                //设置分享类型
                intent.putExtra("transmitOrComent", 0);
                intent.putExtra("shareType", "qq");
                intent.putExtra("defaultContent", shareContent);
                activity.startActivity(intent);
                sharePopup.dismiss();

                break;

            case R.id.share_sms_btn:
                sharePopup.dismiss();
                try {
                    // smsto: with no number lets the user pick a recipient. If no app handles it,
                    // startActivity throws and the catch shows a toast instead.
                    Uri uri = Uri.parse("smsto:");
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", shareContent);
                    activity.startActivity(it);
                } catch (Exception e) {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();
                }
                break;

            case R.id.share_email_btn:
                sharePopup.dismiss();
                // message/rfc822 restricts the chooser to mail apps, with the share text as the
                // body and a fixed subject and recipients.
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                String[] emailReciver = new String[]{"contact@mail.example"};
                String[] emailReciverCC = new String[]{"contact@mail.example"};
                String emailBody = shareContent;
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
                email.putExtra(android.content.Intent.EXTRA_CC, emailReciverCC);
                email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.ShareArticalLink));
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, activity.getString(R.string.Send)));
                break;

            default:
                break;
        }
    }

    /**
     * Takes over every navigation inside the article page and sends it to another screen, and
     * applies the reader's font size once each page finishes.
     */
    class ArticleWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (errorCode == 404) {
                AppUtils.log("error");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("", "WebView=======shouldOverrideUrlLoading====");
            handleUrl(url);
            // Returning true stops the WebView from ever navigating on its own; handleUrl decides
            // where each link goes.
            return true;
        }

        /**
         * 处理url，并自动跳转
         */
        private String handleUrl(String url) {
            Intent intent = getIntent();
            Log.e("", "url============================" + url);

            // Tried in order: content links, "pic:" image links, .mp4 videos, and everything else
            // goes to DrabeTroWeiboLinkDetail. The first match wins, so a content link containing
            // ".mp4" still opens as an article.
            if (AppUtils.isContentLink(url) && url.contains("://")) {
                String[] parts = url.split("//", 2);
                String[] pars = parts[1].split(",", 2);
                intent.putExtra("contentid", Integer.valueOf(pars[0]));

                //跳转到文章详细页面
                ActivityTransition.startContentActivity(activity, intent, Integer.valueOf(pars[1]));
                ActivityTransition.applyTransition(activity, 0);

            } else if (url.contains("pic:")) {
                url = url.replace("pic:", "");
                if (!AppUtils.isEmpty(url)) {
                    intent.setClass(activity, DrabeTroSingleImageShow.class);
                    url = url.replace("file://", "");
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    ActivityTransition.applyTransition(activity, 0);
                }
            } else if (url.contains(".mp4")) {
                //播放视频
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setType("video/*");
                it.setDataAndType(uri, "video/*");
                activity.startActivity(it);
                ActivityTransition.applyTransition(activity, 0);

            } else {
                // Any remaining link opens in the in-app detail screen under the extra key
                // "vedioUrl" with a fixed title.
                intent.setClass(activity, DrabeTroWeiboLinkDetail.class);
                intent.putExtra("vedioUrl", url);
                Log.e("", "url======================CmsTopWeiboLinkDetail======" + url);
                intent.putExtra("title", "内部跳转");
                activity.startActivity(intent);
                ActivityTransition.applyTransition(activity, 0);
            }
            // The rewritten URL is returned, but shouldOverrideUrlLoading ignores it.
            return url;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.e("", "WebView=======shouldOverrideKeyEvent====");
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //根据用户设定设置字体大小

            switch (AppUtils.getTextSetting(activity).getSizeIndex()) {
                // Size indices 0, 1 and 2 call small, normal and big in the page's own script; any
                // other index leaves the page's default size.
                case 0: {
                    contentWebView.loadUrl("javascript:$.controlFontSize.small()");
                    break;
                }

                case 1: {

                    contentWebView.loadUrl("javascript:$.controlFontSize.normal()");
                    break;
                }

                case 2: {
                    contentWebView.loadUrl("javascript:$.controlFontSize.big()");
                    break;
                }

                default:
                    break;
            }
            // Runs after each page finish, so it also reveals the WebView when the loader thread
            // failed and posted nothing else.
            AppUtils.sendMessage(handler, 3);
            // Injected after every load, because each new document needs its img onclick handlers
            // attached again.
            injectImageClickScript();//为网页注入显示大图的js
            super.onPageFinished(view, url);
        }

    }

    /**
     * Shows load progress in the title and answers page alert, confirm and prompt calls with
     * native dialogs.
     */
    class ArticleChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            setTitle("页面加载中，请稍候..." + newProgress + "%");
            AppUtils.log("进度" + newProgress + "%");
            // The page reports 0 to 100 and the activity progress runs 0 to 10000, so 37% becomes
            // 3700.
            setProgress(newProgress * 100);

            // At 100% the title goes back to the app name from the library's resources.
            if (newProgress == 100) {
                setTitle(com.valvolia.lib.R.string.app_name);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            new AlertDialog
                    .Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.log("test");

                        }
                    })
                    .create()
                    .show();

            // The alert is confirmed straight away, so the page's script continues without waiting
            // for the dialog button.
            result.confirm();

            return true;
        }

        /**
         * Exactly one of confirm or cancel settles the result: the OK button confirms, while the
         * cancel button or dismissing the dialog cancels.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            new AlertDialog
                    .Builder(activity)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.log("test");
                            result.confirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            // The prompt text starts at the page's default value, and OK returns whatever the user
            // typed.
            final EditText input = new EditText(activity);
            input.setText(defaultValue);
            new AlertDialog
                    .Builder(activity)
                    .setTitle("提示" + defaultValue)
                    .setMessage(message)
                    .setView(input)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.log("test");
                            result.confirm(input.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();

            return true;
        }

        @Override
        public void onRequestFocus(WebView view) {

            super.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * 加载文章
     */
    public void loadArticle(final int contentId) {
        //检查网络，如果有网络，直接加载文字和图片
        if (AppUtils.isNetworkAvailable(activity)) {
            // The fetch runs off the main thread and reports back only through handler messages.
            new LoadArticleThread(contentId).start();
        } else {
            // Without a network, message 4 decides between the offline package and the article
            // cache.
            AppUtils.sendMessage(handler, 4);
        }
    }

    /**
     * Fetches the article from the API on its own thread and caches it, then posts 1 when it has
     * an article, 8 when the result is empty and 3 on any exception.
     */
    public class LoadArticleThread extends Thread {
        int contentId;

        public LoadArticleThread(int contentId) {
            this.contentId = contentId;
        }

        @Override
        public void run() {

            try {
                // The result is written straight into the shared article field that the handler
                // reads after message 1.
                article = DrabeTro.getApi().getArticle(DrabeTroArticaleDetail.this.contentId);
                if (AppUtils.isEmpty(article)) {
                    AppUtils.sendMessage(handler, 8);
                } else {
                    //保存文章到数据库
                    articleDao = new ArticleDao(activity);
                    // The cache keeps the first copy stored for an id; a newer fetch is rendered
                    // but not saved over it.
                    if (!articleDao.contains(DrabeTroArticaleDetail.this.contentId)) {
                        articleDao.insert(article);
                    }

                    articleDao.close();
                    AppUtils.sendMessage(handler, 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.sendMessage(handler, 3);
            }
        }
    }

    /**
     * 注入js函数监听
     */
    private void injectImageClickScript() {
        // Collects every img src on the page into one comma-joined string with a trailing comma,
        // such as "a.jpg,b.jpg,". Each image's click sends that whole list, not just the tapped
        // image, to openImage.
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "imgurl+=objs[i].src+',';" +
                "    objs[i].onclick=function() " +
                "     {" +
                // 通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                "          window.imagelistner.openImage(imgurl);" +
                "      }" +
                "  }" +
                "})()");
    }

    /***
     * 本地与js的接口类 通过这个类，js和本地进行实例的绑定
     */
    public class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page script on a WebView worker thread rather than the main thread; it only
         * builds an intent and starts the picture screen.
         */
        @JavascriptInterface
        public void openImage(String urls) {
            Log.e("", "MyJavascriptInterface========img----" + urls);
            // String.split drops trailing empty strings, so "a.jpg,b.jpg," yields two URLs and no
            // empty entry.
            String[] url = urls.split(",");
            ArrayList<String> urllist = new ArrayList<String>();
            for (String string : url) {
                urllist.add(string);
                Log.e("图片的URL>>>>>>>>>>>>>>>>>>>>>>>", string);
            }

            // The intent carries the full list under "image", and the context is the activity
            // passed in onCreate.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("image", urllist);
            intent.setClass(context, DrabeTroWebViewPicsDetail.class);
            context.startActivity(intent);
            System.out.println(urls);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back first walks the WebView's own history. With none left it closes the page and the
        // share popup, and other keys return false to get default handling.
        if (contentWebView.canGoBack() && keyCode == event.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }

            contentWebView.goBack(); //goBack()表示返回WebView的上一页面
        } else if (keyCode == event.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            activity.finish();
            ActivityTransition.applyTransition(activity, 1);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        // Stops the SDK that onCreate started for this activity.
        ShareSDK.stopSDK(activity);
        System.gc();
        super.onDestroy();
    }

    /**
     * 触摸部分
     */
    private float touchX, touchY;
    /**
     * downX and downTime are captured on ACTION_DOWN and used on ACTION_UP to measure the swipe.
     */
    float downX;
    long downTime;
    /**
     * Sticky within one gesture: once a move passes the threshold it stays true until the next
     * ACTION_DOWN resets it.
     */
    private boolean moved = false;

    /**
     * A gesture counts as moved once the finger is more than 10 px horizontally from where it went
     * down; vertical travel is not checked.
     */
    private boolean isTouchMoved(MotionEvent event) {
        if (moved) return true;
        else {
            if (Math.abs(event.getX() - touchX) > 10)
                return true;
            else
                return false;
        }
    }

    /**
     * Returning true consumes the event so the WebView does not handle it; otherwise result starts
     * from the activity's own touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        switch (event.getAction()) {
            // Records the start point and time and clears the moved flag for the new gesture.
            case MotionEvent.ACTION_DOWN: {
                AppUtils.log("lastTouchX" + touchX);
                touchX = event.getX();
                touchY = event.getY();
                downX = event.getX();
                downTime = event.getEventTime();
                moved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moved = isTouchMoved(event);
                break;
            }
            // A swipe needs more than 200 px of horizontal travel with under 100 px of vertical
            // drift. Down at x=50 and up at x=320 with 40 px of vertical change gives 270 px
            // rightward, which closes the page; the same distance leftward tries to open comments.
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                long upTime = event.getEventTime();
                float distanceX = Math.abs((downX - upX));
                float distanceY = Math.abs((touchY - event.getY()));
                long distanceTime = upTime - downTime;
                AppUtils.log("Touch Event========Distance: " +
                        distanceX + "px Time: " +
                        distanceTime + "ms");
                if (downX < upX && distanceX > 200 && distanceY < 100) {
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                    result = true;
                } else if (downX > upX && distanceX > 200 && distanceY < 100) {
                    // A leftward swipe opens comments under the same checks as the comment button,
                    // but fails silently instead of showing a dialog.
                    UserInfo user = AppUtils.getUserInfo(activity);
                    if (sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }

                    if (contentId != 0 && !AppUtils.isEmpty(article)) {
                        if (article.getCommentStatus() != 0 && user.getUserId() != 0 && article.getTopicId() != 0) {
                            Intent intent = getIntent();
                            intent.setClass(activity, DrabeTroComment.class);
                            intent.putExtra("topicid", article.getTopicId());
                            activity.startActivity(intent);
                            ActivityTransition.applyTransition(activity, 0);
                        }
                    }
                    // The swipe is consumed even when comments could not be opened, so the WebView
                    // never sees it as a tap.
                    result = true;
                }

                break;
            }
            default:
                break;
        }

        return result;
    }

}

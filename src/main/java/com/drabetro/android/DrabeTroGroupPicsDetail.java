/*
 * Shows one picture group full screen as a swipeable gallery, with a toolbar for favoriting,
 * commenting, sharing and saving the current picture. onCreate records the content as read, then
 * fills pictureGroup and pictures in one of two ways: from a stored JSON file when offline, or
 * from the network on a DataLoadThread. Both paths end by sending message 1 to the handler, which
 * builds the PicturePagerAdapter on the main thread. The adapter pads the list with an empty page
 * at each end, so pager positions equal list indices: reaching position 0 closes the screen and
 * reaching the last position bounces back. Background work reports only through handler message
 * codes.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.db.ArticleDao2;
import com.drabetro.db.ContentDatabase;
import com.drabetro.db.FavoriteDao;
import com.drabetro.exception.DataException2;
import com.drabetro.model.FavoriteItem;
import com.drabetro.model.OfflineContent;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.PictureItem;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.ImageUtils;
import com.drabetro.photoview.PhotoView;
import com.drabetro.photoview.PhotoViewAttacher;
import com.drabetro.view.SlipViewPager;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroGroupPicsDetail extends FragmentActivity implements
        OnClickListener {
    private View bottomToolLayout;
    private View bottomToolDownloadLayout;
    /**
     * Set from the "offlilne" intent extra; when true the group is read from a stored file instead
     * of being fetched.
     */
    boolean offline = false;
    /**
     * One shared toast whose text is replaced before each show, so a new message replaces the
     * previous one instead of queueing behind it.
     */
    Toast toast;
    private LayoutInflater mInflater;
    DisplayImageOptions mOptions;
    private SlipViewPager viewPager;
    /**
     * Static, and overwritten by every onCreate with the display size in pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    private View sharePopupView;
    private PopupWindow sharePopup;
    private TextView titleView;
    private TextView numberView;
    private TextView noteView;
    private RelativeLayout galleryLayout;
    /**
     * Text shown by handler message 6; set to the failure string before each download, so a save
     * that throws still reports something.
     */
    private String downloadResult;
    /**
     * Zero means no content id was passed; onCreate then shows the missing-data toast and loads
     * nothing.
     */
    private int contentId = 0;
    PictureGroup pictureGroup = new PictureGroup();
    /**
     * Once the adapter is built this is the same list object the adapter holds, including its two
     * padding items, so its indices match pager positions.
     */
    List<PictureItem> pictures;
    float lastTouchX = 0;
    float lastTouchY = 0;
    boolean isZooming = false;
    float zoomScale = 1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Decoded in onCreate from the loading drawable; static, so each new instance replaces it.
     */
    public static Bitmap loadingBitmap;
    /**
     * Pager position of the picture the download button saves; onPageSelected updates it only for
     * real picture pages, never for the padding pages.
     */
    int currentPage = 0;

    Activity activity;
    private TextView commentCountView;
    private TextView favoriteButton;



    /**
     * Runs on the main thread and is the only place the pager gets its adapter. Codes: 1 group
     * loaded, 2 no data or no content id, 4 no network or load failure, 5 trailing padding page
     * reached, 6 download finished with downloadResult.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    PicturePagerAdapter picturePagerAdapter = new PicturePagerAdapter(pictures);
                    viewPager.setAdapter(picturePagerAdapter);
                    // A count of zero leaves the badge untouched; larger counts are capped, e.g.
                    // 150 shows "99+" and 42 shows "42".
                    int commentCount = pictureGroup.getCommentCount();
                    if (commentCount > 0) {
                        if (commentCount > 99) {
                            commentCountView.setText("99+");
                        } else {
                            commentCountView.setText(commentCount + "");
                        }
                    }
                    // Moves to the first real picture, skipping the empty page 0, which closes the
                    // activity when selected.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            viewPager.setCurrentItem(1);
                        }

                    }, 100);
                    break;
                case 2:
                    toast.setText(R.string.wrong_data_null);
                    toast.show();
                    break;
                case 4:

                    toast.setText(R.string.net_isnot_response);
                    toast.show();
                    break;
                case 5:
                    // Steps back from the trailing padding page to the last real picture; e.g. 5
                    // pictures give 7 pages, and the pager returns from position 6 to position 5.
                    viewPager.setCurrentItem(pictures.size() - 2);
                    break;
                case 6:
                    toast.setText(downloadResult);
                    toast.show();
                    break;
            }
        }

    };


    /**
     * Runs the network fetch off the main thread. It writes the shared pictureGroup and pictures
     * fields, then hands control back to the main thread through message 1 or 4.
     */
    public class DataLoadThread extends Thread {
        int contentId;

        public DataLoadThread(int i) {
            this.contentId = i;
        }

        /**
         * This reads the outer contentId, not the field passed to the constructor. Both hold the
         * same value only because loadData is always called with the activity's id. On any
         * exception the no-response toast is shown and the pager stays empty.
         */
        public void run() {
            try {
                pictureGroup = DrabeTro.getApi()
                        .getPictureGroup(DrabeTroGroupPicsDetail.this.contentId);
                pictures = pictureGroup.getPictures();
                AppUtils.sendMessage(handler, 1);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.sendMessage(handler, 4);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        DrabeTro.setContext(this);
        setContentView(R.layout.activity_groupitem_detail);
        // Empty and failed URLs show the default picture. RGB_565 uses two bytes per pixel instead
        // of four, and results are cached in memory and on disk, so a page that is revisited is
        // not fetched again.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.weibo_default_pic)
                .showImageOnFail(R.drawable.weibo_default_pic)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())

                .build();
        // The finally block closes the stream even if decoding throws.
        InputStream loadingStream = getResources().openRawResource(R.drawable.loading);
        try {
            loadingBitmap = ImageUtils.convertBitmap(BitmapFactory.decodeStream(loadingStream));
        } finally {
            try {
                loadingStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ActivityTracker.addActivity(this);
        ShareSDK.initSDK(this);
        activity = this;
        // Duration 0 is Toast.LENGTH_SHORT; the empty text is replaced before every show.
        toast = Toast.makeText(activity, "", 0);

        /**
         * 获取屏幕的宽和高
         */
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A missing extra keeps the default, so the screen starts with contentId 0 and in online
        // mode.
        if (this.getIntent().getIntExtra("contentid", 0) != 0)
            contentId = this.getIntent().getIntExtra("contentid", 0);
        if (this.getIntent().getBooleanExtra("offlilne", false))
            offline = this.getIntent().getBooleanExtra("offlilne", false);

        bottomToolLayout = findViewById(R.id.bottom_tool_layout);
        bottomToolDownloadLayout = findViewById(R.id.bottom_tool_layout_download);

        galleryLayout = (RelativeLayout)findViewById(R.id.grouppic_content_gallery_layout);
        titleView = (TextView) findViewById(R.id.image_title);
        numberView = (TextView) findViewById(R.id.image_number);
        noteView = (TextView) findViewById(R.id.image_note);
        viewPager = (SlipViewPager) findViewById(R.id.guidePages);
        // Keeps one page on each side of the visible picture alive, so its neighbours are loaded
        // ahead.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions index the padded list: 0 is the leading empty page and size - 1 is the
                // trailing one; every other position is a real picture.
                if (position == 0) {
                    activity.finish();
                } else if (position == pictures.size() - 1) {
                    AppUtils.sendMessage(handler, 5);
                } else {
                    int i = position;
                    PictureItem pi = pictures.get(i);
                    currentPage = position;
                    titleView.setText(pictureGroup.getTitle());
                    // The counter shows the position over the picture count less 2 for the padding
                    // pages; e.g. with 5 pictures the list holds 7 items, and position 3 reads
                    // "3/5".
                    numberView.setText(position + "/"
                            + (pictureGroup.getPictures().size() - 2));
                    noteView.setText(pi.getNote());
                }
            }

            @Override
            public void onPageScrolled(int position, float f, int i) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Another delayed jump to position 1, this one posted before any data has been loaded.
        handler.postDelayed(new Runnable() {
            public void run() {
                viewPager.setCurrentItem(1);
            }

        }, 100);
        /**
         * 获取屏幕的宽和高
         */
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        // Together with screenWidth, this publishes the display size in pixels through the static
        // fields.
        screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();

        TextView commentButton = (TextView) findViewById(R.id.tool_comment_imgBtn);
        commentButton.setOnClickListener(this);

        ImageView backButton = (ImageView) findViewById(R.id.tool_back_imgBtn);
        backButton.setOnClickListener(this);

        favoriteButton = (TextView) findViewById(R.id.tool_favorite_imgBtn);
        favoriteButton.setOnClickListener(this);


        TextView freeButton = (TextView) findViewById(R.id.tool_free_imgBtn);
        freeButton.setOnClickListener(this);

        TextView downloadBackButton = (TextView) findViewById(R.id.tool_comment_download_back);
        downloadBackButton.setOnClickListener(this);

        TextView downloadButton = (TextView) findViewById(R.id.tool_comment_download);
        downloadButton.setOnClickListener(this);

        // Each toolbar button shows an icon glyph chosen by string resource; the favorite icon is
        // corrected just below once the stored state is known.
        ActivityHelper.setIconText(activity,downloadBackButton,R.string.txicon_goback_btn);
        ActivityHelper.setIconText(activity,downloadButton,R.string.txicon_download_btn);
        ActivityHelper.setIconText(activity,commentButton,R.string.txicon_comment_btn);
        ActivityHelper.setIconText(activity,favoriteButton,R.string.txicon_favorited);
        ActivityHelper.setIconText(activity,freeButton,R.string.txicon_share_btn);

        commentCountView = (TextView) findViewById(R.id.tool_comment_number);

        // prepare the layouts
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharePopupView = mInflater.inflate(R.layout.share_pop_layout, null);
        // The popup spans the screen width and is 300 pixels high; its four share buttons route
        // into onClick just like the toolbar buttons.
        sharePopup = new PopupWindow(sharePopupView, dm.widthPixels, 300);
        sharePopupView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_sms_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_email_btn).setOnClickListener(this);
        sharePopupView.findViewById(R.id.share_sina_btn).setOnClickListener(this);

        // The initial favorite icon reflects whether this id is already stored, so later taps in
        // onClick toggle from the correct state.
        FavoriteDao fd = new FavoriteDao(activity);
        if (fd.contains(contentId)) {
            ActivityHelper.setIconText(activity,favoriteButton,R.string.txicon_favorited);
        } else {
            ActivityHelper.setIconText(activity,favoriteButton, R.string.txicon_to_favorite);
        }
        fd.close();
        if (contentId != 0) {

            // Marks the content as read once; an existing record for this id is left unchanged.
            ReadRecord rr = new ReadRecord();
            rr.setContentId(contentId);
            rr.setStatus(0);
            rr.setRead(1);
            ArticleDao2 rd = new ArticleDao2(activity);
            if (!rd.exists(contentId)) {
                rd.insert(rr);
            }
            rd.close();
            // Offline path: the stored file holds the group JSON under "data", and the item's
            // directory is passed along with it to build the group.
            if (offline) {
                try {
                    ContentDatabase database = new ContentDatabase(this);
                    OfflineContent item = database.getOfflineContent(contentId);
                    database.close();
                    String a = AppUtils.readFile(item.getFilePath());
                    JSONObject jsonObject = new JSONObject(a);
                    pictureGroup = new PictureGroup(jsonObject.getJSONObject("data"), item.getDirectory());
                    pictures = pictureGroup.getPictures();
                    AppUtils.sendMessage(handler, 1);

                } catch (JSONException e) {
                    // Parse and data errors are only logged; no message is sent, so the pager is
                    // left without an adapter.
                    e.printStackTrace();
                } catch (DataException2 e) {
                    e.printStackTrace();
                }
            } else {
                loadData(contentId);
            }
        } else {
            // With no content id, only the missing-data toast is shown.
            AppUtils.sendMessage(handler, 2);
        }

    }


    /**
     * Every click first builds the share text from the title, URL and thumbnail joined by "###",
     * then dispatches by view id. The same dispatch covers both the toolbar buttons and the share
     * popup buttons.
     */
    public void onClick(View v) {
        String shareString;
        // The activity's own intent is reused to launch other screens, so its extras, including
        // contentid, travel along with it.
        final Intent intent = this.getIntent();
        try {
            shareString = pictureGroup.getTitle()
                    + "###" + pictureGroup.getUrl()
                    + "###" + pictureGroup.getThumb();
        } catch (Exception e) {
            shareString = " ";
            // Without share data only the back button is handled; it then also runs the regular back case below
            switch (v.getId()) {
                case R.id.tool_back_imgBtn:
                    if (sharePopup.isShowing())
                        sharePopup.dismiss();
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                    break;
                default:
                    return;
            }
        }
        switch (v.getId()) {
            case R.id.tool_back_imgBtn:
                if (sharePopup.isShowing())
                    sharePopup.dismiss();
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.tool_favorite_imgBtn:
                if (sharePopup.isShowing())
                    sharePopup.dismiss();
                // Needs both a content id and a loaded group; otherwise only a notice is shown.
                if (contentId == 0 || AppUtils.isEmpty(pictureGroup)) {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();
                } else {
                    // A snapshot of the group's current fields; it is stored only when this id is
                    // not already a favorite.
                    FavoriteItem favoriteItem = new FavoriteItem();
                    favoriteItem.setContentId(contentId);
                    favoriteItem.setModelId(2);
                    favoriteItem.setCommentCount(pictureGroup.getCommentCount());
                    favoriteItem.setThumb(pictureGroup.getThumb());
                    favoriteItem.setDescription(pictureGroup.getDescription());
                    favoriteItem.setPublished(pictureGroup.getPublished());
                    favoriteItem.setTitle(pictureGroup.getTitle());
                    try {
                        // Current time in whole seconds as a string; if formatting throws, the
                        // time is left unset and the favorite is still saved.
                        favoriteItem.setTime(DateFormatter.format(System.currentTimeMillis() / 1000 + ""));
                    } catch (Exception e) {
                    }
                    FavoriteDao fd = new FavoriteDao(activity);
                    // Toggles the stored state: an existing favorite is deleted, otherwise the
                    // snapshot is inserted. The icon and toast text change only when the DAO call
                    // reports success.
                    if (fd.contains(contentId)) {
                        if (fd.delete(contentId)) {
                            toast.setText(R.string.UnFav);
                            ActivityHelper.setIconText(activity,favoriteButton, R.string.txicon_to_favorite);
                        }
                    } else {
                        if (fd.insert(favoriteItem)) {
                            toast.setText(R.string.ToFav);
                            ActivityHelper.setIconText(activity,favoriteButton, R.string.txicon_favorited);
                        }
                    }
                    fd.close();
                    toast.show();

                }
                break;
            case R.id.tool_free_imgBtn:

                // Opens the AppUtils share dialog directly; the share popup is not shown on this
                // path.
                AppUtils.showShare(activity, false, null,
                        shareString, pictureGroup.getUrl(), pictureGroup.getDescription(), pictureGroup.getTitle());
                break;
            case R.id.tool_comment_imgBtn:
                if (sharePopup.isShowing())
                    sharePopup.dismiss();
                if (contentId == 0 || AppUtils.isEmpty(pictureGroup)) {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();
                } else {
                    UserInfo userInfo = AppUtils.getUserInfo(activity);
                    // Commenting needs all three conditions: comments allowed on the group, a
                    // logged-in user id and a topic id. Any one of them being zero shows the
                    // dialog instead.
                    if ((pictureGroup.getAllowComment() == 0)
                            || (userInfo.getUserId() == 0)
                            || (pictureGroup.getTopicId() == 0)) {

                        AppUtils.showDialog(
                                activity,
                                getString(R.string.WenXinTip),
                                activity.getString(R.string.CantComment));
                    } else {
                        // In this class, transition 0 is used when opening another screen and 1
                        // when leaving this one.
                        intent.setClass(activity, DrabeTroComment.class);
                        intent.putExtra("topicid", pictureGroup.getTopicId());
                        activity.startActivity(intent);
                        ActivityTransition.applyTransition(activity, 0);
                    }
                }
                break;
            case R.id.tool_comment_download_back:
                if (sharePopup.isShowing())
                    sharePopup.dismiss();
                finish();
                ActivityTransition.applyTransition(activity, 1);
                break;
            case R.id.tool_comment_download:
                // Set first, so the failure text is what message 6 shows if the save throws
                // FileNotFoundException.
                downloadResult = this.getString(R.string.saveFaliure);
                // A null list means nothing has been loaded yet, so the missing-data toast is
                // shown instead.
                if (pictures == null) {
                    AppUtils.sendMessage(handler, 2);
                    break;
                }
                // currentPage indexes the padded list, so it matches the visible page; the URL is
                // read here on the main thread before the worker starts.
                final String imageUrl = pictures.get(currentPage).getImageUrl();
                if (AppUtils.isNetworkAvailable((Context) activity)) {
                    // Loading and saving run off the main thread. The result comes back through
                    // message 6 because toasts must be shown on the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The file name is built from the URL plus the extension of its
                                // last path segment, if it has one.
                                downloadResult = ImageUtils.saveImage(AppUtils.getFileName(imageUrl)
                                                + DrabeTroSingleImageShow.getExtension(imageUrl),
                                        ImageUtils.loadImage(imageUrl));
                                AppUtils.sendMessage(handler, 6);
                            } catch (FileNotFoundException e) {
                                AppUtils.sendMessage(handler, 6);
                            }
                        }
                    }).start();
                } else {
                    AppUtils.sendMessage(handler, 4);
                }
                break;
            // Sina and QQ sharing both open DrabeTroShare with a share type and the "###"-joined
            // text as its default content.
            case R.id.share_sina_btn:
                intent.setClass(activity, DrabeTroShare.class);
                intent.putExtra("transmitOrComent", 0);
                intent.putExtra("shareType", "sina");
                intent.putExtra("defaultContent", shareString);
                activity.startActivity(intent);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_btn:
                intent.setClass(activity, DrabeTroShare.class);
                intent.putExtra("transmitOrComent", 0);
                intent.putExtra("shareType", "qq");
                intent.putExtra("defaultContent", shareString);
                activity.startActivity(intent);
                sharePopup.dismiss();
                break;
            case R.id.share_sms_btn:
                sharePopup.dismiss();
                try {
                    // An smsto: URI with no number lets the user pick the recipient; any failure,
                    // such as having no SMS app, is caught and shown as a notice.
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent smsSendIntent = new Intent(Intent.ACTION_SENDTO,
                            smsToUri);
                    smsSendIntent.putExtra("sms_body", shareString);
                    activity.startActivity(smsSendIntent);
                } catch (Exception e) {
                    toast.setText(R.string.FuntionCantBeUsed);
                    toast.show();

                }
                break;
            case R.id.share_email_btn:

                // The message/rfc822 type makes the chooser offer mail clients; the subject and
                // body are prefilled with the share text.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String[] tos = {"share@mail.example"};
                String[] ccs = {"share@mail.example"};
                sendIntent.putExtra(Intent.EXTRA_EMAIL, tos);
                sendIntent.putExtra(Intent.EXTRA_CC, ccs);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.ShareArticalLink));
                sendIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sendIntent,
                        activity.getString(R.string.Send)));
                sharePopup.dismiss();


                break;
        }

    }

    /**
     * Starts the network fetch only when a connection is available; otherwise it sends message 4
     * at once.
     */
    public void loadData(final int contentId) {
        if (AppUtils.isNetworkAvailable((Context) activity)) {
            DataLoadThread dataLoadThread = new DataLoadThread(
                    contentId);
            dataLoadThread.start();
        } else {
            AppUtils.sendMessage(handler, 4);
        }
    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters from ActivityTracker and stops ShareSDK, matching addActivity and initSDK in
     * onCreate.
     */
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        ShareSDK.stopSDK(activity);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the leaving transition and consumes the event, so the default
        // back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            ActivityTransition.applyTransition(activity, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies one PhotoView page per list item and loads each image through the shared
     * ImageLoader with mOptions.
     */
    class PicturePagerAdapter extends PagerAdapter {
        private List<PictureItem> pictureList;
        private LayoutInflater inflater;

        /**
         * The list is changed in place, so the caller's list grows by two; building a second
         * adapter on the same list would pad it again.
         */
        PicturePagerAdapter(List<PictureItem> pictureList) {
            this.pictureList = pictureList;
            // empty pages at both ends: the first closes the activity, the last bounces back
            this.pictureList.add(0, new PictureItem());
            this.pictureList.add(new PictureItem());
            inflater = getLayoutInflater();
        }

        /**
         * Removes the page view that instantiateItem returned; isViewFromObject matches pages to
         * views by equality.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return pictureList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            PhotoView imageView = (PhotoView) imageLayout
                    .findViewById(R.id.image);
            // Every page gets a tap listener that switches between the two toolbars.
            imageView.setOnPhotoTapListener(new PhotoTapListener());
            final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(cn.pedant.SweetAlert.R.id.loading);

            final PictureItem picture = pictureList.get(position);
            // Padding pages hide the spinner and start no load, leaving the image empty.
            if (position == 0 || position == pictureList.size() - 1) {
                loadingBar.setVisibility(View.GONE);
            } else {
                imageLoader.displayImage(picture.getImageUrl(),
                        imageView, mOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                loadingBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                          FailReason failReason) {
                                String message = null;
                                // Maps the loader's failure type to a short message, shown in a
                                // separate toast rather than the shared one.
                                switch (failReason.getType()) {
                                    case IO_ERROR:
                                        message = "Input/Output error";
                                        break;
                                    case DECODING_ERROR:
                                        message = "Image can't be decoded";
                                        break;
                                    case NETWORK_DENIED:
                                        message = "Downloads are denied";
                                        break;
                                    case OUT_OF_MEMORY:
                                        message = "Out Of Memory error";
                                        break;
                                    case UNKNOWN:
                                        message = "Unknown error";
                                        break;
                                }
                                Toast.makeText(activity, message,
                                        Toast.LENGTH_SHORT).show();

                                loadingBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                                loadingBar.setVisibility(View.GONE);
                            }
                        });

            }

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved, so restoreState has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * Tapping a picture switches between the main toolbar with the title area and the download
         * toolbar; after each tap exactly one of the two toolbars is visible.
         */
        private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                    bottomToolLayout.setVisibility(View.GONE);
                    galleryLayout.setVisibility(View.GONE);
                    bottomToolDownloadLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomToolLayout.setVisibility(View.VISIBLE);
                    galleryLayout.setVisibility(View.VISIBLE);
                    bottomToolDownloadLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Maps the module type codes carried by navigation entries to the fully qualified class names of
 * the fragments that display them, and also holds further class names as string constants. The
 * static initializer fills moduleRefence once, when the class is first loaded. Callers look up a
 * code in moduleRefence to get a class name string. Nothing here loads or checks those classes, so
 * a mistyped name only fails where the string is later used. Keys are plain strings, mostly
 * numeric, plus the words mine, more and ThirdChildNavigate.
 */
package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

public class ModuleReferenceConfig {


    /**
     * Unlike the other constants this one is not final, so other code can assign a different login
     * screen at runtime, and readers get whatever value it holds at the moment they read it.
     */
    public static String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity";
    public static final String LoginActivityOldCompat = "com.fenralia.app.appfactory.activity.sign.LoginActivityCopy20171102";
    public static final String TelNumberBindActivity = "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity";
    public static final String UserCenterHomeFragment = "com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment";//用户中心 Mine
    public static final String MoreSettingFragment = "com.fenralia.app.appfactory.fragment.home.MoreSettingFragment";
    public static final String WebViewActivity = "com.fenralia.app.newsmodule.activity.WebViewPageActivity";
    public static final String NavigateLinkFragment = "com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment";
    public static final String MoreInteractActivity = "com.fenralia.app.interact.activity.MoreInteractActivity";
    public static final String VirtualPlayer = "com.fenralia.app.utovrplayer.Utovrplayer";
    public static final String GuangXiNavWrapper = "com.guangxi.sdkimpl.GuangXiNavWrapper";
    public static final String JiNanLiveModuleFragmentWrapper = "com.fenralia.app.project.jinanlive.fragment.JiNanLiveModuleFragmentWrapper";
    /**
     * Package-private, unlike its neighbours; its value equals the key under which
     * JiNanLiveModuleFragmentWrapper is registered in the static block.
     */
    static final String JiNanLiveShowListNav = "10201";

    /**
     * These two codes are also keys in moduleRefence: 10001 maps to DongTaiInteractiveFragment and
     * 10002 to DongTaiServiceFragment.
     */
    public static final String DongTai_Interactive = "10001";
    public static final String DongTai_Service = "10002";
    /**
     * Used as a map key rather than a class name; the entry stored under it is HammerNavigateSub.
     */
    public static final String ThirdChildNavigate = "ThirdChildNavigate";

    /**
     * The static block writes most classes as repeated literals instead of these constants. Only
     * codes 1, 24, 2 (first put), 3, mine and more use the constants. Renaming a class therefore
     * means changing both the constant and the matching literal.
     */
    public static final String NewsCategory = "com.fenralia.app.newsmodule.fragment.newslist.TableCatalogItemsFragment";
    public static final String NewsListWidthBannerFragment = "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
    public static final String YouZanNavigateWebFragment = "com.fenralia.app.newsmodule.fragment.youzan.YouZanNavigateWebFragment";
    public static final String CMSNewsListWidthBannerFragment = "com.fenralia.app.newsmodule.fragment.newslist.CMSNewsListWidthBannerFragment";
    public static final String TopicListFragment = "com.fenralia.app.newsmodule.fragment.topic.TopicListFragment";
    public static final String LiveAlbumListFragment = "com.fenralia.app.newsmodule.fragment.album.LiveAlbumListFragment";
    public static final String VideoListFragment = "com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment";
    public static final String GroupPhotoListFragment = "com.fenralia.app.newsmodule.fragment.groupimg.GroupImgNewsListFragment";
    public static final String JingHuaListFragment = "com.fenralia.app.newsmodule.fragment.jinghua.JingHuaListFragment";
    public static final String BrokeFragment = "com.fenralia.app.baoliao.BrokeHomeFragment";
    public static final String ActivityList = "com.fenralia.app.newsmodule.fragment.activity.ActivityListFragment";
    public static final String AudioVodNewsListFragment = "com.fenralia.app.newsmodule.fragment.audio.vod.AudioVodNewsListFragment";
    public static final String ComponentListFragment = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
    public static final String VodAlbumListFragment = "com.fenralia.app.newsmodule.fragment.album.VodAlbumListFragment";
    public static final String BigImgRecommendListFragment = "com.fenralia.app.newsmodule.fragment.recommend.BigImgRecommendListFragment";
    public static final String BaseNewsListFragment = "com.fenralia.app.newsmodule.fragment.BaseNewsListFragment";
    public static final String DramaListFregment = "com.fenralia.app.newsmodule.fragment.drama.DramaListFregment";
    public static final String HammerNavigateSub = "com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub";
    public static final String MicroLiveListFragment = "com.fenralia.app.newsmodule.fragment.microlive.HuangheMicroLiveListFragment";
    public static final String MovieFragmentJX = "com.jiangxi.movie.MovieFragmentJX";
    public static final String LanmeLorFragment = "com.lanmelor.fragment.LanmeLorFragment";

    /**
     * None of these activity names is a value in moduleRefence, so no type code resolves to them.
     */
    public static final String SubPanelActivity = "com.fenralia.app.newsmodule.activity.SubPanelActivity";
    public static final String ActivityDetail = "com.fenralia.app.newsmodule.activity.ActivityDetailPage";
    public static final String ImageTextDetailActivity = "com.fenralia.app.newsmodule.activity.ImageTextDetailActivity";
    public static final String GroupPhotoNewsDetailActivity = "com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity";
    public static final String VideoLiveDetailActivity = "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity";
    public static final String VideoLiveDetailActivity4JiNan = "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity4JiNan";
    public static final String AudioLiveDetailActivity = "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity";
    public static final String MicroLiveDetailActivity = "com.fenralia.app.newsmodule.activity.microlive.MicroLiveDetailActivity";
    public static final String VideoVodDetailActivity = "com.fenralia.app.newsmodule.activity.VideoVodDetailActivity";
    public static final String VideoVodDetail4LangJing = "com.fenralia.app.newsmodule.activity.VideoVodDetail4LangJing";
    public static final String AudioVodDetailActivity = "com.fenralia.app.newsmodule.activity.AudioVodDetailActivity";
    public static final String AlbumItemDetailFragmentActivity = "com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity";
    public static final String TopicItemDetailFragmentActivity = "com.fenralia.app.newsmodule.activity.TopicItemDetailFragmentActivity";
    public static final String FollowActivity = "com.fenralia.app.newsmodule.activity.FollowActivity";//关注-----代表是关注 没有后台数据对应type
    public static final String MovieVodDetailActivity = "com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity";
    public static final String DramaPlayActivity = "com.fenralia.app.newsmodule.drama.DramaPlayActivity";
    /**
     * 模块type类型  （包括标题上面的Tab页面对应的数字）模块定义类型全部用type对应的数字
     * 1   (新闻)
     * 2  （图文直播）
     * 3  （直播）
     * mine  （我的）
     * more  （更多）
     * 4  （专题）
     * 6  （直播专辑）
     * 5  （点播列表）
     * 8  （图集）
     * 2  （荆华）和图文直播是一样的type
     * 11  （爆料）
     * 7  （活动）
     * 9  （内置网页）
     * 14  （音视频点播）
     * 15（组件）
     * 16 （视频专辑）
     * 10002 （动态服务）
     * 10001 （动态互动）
     */
    public static final Map<String, String> moduleRefence = new HashMap<String, String>();


    static {

        // HashMap keeps one value per key, so when a code is put twice the later put wins. Codes
        // 1, 2 and 3 all start out on the same list fragment.
        moduleRefence.put("1", NewsListWidthBannerFragment);//新闻图文类型 1级导航
        moduleRefence.put("24", CMSNewsListWidthBannerFragment);//新闻二级导航  （Category)
        // This value does not survive: the second put for key 2 further down replaces it, so
        // looking up 2 returns JingHuaListFragment.
        moduleRefence.put("2", NewsListWidthBannerFragment);//图文直播  直播列表

        moduleRefence.put("3", NewsListWidthBannerFragment);//视频直播  直播列表

        moduleRefence.put("mine", UserCenterHomeFragment);
        moduleRefence.put("more", MoreSettingFragment);

        moduleRefence.put("4", "com.fenralia.app.newsmodule.fragment.topic.TopicListFragment");//专题列表

        moduleRefence.put("6", "com.fenralia.app.newsmodule.fragment.album.LiveAlbumListFragment");//直播专辑列表

        moduleRefence.put("5", "com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment");//视频类型列表()视频点播列表导航也是新闻列表类型 都是列表

        moduleRefence.put("8", "com.fenralia.app.newsmodule.fragment.groupimg.GroupImgNewsListFragment");//图集列表

        // Second put for key 2, which overwrites NewsListWidthBannerFragment from above. The final
        // table therefore maps 2 to JingHuaListFragment.
        moduleRefence.put("2", "com.fenralia.app.newsmodule.fragment.jinghua.JingHuaListFragment");//荆华列表(图文直播列表00在荆华也是这个类)//荆华二级导航还是图文直播类型

        moduleRefence.put("11", "com.fenralia.app.baoliao.BrokeHomeFragment");//爆料()

        moduleRefence.put("7", "com.fenralia.app.newsmodule.fragment.activity.ActivityListFragment");//活动

        moduleRefence.put("9", "com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment");//内置网页(页面)

        // Codes 9 and 18 resolve to the same NavigateLinkFragment, so this table gives the two
        // codes no different class.
        moduleRefence.put("18", "com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment");//外链地址(页面)

        moduleRefence.put("14", "com.fenralia.app.newsmodule.fragment.audio.vod.AudioVodNewsListFragment");//音视频点播Fragment--->14


        moduleRefence.put("15", "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment");//组件列表

        moduleRefence.put("16", "com.fenralia.app.newsmodule.fragment.album.VodAlbumListFragment");// 视频专辑实际对应14的类型  (算是点播类型二级导航)

        moduleRefence.put("10002", "com.fenralia.app.project.dongtai.fragment.navigate.DongTaiServiceFragment");//动态服务

        moduleRefence.put("10001", "com.fenralia.app.project.dongtai.fragment.navigate.DongTaiInteractiveFragment");//动态互动

        moduleRefence.put("19", "com.fenralia.app.newsmodule.fragment.recommend.BigImgRecommendListFragment");//广西热点

        moduleRefence.put("20", "com.fenralia.app.newsmodule.fragment.BaseNewsListFragment");//融媒云图文导航

        moduleRefence.put("21", "com.fenralia.app.newsmodule.fragment.drama.DramaListFregment");//广西八桂大舞台

        // The value is the same string as the JiNanLiveModuleFragmentWrapper constant, stored
        // under the key held in JiNanLiveShowListNav.
        moduleRefence.put("10201", "com.fenralia.app.project.jinanlive.fragment.JiNanLiveModuleFragmentWrapper");//济南手机电视播放页面

        // The key is the value of the ThirdChildNavigate constant, and the class string equals the
        // HammerNavigateSub constant.
        moduleRefence.put("ThirdChildNavigate", "com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub");//重构后台无类型时的新闻列表导航

        moduleRefence.put("25", "com.fenralia.app.newsmodule.fragment.youzan.YouZanNavigateWebFragment");//有赞商品列表

        moduleRefence.put("26", "com.fenralia.app.newsmodule.fragment.microlive.HuangheMicroLiveListFragment");//迷你直播Fragment--->26

        // the short videos' tab and the users' short videos (UGC): types of their own
        moduleRefence.put("27", "com.fenralia.app.tiktok.TiktokFragment");

        // Like 10001, 10002 and 27, this class has no matching constant above, so this literal is
        // the only place it is named.
        moduleRefence.put("28", "com.fenralia.app.newsmodule.fragment.ugc.LiteAvHomeFragment");

        moduleRefence.put("23", "com.jiangxi.movie.MovieFragmentJX");//电影精选

        // Keys stop at 29 with gaps (no 10, 12, 13, 17 or 22), plus 10001, 10002 and 10201.
        // Looking up any other code returns null from HashMap.get, and callers must handle that.
        moduleRefence.put("29", "com.lanmelor.fragment.LanmeLorFragment");//自媒体导航
    }

}

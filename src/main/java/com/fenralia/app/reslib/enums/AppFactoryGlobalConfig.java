package com.fenralia.app.reslib.enums;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.model.NavBarBackground;
import com.fenralia.app.reslib.model.TopBarItem;
import com.ixnevex.interactsdk.model.Ambush;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration as the server sends it (the "data" object of the configuration answer).
 */
public class AppFactoryGlobalConfig {

    public static Drawable defaultImageLoadDrawable;

    private static ServerAppConfigInfo serverAppConfigInfo;
    private static String longitude = "";
    private static String latitude = "";
    private static String addressStr = "";

    public static void initServerConfig(JSONObject data, Context context) {
        serverAppConfigInfo = new ServerAppConfigInfo(data == null ? new JSONObject() : data);
    }

    /**
     * Before the splash has set it, the configuration comes from the cached answer, else from the
     * packaged asset.
     */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        if (serverAppConfigInfo == null) {
            String json = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
            try {
                if (TextUtils.isEmpty(json)) {
                    json = AssetsManager.getTextFromAssetsFile(context, context.getString(R.string.app_global_configpath));
                }
                initServerConfig(new JSONObject(json).optJSONObject("data"), context);
            } catch (Exception e) {
                e.printStackTrace();
                initServerConfig(null, context);
            }
        }
        return serverAppConfigInfo;
    }

    public static void setLocation(double longitude, double latitude, String address) {
        AppFactoryGlobalConfig.longitude = String.valueOf(longitude);
        AppFactoryGlobalConfig.latitude = String.valueOf(latitude);
        AppFactoryGlobalConfig.addressStr = address;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getAddressStr() {
        return addressStr;
    }

    public static Drawable getDefaultImageLoadDrawable() {
        return defaultImageLoadDrawable;
    }

    public static class ServerAppConfigInfo {
        public int is_grey;
        private final String ad_host;
        private final String loading_img;
        private final int is_force;
        private final String update_url;
        private final String android_update_message;
        private final String android_update_versio;
        private final JSONArray guide_img_json;
        private final List<String> guide_img = new ArrayList<>();
        private final List<Navigate> navigates = new ArrayList<>();
        /** 2: the first bottom tab is drawn in its big style. */
        public int first_navigate_style;
        private final String footer;
        private final String main_color;
        private final List<TopBarItem> top_bar;
        private final NavBarBackground top_background;
        private final NavigateBarStyle link_news_bar;
        // 0: a like can't be taken back
        public int cancelSupport;
        private final int is_member;
        // the list rows: title block above (1) or beside the pictures, round pictures, picture size
        private final int three;
        private final int big;
        private final int is_round;
        public int listlogoWidth;
        public int listlogoHeight;
        private final String content_show_top_color;
        private final String custom_detail_navigate_bg_color;
        /** The API version, and the hosts of the writing tools: convergent (CMS), spider (circle), vms (videos). */
        public String version;
        public String convergent;
        public String spider;
        public String vms;
        /** The surprise tasks of a member's actions. */
        private final List<Ambush> member_ambush = new ArrayList<>();
        /** The circle's CMS host (uploads); a micro-live list's row style (3 big, 4 short video). */
        public String spider_cms;
        public int content_list_micro_live;

        ServerAppConfigInfo(JSONObject data) {
            is_grey = data.optInt("is_grey");
            ad_host = data.optString("ad_host");
            loading_img = data.optString("loading_img");
            is_force = data.optInt("is_force");
            update_url = data.optString("update_url");
            android_update_message = data.optString("android_update_message");
            android_update_versio = data.optString("android_update_versio");
            JSONArray guides = data.optJSONArray("guide_img");
            guide_img_json = guides == null ? new JSONArray() : guides;
            for (int i = 0; i < guide_img_json.length(); i++) {
                guide_img.add(guide_img_json.optString(i));
            }
            JSONArray navs = data.optJSONArray("navigates");
            for (int i = 0; navs != null && i < navs.length(); i++) {
                navigates.add(Navigate.parse(navs.optJSONObject(i)));
            }
            first_navigate_style = data.optInt("first_navigate_style");
            footer = data.optString("footer");
            main_color = data.optString("main_color");
            top_bar = TopBarItem.parse(data.optJSONArray("top_bar"));
            top_background = NavBarBackground.parse(data.optJSONObject("top_background"));
            link_news_bar = NavigateBarStyle.parse(data.optJSONObject("link_news_bar"));
            OtherConfig.login_play = data.optInt("login_play");
            cancelSupport = data.optInt("cancelSupport");
            is_member = data.optInt("is_member");
            three = data.optInt("three");
            big = data.optInt("big");
            is_round = data.optInt("is_round");
            listlogoWidth = data.optInt("listlogo_width");
            listlogoHeight = data.optInt("listlogo_height");
            content_show_top_color = data.optString("content_show_top_color");
            custom_detail_navigate_bg_color = data.optString("custom_detail_navigate_bg_color", "#FFFFFF");
            version = data.optString("version");
            convergent = data.optString("convergent");
            spider = data.optString("spider");
            vms = data.optString("vms");
            spider_cms = data.optString("spider_cms");
            content_list_micro_live = data.optInt("content_list_micro_live");
            OtherConfig.open_search_category = data.optInt("open_search_category");
            OtherConfig.search_thirdparty = data.optInt("search_thirdparty");
            OtherConfig.open_search_article = data.optInt("open_search_article");
            OtherConfig.open_search_video = data.optInt("open_search_video");
            OtherConfig.open_search_spider = data.optInt("open_search_spider");
            OtherConfig.search_spider_name = data.optString("search_spider_name");
            OtherConfig.open_search_spider_member = data.optInt("open_search_spider_member");
            OtherConfig.spider_member_name = data.optString("spider_member_name");
            OtherConfig.appWriteIsSimple = data.optInt("app_write_is_simple") == 1;
            OtherConfig.needUserBehavior = data.optInt("need_user_behavior") == 1;
            OtherConfig.vms_cdn_key = data.optString("vms_cdn_key");
            OtherConfig.vms_cdn_iv = data.optString("vms_cdn_iv");
            JSONArray ambushes = data.optJSONArray("member_ambush");
            for (int i = 0; ambushes != null && i < ambushes.length(); i++) {
                member_ambush.add(Ambush.parse(ambushes.optJSONObject(i)));
            }
            OtherConfig.tasks.clear();
            JSONArray tasks = data.optJSONArray("tasks");
            for (int i = 0; tasks != null && i < tasks.length(); i++) {
                OtherConfig.tasks.add(tasks.optInt(i));
            }
        }

        public List<Ambush> getMemberAmbush() {
            return member_ambush;
        }

        public List<Navigate> getNavigates() {
            return navigates;
        }

        /** The bottom bar's background image, "" for none. */
        public String getFooter() {
            return footer;
        }

        /** 1: a three-picture row's title above its pictures. */
        public int getThree() {
            return three;
        }

        /** 1: a big-picture row's title above its picture. */
        public int getBig() {
            return big;
        }

        public boolean isRound() {
            return is_round == 1;
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        /** The colour of the detail screens' bar; white when the server names none. */
        public String getCustomDetailNavigateBgColor() {
            return custom_detail_navigate_bg_color;
        }

        public int getContent_list_micro_live() {
            return content_list_micro_live;
        }

        public int getIs_member() {
            return is_member;
        }

        /** The app's main colour as the server names it. */
        public String getColor() {
            return main_color;
        }

        /** The app's main colour; blue when the server names none or a bad one. */
        public int getMainColor() {
            try {
                return Color.parseColor(main_color);
            } catch (RuntimeException e) {
                return Color.parseColor("#1E88E5");
            }
        }

        public List<TopBarItem> getTop_bar() {
            return top_bar;
        }

        /** The top bar's background, null for none. */
        public NavBarBackground getTop_background() {
            return top_background;
        }

        public String getAd_host() {
            return ad_host;
        }

        public String getLoading_img() {
            return loading_img;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getAndroid_update_message() {
            return android_update_message;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }

        public List<String> getGuide_img() {
            return guide_img;
        }

        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        /** The title bar of the screens that show a link page, null for the usual bar. */
        public NavigateBarStyle getLinkNewsBar() {
            return link_news_bar;
        }

        /**
         * A title bar's look: its title, the title's colour and the bar's colour.
         */
        public static class NavigateBarStyle {
            public String title = "";
            public String title_color = "";
            public String background_color = "";

            static NavigateBarStyle parse(JSONObject json) {
                if (json == null) {
                    return null;
                }
                NavigateBarStyle style = new NavigateBarStyle();
                style.title = json.optString("title");
                style.title_color = json.optString("title_color");
                style.background_color = json.optString("background_color");
                return style;
            }
        }

        public static class OtherConfig {
            public static boolean isTodayFirst;
            /** 1: playing a video needs a signed-in user. */
            public static int login_play;
            public static boolean needUserBehavior;
            /** The CDN's key and iv that sign the videos' urls (URLAuth). */
            public static String vms_cdn_key = "";
            public static String vms_cdn_iv = "";
            /** The search: the extras' category when none is given, and which result tabs show (1 on) with their names. */
            public static int open_search_category;
            public static int search_thirdparty;
            public static int open_search_article;
            public static int open_search_video;
            public static int open_search_spider;
            public static String search_spider_name = "";
            public static int open_search_spider_member;
            public static String spider_member_name = "";
            /** Only the cloud media writing is offered (the certification screen's create card). */
            public static boolean appWriteIsSimple;
            /** The member tasks that are on (6: invite friends with the user's code). */
            public static final List<Integer> tasks = new ArrayList<>();
        }
    }
}

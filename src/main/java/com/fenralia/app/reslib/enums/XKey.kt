/*
 * Gathers the string keys under which settings, first-run and permission prompt flags, cached
 * configuration and advert resources are stored and looked up, so that writer and reader share one
 * spelling.
 */
package com.fenralia.app.reslib.enums

/**
 * Each value is the exact text that gets stored, so changing a value leaves data saved under the
 * old text unread.
 */
object XKey {
    const val AUTO_PLAY = "AUTO_PLAY"
    const val SET_AUTO_PLAY = "SET_AUTO_PLAY"
    const val REFRESH_LOCATION = "REFRESH_LOCATION"
    const val TAG_MUST_USE_SERVER_CONFIG = "TAG_MUST_USE_SERVER_CONFIG"

    /**
     * The stored key text is "USE_PSW", not the constant's own name, so anything that reads this
     * value by its text must use that spelling.
     */
    const val USER_PSW = "USE_PSW" // 用户手势密码
    const val USER_FINGER = "USER_FINGER" // 用户指纹
    const val USE_SYS_LOCK = "USE_SYS_LOCK" // 是否使用系统的解锁机制

    // preference的key值
    const val PRIVACY_POLICY_KEY = "PRIVACY_POLICY_KEY" // 隐私政策
    const val CONTENT_SIZE_KEY = "CONTENT_SIZE_KEY" // 字体大小
    const val LIST_TITLE_SIZE_KEY = "LIST_TITLE_SIZE_KEY" // 列表标题字体大小
    const val FIRST_PERMISSION = "FIRST_PERMISSION" // 首次安装app 申请权限

    const val PERMISSION_CAMERA_FIRST_TIME = "PERMISSION_CAMERA_FIRST_TIME" // 拍照权限首次提示
    const val PERMISSION_STORAGE_FIRST_TIME = "PERMISSION_STORAGE_FIRST_TIME" // 存储空间权限首次提示
    const val PERMISSION_RECORD_FIRST_TIME = "PERMISSION_RECORD_FIRST_TIME" // 录音权限首次提示
    const val PERMISSION_LOCATION_FIRST_TIME = "PERMISSION_LOCATION_FIRST_TIME" // 定位权限首次提示
    const val PERMISSION_UGC_FIRST_TIME = "PERMISSION_UGC_FIRST_TIME" // UGC 所有权限首次提示

    const val START_APP = "START_APP" // 启动程序
    const val START_IMAGE_ARR = "START_IMAGE_ARR"
    const val GUIDE_PAGE_TAG = "GUIDE_PAGE_TAG" // 引导页标识

    const val CACHE_GUID_IMAGES = "CACHE_GUID_IMAGES" // 缓存guid引导页
    const val CACHE_SPLASH_IMAGE = "CACHE_SPLASH_IMAGE" // 缓存启动页

    // 缓存参数
    const val CACHE_CONFIGURATION = "CACHE_CONFIGURATION" // 配置参数缓存
    const val CACHE_OTHER_CONFIGURATION = "CACHE_OTHER_CONFIGURATION" // 其他字段的统一缓存

    // 应用内图片广告
    const val WEB_LOAD_IMAGE_MD5_NAME = "WEB_LOAD_IMAGE_MD5_NAME"
    const val WEB_LOAD_IMAGE_URL = "WEB_LOAD_IMAGE_URL"

    // 应用外图片广告
    const val ADVERT_IMAGE_URL = "ADVERT_IMAGE_URL"
    const val SPLASH_IMAGE_URL = "SPLASH_IMAGE_URL"
    /**
     * Unlike its neighbours, this value is lowercase, and the lowercase text is what gets stored.
     */
    const val STARTING_IMG_TIME = "starting_img_time"

    // 应用语音广告
    const val ADVERT_AUDIO_URL = "ADVERT_AUDIO_URL"
    const val ADVERT_AUDIO_MD5_NAME = "ADVERT_AUDIO_MD5_NAME"


}

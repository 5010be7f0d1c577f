package com.fenralia.app.reslib.enums

//顶部导航栏操作类型
enum class TopBarControlClickType(val value: String) {
    /**
     * Each entry's value string is separate from its name, so renaming a constant leaves value
     * unchanged, and editing value leaves the name unchanged.
     */
    home("home"),//前往首页
    top("top"),//置顶
    refresh("refresh"),//刷新
    third_link("third_link"),//跳转外部链接
    turn_link("turn_link"),//应用内跳转
    spider_creation("spider_creation"),//采集创作
    turn_navigate("turn_navigate"),//跳转原生页面
}

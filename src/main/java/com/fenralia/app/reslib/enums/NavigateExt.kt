package com.fenralia.app.reslib.enums

/**
 * A navigate configured with second-level navigation shows its child catalogs as tabs.
 */
fun haveSecondNavigate(navigate: Navigate): Boolean = navigate.second_navigate != null

/**
 * The second-level tabs stand in the top bar instead of below it.
 */
fun secondNavOnToolBar(navigate: Navigate): Boolean = navigate.second_navigate?.on_toolbar == 1

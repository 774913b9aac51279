package com.fenralia.app.reslib.enums

/** Whether the navigate shows child navigates as second-level tabs: it has their config. */
fun haveSecondNavigate(navigate: Navigate?): Boolean = navigate?.second_navigate != null

/**
 * Whether the second-level tabs sit inside the toolbar (its middle item is a "navigate"), not below
 * it. A function value, so that it reads both as secondNavOnToolBar(navigate) and navigate.secondNavOnToolBar().
 */
val secondNavOnToolBar: Navigate.() -> Boolean = {
    top_bar?.middle?.firstOrNull()?.type == TopBarControlType.navigate.name
}

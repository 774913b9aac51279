package com.fenralia.app

import android.view.Gravity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** Centres the tab titles when they are narrower than the bar. */
fun CommonNavigator.centerStyle() {
    // Has no visible effect when the titles already fill the bar.
    titleContainer.gravity = Gravity.CENTER_HORIZONTAL
}

package com.fenralia.app.nav2.toolbar

import android.view.View
import com.fenralia.app.reslib.model.TopBarItem

/** A points view of the toolbar and its item. */
class IntegralMod(val view: View, val bar: TopBarItem)

// PLACEHOLDER (issue 9, components): stands for com/torvarex/project/shanshipin/listadpter/ShanShiPinLiveComponent.kt,
// which the Live issue (13) brings into the build. Delete this file when that file joins.
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import com.fenralia.app.newsmodule.adaptor.component.PlainComponentHolder

/** The live-channel component (type 29) in its plainest form: title and element lines. */
class ShanShiPinLiveComponent(view: View) : PlainComponentHolder(view)

package com.fenralia.app.newsmodule.fragment.navlive

/** A day of the live page's date tabs: its date ("yyyyMMdd") and weekday ("0" Sunday .. "6"). */
class NavDateItem(var date: String? = null, var week: String? = null)

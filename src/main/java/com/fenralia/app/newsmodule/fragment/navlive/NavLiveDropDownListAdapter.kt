package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context

/** The live page's drop-down list of all channels, marked as the channel tabs are. */
class NavLiveDropDownListAdapter(context: Context) : NavLiveChannelTableAdapter(context)

package com.fenralia.app.nav2.fragment

/** The nav pages' base (HqyNavFragment) under the name that the ShanShiPin pages and components use. */
typealias HqySBFragment = HqyNavFragment

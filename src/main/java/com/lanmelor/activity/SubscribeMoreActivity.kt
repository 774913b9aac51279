package com.lanmelor.activity

/** All the accounts to follow, by tag: the follow page's "see all" screen. */
typealias SubscribeMoreActivity = com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity

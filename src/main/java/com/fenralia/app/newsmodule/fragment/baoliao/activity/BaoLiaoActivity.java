package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import com.fenralia.app.assembly.activity.PlainActivity;

/**
 * The tip-off screen of a tip-off tab ("title", "catalogId").
 */
public class BaoLiaoActivity extends PlainActivity {

    public BaoLiaoActivity() {
        super("爆料");
    }
}

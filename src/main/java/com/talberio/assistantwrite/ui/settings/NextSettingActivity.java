package com.talberio.assistantwrite.ui.settings;

import com.fenralia.app.assembly.activity.PlainActivity;

/**
 * The publish settings of a piece of writing; PUBLISH is the chosen publish setting, -1 none yet.
 */
public class NextSettingActivity extends PlainActivity {
    /**
     * Static, so one choice is shared by every instance and outlives the screen until set again.
     */
    private static int PUBLISH = -1;

    public static int getPUBLISH() {
        return PUBLISH;
    }

    public static void setPUBLISH(int publish) {
        PUBLISH = publish;
    }

    public NextSettingActivity() {
        super("发布设置");
    }
}

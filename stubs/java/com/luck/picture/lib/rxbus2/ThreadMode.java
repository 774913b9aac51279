// Stand-in for PictureSelector's RxBus (not served): where a subscriber runs.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN, NEW_THREAD
}

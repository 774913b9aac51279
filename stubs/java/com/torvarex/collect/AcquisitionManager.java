// Stand-in for the data-acquisition (user behaviour collection) SDK: not rebuilt, it sends nothing.
package com.torvarex.collect;

import com.fenralia.app.user.model.UserInfo;

public class AcquisitionManager {
    private static final AcquisitionManager instance = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return instance;
    }

    public void favor(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void readEnter(UserInfo user, String id, String domain, String url, String title, String content) {
    }

    public void readExit(UserInfo user, String id, String domain, String url, String title, String content) {
    }
}

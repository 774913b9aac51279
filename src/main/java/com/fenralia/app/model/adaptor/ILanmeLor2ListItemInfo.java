package com.fenralia.app.model.adaptor;

/**
 * A list row that belongs to a self-media (spider) account: the account's id and the user's follow
 * state of it (1 followed, 0 not).
 */
public interface ILanmeLor2ListItemInfo {
    String getSpiderId();

    int getSpiderStatus();

    void setSpiderStatus(int spiderStatus);
}

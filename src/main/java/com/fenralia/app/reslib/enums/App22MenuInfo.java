package com.fenralia.app.reslib.enums;

/**
 * A home screen with side menus: which side holds the user centre (member) and which a navigate
 * menu; null where that side has none.
 */
public interface App22MenuInfo {
    /**
     * Each getter may return null; callers check before use.
     */
    Object getContainLeftMember();

    Object getContainRightMember();

    Object getContainLeftNavigate();

    Object getContainRightNavigate();
}

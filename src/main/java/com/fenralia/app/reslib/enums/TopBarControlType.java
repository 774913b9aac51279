package com.fenralia.app.reslib.enums;

/**
 * The type of a toolbar item (TopBarItem.type), named as in the config.
 */
public enum TopBarControlType {
    /**
     * Matched by name against the config; secondNavOnToolBar compares with navigate.name.
     */
    no_action, text, date, logo, qrCode, searchBtn, searchBox, voiceHelper, navigate, member, weather, integral
}

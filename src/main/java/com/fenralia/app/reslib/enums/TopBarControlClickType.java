package com.fenralia.app.reslib.enums;

/**
 * What a tap on a plain toolbar item does (TopBarItem.click), named as in the config. The points
 * items' clicks ("normal_integral", "study_integral") are no such value: their view handles them.
 */
public enum TopBarControlClickType {
    /**
     * Matched by name against the config string, so renaming a constant breaks that item.
     */
    no_action, home, top, refresh, third_link, turn_link, spider_creation
}

package com.fenralia.app.newsmodule.utils;

/**
 * The news module's handler of component clicks, registered with FloatButtonGroup.
 */
public class ComponentClickUtils {
}

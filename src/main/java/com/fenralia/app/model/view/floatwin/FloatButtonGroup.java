package com.fenralia.app.model.view.floatwin;

/**
 * The floating buttons over pages; their clicks are handled by ComponentClickClass.
 */
public class FloatButtonGroup {
    public static Class<?> ComponentClickClass;
}

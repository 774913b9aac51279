package com.fenralia.app.model.view.floatwin;

/**
 * The floating buttons over pages; their clicks are handled by ComponentClickClass.
 */
public class FloatButtonGroup {
    public static Class<?> ComponentClickClass;

    /** Whether a list's data names floating buttons ("float_button"). */
    public static boolean haveFloatField(org.json.JSONObject data) {
        // Only an object counts: a missing key or a value of another type gives false.
        return data != null && data.optJSONObject("float_button") != null;
    }
}

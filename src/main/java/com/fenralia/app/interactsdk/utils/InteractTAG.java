/*
 * Holds a single public tag constant, the string "Interact".
 */
package com.fenralia.app.interactsdk.utils;

public class InteractTAG {
    public static final String TAG = "Interact";
}

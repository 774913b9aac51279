package com.fenralia.app.model.interfaces;

import android.os.Bundle;

import com.fenralia.app.interactsdk.model.Ambush;

/**
 * A screen that shows the interactive "ambush" popups that pages trigger.
 */
public interface IInteractTrigger {
    /**
     * The popup's data as a Bundle, or as an Ambush already built.
     */
    void triggerAmbushAction(Bundle bundle);

    void triggerAmbushAction(Ambush ambush);

    void clearLastAction();
}

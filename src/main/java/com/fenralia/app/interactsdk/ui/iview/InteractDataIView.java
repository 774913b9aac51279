/*
 * Receives an ambush's detail, or word that there is none.
 */
package com.fenralia.app.interactsdk.ui.iview;

import com.fenralia.app.interactsdk.model.AmbushDetail;

public interface InteractDataIView {
    void showInteractData(AmbushDetail ambushDetail);

    void noInteract();
}

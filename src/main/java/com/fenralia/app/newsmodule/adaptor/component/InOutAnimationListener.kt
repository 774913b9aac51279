package com.fenralia.app.newsmodule.adaptor.component

import android.view.animation.Animation
import android.widget.ViewFlipper

/** A flipper's in-animation: once the next child is in, the flipper stops, one flip a refresh. */
class InOutAnimationListener(private val flipper: ViewFlipper) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    /**
     * Flipping stops each time an in-animation ends, so one start gives one flip.
     */
    override fun onAnimationEnd(animation: Animation?) = flipper.stopFlipping()
    override fun onAnimationRepeat(animation: Animation?) {}
}

package com.fenralia.app.newsmodule.interfaces

/** Told which day a date list selected first, once its days are set. */
interface DataInitCall {
    /**
     * position is the index of the selected day in the date list.
     */
    fun onInitSelect(position: Int)
}

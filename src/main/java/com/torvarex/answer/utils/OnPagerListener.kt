package com.torvarex.answer.utils

/** The answer pager's side of an answer page (AnswerItemView). */
interface OnPagerListener {
    /** Shows the question's title in the bar (the page's own header scrolled away). */
    fun showTitle(show: Boolean)

    /**
     * Asks for the answer after the shown one; the listener checks whether one exists.
     */
    fun onNextPage()

    /**
     * The previous answer, not the final one.
     */
    fun onLastPage()
}

/*
 * Lets a presenter be attached to its view.
 */
package com.ixnevex.appfactory.fragment.base

interface BaseView<in T : BasePresenter> {
    fun setPresenter(presenter: T)
}

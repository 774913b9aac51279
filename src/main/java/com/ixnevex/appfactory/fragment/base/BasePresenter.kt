/*
 * Common start hook shared by the app's presenters.
 */
package com.ixnevex.appfactory.fragment.base

interface BasePresenter {
    fun start()
}

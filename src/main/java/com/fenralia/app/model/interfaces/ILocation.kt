/*
 * Callback for a location lookup: a fix on success, otherwise onFail.
 */
package com.fenralia.app.model.interfaces

import android.location.Location

interface ILocation {

    fun onLocation(location: Location)

    fun onFail()

}

/*
 * Immutable holder of five nullable strings, with no logic beyond its constructor properties.
 */
package com.nortanix.mod

class ScoreLogMeta(
        val date: String?,
        val icon: String?,
        val rest: String?,
        val limit: String?,
        val consumption: String?
)

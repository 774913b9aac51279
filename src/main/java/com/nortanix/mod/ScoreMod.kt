/*
 * Holds an integer action, a nullable name, icon and detail list, plus a required StatusDetail.
 */
package com.nortanix.mod

class ScoreMod(
        val action: Int,
        val name: String?,
        val icon: String?,
        val detail: ArrayList<String>?,
        val status_detail: StatusDetail
)

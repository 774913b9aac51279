/*
 * Plain holder of five nullable, read-only strings, with no behaviour of its own.
 */
package com.nortanix.mod

class RankModel(val avatar: String?,
                     val groupname: String?,
                     val id : String?,
                     val nickName: String?,
                     val studyintegral: String?){
}

package com.zc.ccmode

/** A work contact: name and phone. */
class ContactItem {
    /**
     * Both fields start null; nothing here fills or checks them.
     */
    var realname: String? = null
    var mobile: String? = null
}

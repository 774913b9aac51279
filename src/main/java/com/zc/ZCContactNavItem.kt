package com.zc

/**
 * A row of the contacts page: 1 to 3 the fixed entries, 4 a department (its JSON), 5 the title of
 * the frequently called, 6 one of them (a ContactItem).
 */
class ZCContactNavItem {
    /**
     * 0 until set; the adapter expects 1 to 6.
     */
    private var type = 0
    private var data: Any? = null
    private var last = false

    fun setType(type: Int) { this.type = type }
    fun getType() = type
    fun setData(data: Any?) { this.data = data }
    fun getData() = data
    /** The last department row. */
    fun setLast(last: Boolean) { this.last = last }
    fun isLast() = last
}

// Stand-in for Anko's colour helpers (Anko is not served).
package org.jetbrains.anko

/** The colour with the alpha (0 to 255) in place of its own. */
fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}

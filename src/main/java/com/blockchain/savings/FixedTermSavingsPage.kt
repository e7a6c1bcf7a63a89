package com.blockchain.savings

/**
 * [items] is untyped, so callers must cast each element; [nextAfterId] may be null.
 */
data class FixedTermSavingsPage(
    val items: List<*>,
    val nextAfterId: String?
)

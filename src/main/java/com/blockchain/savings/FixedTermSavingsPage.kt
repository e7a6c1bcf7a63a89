package com.blockchain.savings

/**
 * One page of contracts; [nextAfterId] is null on the last page.
 */
data class FixedTermSavingsPage(
    val items: List<FixedTermSavingsContract>,
    val nextAfterId: String?
)

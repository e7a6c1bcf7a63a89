/*
 * Holds one page of loan activity items plus nextAfterId, which may be null.
 */
package com.blockchain.lending

data class LoanActivityPage(
    val items: List<LoanActivity>,
    val nextAfterId: String?
)

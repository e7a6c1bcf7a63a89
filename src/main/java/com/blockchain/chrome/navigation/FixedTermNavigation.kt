/*
 * Forwards a detail id unchanged to the caller-supplied fixed-term detail callback.
 */
package com.blockchain.chrome.navigation

data class FixedTermNavigation(
    private val detail: (String) -> Unit
) {
    fun goToDetails(detailId: String) = detail(detailId)
}

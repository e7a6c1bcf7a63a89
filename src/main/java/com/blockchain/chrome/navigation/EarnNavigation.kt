/*
 * Exposes two public callbacks, one opening an earn product's detail for a currency and product
 * type, and one opening the earn intro.
 */
package com.blockchain.chrome.navigation

import com.blockchain.domain.earn.EarnProductType
import info.blockchain.balance.Currency

data class EarnNavigation(
    val detail: (Currency, EarnProductType) -> Unit,
    val intro: () -> Unit
) {
    fun goDetail(currency: Currency, type: EarnProductType) {
        detail.invoke(currency, type)
    }

    fun goToIntro() {
        intro.invoke()
    }
}

/*
 * Wraps two caller-supplied callbacks, one opening the custodial activity list and one opening a
 * single activity's detail, and only forwards arguments to them.
 */
package com.blockchain.chrome.navigation

import com.blockchain.coincore.balance.AccountWithBalance
import info.blockchain.balance.Currency

data class CustodialActivityNavigation(
    private val list: (Currency?, List<AccountWithBalance<*>>?) -> Unit,
    private val detail: (String) -> Unit
) {
    /**
     * Both arguments default to null, so a bare call passes (null, null); the parameter list
     * shadows the property, hence this.list.
     */
    fun goToList(currency: Currency? = null, list: List<AccountWithBalance<*>>? = null) =
        this.list(currency, list)

    fun goToDetail(detailId: String) = detail(detailId)
}

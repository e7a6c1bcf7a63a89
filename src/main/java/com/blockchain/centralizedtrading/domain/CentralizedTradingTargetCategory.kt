/*
 * Keys under which target currencies are grouped for a source.
 */
package com.blockchain.centralizedtrading.domain

enum class CentralizedTradingTargetCategory {
    CashAndStableCoins,
    Popular,
    Other
}

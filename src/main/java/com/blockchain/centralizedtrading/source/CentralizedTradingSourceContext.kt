package com.blockchain.centralizedtrading.source

/** Which sections the source sheet shows: everything, only cash and stable coins, or only crypto. */
enum class CentralizedTradingSourceContext {
    SHOW_ALL,
    CASH_STABLECOINS_ONLY,
    CRYPTO_ONLY
}

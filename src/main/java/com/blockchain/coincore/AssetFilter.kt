package com.blockchain.coincore

/**
 * Which accounts of an asset are wanted: all of them, the self-custody (DeFi) ones, the custodial
 * trading ones or the custodial rewards (interest) ones.
 */
enum class AssetFilter {
    All,
    NonCustodial,
    Trading,
    Interest
}

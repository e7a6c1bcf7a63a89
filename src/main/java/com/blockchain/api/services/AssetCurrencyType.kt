/*
 * Asset currency kinds, each carrying a lowercase path string; L1Coins maps to "coin".
 */
package com.blockchain.api.services

enum class AssetCurrencyType(val path: String) {
    Fiat("fiat"),
    Erc20("erc20"),
    Custodial("custodial"),
    L1Coins("coin"),
    CardanoToken("cardano_token"),
    OtherErc20("other_erc20"),
    TronToken("tron_token"),
    Jetton("jetton"),
    SolanaToken("solana_token"),
    ;
}

package com.blockchain.presentation.currency

import com.blockchain.image.LogoValue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency

/** The asset's logo, tagged with its network's logo when it is a token on another coin's network. */
fun Currency.getAssetLogoWithNetwork(): LogoValue {
    val network = (this as? AssetInfo)?.coinNetwork?.takeIf { it.nativeAssetTicker != networkTicker }
    return network?.let { LogoValue.SmallTag(logo, it.logoUrl) } ?: LogoValue.SingleIcon(logo)
}

package com.blockchain.domaincomponents.assets

import com.blockchain.data.DataResource
import com.blockchain.image.LogoValue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * One asset of a home list: its balance in its own currency and in the user's fiat currency.
 */
data class HomeAssetUi(
    val currency: Currency,
    val icon: LogoValue,
    val name: String,
    val balance: DataResource<Money>,
    val fiatBalance: DataResource<Money?>,
)

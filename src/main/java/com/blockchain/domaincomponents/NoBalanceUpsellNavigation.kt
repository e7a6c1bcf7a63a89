package com.blockchain.domaincomponents

import androidx.navigation.NavController
import com.blockchain.chrome.openMinimalInfoSheet
import com.blockchain.coincore.SingleAccount
import info.blockchain.balance.CoinNetwork

/**
 * Tells that [account] holds nothing to send on [network]: the info sheet with [title] and
 * [description], under the asset's logo.
 */
fun NavController.navigateToNoBalanceUpsell(
    title: String,
    description: String,
    account: SingleAccount,
    network: CoinNetwork,
) = openMinimalInfoSheet(title = title, description = description, iconUrl = account.currency.logo)

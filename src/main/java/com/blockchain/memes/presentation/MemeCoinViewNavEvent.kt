/*
 * Navigation events a meme coin view can emit: swap from a source account, buy of an asset, and
 * two KYC screens that the handler below routes.
 */
package com.blockchain.memes.presentation

import com.blockchain.coincore.CryptoAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import info.blockchain.balance.AssetInfo

sealed class MemeCoinViewNavEvent : NavigationEvent {

    data class MemeSwap(val source: CryptoAccount) : MemeCoinViewNavEvent()

    data object KycPrompt : MemeCoinViewNavEvent()

    data object KycStatusCheckFailed : MemeCoinViewNavEvent()

    data class MemeBuy(val assetInfo: AssetInfo) : MemeCoinViewNavEvent()
}

/*
 * Snapshot the screen renders; reduce copies every model-state field into it unchanged, so null
 * fields mean the value is absent.
 */
package com.blockchain.fixedterm.detail

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

data class FixedTermDetailViewState(
    val term: DataResource,
    val principalCrypto: Money?,
    val principalFiat: Money?,
    val maturityDate: String?,
    val currency: AssetInfo?,
) : ViewState

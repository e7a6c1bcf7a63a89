/*
 * Model state for the fixed-term detail screen; term starts as Loading and the nullable fields
 * stay null until a deposit loads.
 */
package com.blockchain.fixedterm.detail

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

data class FixedTermDetailModelState(
    val term: DataResource,
    val principalCrypto: Money? = null,
    val principalFiat: Money? = null,
    val maturityDate: String? = null,
    val currency: AssetInfo? = null
) : ModelState

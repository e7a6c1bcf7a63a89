package com.blockchain.earn.savings.detail.flexible

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.impl.CustodialRewardsAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnTermOption
import info.blockchain.balance.Currency

/** The flexible position, the fixed terms offered in its asset, and the accounts deposit and withdraw need. */
data class EarnFlexibleDetailModelState(
    val position: DataResource<EarnPosition> = DataResource.Loading,
    val currency: Currency? = null,
    val maxFixedTermApyPercentDisplay: String? = null,
    val fixedTermOptions: List<EarnTermOption> = emptyList(),
    val fixedRequiresKycUpgrade: Boolean = false,
    val showFixedUpsellSheet: Boolean = false,
    val earnAccount: CustodialRewardsAccount? = null,
    val tradingAccount: CryptoAccount? = null,
    val depositState: ButtonState = ButtonState.Disabled,
    val withdrawState: ButtonState? = null,
) : ModelState

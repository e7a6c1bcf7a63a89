package com.blockchain.lending.presentation.collateral.remove.enteramount

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.CollateralMaxToRemove
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.LendingInputAmount
import info.blockchain.balance.Money

data class RemoveCollateralEnterAmountViewState(
    val showSelectMoreThanMaxForTest: Boolean,
    val maxToRemove: DataResource<CollateralMaxToRemove>,
    val amount: LendingInputAmount,
    val balance: Money,
    val button: EnterAmountCta
) : ViewState

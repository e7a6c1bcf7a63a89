/*
 * Holds the raw state of the add-collateral amount screen: the typed amount as text and three
 * loaded values (borrowing power, margin-call amount, collateral limits), each starting as
 * Loading, plus an optional exchange rate and the active input currency, Currency2 by default.
 */
package com.blockchain.lending.presentation.collateral.add.enteramount

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource

import com.blockchain.lending.CollateralLimits
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class AddCollateralEnterAmountModelState(
    val userAmountInput: String = "",
    val borrowingPower: DataResource<Money> = DataResource.Loading,
    val amountToResolveMarginCall: DataResource<Money> = DataResource.Loading,
    val collateralLimits: DataResource<CollateralLimits> = DataResource.Loading,
    val exchangeRate: ExchangeRate? = null,
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency2
) : ModelState

package com.blockchain.lending.presentation.collateral.add.enteramount

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource

import info.blockchain.balance.ExchangeRate

/**
 * The three remote values start as Loading and exchangeRate stays null until a rate arrives; input
 * starts empty in Currency2.
 */
data class AddCollateralEnterAmountModelState(
    val userAmountInput: String = "",
    val borrowingPower: DataResource = DataResource.Loading,
    val amountToResolveMarginCall: DataResource = DataResource.Loading,
    val collateralLimits: DataResource = DataResource.Loading,
    val exchangeRate: ExchangeRate? = null,
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency2
) : ModelState

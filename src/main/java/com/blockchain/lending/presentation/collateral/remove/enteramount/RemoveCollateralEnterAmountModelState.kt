/*
 * Holds the enter-amount screen's state: the typed amount as raw text, which input currency it is
 * typed in, the exchange rate (null at first), the maximum removable (Loading at first), and the
 * test override flag.
 */
package com.blockchain.lending.presentation.collateral.remove.enteramount

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import info.blockchain.balance.ExchangeRate
import com.blockchain.lending.CollateralMaxToRemove

data class RemoveCollateralEnterAmountModelState(
    val allowMoreThanMaxForTest: Boolean = false,
    val maxToRemove: DataResource<CollateralMaxToRemove> = DataResource.Loading,
    val userAmountInput: String = "",
    val exchangeRate: ExchangeRate? = null,
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency2,
) : ModelState

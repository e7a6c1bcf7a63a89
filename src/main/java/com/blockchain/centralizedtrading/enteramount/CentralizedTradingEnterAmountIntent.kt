/*
 * Defines the closed set of actions for the centralized trading enter-amount screen, each an
 * Intent over CentralizedTradingEnterAmountModelState. Actions without data are singleton data
 * objects, while those carrying a keyboard key, quick-fill percentage, frequency, order type or
 * asset selection are data classes holding that value.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage

sealed class CentralizedTradingEnterAmountIntent : Intent<CentralizedTradingEnterAmountModelState> {
    data object LoadDefaults : CentralizedTradingEnterAmountIntent()
    data object Next : CentralizedTradingEnterAmountIntent()
    data object UpdateSource : CentralizedTradingEnterAmountIntent()
    data object UpdateTarget : CentralizedTradingEnterAmountIntent()
    data object UpdateOrderType : CentralizedTradingEnterAmountIntent()
    data object UpdateRecurringBuy : CentralizedTradingEnterAmountIntent()
    data class KeyboardClick(val selection: KeyboardButton) : CentralizedTradingEnterAmountIntent()
    data object FlipInputs : CentralizedTradingEnterAmountIntent()
    data class QuickFill(
        val value: QuickFillPercentage
    ) : CentralizedTradingEnterAmountIntent()

    data class RecurringBuyUpdated(
        val rbFrequency: RecurringBuyFrequency
    ) : CentralizedTradingEnterAmountIntent()

    data class OrderTypeUpdated(
        val orderTypeOption: CentralizedTradingOrderTypeOption
    ) : CentralizedTradingEnterAmountIntent() {
        /**
         * Compares against the current state, so picking the option the state already holds gives
         * false and the intent is reported as not valid; no other intent here overrides this
         * check.
         */
        override fun isValidFor(modelState: CentralizedTradingEnterAmountModelState) =
            modelState.orderTypeOption != orderTypeOption
    }

    data class SourceUpdated(
        val selection: CentralizedTradingAssetSelection
    ) : CentralizedTradingEnterAmountIntent()

    /**
     * Unlike SourceUpdated, which accepts any CentralizedTradingAssetSelection, the parameter type
     * limits the target to a CryptoAsset selection.
     */
    data class TargetUpdated(
        val selection: CentralizedTradingAssetSelection.CryptoAsset
    ) : CentralizedTradingEnterAmountIntent()
}

package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.common.CentralizedTradingConfig
import com.blockchain.centralizedtrading.common.logValue
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull

private suspend fun CentralizedTradingEnterAmountViewModel.onConfigUpdated(config: CentralizedTradingConfig) {
    logger.logEvent(
        "-------> config updated - " +
            "source: ${config.source?.logValue()}, " +
            "target: ${config.target?.networkTicker}, " +
            "amount: ${config.amount?.currencyAmount?.toStringWithSymbol()}, " +
            "direction: ${config.direction}",
    )
    // A missing amount counts as a null currency, so when neither the old nor the new config has
    // an amount, the typed input is kept. Before any config has loaded, the old currency reads as
    // null too.
    updateState {
        it.copy(
            config = DataResource.Data(config),
            // the typed amount is only kept while the amount currency stays the same
            userAmountInput = if (config.amount?.currencyAmount?.currency ==
                it.config.dataOrNull()?.amount?.currencyAmount?.currency
            ) {
                it.userAmountInput
            } else {
                ""
            },
        )
    }
    // Runs after the state update so follow-up work reads the new config.
    doAfterConfigUpdate()
}

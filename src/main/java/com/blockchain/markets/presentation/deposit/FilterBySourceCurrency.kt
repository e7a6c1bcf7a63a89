package com.blockchain.markets.presentation.deposit

import com.raltarex.domain.DexTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

// The state is read again for every emitted transaction.
internal fun filterBySourceCurrency(flow: Flow<DexTransaction>, modelState: () -> EnterAmountModelState) =
    flow.filter { tx ->
        isSourceCurrencyMatch(tx, modelState())
    }

package com.blockchain.earn.dashboard.viewmodel

import com.blockchain.coincore.AccountGroup
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

// False when there is no trading account or the balance flow emits nothing.
internal suspend fun hasTradingBalanceAsync(tradingAccount: AccountGroup?): Boolean =
        tradingAccount?.balance()
            ?.let { TradingBalanceFlow(it) }
            ?.catch(TradingBalanceErrorHandler())
            ?.firstOrNull() ?: false

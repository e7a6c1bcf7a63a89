/*
 * Works out how an Earn deposit in one currency can be funded. resolveEarnDepositFunding asks
 * loadEarnFundingSources for usable balances and treats the first one found as the funding source.
 * If none is found, it returns CanOpenExisting when allowed, otherwise an upsell on a trading or
 * non-custodial account, otherwise NoFundingAccount.
 */
package com.blockchain.earn.savings.common

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.savings.FixedTermSavingsFundingSource
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.awaitSingleOrNull

internal suspend fun resolveEarnDepositFunding(
    coincore: Coincore,
    currency: Currency,
    includeInterestAsFunding: Boolean,
    canOpenExisting: Boolean
): EarnDepositFundingResult {
    // Only the first entry is used, so a trading balance wins over passive rewards because
    // buildList adds it first.
    loadEarnFundingSources(coincore, currency, includeInterestAsFunding).firstOrNull()?.source?.let {
        return EarnDepositFundingResult.Funded(it)
    } ?: Unit
    // This is checked before any account lookup, so callers that allow opening an existing
    // position never reach the upsell path.
    if (canOpenExisting) return EarnDepositFundingResult.CanOpenExisting
    val trading = coincore[currency].accountGroup(AssetFilter.Trading).awaitSingleOrNull()?.accounts?.firstOrNull()
    val nonCustodial = coincore[currency].accountGroup(
        AssetFilter.NonCustodial
    ).awaitSingleOrNull()?.accounts?.firstOrNull()
    // Both groups are fetched, but the trading account is preferred over the non-custodial one.
    val account = trading ?: nonCustodial
    return if (account != null) {
        EarnDepositFundingResult.NeedsUpsell(account)
    } else {
        EarnDepositFundingResult.NoFundingAccount
    }
}

internal suspend fun loadEarnFundingSources(
    coincore: Coincore,
    currency: Currency,
    includeInterestAsFunding: Boolean
): List<EarnFundingSourceBalance> = coroutineScope {
    // The account groups are awaited one after another; only the two balance reads below run
    // concurrently.
    val tradingAccountGroup = coincore[currency].accountGroup(AssetFilter.Trading).awaitSingleOrNull()
    val interestAccountGroup = when {
        includeInterestAsFunding -> coincore[currency].accountGroup(AssetFilter.Interest).awaitSingleOrNull()
        else -> null
    }
    // A failing or empty balance flow becomes zero, which fails the positive check and adds no
    // source instead of throwing.
    val tradingBalanceDeferred = async {
        tradingAccountGroup?.balance()
            ?.map { it.withdrawable }
            ?.catch { emit(Money.zero(currency)) }
            ?.firstOrNull() ?: Money.zero(currency)
    }
    val interestBalanceDeferred = async {
        interestAccountGroup?.balance()
            ?.map { it.withdrawable }
            ?.catch { emit(Money.zero(currency)) }
            ?.firstOrNull() ?: Money.zero(currency)
    }

    buildList {
        tradingBalanceDeferred.await().takeIf { it.isPositive && it.isTransactionable }?.let {
            add(EarnFundingSourceBalance(FixedTermSavingsFundingSource.TRADING, it))
        }
        // When interest is excluded its group is null, so its deferred is already zero and is
        // never awaited.
        if (!includeInterestAsFunding) return@buildList
        interestBalanceDeferred.await().takeIf { it.isPositive && it.isTransactionable }?.let {
            add(EarnFundingSourceBalance(FixedTermSavingsFundingSource.PASSIVE_REWARDS, it))
        }
    }
}

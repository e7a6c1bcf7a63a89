package com.blockchain.earn.data.repository

import com.blockchain.api.autoearn.generated.model.FlexibleSavingAccount
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.earn.domain.models.EarnAccountBalance
import com.blockchain.earn.domain.models.RewardsRate
import com.blockchain.earn.domain.models.interest.InterestAccountBalance
import com.blockchain.earn.domain.models.interest.InterestLimits
import com.blockchain.domain.eligibility.model.EarnRewardsEligibility
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * An [EarnRewardsService] over the backend's rates of one product (ticker → percent) and the
 * user's accounts in it (amounts in each currency's smallest unit). Currencies the catalogue does
 * not know are left out.
 */
class CustodialEarnRewardsRepository(
    private val assetCatalogue: AssetCatalogue,
    private val rates: suspend () -> Outcome<Exception, Map<String, Double>>,
    private val accounts: suspend () -> Outcome<Exception, List<FlexibleSavingAccount>>,
    private val limits: (suspend (Currency) -> Outcome<Exception, InterestLimits>)? = null,
) : EarnRewardsService {

    private suspend fun loadRates(): Outcome<Exception, Map<Currency, RewardsRate>> =
        rates().map { byTicker ->
            byTicker.mapNotNull { (ticker, rate) ->
                assetCatalogue.fromNetworkTicker(ticker)?.let { it to RewardsRate(it, rate) }
            }.toMap()
        }

    private suspend fun loadBalances(): Outcome<Exception, List<EarnAccountBalance>> =
        accounts().map { list ->
            list.mapNotNull { account ->
                val currency = assetCatalogue.fromNetworkTicker(account.currency) ?: return@mapNotNull null
                fun minor(value: String?) = value?.let { Money.fromMinor(currency, BigInteger(it)) } ?: Money.zero(currency)
                val total = minor(account.balance?.value)
                InterestAccountBalance(
                    currency = currency,
                    totalBalance = total,
                    actionableBalance = account.available?.let { minor(it.value) } ?: total,
                    pendingDeposit = minor(account.pendingDeposits?.value),
                    totalRewards = minor(account.interestPaid?.value),
                )
            }
        }

    private fun <T> Outcome<Exception, T>.toResult(): Result<T> = when (this) {
        is Outcome.Success -> Result.success(value)
        is Outcome.Failure -> Result.failure(failure)
    }

    override suspend fun getRates(): Result<Map<Currency, RewardsRate>> = loadRates().toResult()

    override suspend fun getBalances(forceFresh: Boolean, fiatCurrency: String): Result<List<EarnAccountBalance>> =
        loadBalances().toResult()

    override suspend fun getEligibleAssets(): Result<List<Currency>> = loadRates().map { it.keys.toList() }.toResult()

    override fun getEligibleUserAssets(): Flow<DataResource<List<String>>> = flow {
        emit(loadRates().map { rates -> rates.keys.map { it.networkTicker } }.toDataResource())
    }

    override fun getAvailableAssets(): Flow<DataResource<List<Currency>>> = flow {
        emit(loadRates().map { it.keys.toList() }.toDataResource())
    }

    override fun getAllRates(): Flow<DataResource<Map<Currency, RewardsRate>>> = flow {
        emit(loadRates().toDataResource())
    }

    override fun getRate(currency: Currency): Flow<DataResource<RewardsRate?>> = flow {
        emit(loadRates().map { it[currency] }.toDataResource())
    }

    override fun getBalanceFor(
        asset: Currency,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<EarnAccountBalance>> = flow {
        emit(
            loadBalances().map { balances ->
                balances.firstOrNull { it.currency == asset } ?: InterestAccountBalance(
                    currency = asset,
                    totalBalance = Money.zero(asset),
                    actionableBalance = Money.zero(asset),
                    pendingDeposit = Money.zero(asset),
                    totalRewards = Money.zero(asset),
                )
            }.toDataResource()
        )
    }

    /** Nothing is cached here: every read asks the backend. */
    override fun markBalancesAsStale() = Unit

    /** Without [limits] (the backend serves none for staking and active rewards) withdrawing stays off. */
    override fun getLimitsForAsset(currency: Currency): Flow<DataResource<InterestLimits>> = flow {
        emit(
            limits?.invoke(currency)?.toDataResource()
                ?: DataResource.Error(IllegalStateException("No withdrawal limits for ${currency.networkTicker}"))
        )
    }

    /** The user may deposit an asset the product has a rate for. */
    override fun getEligibilityForAsset(currency: Currency): Flow<DataResource<EarnRewardsEligibility>> = flow {
        emit(
            loadRates().map { rates ->
                if (rates.containsKey(currency)) EarnRewardsEligibility.Eligible else EarnRewardsEligibility.NotEligible
            }.toDataResource()
        )
    }
}

/*
 * Describes one perps provider as an immutable value: its enablement, onboarding steps, candle
 * intervals, deposit, collateral and withdrawal tokens, market categories, minimum amounts and
 * builder details. It plugs into the shared Provider contract by overriding id, enabled and
 * onBoardingSteps. The only derived value is the default selected interval. Equality, hashing and
 * toString are written by hand over all fourteen constructor properties, so instances behave like
 * a data class and work as keys or in diffing.
 */
package com.blockchain.perps.domain.providers

import com.blockchain.markets.domain.providers.Provider
import com.blockchain.perps.domain.markets.CandlesInterval
import info.blockchain.balance.Money

class PerpsProvider(
    override val id: String,
    val name: String,
    override val enabled: Boolean,
    override val onBoardingSteps: Set<ProviderOnBoardingSteps>,
    val customIntervals: List<CandlesInterval>,
    val pinnedIntervals: List<CandlesInterval>,
    val collateralTokens: List<WithdrawToken>,
    val tradingDepositTokens: Set<TradingDepositToken>,
    val withdrawTokens: List<WithdrawToken>,
    val categories: Set<MarketCategory>,
    val minWithdrawalAmount: Money,
    val minTradingAmount: Money,
    val minDepositAmount: Money,
    val builderDetails: List<MarketBuilderDetails>,
) : Provider {

    /**
     * Takes the first pinned interval, so the order of pinnedIntervals decides the default. An
     * empty list yields null, and customIntervals is never used as a fallback.
     */
    val defSelectedInterval: CandlesInterval?
        get() = pinnedIntervals.firstOrNull()

    /**
     * Compares every constructor property. The derived defSelectedInterval is left out because it
     * follows from pinnedIntervals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerpsProvider) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (enabled != other.enabled) return false
        if (onBoardingSteps != other.onBoardingSteps) return false
        // List properties compare element by element in order, so intervals [a, b] and [b, a] make
        // two providers unequal.
        if (customIntervals != other.customIntervals) return false
        if (pinnedIntervals != other.pinnedIntervals) return false
        if (collateralTokens != other.collateralTokens) return false
        // Set properties ignore order, so only membership matters here.
        if (tradingDepositTokens != other.tradingDepositTokens) return false
        if (withdrawTokens != other.withdrawTokens) return false
        if (categories != other.categories) return false
        if (minWithdrawalAmount != other.minWithdrawalAmount) return false
        if (minTradingAmount != other.minTradingAmount) return false
        if (minDepositAmount != other.minDepositAmount) return false
        if (builderDetails != other.builderDetails) return false

        return true
    }

    /**
     * Mixes in the same fourteen properties as equals, so any property added to one must be added
     * to the other to keep equal providers hashing alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + onBoardingSteps.hashCode()
        result = 31 * result + customIntervals.hashCode()
        result = 31 * result + pinnedIntervals.hashCode()
        result = 31 * result + collateralTokens.hashCode()
        result = 31 * result + tradingDepositTokens.hashCode()
        result = 31 * result + withdrawTokens.hashCode()
        result = 31 * result + categories.hashCode()
        result = 31 * result + minWithdrawalAmount.hashCode()
        result = 31 * result + minTradingAmount.hashCode()
        result = 31 * result + minDepositAmount.hashCode()
        result = 31 * result + builderDetails.hashCode()
        return result
    }

    /**
     * Prints every property. Nested tokens and builder details appear through their own toString
     * forms.
     */
    override fun toString(): String {
        return "PerpsProvider(" +
            "id=$id, " +
            "name=$name, " +
            "enabled=$enabled, " +
            "onBoardingSteps=$onBoardingSteps, " +
            "customIntervals=$customIntervals, " +
            "pinnedIntervals=$pinnedIntervals, " +
            "collateralTokens=$collateralTokens, " +
            "tradingDepositTokens=$tradingDepositTokens, " +
            "withdrawTokens=$withdrawTokens, " +
            "categories=$categories, " +
            "minWithdrawalAmount=$minWithdrawalAmount, " +
            "minTradingAmount=$minTradingAmount, " +
            "minDepositAmount=$minDepositAmount, " +
            "builderDetails=$builderDetails)"
    }
}

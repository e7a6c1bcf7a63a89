/*
 * Turns a savings overview snapshot and related savings domain values into dashboard UI models:
 * position rows, a fiat total, explore offers and term options. buildContent maps fixed contracts
 * and flexible, staking and active balances into EarnPosition rows, sorts them by fiat value, sums
 * that value into a total, and builds explore assets through buildExploreAssets, which
 * mapExploreAssets also uses. Every fiat conversion goes through convertOrNull against a rate map
 * keyed by network ticker, so a missing rate gives a blank fiat string and no share of the total
 * instead of an error. Rate fractions become plain decimal strings in toRatePercentDisplay, and
 * since the object keeps no state, calls may come in any order.
 */
package com.blockchain.earn.savings.common

import com.blockchain.earn.domain.models.EarnAccountBalance
import com.blockchain.earn.domain.models.RewardsRate
import com.blockchain.earn.domain.models.interest.InterestAccountBalance
import com.blockchain.savings.FixedTermSavingsAssetConfig
import com.blockchain.savings.FixedTermSavingsContract
import com.blockchain.savings.FixedTermSavingsContractStatus
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsMaturityUnit
import com.blockchain.savings.FixedTermSavingsTerm
import com.blockchain.savings.FixedTermSavingsTermStatus
import com.blockchain.savings.SavingsOverview
import com.blockchain.savings.SavingsProductBalance
import com.blockchain.savings.approximateDays
import com.blockchain.savings.savingsAssetId
import com.blockchain.utils.formatInclusiveDateRange
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.time.Instant

/**
 * Pure mapping layer from typed Savings domain DTOs to UI models.
 * Does not hold state.
 */
object EarnUiMapper {

    // region Public API

    fun buildContent(overview: SavingsOverview): EarnDashboardContent {
        // Fixed contracts go in first, and mapNotNull drops any contract with no displayable term
        // or with neither balance nor principal; product balances map one to one.
        // sortedByDescending is stable, so positions with equal fiat keys keep this fixed,
        // flexible, staking, active order.
        val activePositionsUnsorted = mutableListOf<EarnPosition>().apply {
            addAll(overview.fixed.activeContracts.mapNotNull { toFixedPosition(it, overview.exchangeRates, overview.fixed.configuration) })
            addAll(overview.flexible.earningBalances.map { toProductPosition(it, EarnProductKind.FLEXIBLE, overview.exchangeRates) })
            addAll(overview.staking.earningBalances.map { toProductPosition(it, EarnProductKind.STAKING, overview.exchangeRates) })
            addAll(overview.active.earningBalances.map { toProductPosition(it, EarnProductKind.ACTIVE, overview.exchangeRates) })
        }

        val activePositions = activePositionsUnsorted
            .sortedByDescending {
                // The key is worked out again from the source DTOs, not parsed from display
                // strings; a position whose fiat value can't be resolved sorts as zero in the
                // overview's fiat currency, below any positive value.
                fiatSortKey(
                    position = it,
                    rates = overview.exchangeRates,
                    fiatCurrency = overview.fiatCurrency,
                    fixedContracts = overview.fixed.activeContracts,
                    flexibleBalances = overview.flexible.earningBalances,
                    stakingBalances = overview.staking.earningBalances,
                    activeBalances = overview.active.earningBalances,
                )
            }

        // Only positions whose fiat value resolves are added. For example, rows worth 10 and 5 in
        // fiat plus one with no exchange rate give a total of 15.
        val totalEquity = activePositions.fold(Money.zero(overview.fiatCurrency)) { acc, position ->
            val mapped = fiatMoney(
                position = position,
                rates = overview.exchangeRates,
                fixedContracts = overview.fixed.activeContracts,
                flexibleBalances = overview.flexible.earningBalances,
                stakingBalances = overview.staking.earningBalances,
                activeBalances = overview.active.earningBalances,
            )
            if (mapped != null) acc + mapped else acc
        }

        // Past contracts use the same mapping but are left out of the sorting and the total.
        val pastPositions = overview.fixed.pastContracts
            .mapNotNull { toFixedPosition(it, overview.exchangeRates, overview.fixed.configuration) }

        // A fixed configuration reaches the explore list only when its currency's savings asset id
        // is among the fixed explore assets.
        val fixedConfigsAvailable = overview.fixed.exploreAssets.map { it.savingsAssetId() }.toSet()
        val exploreConfigs = overview.fixed.configuration.filter { it.currency.savingsAssetId() in fixedConfigsAvailable }

        // The unavailability, KYC and product availability flags are passed through from the
        // overview unchanged.
        return EarnDashboardContent(
            totalBalanceSymbol = overview.fiatCurrency.symbol,
            totalBalanceAmount = totalEquity.toStringWithoutSymbol(),
            earningPositions = activePositions,
            pastPositions = pastPositions,
            exploreAssets = buildExploreAssets(
                fixedConfigs = exploreConfigs,
                flexibleCurrencies = overview.flexible.exploreAssets,
                stakingCurrencies = overview.staking.exploreAssets,
                activeCurrencies = overview.active.exploreAssets,
                flexibleRates = overview.flexible.ratesByAssetId,
                stakingRates = overview.staking.ratesByAssetId,
                activeRates = overview.active.ratesByAssetId,
            ),
            flexibleDataUnavailable = overview.flexible.earningBalancesUnavailable,
            stakingDataUnavailable = overview.staking.earningBalancesUnavailable,
            activeDataUnavailable = overview.active.earningBalancesUnavailable,
            fixedDataUnavailable = overview.fixed.activeContractsUnavailable,
            fixedConfigurationUnavailable = overview.fixed.configurationUnavailable,
            flexibleDepositAssetsUnavailable = overview.flexible.exploreAssetsUnavailable,
            pastDataUnavailable = overview.fixed.pastContractsUnavailable,
            fixedRequiresKycUpgrade = overview.fixed.requiresKycUpgrade,
            flexibleRequiresKycUpgrade = overview.flexible.requiresKycUpgrade,
            stakingRequiresKycUpgrade = overview.staking.requiresKycUpgrade,
            activeRequiresKycUpgrade = overview.active.requiresKycUpgrade,
            fixedExploreAssetIdsRequiringKyc = overview.fixed.exploreAssetIdsRequiringKyc,
            flexibleExploreAssetIdsRequiringKyc = overview.flexible.exploreAssetIdsRequiringKyc,
            stakingExploreAssetIdsRequiringKyc = overview.staking.exploreAssetIdsRequiringKyc,
            activeExploreAssetIdsRequiringKyc = overview.active.exploreAssetIdsRequiringKyc,
            flexibleProductAvailable = overview.flexible.hasExploreAssets,
            fixedProductAvailable = overview.fixed.hasExploreAssets,
            stakingProductAvailable = overview.staking.hasExploreAssets,
            activeProductAvailable = overview.active.hasExploreAssets,
        )
    }

    /**
     * Exposes the same fixed mapping that buildContent uses; it returns null when the contract has
     * no current or previous term, or when that term has neither balance nor principal.
     */
    fun mapFixedContract(
        contract: FixedTermSavingsContract,
        rates: Map<String, ExchangeRate>,
        fixedConfigs: List<FixedTermSavingsAssetConfig>,
    ): EarnPosition? = toFixedPosition(contract, rates, fixedConfigs)

    fun mapFlexibleBalance(
        balance: EarnAccountBalance,
        rateFraction: Double?,
        rates: Map<String, ExchangeRate>,
        isEligibleToDeposit: Boolean = true,
    ): EarnPosition {
        // Unlike the overview path, the rate fraction comes from the caller, and a null rate
        // leaves the rate text empty. Accrued interest is shown only when the balance is an
        // InterestAccountBalance with non-zero total rewards; for any other balance it is null.
        val assetTicker = balance.currency.networkTicker

        return EarnPosition(
            id = flexiblePositionId(balance.currency),
            assetId = assetTicker,
            assetTicker = balance.currency.displayTicker,
            logoUrl = balance.currency.logo,
            kind = EarnProductKind.FLEXIBLE,
            status = EarnContractStatus.ACTIVE,
            title = balance.currency.displayTicker,
            cryptoBalanceDisplay = balance.totalBalance.toStringWithSymbol(),
            fiatBalanceDisplay = convertOrNull(rates, balance.totalBalance)?.toStringWithSymbol().orEmpty(),
            ratePercentDisplay = rateFraction
                ?.let { toRatePercentDisplay(fraction = it) }
                .orEmpty(),
            accruedInterestDisplay = (balance as? InterestAccountBalance)?.totalRewards
                ?.takeUnless { it.isZero }?.toStringWithSymbol(),
            isEligibleToDeposit = isEligibleToDeposit,
        )
    }

    /**
     * Builds explore assets for the included products; an excluded product contributes no offers.
     * Flexible rates are re-keyed by savings asset id before mapping.
     */
    fun mapExploreAssets(
        fixedConfigs: List<FixedTermSavingsAssetConfig>,
        flexibleRates: Map<Currency, RewardsRate>,
        includeFixed: Boolean = true,
        includeFlexible: Boolean = true,
        flexibleCurrencies: List<Currency> = emptyList(),
        includeStaking: Boolean = false,
        stakingCurrencies: List<Currency> = emptyList(),
        stakingRates: Map<String, Double> = emptyMap(),
        includeActive: Boolean = false,
        activeCurrencies: List<Currency> = emptyList(),
        activeRates: Map<String, Double> = emptyMap(),
    ): List<EarnExploreAsset> {
        // When a flag is false, takeIf gives null and orEmpty turns that into an empty list, so
        // the product adds no offers. Staking and active are excluded unless the caller asks for
        // them.
        val safeFixedConfigs = fixedConfigs.takeIf { includeFixed }.orEmpty()
        val safeFlexibleCurrencies = flexibleCurrencies.takeIf { includeFlexible }.orEmpty()
        val safeStakingCurrencies = stakingCurrencies.takeIf { includeStaking }.orEmpty()
        val safeActiveCurrencies = activeCurrencies.takeIf { includeActive }.orEmpty()
        // buildExploreAssets looks rates up by savings asset id, so the Currency keys are mapped
        // to those ids here. If two currencies share an id, the later entry in iteration order
        // overwrites the earlier one.
        val flexibleRatesByAssetId = flexibleRates
            .mapKeysTo(mutableMapOf()) { (currency, _) -> currency.savingsAssetId() }
            .mapValues { (_, rewardsRate) -> rewardsRate.rate }

        return buildExploreAssets(
            fixedConfigs = safeFixedConfigs,
            flexibleCurrencies = safeFlexibleCurrencies,
            stakingCurrencies = safeStakingCurrencies,
            activeCurrencies = safeActiveCurrencies,
            flexibleRates = flexibleRatesByAssetId,
            stakingRates = stakingRates,
            activeRates = activeRates,
        )
    }

    /**
     * This is an exhaustive when expression with no else branch, so a new contract status constant
     * won't compile until it is mapped here.
     */
    fun mapContractStatus(status: FixedTermSavingsContractStatus): EarnContractStatus = when (status) {
        FixedTermSavingsContractStatus.ACTIVE -> EarnContractStatus.ACTIVE
        FixedTermSavingsContractStatus.CLOSED -> EarnContractStatus.CLOSED
        FixedTermSavingsContractStatus.UNKNOWN -> EarnContractStatus.UNKNOWN
    }

    /**
     * Each id carries the product prefix, so the same asset held in different products gets
     * distinct row ids; for example, network ticker BTC gives "flexible-BTC".
     */
    fun flexiblePositionId(currency: Currency): String =
        "flexible-${currency.networkTicker}"

    fun stakingPositionId(currency: Currency): String =
        "staking-${currency.networkTicker}"

    fun activePositionId(currency: Currency): String =
        "active-${currency.networkTicker}"

    /** Extracts the asset ticker from an id produced by [flexiblePositionId]; null for any other id. */
    fun assetTickerFromFlexiblePositionId(positionId: String): String? =
        positionId.removePrefix("flexible-")
            .takeIf { it.isNotEmpty() && it != positionId }

    /** Matches dashboard fixed row display: prefers [FixedTermSavingsContract.currentTerm], else latest previous term. */
    fun FixedTermSavingsContract.displayTerm(): FixedTermSavingsTerm? =
        currentTerm ?: previousTerms.maxByOrNull { it.sequence }

    // endregion

    internal fun buildExploreAssets(
        fixedConfigs: List<FixedTermSavingsAssetConfig>,
        flexibleCurrencies: List<Currency>,
        stakingCurrencies: List<Currency>,
        activeCurrencies: List<Currency>,
        flexibleRates: Map<String, Double>,
        stakingRates: Map<String, Double>,
        activeRates: Map<String, Double>,
    ): List<EarnExploreAsset> {
        // The linked map is keyed by network ticker and merges offers for one asset across
        // products. The order of the returned list comes from the final sort, not from insertion.
        val assets = linkedMapOf<String, EarnExploreAsset>()

        // Fixed configurations are handled first, so their entries exist before the product offers
        // are appended to them. A later configuration with the same network ticker replaces the
        // earlier entry.
        fixedConfigs.forEach { config ->
            val terms = config.terms.filter { it.maturity.unit != FixedTermSavingsMaturityUnit.UNKNOWN }
            // Terms with an unknown maturity unit are dropped. An offer id joins ticker, value and
            // unit constant name, so ETH with value 30 and unit constant U gives "ETH-fixed-30-U".
            val offers = terms.map { term ->
                EarnOffer(
                    id = "${config.currency.networkTicker}-fixed-${term.maturity.value}-${term.maturity.unit.name}",
                    kind = EarnProductKind.FIXED,
                    maturity = term.maturity,
                    ratePercent = term.ratePercent,
                    ratePercentDisplay = toRatePercentDisplay(fraction = term.ratePercent),
                )
            }
            // A configuration with no term of a known unit creates no asset entry at all.
            if (offers.isNotEmpty()) {
                assets[config.currency.networkTicker] = EarnExploreAsset(
                    assetId = config.currency.networkTicker,
                    assetTicker = config.currency.displayTicker,
                    assetName = config.currency.name,
                    logoUrl = config.currency.logo,
                    offers = offers,
                )
            }
        }

        // A currency gets an offer only when its savings asset id has a rate entry. The products
        // are applied flexible, then staking, then active, so within an asset the fixed terms come
        // first and the other offers follow in that order.
        flexibleCurrencies.forEach { currency ->
            flexibleRates[currency.savingsAssetId()]?.let { fraction ->
                addProductOffer(assets, currency, EarnProductKind.FLEXIBLE, fraction)
            }
        }
        stakingCurrencies.forEach { currency ->
            stakingRates[currency.savingsAssetId()]?.let { fraction ->
                addProductOffer(assets, currency, EarnProductKind.STAKING, fraction)
            }
        }
        activeCurrencies.forEach { currency ->
            activeRates[currency.savingsAssetId()]?.let { fraction ->
                addProductOffer(assets, currency, EarnProductKind.ACTIVE, fraction)
            }
        }
        // The stable sort orders the assets by display ticker, and offers keep their order inside
        // each asset.
        return assets.values.sortedBy { it.assetTicker }
    }

    private fun addProductOffer(
        assets: MutableMap<String, EarnExploreAsset>,
        currency: Currency,
        kind: EarnProductKind,
        fraction: Double,
    ) {
        // The early return comes before any insert, so a zero or negative rate adds neither an
        // offer nor an empty asset entry.
        if (fraction <= 0.0) return
        val offer = EarnOffer(
            id = "${currency.networkTicker}-${kind.name.lowercase()}",
            kind = kind,
            maturity = null,
            ratePercent = fraction,
            ratePercentDisplay = toRatePercentDisplay(fraction = fraction),
        )
        val existing = assets[currency.networkTicker]
        // An existing entry keeps its asset fields, which may come from a fixed configuration or
        // an earlier product, and gets this offer appended. Without an entry, a new asset is
        // created that holds only this offer.
        assets[currency.networkTicker] = (existing ?: EarnExploreAsset(
            assetId = currency.networkTicker,
            assetTicker = currency.displayTicker,
            assetName = currency.name,
            logoUrl = currency.logo,
            offers = emptyList(),
        )).copy(offers = (existing?.offers.orEmpty()) + offer)
    }

    /**
     * Builds the selectable term options for one asset. The fixed ids have the same form as the
     * fixed explore offer ids, and the flexible id has the same form as the flexible explore offer
     * id.
     */
    internal fun buildTermOptions(
        assetTicker: String,
        fixedConfig: FixedTermSavingsAssetConfig?,
        flexibleRate: Double?,
        hasFlexibleOption: Boolean,
    ): List<EarnTermOption> {
        // The configuration's network ticker takes precedence, and the caller's assetTicker is
        // used only when there is no configuration; in that case the result holds at most the
        // flexible option.
        val ticker = fixedConfig?.currency?.networkTicker ?: assetTicker
        val terms = fixedConfig?.terms.orEmpty()
            .filter { it.maturity.unit != FixedTermSavingsMaturityUnit.UNKNOWN }
        val fixedOptions = terms.map { term ->
            EarnTermOption(
                id = "$ticker-fixed-${term.maturity.value}-${term.maturity.unit.name}",
                kind = EarnProductKind.FIXED,
                maturity = term.maturity,
                ratePercentDisplay = toRatePercentDisplay(fraction = term.ratePercent),
                ratePercent = term.ratePercent,
                boostRatePercent = term.boostRatePercent,
            )
        }
        // The flexible option needs the flag, a non-null rate and a rate above zero; otherwise
        // only fixed options remain.
        val flexibleOption = if (hasFlexibleOption && flexibleRate != null && flexibleRate > 0.0) {
            listOf(
                EarnTermOption(
                    id = "$ticker-flexible",
                    kind = EarnProductKind.FLEXIBLE,
                    maturity = null,
                    ratePercentDisplay = toRatePercentDisplay(fraction = flexibleRate),
                    ratePercent = flexibleRate,
                ),
            )
        } else {
            emptyList()
        }
        // false sorts before true, so fixed options come first, longest approximate duration
        // first, and flexible comes last. For example, terms of 30 and 90 days plus flexible give
        // 90-day, 30-day, flexible.
        return (fixedOptions + flexibleOption)
            .sortedWith(compareBy<EarnTermOption> { it.kind == EarnProductKind.FLEXIBLE }
                .thenByDescending { it.maturity?.approximateDays() ?: 0 })
    }

    private fun toFixedPosition(
        contract: FixedTermSavingsContract,
        rates: Map<String, ExchangeRate>,
        fixedConfigs: List<FixedTermSavingsAssetConfig>,
    ): EarnPosition? {
        // Uses the current term, or else the previous term with the highest sequence; with neither
        // there is no row.
        val active = contract.displayTerm() ?: return null
        // The displayed balance falls back to the principal when the term has no balance.
        val balance = active.balance ?: active.principal ?: return null

        val fiatDisplay = convertOrNull(rates, balance)?.toStringWithSymbol()

        // When the principal is null, the initial amounts and every gain field below stay null.
        val principal = active.principal
        val principalFiat = principal?.let { convertOrNull(rates, it) }
        // The gain is computed in crypto as balance minus principal and is then converted to fiat
        // separately.
        val fiatGain = principal?.let { balance.minus(it) }
        val fiatGainDisplay = fiatGain?.let { convertOrNull(rates, it)?.toStringWithSymbol() }
        // This holds the gain currency's logo, which is passed on as accruedInterestLogoUrl.
        val fiatGainCurrencyDisplayTicker = fiatGain?.currency?.logo

        val status = mapContractStatus(contract.status)
        // A maturity with an unknown unit is treated as absent, so it is not displayed and the
        // rate lookup falls through to the boost path.
        val maturity = active.maturity?.takeUnless { it.unit == FixedTermSavingsMaturityUnit.UNKNOWN }
        val rateFraction = resolveFixedRatePercent(
            currency = contract.currency,
            maturity = maturity,
            boostRatePercent = active.boostRatePercent,
            fixedConfigs = fixedConfigs,
        )

        // Auto-renew controls exist only for ACTIVE contracts. The toggle is enabled only while
        // the term is PENDING or ACTIVE, and a boost is shown only when it is above zero.
        val autoReinvestUi = if (status == EarnContractStatus.ACTIVE) {
            EarnAutoRenewUi(
                checked = contract.autoRenew,
                enabled = active.status == FixedTermSavingsTermStatus.PENDING ||
                    active.status == FixedTermSavingsTermStatus.ACTIVE,
                boostPercentDisplay = active.boostRatePercent?.takeIf { it > 0.0 }
                    ?.let { toRatePercentDisplay(fraction = it) },
            )
        } else {
            null
        }

        // accruedInterestDisplay is the crypto gain and accruedInterestFiatDisplay its fiat form.
        // Fixed rows always set isEligibleToDeposit to true.
        return EarnPosition(
            id = contract.contractId,
            assetId = contract.currency.networkTicker,
            assetTicker = contract.currency.displayTicker,
            logoUrl = contract.currency.logo,
            kind = EarnProductKind.FIXED,
            status = status,
            title = contract.currency.displayTicker,
            cryptoBalanceDisplay = balance.toStringWithSymbol(),
            fiatBalanceDisplay = fiatDisplay.orEmpty(),
            ratePercentDisplay = rateFraction
                ?.let { toRatePercentDisplay(fraction = it) }
                .orEmpty(),
            boostPercentDisplay = active.boostRatePercent?.takeIf { it > 0.0 }
                ?.let { toRatePercentDisplay(fraction = it) },
            maturity = maturity,
            durationRangeDisplay = formatDateRange(active.startDate, active.maturityDate),
            autoRenew = autoReinvestUi,
            initialCryptoDisplay = principal?.toStringWithSymbol(),
            initialFiatDisplay = principalFiat?.toStringWithSymbol(),
            accruedInterestDisplay = fiatGain?.toStringWithSymbol(),
            accruedInterestFiatDisplay = fiatGainDisplay,
            accruedInterestLogoUrl = fiatGainCurrencyDisplayTicker,
            isEligibleToDeposit = true,
        )
    }

    private fun resolveFixedRatePercent(
        currency: Currency,
        maturity: FixedTermSavingsMaturity?,
        boostRatePercent: Double?,
        fixedConfigs: List<FixedTermSavingsAssetConfig>,
    ): Double? {
        // The configuration is matched by network ticker without regard to case. With no
        // configuration the result is null, even when a boost exists.
        val config = fixedConfigs.firstOrNull {
            it.currency.networkTicker.equals(currency.networkTicker, ignoreCase = true)
        } ?: return null

        // The base rate is the configuration term whose maturity value and unit both equal the
        // target; a null maturity skips this lookup.
        val baseRate = maturity?.let { targetMaturity ->
            config.terms.firstOrNull {
                it.maturity.value == targetMaturity.value &&
                    it.maturity.unit == targetMaturity.unit
            }?.ratePercent
        }

        // A matching term's rate wins and no boost is added to it. Otherwise the configuration
        // base plus the boost is used; for example, base 0.5 and boost 0.25 give 0.75. With
        // neither, the result is null.
        return when {
            baseRate != null -> baseRate
            boostRatePercent != null -> config.baseRatePercent + boostRatePercent
            else -> null
        }
    }

    private fun toProductPosition(
        balance: SavingsProductBalance,
        kind: EarnProductKind,
        rates: Map<String, ExchangeRate>,
    ): EarnPosition {
        val fiat = convertOrNull(rates, balance.totalBalance)
        // buildContent calls this only with the flexible, staking and active kinds; fixed rows
        // come from toFixedPosition.
        val id = when (kind) {
            EarnProductKind.FLEXIBLE -> flexiblePositionId(balance.currency)
            EarnProductKind.STAKING -> stakingPositionId(balance.currency)
            EarnProductKind.ACTIVE -> activePositionId(balance.currency)
            EarnProductKind.FIXED -> throw IllegalArgumentException("Fixed uses contract mapping")
        }
        return EarnPosition(
            id = id,
            assetId = balance.currency.networkTicker,
            assetTicker = balance.currency.displayTicker,
            logoUrl = balance.currency.logo,
            kind = kind,
            status = EarnContractStatus.ACTIVE,
            title = balance.currency.displayTicker,
            cryptoBalanceDisplay = balance.totalBalance.toStringWithSymbol(),
            fiatBalanceDisplay = fiat?.toStringWithSymbol().orEmpty(),
            ratePercentDisplay = balance.ratePercent
                ?.let { fraction -> toRatePercentDisplay(fraction = fraction) }
                .orEmpty(),
            isEligibleToDeposit = balance.isEligibleToDeposit,
        )
    }

    private fun fiatMoney(
        position: EarnPosition,
        rates: Map<String, ExchangeRate>,
        fixedContracts: List<FixedTermSavingsContract>,
        flexibleBalances: List<SavingsProductBalance>,
        stakingBalances: List<SavingsProductBalance>,
        activeBalances: List<SavingsProductBalance>,
    ): Money? {
        // Finds the source DTO again: fixed rows by contract id, the others by network ticker
        // equal to assetId. The first match wins, so two balances with the same ticker in one list
        // both resolve to the first one's value.
        return when (position.kind) {
            // Falls back from balance to principal in the same way as toFixedPosition, so the sort
            // key and the total agree with the displayed amount.
            EarnProductKind.FIXED ->
                fixedContracts.firstOrNull { it.contractId == position.id }?.displayTerm()?.let { term ->
                    val balance = term.balance ?: term.principal
                    balance?.let { convertOrNull(rates, it) }
                }
            EarnProductKind.FLEXIBLE ->
                flexibleBalances.firstOrNull { it.currency.networkTicker == position.assetId }?.totalBalance
                    ?.let { convertOrNull(rates, it) }
            EarnProductKind.STAKING ->
                stakingBalances.firstOrNull { it.currency.networkTicker == position.assetId }?.totalBalance
                    ?.let { convertOrNull(rates, it) }
            EarnProductKind.ACTIVE ->
                activeBalances.firstOrNull { it.currency.networkTicker == position.assetId }?.totalBalance
                    ?.let { convertOrNull(rates, it) }
        }
    }

    private fun fiatSortKey(
        position: EarnPosition,
        rates: Map<String, ExchangeRate>,
        fiatCurrency: Currency,
        fixedContracts: List<FixedTermSavingsContract>,
        flexibleBalances: List<SavingsProductBalance>,
        stakingBalances: List<SavingsProductBalance>,
        activeBalances: List<SavingsProductBalance>,
    ): Money = fiatMoney(position, rates, fixedContracts, flexibleBalances, stakingBalances, activeBalances)
        ?: Money.zero(fiatCurrency)

    private fun convertOrNull(
        rates: Map<String, ExchangeRate>,
        money: Money,
    ): Money? {
        // Rates are looked up by the money's network ticker; with no entry the result is null.
        val exchangeRate = rates[money.currency.networkTicker] ?: return null
        // When the stored rate's source currency equals the money's currency, it converts
        // directly. Otherwise its price is reused in a new rate from the money's currency to the
        // same target.
        if (exchangeRate.from == money.currency) {
            return exchangeRate.convert(money)
        }
        val price = exchangeRate.rate
        return ExchangeRate(price, money.currency, exchangeRate.to).convert(money)
    }

    /**
     * Returns a range only when both dates are present; if either is null the row shows no
     * duration range.
     */
    private fun formatDateRange(
        startDate: Instant?,
        maturityDate: Instant?,
    ): String? = if (startDate != null && maturityDate != null) {
        formatInclusiveDateRange(start = startDate, end = maturityDate)
    } else {
        null
    }

    /**
     * valueOf uses the double's decimal form, stripTrailingZeros drops zeros at the end, and
     * toPlainString avoids exponent notation: 1.50 gives "1.5" and 1e-7 gives "0.0000001". The
     * fraction is printed as given, with no scaling.
     */
    internal fun toRatePercentDisplay(fraction: Double): String =
        BigDecimal.valueOf(fraction).stripTrailingZeros().toPlainString()
}

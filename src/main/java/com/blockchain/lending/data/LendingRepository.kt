package com.blockchain.lending.data

import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.api.lending.limits.LendingEligibilityLimitsResponseDto
import com.blockchain.api.lending.limits.LendingLimitsResponseDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.lending.BorrowPreview
import com.blockchain.lending.Collateral
import com.blockchain.lending.CollateralConfiguration
import com.blockchain.lending.CollateralDepositAssetLimit
import com.blockchain.lending.CollateralDepositLimits
import com.blockchain.lending.CollateralLimits
import com.blockchain.lending.CollateralMaxToRemove
import com.blockchain.lending.LendingDirection
import com.blockchain.lending.PrincipalConfiguration
import com.blockchain.lending.LendingInterestRates
import com.blockchain.lending.LtvChange
import com.blockchain.lending.RepayPreview
import com.blockchain.lending.CollateralService
import com.blockchain.lending.LendingAccountStateWebSocket
import com.blockchain.lending.LendingCapacity
import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingEligibility
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.LendingPriceService
import com.blockchain.lending.LendingService
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanActivity
import com.blockchain.lending.LoanActivityPage
import com.blockchain.lending.LoanAsset
import com.blockchain.lending.LoanInterest
import com.blockchain.lending.LoanInterestRate
import com.blockchain.lending.LoanService
import com.blockchain.lending.LtvHealth
import com.blockchain.lending.MinimumCollateralStatus
import com.blockchain.lending.borrowCanBeEligible
import com.blockchain.lending.store.LendingCapacityStore
import com.blockchain.lending.store.LendingConfigStore
import com.blockchain.lending.store.LendingEligibilityLimitsStore
import com.blockchain.lending.store.LendingEligibilityStore
import com.blockchain.lending.store.LendingLimitsStore
import com.blockchain.lending.toBorrowActionEligibility
import com.blockchain.lending.toSimpleActionEligibility
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The custodial lending account over the lending API's stores: configuration, capacity, collateral,
 * loans and their history, and the LTV health the account-state websocket streams.
 */
internal class LendingRepository(
    private val lendingApiService: LendingApiService,
    private val configStore: LendingConfigStore,
    private val capacityStore: LendingCapacityStore,
    private val eligibilityLimitsStore: LendingEligibilityLimitsStore,
    private val limitsStore: LendingLimitsStore,
    private val accountStateWebSocket: LendingAccountStateWebSocket,
    private val fiatCurrenciesService: FiatCurrenciesService,
    private val priceService: LendingPriceService,
    private val mapper: LendingMapper,
    private val notificationTransmitter: NotificationTransmitter
) : LendingService, LoanService, CollateralService {

    private val dismissedHealth = MutableStateFlow<LtvHealth?>(null)

    /**
     * The account's health from its capacity, then each change the websocket reports while
     * collected; a health the user dismissed shows as good standing until it changes.
     */
    override val ltvHealth: Flow<LtvHealth> = channelFlow {
        capacityStore.streamWithKey(fiatCurrenciesService.getSelectedDisplayCurrency()).firstOutcome().getOrNull()
            ?.lastAccountState?.state
            ?.let { name -> LtvHealth.values().firstOrNull { it.name == name } }
            ?.let { send(it) }
        launch { accountStateWebSocket.ltvHealthUpdates().collect { send(it) } }
        // the socket's connection events are read from when it is collected on
        delay(SOCKET_SUBSCRIBE_DELAY_MS)
        accountStateWebSocket.open()
    }.let { health ->
        combine(health.onEach { latestHealth = it }, dismissedHealth) { current, dismissed ->
            if (current == dismissed) LtvHealth.GOOD_STANDING else current
        }
    }

    @Volatile
    private var latestHealth: LtvHealth? = null

    override fun dismissLtvHealth() {
        dismissedHealth.value = latestHealth
    }

    override suspend fun config(): Outcome<Exception, LendingConfig> =
        configStore.stream().firstOutcome().map(mapper::config)

    override suspend fun capacity(): Outcome<Exception, LendingCapacity> =
        capacityStore.streamWithKey(fiatCurrenciesService.selectedTradingCurrency()).firstOutcome().map(mapper::capacity)

    override suspend fun activity(loan: Loan?, nextAfterId: String?): Outcome<Exception, LoanActivityPage> =
        lendingApiService.activity(fiatCurrenciesService.selectedTradingCurrency(), loan?.id, nextAfterId).map { page ->
            LoanActivityPage(items = page.items.map(mapper::activity), nextAfterId = page.next?.afterId)
        }

    override suspend fun activityDetail(activityId: String): Outcome<Exception, LoanActivity> =
        lendingApiService.activityDetail(activityId, fiatCurrenciesService.selectedTradingCurrency()).map(mapper::activity)

    override suspend fun disclaimer(): String =
        lendingApiService.disclosure().getOrNull()?.content.orEmpty()

    override suspend fun loans(): Outcome<Exception, List<Loan>> =
        lendingApiService.loans().map { it.map(mapper::loan) }

    override suspend fun loan(id: String): Outcome<Exception, Loan> =
        lendingApiService.loan(id).map(mapper::loan)

    override suspend fun repayAmountToResolveMarginCall(currency: Currency): Outcome<Exception, Money> =
        capacity().flatMap { capacity ->
            price(currency).map { rate -> rate.convert(capacity.borrowingPowerToResolveMarginCall) }
        }

    override suspend fun loanAsset(currency: Currency): Outcome<Exception, LoanAsset> =
        config().flatMap { config ->
            val principal = config.principals.firstOrNull { it.currency == currency }
                ?: return Outcome.Failure(NoSuchElementException("${currency.networkTicker} cannot be borrowed"))
            capacity().flatMap { capacity ->
                price(currency).map { rate ->
                    LoanAsset(
                        currency = currency,
                        availableRates = principal.availableRates.map { LoanInterestRate(it) },
                        maxToBorrow = rate.convert(capacity.borrowingPower.remaining)
                    )
                }
            }
        }

    override suspend fun getLoanAssets(): Outcome<Exception, List<LoanAsset>> =
        config().flatMap { config ->
            config.principals.fold<PrincipalConfiguration, Outcome<Exception, List<LoanAsset>>>(Outcome.Success(emptyList())) { assets, principal ->
                assets.flatMap { list -> loanAsset(principal.currency).map { list + it } }
            }
        }

    override suspend fun earlyRepaymentFeeThresholdDays(): Outcome<Exception, Int> =
        config().map { it.earlyRepaymentFeeThresholdDays }

    /** The smallest and largest loan, in the trading currency, from the limits of a new loan. */
    override suspend fun borrowMinMaxLimits(): Outcome<Exception, LendingLimits> =
        limitsStore.stream().firstOutcome().flatMap { limits: LendingLimitsResponseDto ->
            val fiat = fiatCurrenciesService.selectedTradingCurrency()
            limits.results.firstNotNullOfOrNull { it.wallet?.lending?.loan?.borrow?.allAssets }?.items
                ?.firstOrNull { it.currency == fiat.networkTicker }
                ?.let {
                    Outcome.Success(
                        LendingLimits(
                            min = Money.fromMajor(fiat, BigDecimal(it.min ?: "0")),
                            max = Money.fromMajor(fiat, BigDecimal(it.max ?: "0"))
                        )
                    )
                } ?: Outcome.Failure(NoSuchElementException("No borrow limits in ${fiat.networkTicker}"))
        }

    /** The borrow limits of a new loan, in [currency] at its price. */
    override suspend fun loanLimits(currency: Currency, direction: LendingDirection): Outcome<Exception, LendingLimits> =
        borrowMinMaxLimits().flatMap { limits ->
            price(currency).map { rate -> LendingLimits(min = rate.convert(limits.min), max = rate.convert(limits.max)) }
        }

    override suspend fun borrowPreview(amount: Money): Outcome<Exception, BorrowPreview> =
        lendingApiService.borrowPreview(amount).map { dto ->
            BorrowPreview(
                id = dto.id,
                outstandingPrincipal = mapper.money(dto.outstandingPrincipal),
                outstandingInterest = mapper.money(dto.outstandingInterest),
                outstandingBalance = mapper.money(dto.outstandingBalance),
                daysSinceLastBorrowing = dto.daysSinceLastBorrowing,
                earlyRepaymentFeeActive = dto.earlyRepaymentFeeActive,
                interestRate = dto.interestRate,
                ltvChange = if (dto.currentLtv.isNotEmpty() && dto.newLtv.isNotEmpty()) {
                    LtvChange(dto.currentLtv.toDouble(), dto.newLtv.toDouble())
                } else {
                    null
                },
                interestRates = dto.defaultRate?.let {
                    LendingInterestRates(dto.interestRate, it, dto.preferentialRate?.rate, dto.preferentialRate?.ltvThreshold)
                }
            )
        }

    override suspend fun borrow(amount: Money): Outcome<Exception, Money> =
        lendingApiService.borrow(amount).map { mapper.money(it.outstandingBalance) }.posting(NotificationEvent.LoanUpdated)

    override suspend fun borrowNoticeCheck(currency: Currency): Outcome<Exception, String?> =
        lendingApiService.borrowNoticeCheck(currency.networkTicker).map { it.shouldShowNotice[currency.networkTicker] }

    override suspend fun borrowNoticeContent(version: String): Outcome<Exception, DynamicForm> =
        Outcome.Failure(UnsupportedOperationException("No borrow notice $version"))

    override suspend fun submitBorrowNotice(
        noticeVersion: String,
        currency: Currency,
        submission: DynamicFormSubmission
    ): Outcome<Exception, Unit> = Outcome.Failure(UnsupportedOperationException("No borrow notice $noticeVersion"))

    override suspend fun repayPreview(amount: Money): Outcome<Exception, RepayPreview> =
        lendingApiService.repayPreview(amount).map { dto ->
            RepayPreview(
                earlyRepaymentFee = mapper.money(dto.earlyRepaymentFee),
                outstandingBalance = mapper.money(dto.outstandingBalance),
                outstandingInterest = mapper.money(dto.outstandingInterest),
                outstandingPrincipal = mapper.money(dto.outstandingPrincipal),
                paidInterests = mapper.money(dto.paidInterests),
                returnedPrincipal = mapper.money(dto.returnedPrincipal),
                interestRate = dto.interestRate,
                interestRates = null
            )
        }

    override suspend fun repay(amount: Money): Outcome<Exception, Unit> =
        lendingApiService.repay(amount).map { }.posting(NotificationEvent.LoanUpdated)

    override suspend fun earlyRepaymentFee(amount: Money): Outcome<Exception, Money> =
        lendingApiService.earlyRepaymentFee(amount).map(mapper::money)

    override suspend fun interestHistory(loan: Loan, interest: LoanInterest?): Outcome<Exception, List<LoanInterest>> =
        lendingApiService.interestHistory(
            loanId = loan.id,
            fiatCurrency = fiatCurrenciesService.selectedTradingCurrency(),
            afterId = interest?.id,
            limit = INTEREST_PAGE_SIZE
        ).map { it.map(mapper::interest) }

    override suspend fun collaterals(): Outcome<Exception, List<Collateral>> =
        lendingApiService.collaterals().map { it.map(mapper::collateral) }

    override suspend fun collateralBalance(currency: Currency): Outcome<Exception, Collateral> =
        collaterals().flatMap { list ->
            list.firstOrNull { it.currency == currency }?.let { Outcome.Success(it) }
                ?: Outcome.Failure(NoSuchElementException("No ${currency.networkTicker} collateral"))
        }

    override suspend fun collateral(id: String): Outcome<Exception, Collateral> =
        collaterals().flatMap { list ->
            list.firstOrNull { it.id == id }?.let { Outcome.Success(it) } ?: Outcome.Failure(NoSuchElementException("No collateral $id"))
        }

    override suspend fun collateralConfig(): Outcome<Exception, List<CollateralConfiguration>> = config().map { it.collaterals }

    override suspend fun collateralLimits(currency: Currency): Outcome<Exception, CollateralLimits> =
        minimumCollateralStatus().flatMap { status ->
            val shortfall = (status as? MinimumCollateralStatus.BelowMinimum)?.absolute
            price(currency).map { rate ->
                val min = shortfall?.let { rate.inverse().convert(it) } ?: Money.zero(currency)
                CollateralLimits(CollateralDepositLimits(shortfall, CollateralDepositAssetLimit(min, min)))
            }
        }

    /** The capacity's withdrawal maximum of [collateral], bounded by the configuration's withdrawal LTV. */
    override suspend fun maxToRemove(collateral: Collateral): Outcome<Exception, CollateralMaxToRemove> =
        capacity().flatMap { capacity ->
            config().map { config ->
                val max = capacity.collaterals.firstOrNull { it.id == collateral.id }?.maxWithdrawal ?: Money.zero(collateral.currency)
                CollateralMaxToRemove(max, config.withdrawalCollateralMaxLtv)
            }
        }

    /**
     * Below the minimum while the limits name an amount still to be posted (the absolute shortfall,
     * in the trading currency).
     */
    override suspend fun minimumCollateralStatus(): Outcome<Exception, MinimumCollateralStatus> =
        eligibilityLimitsStore.streamWithKey(fiatCurrenciesService.selectedTradingCurrency()).firstOutcome()
            .map { limits: LendingEligibilityLimitsResponseDto ->
                val shortfall = limits.results.firstNotNullOfOrNull { it.wallet?.lending?.collateral?.deposit?.absolute }
                    ?.let(mapper::money)
                if (shortfall != null && shortfall.isPositive) {
                    MinimumCollateralStatus.BelowMinimum(shortfall)
                } else {
                    MinimumCollateralStatus.MeetsMinimum
                }
            }

    override suspend fun ltvChange(amount: Money, lendingDirection: LendingDirection.Collateral): Outcome<Exception, LtvChange> =
        lendingApiService.collateralPreview(
            amount,
            add = lendingDirection == LendingDirection.Collateral.Add,
            fiatCurrency = fiatCurrenciesService.selectedTradingCurrency()
        ).map { LtvChange(it.currentLtv.toDouble(), it.newLtv.toDouble()) }

    override suspend fun estimatedAddedBorrowingPower(collateral: Money): Outcome<Exception, Money> =
        lendingApiService.collateralPreview(collateral, add = true, fiatCurrency = fiatCurrenciesService.selectedTradingCurrency())
            .map { mapper.money(it.borrowingPowerMaxDifference) }

    override suspend fun addCollateral(amount: Money): Outcome<Exception, Unit> =
        lendingApiService.addCollateral(amount).map { }.posting(NotificationEvent.CollateralUpdated)

    /** The service checks the withdrawal maximum itself, so [allowMoreThanMaxForTest] changes nothing here. */
    override suspend fun removeCollateral(
        allowMoreThanMaxForTest: Boolean,
        collateral: Collateral,
        amount: Money
    ): Outcome<Exception, Unit> = lendingApiService.removeCollateral(amount).map { }.posting(NotificationEvent.CollateralUpdated)

    /** After a change succeeds, [event] tells the stores that cache the account (its capacity, its limits) to fetch again. */
    private fun <T> Outcome<Exception, T>.posting(event: NotificationEvent) = also {
        if (it is Outcome.Success) notificationTransmitter.postEvent(event)
    }

    private suspend fun price(currency: Currency): Outcome<Exception, ExchangeRate> = priceService.price(currency)

    companion object {
        private const val INTEREST_PAGE_SIZE = 100
        private const val SOCKET_SUBSCRIBE_DELAY_MS = 100L
    }
}

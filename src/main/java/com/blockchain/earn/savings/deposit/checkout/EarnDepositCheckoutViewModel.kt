/*
 * Runs the checkout screen for a savings deposit: it loads a preview of the deposit, turns it into
 * display values held in model state, and reduces that state to a view state. The LoadData intent,
 * sent from init, first checks the amount. It then builds a CheckoutPreview for the product kind
 * and converts the amount into the user's selected fiat currency. The confirm button stays
 * disabled until a preview succeeds, and Confirm disables it again before navigating. Auto-renew
 * changes are written both to the shared transaction and to model state.
 */
package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsPreview
import com.blockchain.utils.formatInclusiveDateRange
import info.blockchain.balance.Money
import java.time.Instant

/**
 * Model state starts with autoRenew copied from the transaction, so the toggle shows any value
 * already set on it.
 */
internal class EarnDepositCheckoutViewModel(
    private val transaction: EarnDepositTransaction,
    private val earnService: EarnService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
) : MviViewModel<
    EarnDepositCheckoutIntent,
    EarnDepositCheckoutViewState,
    EarnDepositCheckoutModelState,
    EarnDepositCheckoutNavigationEvent,
    ModelConfigArgs.NoArgs,
    >(
    EarnDepositCheckoutModelState(
        autoRenew = transaction.autoRenew,
    ),
) {

    init {
        // Loading starts at construction because viewCreated does nothing here.
        onIntent(EarnDepositCheckoutIntent.LoadData)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun handleIntent(
        modelState: EarnDepositCheckoutModelState,
        intent: EarnDepositCheckoutIntent,
    ) {
        when (intent) {
            EarnDepositCheckoutIntent.LoadData -> loadCheckout()
            is EarnDepositCheckoutIntent.AutoRenewChanged -> {
                // Both the transaction and model state get the new value, so what reduce shows
                // matches what the transaction holds.
                transaction.updateAutoRenew(intent.enabled)
                updateState { it.copy(autoRenew = intent.enabled) }
            }
            EarnDepositCheckoutIntent.Confirm -> {
                // Confirm works only while the button is Enabled, which only a successful load
                // sets; disabling it before navigating means a second tap returns here and does
                // nothing.
                if (modelState.confirmState != ButtonState.Enabled) return
                updateState { it.copy(confirmState = ButtonState.Disabled) }
                navigate(EarnDepositCheckoutNavigationEvent.OpenStatus)
            }
        }
    }

    /**
     * Display values come only from a Data preview; while loading or on error, strings are empty
     * and nullable fields null, and the isLoading and error flags are read from the raw resource
     * instead. Flexible products mark the rate as an upper bound.
     */
    override fun EarnDepositCheckoutModelState.reduce(): EarnDepositCheckoutViewState =
        (preview as? DataResource.Data<EarnDepositCheckoutPreviewUi?>)?.data.let { preview ->
            val isFlexible = transaction.kind == EarnProductKind.FLEXIBLE
            EarnDepositCheckoutViewState(
                amount = preview?.amount,
                amountFiatDisplay = preview?.amountFiatDisplay.orEmpty(),
                apyDisplay = preview?.apyDisplay.orEmpty(),
                maturity = preview?.maturity,
                durationRangeDisplay = preview?.durationRangeDisplay.orEmpty(),
                boostPercentDisplay = preview?.boostPercentDisplay,
                autoRenew = autoRenew,
                confirmState = confirmState,
                isLoading = this.preview is DataResource.Loading,
                error = this.preview is DataResource.Error,
                isFlexible = isFlexible,
                fromFlexible = transaction.fundingSource == FixedTermSavingsFundingSource.PASSIVE_REWARDS,
                rateIsUpTo = isFlexible,
            )
        }

    private suspend fun loadCheckout() {
        updateState { it.copy(preview = DataResource.Loading, confirmState = ButtonState.Disabled) }
        // Zero or negative amounts fail before any service call; for example an amount of 0 yields
        // an Error preview with confirm still disabled.
        if (!transaction.amount.isPositive) {
            updateState {
                it.copy(
                    preview = DataResource.Error(IllegalArgumentException("Invalid deposit amount")),
                    confirmState = ButtonState.Disabled,
                )
            }
            return
        }
        val previewOutcome = previewDeposit()
        when (previewOutcome) {
            is Outcome.Success -> {
                val checkoutPreview = previewOutcome.value
                val fiatCurrency = currencyPrefs.selectedFiatCurrency
                val rateOutcome = exchangeRatesDataManager
                    .exchangeRate(transaction.currency, fiatCurrency)
                    .firstOutcome()
                // A failed rate lookup does not fail the checkout: the fiat amount becomes null,
                // amountFiatDisplay is empty, and the preview is still shown with confirm enabled.
                val fiatAmount = rateOutcome.getOrElse { null }?.convert(checkoutPreview.amount)
                updateState {
                    it.copy(
                        preview = DataResource.Data(
                            EarnDepositCheckoutPreviewUi(
                                amount = checkoutPreview.amount,
                                amountFiatDisplay = fiatAmount?.toStringWithSymbol().orEmpty(),
                                apyDisplay = checkoutPreview.ratePercentDisplay,
                                maturity = checkoutPreview.maturity,
                                durationRangeDisplay = if (checkoutPreview.startDate != null && checkoutPreview.maturityDate != null) {
                                    // The range is shown only when both start and maturity dates
                                    // are known, which the flexible path never supplies.
                                    formatInclusiveDateRange(checkoutPreview.startDate, checkoutPreview.maturityDate)
                                } else {
                                    ""
                                },
                                boostPercentDisplay = if (checkoutPreview.boostRatePercent > 0.0) {
                                    EarnUiMapper.toRatePercentDisplay(checkoutPreview.boostRatePercent)
                                } else {
                                    null
                                },
                            ),
                        ),
                        confirmState = ButtonState.Enabled,
                    )
                }
            }
            is Outcome.Failure -> updateState {
                it.copy(
                    preview = DataResource.Error(previewOutcome.failure),
                    confirmState = ButtonState.Disabled,
                )
            }
        }
    }

    /**
     * Common shape for both product paths; flexible previews keep the default null dates and 0.0
     * boost.
     */
    data class CheckoutPreview(
        val amount: Money,
        val ratePercentDisplay: String,
        val maturity: FixedTermSavingsMaturity?,
        val startDate: Instant? = null,
        val maturityDate: Instant? = null,
        val boostRatePercent: Double = 0.0,
    )

    private suspend fun previewDeposit(): Outcome<Exception, CheckoutPreview> =
        when (transaction.kind) {
            /**
             * Fixed-term deposits need a maturity on the selected term; when it is null the result
             * is a failure and the service is not called.
             */
            EarnProductKind.FIXED ->
                transaction.selectedTerm.maturity?.let { maturity ->
                    earnService.previewFixedTerm(
                        amount = transaction.amount,
                        maturity = maturity,
                    ).map { it.toCheckoutPreview() }
                } ?: Outcome.Failure(IllegalStateException("Missing fixed-term duration"))
            /**
             * Flexible deposits need no service call; the rate display comes straight from the
             * selected term.
             */
            EarnProductKind.FLEXIBLE ->
                Outcome.Success(
                    CheckoutPreview(
                        amount = transaction.amount,
                        ratePercentDisplay = transaction.selectedTerm.ratePercentDisplay,
                        maturity = null,
                    ),
                )
            /**
             * These kinds always fail here, so loadCheckout shows the error state with confirm
             * disabled.
             */
            EarnProductKind.STAKING, EarnProductKind.ACTIVE ->
                Outcome.Failure(IllegalStateException("${transaction.kind} is not supported in the savings deposit flow"))
        }

    /**
     * Maps the service preview field by field, formatting the numeric rate percent through
     * EarnUiMapper.
     */
    private fun FixedTermSavingsPreview.toCheckoutPreview(): CheckoutPreview =
        CheckoutPreview(
            amount = amount,
            ratePercentDisplay = EarnUiMapper.toRatePercentDisplay(ratePercent),
            maturity = maturity,
            startDate = startDate,
            maturityDate = maturityDate,
            boostRatePercent = boostRatePercent,
        )
}

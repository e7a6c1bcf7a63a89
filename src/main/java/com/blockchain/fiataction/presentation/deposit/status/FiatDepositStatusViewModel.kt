/*
 * Runs one fiat deposit screen. On creation it either fetches Google Pay setup or submits the
 * deposit straight away, then polls the payment details until a condition chosen by the rail is
 * met, and maps the last details to a status for the view. If a poll turns up a CVV or 3DS card
 * challenge, polling stops and the screen navigates to that challenge. When the challenge intent
 * comes back, polling resumes with a done flag set so the same challenge is skipped. The shared
 * FiatDepositState carries the payment id from a successful deposit, the Google Pay beneficiary id
 * and those flags, and every failure ends up as a Failed status through handleDepositError.
 */
package com.blockchain.fiataction.presentation.deposit.status

import androidx.lifecycle.viewModelScope
import com.blockchain.api.NabuApiException
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domain.paymentmethods.model.CardPaymentChallenge
import com.blockchain.domain.paymentmethods.model.GooglePayAddress
import com.blockchain.domain.paymentmethods.model.MethodRailValue
import com.blockchain.domain.paymentmethods.model.PaymentDetails
import com.blockchain.domain.paymentmethods.model.PaymentDetailsStatus
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.deposit.FiatDepositStatus
import com.blockchain.domain.paymentmethods.model.deposit.FiatDepositUxAction
import com.blockchain.outcome.Outcome
import com.blockchain.payments.googlepay.interceptor.PaymentDataMapper
import com.blockchain.payments.googlepay.interceptor.response.toGooglePayAddress
import com.blockchain.payments.googlepay.manager.GooglePayService
import info.blockchain.balance.Money
import java.util.Locale
import kotlinx.coroutines.launch
import com.blockchain.analytics.Analytics
import unnamed.AnalyticsFeature
import info.blockchain.balance.AssetCatalogue
import unnamed.CardAcquirerChallenge
import unnamed.CardActivator
import unnamed.CardServiceImpl
import unnamed.CardServiceInterface
import unnamed.ChangePaymentMethod
import unnamed.CheckDepositStatus
import unnamed.CloseClicked
import unnamed.CloseDeposit
import unnamed.CvvChallenge
import unnamed.CvvChallengeCompleted
import unnamed.DepositConfigMediator
import unnamed.DepositPollCondition
import unnamed.ErrorLogger
import unnamed.FeatureAnalyticsEvent
import unnamed.FiatCurrencyFilter
import unnamed.FiatDepositIntent
import unnamed.FiatDepositState
import unnamed.FiatDepositViewState
import unnamed.GooglePayCancelled
import unnamed.GooglePayDataReceived
import unnamed.GooglePayFailed
import unnamed.LaunchGooglePay
import unnamed.Loading
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import unnamed.NotificationType
import unnamed.PaymentMethodActionService
import unnamed.PaymentMethodUpdated
import unnamed.PollService
import unnamed.RetryDeposit
import unnamed.SelectedPaymentMethod
import unnamed.ShowDepositContent
import unnamed.Success
import unnamed.ThreeDsChallenge
import unnamed.ThreeDsChallengeCompleted
import unnamed.UpdatePaymentMethod
import unnamed.UxActionClicked
import com.blockchain.utils.awaitOutcome
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.cardPaymentFailureUxIds
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import unnamed.mapSuspending

/**
 * The starting state takes the deposit config from the mediator and a Loading status, and every
 * other positional slot is null or false, so nothing is tied to a payment until startDeposit
 * stores its id.
 */
internal class FiatDepositStatusViewModel(
    private val configMediator: DepositConfigMediator,
    private val paymentMethodActionService: PaymentMethodActionService,
    private val paymentMethodService: CardServiceImpl,
    private val assetCatalogue: AssetCatalogue,
    private val cardActivator: CardActivator,
    private val cardService: CardServiceInterface,
    private val googlePayService: GooglePayService,
    private val paymentDataMapper: PaymentDataMapper,
    private val notificationTransmitter: NotificationTransmitter,
    private val logger: ErrorLogger,
    private val analytics: Analytics
) : MviViewModel<
        FiatDepositIntent,
        FiatDepositViewState,
        FiatDepositState,
        NavigationEvent,
        ViewArgs>(
    FiatDepositState(
        configMediator.depositConfig,
        Loading,
        null,
        false,
        null,
        false,
        false
    )
) {
    init {
        // The Google Pay rail needs a beneficiary id and request JSON before any deposit can be
        // made, so it starts with the payment sheet, while every other rail deposits at once
        // against the configured payment method id.
        viewModelScope.launch {
            if (modelState.config.paymentMethod.rail == MethodRailValue.GPAY) {
                launchGooglePay()
            } else {
                startDeposit()
            }
        }
    }

    /**
     * All start-up work sits in init, so it runs once per view model instance rather than each
     * time a view is created.
     */
    override fun viewCreated(args: ViewArgs) {
    }

    /**
     * The view only sees the rail, the display amount and the status, and the payment id and
     * challenge flags stay internal.
     */
    override fun FiatDepositState.reduce(): FiatDepositViewState = FiatDepositViewState(
        config.paymentMethod.rail,
        config.displayAmount,
        depositStatus
    )

    /**
     * The config in the modelState parameter never changes after construction, so reading the rail
     * or payment method from this snapshot after an updateState still gives current values.
     */
    override suspend fun handleIntent(modelState: FiatDepositState, intent: FiatDepositIntent) {
        when (intent) {
            is CvvChallengeCompleted -> resumeAfterChallenge(intent.isVerified) {
                copy(isCvvChallengeDone = true)
            }
            is ThreeDsChallengeCompleted -> resumeAfterChallenge(intent.isVerified) {
                copy(isThreeDsChallengeDone = true)
            }
            is GooglePayDataReceived -> {
                // The token and billing address come from the sheet's result, and the beneficiary
                // id is the one googlePayInfo stored earlier, so checkNotNull throws
                // IllegalStateException if the data arrives before that call has succeeded.
                val paymentDataResponse = paymentDataMapper.getPaymentDataResponse(intent.paymentData)
                val beneficiaryId = checkNotNull(modelState.googlePayBeneficiaryId) {
                    "google pay beneficiary not loaded"
                }
                startDeposit(
                    beneficiaryId = beneficiaryId,
                    paymentToken = paymentDataResponse.paymentMethodData.tokenizationData.token,
                    paymentContact = paymentDataResponse.toGooglePayAddress()
                )
            }
            // Cancelling and failing are treated alike, as a Failed status with no error type or
            // server info.
            GooglePayCancelled,
            GooglePayFailed -> updateState {
                copy(depositStatus = Success(FiatDepositStatus.Failed(null)))
            }
            is UxActionClicked -> {
                // The deeplink path is matched against each enum entry's id, and a path that
                // matches no entry gives null and does nothing.
                val action = FiatDepositUxAction.entries.firstOrNull { it.id == intent.action.deeplinkPath }
                when (action) {
                    FiatDepositUxAction.CHANGE_PAYMENT_METHOD -> navigate(
                        ChangePaymentMethod(
                            modelState.config.paymentMethod.currency,
                            modelState.config.paymentMethod.id
                        )
                    )
                    FiatDepositUxAction.UPDATE_PAYMENT_METHOD -> navigate(
                        UpdatePaymentMethod(modelState.config.paymentMethod.id)
                    )
                    null -> Unit
                }
            }
            RetryDeposit -> {
                // Clearing the payment id and both flags makes the retry a new deposit whose
                // challenges are asked for again, and resetting isCheckingStatus puts content
                // rails back on WAIT_FOR_CONTENT.
                updateState {
                    copy(
                        depositStatus = Loading,
                        paymentId = null,
                        isCheckingStatus = false,
                        isCvvChallengeDone = false,
                        isThreeDsChallengeDone = false
                    )
                }
                if (modelState.config.paymentMethod.rail == MethodRailValue.GPAY) {
                    launchGooglePay()
                } else {
                    startDeposit()
                }
            }
            CheckDepositStatus -> {
                val paymentId = modelState.paymentId
                if (paymentId != null) {
                    // isCheckingStatus switches content rails to WAIT_FOR_COMPLETE, so this poll
                    // waits for the payment to settle rather than stopping at content that has
                    // already been shown.
                    updateState { copy(depositStatus = Loading, isCheckingStatus = true) }
                    pollPayment(paymentId)
                } else {
                    updateState { copy(depositStatus = Success(FiatDepositStatus.Failed(null))) }
                }
            }
            is PaymentMethodUpdated -> continueWithUpdatedPaymentMethod(intent.paymentMethod)
            CloseClicked -> close()
        }
    }

    private fun close() {
        navigate(CloseDeposit)
    }

    /**
     * Returns without any change if the catalogue does not know the ticker. The fetched method is
     * only checked for success, and then the flags are reset and a new deposit is made with the
     * selected id as beneficiary.
     */
    suspend fun continueWithUpdatedPaymentMethod(selectedPaymentMethod: SelectedPaymentMethod) {
        val currency = assetCatalogue.fiatFromNetworkTicker(selectedPaymentMethod.currencyTicker) ?: return
        paymentMethodService.getPaymentMethodForId(selectedPaymentMethod.id, FiatCurrencyFilter(currency))
            .doOnFailure { handleDepositError(it) }
            .doOnSuccess {
                updateState { copy(isCvvChallengeDone = false, isThreeDsChallengeDone = false) }
                startDeposit(beneficiaryId = selectedPaymentMethod.id)
            }
    }

    // Decides which payment details end the polling, depending on the rail of the deposit
    private val depositPollCondition: DepositPollCondition
        get() {
            // For example, a SPEI deposit polls for content at first, but once CheckDepositStatus
            // sets isCheckingStatus it polls until Complete, ManualReview or an error.
            val rail = modelState.config.paymentMethod.rail
            val isCheckingStatus = modelState.isCheckingStatus
            return when (rail) {
                MethodRailValue.NIP,
                MethodRailValue.SPEI,
                MethodRailValue.QRPH,
                MethodRailValue.PH_DYNAMIC_VA,
                MethodRailValue.LIGOPAY -> if (isCheckingStatus) {
                    DepositPollCondition.WAIT_FOR_COMPLETE
                } else {
                    DepositPollCondition.WAIT_FOR_CONTENT
                }
                MethodRailValue.MOBILEMONEY,
                MethodRailValue.SOYFRI -> DepositPollCondition.WAIT_FOR_COMPLETE
                MethodRailValue.ACH,
                MethodRailValue.CARD,
                MethodRailValue.GPAY,
                MethodRailValue.UNKNOWN,
                MethodRailValue.WIRE,
                MethodRailValue.SWIFT,
                MethodRailValue.FPS,
                MethodRailValue.OB,
                MethodRailValue.SEPA,
                MethodRailValue.SIC,
                MethodRailValue.GT_BANK_TRANSFER,
                MethodRailValue.PE_BANK_TRANSFER,
                MethodRailValue.FAST -> DepositPollCondition.ANY
                // This getter is read on every poll check, so a FUNDS or CRYPTO config throws
                // IllegalStateException during polling.
                MethodRailValue.FUNDS,
                MethodRailValue.CRYPTO -> error("unsupported rail $rail")
            }
        }

    /**
     * The beneficiary id is saved into state as a side effect before the request JSON is built,
     * and a failure in either step comes back as the Outcome failure.
     */
    suspend fun googlePayInfo(amount: Money): Outcome<Exception, String> =
        cardService.getGooglePayInfo(amount.currency.networkTicker)
            .awaitOutcome()
            .doOnSuccess { info -> updateState { copy(googlePayBeneficiaryId = info.beneficiaryId) } }
            .mapSuspending { info -> googlePayService.getGooglePayRequestJson(info, amount) }

    fun handleDepositError(exception: Exception) {
        // Only a NabuApiException brings server info and an error type, and any other exception
        // gives a Failed with both null.
        val serverSideErrorInfo = (exception as? NabuApiException)?.serverSideErrorInfo
        val errorType = (exception as? NabuApiException)?.errorType?.name
        showDepositStatus(FiatDepositStatus.Failed(errorType, serverSideErrorInfo))
    }

    fun handlePollResult(details: PaymentDetails) {
        val cardChallenge = details.cardChallenge
        // CVV is checked before 3DS, so when both are needed the CVV prompt comes first and 3DS is
        // raised on the poll that follows the CVV result.
        if (cardChallenge != null && cardChallenge.needCvv && !modelState.isCvvChallengeDone) {
            val paymentId = checkNotNull(modelState.paymentId) { "payment not initiated" }
            promptCvv(paymentId)
            return
        }
        if (cardChallenge != null && cardChallenge.isAwaiting3ds && !modelState.isThreeDsChallengeDone) {
            prompt3ds(cardChallenge)
            return
        }
        // This point is only reached when no challenge is still pending, and then the status is
        // shown, broadcast and acted on, in that order.
        val status = details.toFiatDepositStatus()
        showDepositStatus(status)
        notifyDeposit(status)
        handleTerminalStatus(status)
    }

    private fun handleTerminalStatus(status: FiatDepositStatus) {
        // Only ContentReceived navigates anywhere, and every other status stays on screen as
        // rendered by showDepositStatus.
        when (status) {
            is FiatDepositStatus.ContentReceived -> navigate(ShowDepositContent(status.content))
            FiatDepositStatus.AwaitingFunds,
            FiatDepositStatus.ContentNotReceived,
            is FiatDepositStatus.Failed,
            FiatDepositStatus.ManualReview,
            FiatDepositStatus.Success,
            FiatDepositStatus.Timeout -> Unit
        }
    }

    private fun PaymentDetails.isPollComplete(): Boolean {
        val cardChallenge = this.cardChallenge
        // These challenge checks match those in handlePollResult, so a pending challenge ends the
        // poll and handlePollResult can then prompt for it.
        if (cardChallenge != null && cardChallenge.needCvv && !modelState.isCvvChallengeDone) {
            return true
        }
        if (cardChallenge != null && cardChallenge.isAwaiting3ds && !modelState.isThreeDsChallengeDone) {
            return true
        }
        // For example, a Cleared status ends polling under ANY, but under WAIT_FOR_COMPLETE it
        // keeps polling until Complete, ManualReview or an error.
        val isError = status is PaymentDetailsStatus.Error
        return when (depositPollCondition) {
            DepositPollCondition.WAIT_FOR_CONTENT -> makeFiatDepositContent != null || isError
            DepositPollCondition.WAIT_FOR_COMPLETE ->
                status == PaymentDetailsStatus.Complete ||
                    status == PaymentDetailsStatus.ManualReview ||
                    isError
            DepositPollCondition.ANY -> status != PaymentDetailsStatus.Pending
        }
    }

    suspend fun launchGooglePay() {
        // On success the request JSON goes to the Google Pay sheet, and its result comes back
        // later as a GooglePayDataReceived, GooglePayCancelled or GooglePayFailed intent.
        updateState { copy(depositStatus = Loading) }
        googlePayInfo(modelState.config.amount)
            .doOnFailure { handleDepositError(it) }
            .doOnSuccess { navigate(LaunchGooglePay(it)) }
    }

    fun notifyDeposit(status: FiatDepositStatus) {
        // Success, ManualReview, AwaitingFunds and Timeout post the internal FiatDeposit event,
        // and content outcomes and failures post nothing.
        when (status) {
            FiatDepositStatus.Success,
            FiatDepositStatus.ManualReview,
            FiatDepositStatus.AwaitingFunds,
            FiatDepositStatus.Timeout -> notificationTransmitter.postEvent(NotificationEvent.FiatDeposit)
            FiatDepositStatus.ContentNotReceived,
            is FiatDepositStatus.ContentReceived,
            is FiatDepositStatus.Failed -> Unit
        }
        if (status is FiatDepositStatus.Success) {
            // The analytics event is logged only on Success, with the variant defaulting to
            // control. The currency is lowercased with Locale.ROOT so the device locale cannot
            // change it, and the amount is sent as a Double.
            val variant = configMediator.variant ?: "control"
            val amount = modelState.config.amount
            analytics.logEvent(
                FeatureAnalyticsEvent(
                    "fiat_deposit_completed",
                    AnalyticsFeature.PrefillDepositAmount,
                    variant,
                    params = mapOf(
                        "currency" to amount.currency.networkTicker.lowercase(Locale.ROOT),
                        "amount" to amount.toBigDecimal().toDouble()
                    )
                )
            )
        }
    }

    suspend fun pollPayment(paymentId: String) {
        updateState { copy(depositStatus = Loading) }
        // Fetches payment details again until isPollComplete accepts them. A failure reported by
        // the poll goes to handleDepositError, and the accepted details go to handlePollResult.
        PollService.poll(
            { paymentMethodActionService.getPaymentDetails(paymentId) },
            { details -> details.isPollComplete() },
            2L,
            30
        )
            .doOnFailure { handleDepositError(it) }
            .doOnSuccess { handlePollResult(it) }
    }

    private fun prompt3ds(challenge: CardPaymentChallenge) {
        val acquirerChallenge = CardAcquirerChallenge.create(
            challenge.cardAcquirerName,
            challenge.paymentLink,
            challenge.publishableApiKey,
            challenge.clientSecret,
            "https://wallet-helper.example/wallet-helper/3ds-payment-success/"
        )
        // A null from create means the acquirer challenge could not be built, which is shown as a
        // failed deposit rather than navigating.
        if (acquirerChallenge == null) {
            updateState { copy(depositStatus = Success(FiatDepositStatus.Failed(null))) }
            return
        }
        navigate(ThreeDsChallenge(modelState.config.amount.currency, acquirerChallenge))
    }

    private fun promptCvv(paymentId: String) {
        // A CVV prompt needs a Card payment method in the config, and any other method type ends
        // the deposit as Failed.
        val card = modelState.config.paymentMethod as? PaymentMethod.Card
        if (card == null) {
            updateState { copy(depositStatus = Success(FiatDepositStatus.Failed(null))) }
            return
        }
        navigate(CvvChallenge(modelState.config.amount.currency, card, paymentId))
    }

    private suspend fun resumeAfterChallenge(
        isVerified: Boolean,
        markDone: FiatDepositState.() -> FiatDepositState
    ) {
        // An unverified challenge ends the deposit without polling again. A verified one needs the
        // stored payment id, which throws if it is missing, and the flag is set before polling so
        // the same challenge is not raised again.
        if (!isVerified) {
            updateState { copy(depositStatus = Success(FiatDepositStatus.Failed(null))) }
            return
        }
        val paymentId = checkNotNull(modelState.paymentId) { "payment not initiated" }
        updateState { markDone() }
        pollPayment(paymentId)
    }

    private fun showDepositStatus(status: FiatDepositStatus) {
        updateState { copy(depositStatus = Success(status)) }
        // A Failed status whose ux id is in cardPaymentFailureUxIds also posts CardPaymentFailed,
        // and a non-failed status gives a null id that never matches.
        val uxId = (status as? FiatDepositStatus.Failed)?.ux?.id
        if (uxId in cardPaymentFailureUxIds) {
            notificationTransmitter.postEvent(NotificationEvent.CardPaymentFailed)
        }
    }

    suspend fun startDeposit(
        beneficiaryId: String = modelState.config.paymentMethod.id,
        paymentToken: String? = null,
        paymentContact: GooglePayAddress? = null
    ) {
        // The beneficiary defaults to the configured method id, and the token and contact are
        // passed only for Google Pay. The returned payment id is stored before polling so that
        // challenge resumes and CheckDepositStatus can reach it.
        paymentMethodActionService.depositFunds(
            beneficiaryId,
            modelState.config.amount,
            "https://wallet-helper.example/wallet-helper/3ds-payment-success/",
            paymentToken,
            paymentContact
        )
            .doOnFailure { handleDepositError(it) }
            .doOnSuccess { deposit ->
                updateState { copy(paymentId = deposit.paymentId) }
                pollPayment(deposit.paymentId)
            }
    }

    private fun PaymentDetails.toFiatDepositStatus(): FiatDepositStatus {
        val makeFiatDepositContent = this.makeFiatDepositContent
        // Content wins only under WAIT_FOR_CONTENT, so after CheckDepositStatus the same details
        // map by status instead.
        if (depositPollCondition == DepositPollCondition.WAIT_FOR_CONTENT && makeFiatDepositContent != null) {
            return FiatDepositStatus.ContentReceived(makeFiatDepositContent)
        }
        return when (val status = this.status) {
            PaymentDetailsStatus.Complete -> FiatDepositStatus.Success
            PaymentDetailsStatus.ManualReview -> FiatDepositStatus.ManualReview
            // Cleared and Pending both show as AwaitingFunds, so an ANY rail whose poll stops on
            // Cleared reports AwaitingFunds.
            PaymentDetailsStatus.Cleared,
            PaymentDetailsStatus.Pending -> FiatDepositStatus.AwaitingFunds
            is PaymentDetailsStatus.Error -> FiatDepositStatus.Failed(status.error, status.ux)
            PaymentDetailsStatus.Unknown -> FiatDepositStatus.Failed(null)
        }
    }
}

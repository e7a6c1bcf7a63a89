/*
 * Turns a fiat deposit or withdraw request into one event published on a shared flow for
 * collectors to observe. Both public entry points go through handleAction. It runs three lookups:
 * KYC status, feature access, and the payment methods linked for the currency and action. It
 * combines their results and maps them through eventFor. If the combined outcome is a failure, an
 * Error event for the same action is emitted instead.
 */
package com.blockchain

import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.FiatActionEvent
import com.blockchain.fiataction.FiatActionFlow
import com.blockchain.fiataction.FiatActionService
import com.blockchain.nabu.BlockedReason
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.zipOutcomes
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FiatActionRepository(
    private val paymentMethodService: PaymentMethodService,
    private val userFeaturePermissionService: UserFeaturePermissionService,
    private val kycService: KycService,
) : FiatActionService, FiatActionFlow {
    /**
     * Built with no replay or buffer. Emit suspends until every current subscriber has received
     * the event, and an event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<FiatActionEvent>()

    /**
     * Gives callers a read-only view, so only this class can emit.
     */
    override val events: Flow<FiatActionEvent>
        get() = _events.asSharedFlow()

    override suspend fun deposit(currency: FiatCurrency?, paymentMethodId: String?) {
        handleAction(FiatAction.Deposit, currency, paymentMethodId)
    }

    override suspend fun withdraw(currency: FiatCurrency?, paymentMethodId: String?) {
        handleAction(FiatAction.Withdraw, currency, paymentMethodId)
    }

    private suspend fun handleAction(fiatAction: FiatAction, currency: FiatCurrency?, paymentMethodId: String?) {
        // The three lookups are passed as lambdas and their results reach the combiner together. A
        // failed zip leads to the doOnFailure branch below rather than a mapped event.
        zipOutcomes(
            { kycService.isKycCompleted() },
            { userFeaturePermissionService.getAccessForFeature(Feature.DepositFiat).firstOutcome() },
            {
                // Picks the payment-method feature that matches the action, so linked methods are
                // requested for that same action.
                val feature = when (fiatAction) {
                    FiatAction.Deposit -> PaymentMethodsFeature.Deposit
                    FiatAction.Withdraw -> PaymentMethodsFeature.Withdraw
                }
                paymentMethodService.linkedPaymentMethods(
                    PaymentMethodsRequestType.Currency(
                        currency
                    ),
                    feature,
                )
            }
        ) { kycCompleted, eligibility, linkedPaymentMethods ->
            eventFor(
                fiatAction,
                currency,
                paymentMethodId,
                kycCompleted,
                eligibility,
                linkedPaymentMethods,
            )
        }.doOnSuccess {
            _events.emit(it)
        }.doOnFailure {
            _events.emit(FiatActionEvent.Error(fiatAction))
        }
    }

    private fun eventFor(
        action: FiatAction,
        currency: FiatCurrency?,
        paymentMethodId: String?,
        kycCompleted: Boolean,
        eligibility: FeatureAccess,
        linkedPaymentMethods: List<PaymentMethod>,
    ): FiatActionEvent {
        // Checks run in order: incomplete KYC comes first, then a sanctions block, and only then
        // is a payment method chosen.
        if (!kycCompleted) {
            return FiatActionEvent.Kyc
        }
        // Blocked access for any reason other than sanctions falls through and still yields a
        // Deposit or Withdraw event.
        if (eligibility is FeatureAccess.Blocked && eligibility.reason is BlockedReason.Sanctions) {
            return FiatActionEvent.BlockedForSanctions(eligibility.reason as BlockedReason.Sanctions)
        }

        // Fall back to the only linked method when the requested one isn't linked
        val id = linkedPaymentMethods.find { it.id == paymentMethodId }?.id
            ?: linkedPaymentMethods.firstOrNull().takeIf { linkedPaymentMethods.size == 1 }?.id

        // The id may be null. Requested "b" with linked [b, c] gives "b". Requested "b" with
        // linked [a] gives "a". Requested "b" with linked [a, c] gives null.
        return when (action) {
            FiatAction.Deposit -> FiatActionEvent.Deposit(currency, id)
            FiatAction.Withdraw -> FiatActionEvent.Withdraw(currency, id)
        }
    }
}

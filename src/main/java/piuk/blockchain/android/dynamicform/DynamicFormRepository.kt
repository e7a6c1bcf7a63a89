/*
 * Loads payment dynamic forms from a cached store keyed by payment rail and links a payment method
 * by submitting the form's answers as a new beneficiary. A bank-added notification is posted only
 * after that link succeeds.
 */
package piuk.blockchain.android.dynamicform

import com.blockchain.api.services.PaymentMethodsService
import com.blockchain.core.dynamicform.toDomain
import com.blockchain.data.firstOutcome
import com.blockchain.domain.dynamicform.DynamicFormService
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.domain.dynamicform.PaymentDynamicFormLinkResult
import com.blockchain.domain.paymentmethods.model.MethodRailValue
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency

class DynamicFormRepository(
    val paymentDynamicFormStore: PaymentDynamicFormStore,
    val paymentMethodsService: PaymentMethodsService,
    val notificationTransmitter: NotificationTransmitter
) : DynamicFormService {

    /**
     * Reads the store's stream for this rail value, keeps only its first outcome and maps that
     * form to the domain model.
     */
    override suspend fun paymentDynamicForm(value: MethodRailValue) =
        paymentDynamicFormStore.streamWithKey(
            PaymentDynamicFormStore.Key(
                value = value
            )
        ).firstOutcome().map { it.toDomain() }

    /**
     * The returned beneficiary id becomes the link result; the BankAdded event is chained with
     * doOnSuccess, so a failed createBeneficiary call posts no notification.
     */
    override suspend fun linkPaymentMethodFromDynamicForm(
        currency: FiatCurrency,
        submission: DynamicFormSubmission
    ) =
        paymentMethodsService.createBeneficiary(currency, submission.toAnswerMap())
            .map { PaymentDynamicFormLinkResult(it.id) }
            .doOnSuccess { notificationTransmitter.postEvent(NotificationEvent.BankAdded) }
}

package com.blockchain.paymentmethods.dynamicform

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.NabuApiException
import com.blockchain.data.dataOrNull
import com.blockchain.domain.common.model.ServerSideUxErrorInfo
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormAnswer
import com.blockchain.domain.dynamicform.DynamicFormPage
import com.blockchain.domain.dynamicform.DynamicFormService
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.domain.dynamicform.PaymentDynamicFormLinkResult
import com.blockchain.domain.paymentmethods.model.MethodRailValue
import com.blockchain.logging.TimberRemoteLogger
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.awaitValue

/** The payment dynamic form: the rail's form is fetched at once, a submission links the method or shows the server's error. */
@RunWith(AndroidJUnit4::class)
class PaymentDynamicFormViewModelTest {

    @After
    fun tearDown() = stopKoin()

    /** Answers the rail's form and links a submission unless its account number is refused. */
    private class Forms : DynamicFormService {
        val requested = mutableListOf<MethodRailValue>()

        override suspend fun paymentDynamicForm(methodRailValue: MethodRailValue): Outcome<Exception, DynamicForm> {
            requested += methodRailValue
            return Outcome.Success(DynamicForm(listOf(DynamicFormPage(methodRailValue.name, emptyList(), emptyList(), emptyList()))))
        }

        override suspend fun linkPaymentMethodFromDynamicForm(
            fiatCurrency: FiatCurrency,
            dynamicFormSubmission: DynamicFormSubmission
        ): Outcome<Exception, PaymentDynamicFormLinkResult> {
            val account = dynamicFormSubmission.answers.filterIsInstance<DynamicFormAnswer.Input>().first().value
            return if (account.all { it.isDigit() }) {
                Outcome.Success(PaymentDynamicFormLinkResult("beneficiary-$account"))
            } else {
                Outcome.Failure(
                    NabuApiException(
                        "refused", 400, null,
                        ServerSideUxErrorInfo("invalid_account", "Invalid account", "Check the account number", null, null, emptyList(), emptyList())
                    )
                )
            }
        }
    }

    @Test
    fun `the form of the rail loads, a refused account shows the server's error, a valid one links`() {
        val forms = Forms()
        val model = PaymentDynamicFormViewModel(MethodRailValue.WIRE, FiatCurrency.fromCurrencyCode("USD"), forms, TimberRemoteLogger())

        val form = awaitValue { model.viewState.value.form.dataOrNull() }
        assertEquals("WIRE", form.pages.single().id)
        assertEquals(listOf(MethodRailValue.WIRE), forms.requested)

        model.onIntent(PaymentDynamicFormIntent.Submit(DynamicFormSubmission(listOf(DynamicFormAnswer.Input("account", "12-AB")))))
        val error = awaitValue { model.viewState.value.submissionStatus as? PaymentDynamicFormSubmissionStatus.Error }
        assertEquals(PaymentDynamicFormSubmissionStatus.Error("invalid_account", "Invalid account", "Check the account number"), error)

        model.onIntent(PaymentDynamicFormIntent.Submit(DynamicFormSubmission(listOf(DynamicFormAnswer.Input("account", "12345678")))))
        awaitValue { model.viewState.value.submissionStatus as? PaymentDynamicFormSubmissionStatus.Success }
    }
}

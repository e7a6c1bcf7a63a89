package com.blockchain.paymentmethods.nip

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountIntent
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountNavigation
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountViewModel
import com.blockchain.paymentmethods.bank.nip.form.BeneficiaryCreationStatus
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue
import piuk.blockchain.android.backend.SettingsArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Adding a NIP bank account through the add screen's view model of the Application's Koin graph and
 * the backend stand-in: Next waits for a bank and a number, a number that is not ten digits is
 * refused, another try with a good one links the account.
 */
@RunWith(AndroidJUnit4::class)
class AddNipBankAccountTest : BackendStandInTest() {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<AddNipBankAccountNavigation>()

    @Before
    fun signIn() = backend.signInSeededUser("add-nip-bank-test-session")

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `a refused account number, then another bank's account is linked`() {
        val model = payloadScope.get<AddNipBankAccountViewModel>()
        scope.launch { model.navigationEventFlow.collect { events += it } }
        val banks = (runBlocking { payloadScope.get<NipBankService>().banks() } as Outcome.Success).value
        assertEquals(listOf("Access Bank", "Guaranty Trust Bank", "Zenith Bank"), banks.map { it.name })

        model.onIntent(AddNipBankAccountIntent.AccountNumberChanged("123456789"))
        assertFalse(awaitValue { model.viewState.value.takeIf { it.accountNumberInput.isNotEmpty() } }.nextEnabled)
        model.onIntent(AddNipBankAccountIntent.SelectBankClicked)
        assertEquals(AddNipBankAccountNavigation.SelectBank, awaitValue { events.lastOrNull() })
        model.onIntent(AddNipBankAccountIntent.BankSelected(banks[0]))
        awaitValue { model.viewState.value.takeIf { it.nextEnabled } }
        model.onIntent(AddNipBankAccountIntent.NextClicked)
        awaitValue { model.viewState.value.beneficiaryCreationStatus as? BeneficiaryCreationStatus.Failure }

        model.onIntent(AddNipBankAccountIntent.AddAnotherBankClicked)
        awaitValue { model.viewState.value.takeIf { it.selectedBank == null && it.beneficiaryCreationStatus == BeneficiaryCreationStatus.NotStarted } }
        model.onIntent(AddNipBankAccountIntent.BankSelected(banks[2]))
        model.onIntent(AddNipBankAccountIntent.AccountNumberChanged("0123456789"))
        awaitValue { model.viewState.value.takeIf { it.nextEnabled } }
        model.onIntent(AddNipBankAccountIntent.NextClicked)
        val finish = awaitValue { events.lastOrNull() as? AddNipBankAccountNavigation.Finish }
        val linked = backend.area<SettingsArea>().bank(finish.accountId)!!
        assertEquals("Zenith Bank", linked.getValue("bankName").jsonPrimitive.content)
        assertEquals("0123456789", linked.getValue("accountNumber").jsonPrimitive.content)
    }
}

package com.blockchain.paymentmethods

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberIntent
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberNavigation
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberViewModel
import info.blockchain.balance.FiatCurrency
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.MobileMoneyArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * Linking a phone number for mobile money through the link screen's view model of the Application's
 * Koin graph and the backend stand-in: a network is asked for first, a number that is not one of the
 * country's is refused, and a valid one is linked.
 */
@RunWith(AndroidJUnit4::class)
class LinkPhoneNumberTest : BackendStandInTest() {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<LinkPhoneNumberNavigation>()

    @Before
    fun signIn() = backend.signInSeededUser("link-phone-test-session")

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `a network is picked, a wrong number refused, and the phone number linked`() {
        val model = payloadScope.get<LinkPhoneNumberViewModel> { parametersOf(FiatCurrency.fromCurrencyCode("GHS")) }
        scope.launch { model.navigationEventFlow.collect { events += it } }
        val info = await { (model.viewState.value.info as? DataResource.Data)?.data }
        assertEquals("+233", info.phoneCountryCode)

        type(model, "123")
        model.onIntent(LinkPhoneNumberIntent.Confirm)
        assertEquals(LinkPhoneNumberNavigation.SelectNetwork(info.networks), await { events.lastOrNull() })
        model.onIntent(LinkPhoneNumberIntent.NetworkSelected(PhoneNumberNetwork("MTN")))
        model.onIntent(LinkPhoneNumberIntent.Confirm)
        assertTrue(await { model.viewState.value.takeIf { it.showPhoneNumberError } }.showPhoneNumberError)

        repeat(3) { model.onIntent(LinkPhoneNumberIntent.KeyboardClick(KeyboardButton.Backspace)) }
        type(model, "241234567")
        model.onIntent(LinkPhoneNumberIntent.Confirm)
        val linked = await { events.lastOrNull() as? LinkPhoneNumberNavigation.PhoneNumberLinked }
        val stored = backend.area<MobileMoneyArea>().linked.values.flatten().single()
        assertEquals(linked.id, stored.getValue("id").jsonPrimitive.content)
        assertEquals("+233241234567", stored.getValue("phoneNumber").jsonPrimitive.content)
        assertEquals("MTN", stored.getValue("mobileNetwork").jsonPrimitive.content)
    }

    private fun type(model: LinkPhoneNumberViewModel, digits: String) =
        digits.forEach { model.onIntent(LinkPhoneNumberIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }

    private fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }
}

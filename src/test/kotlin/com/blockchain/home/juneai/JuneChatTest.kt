package com.blockchain.home.juneai

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.home.presentation.juneai.AiListMessage
import com.blockchain.home.presentation.juneai.JuneHomeIntent
import com.blockchain.home.presentation.juneai.JuneHomeViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandIn

/** June's chat through the Application's Koin graph and the model server of the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class JuneChatTest {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() {
        backend.state.sessions[TOKEN] = backend.state.user
        koin.get<NabuSessionTokenStore>().store(
            NabuSessionTokenResponse("id", "user", TOKEN, true, "2099-01-01T00:00:00Z", "2026-01-01T00:00:00Z")
        )
    }

    @After
    fun tearDown() = stopKoin()

    private fun JuneHomeViewModel.awaitAnswer(text: String): String {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            val answer = viewState.value.messages.values.filterIsInstance<AiListMessage.ReceivedMessage>()
                .lastOrNull()?.message?.wholeText.orEmpty()
            if (answer.contains(text)) return answer
            Thread.sleep(50)
        }
        error("No answer with '$text': ${viewState.value.messages}")
    }

    /** The screen offers the prompt box once the model is chosen. */
    private fun JuneHomeViewModel.awaitModel() = apply {
        val deadline = System.currentTimeMillis() + 15_000
        while (viewState.value.modelName.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun `a question is answered in a stream, a price through the get_price tool`() {
        val viewModel = payloadScope.get<JuneHomeViewModel>().awaitModel()
        viewModel.onIntent(JuneHomeIntent.Send("Hello June"))
        assertEquals("You asked: Hello June", viewModel.awaitAnswer("Hello June"))

        viewModel.onIntent(JuneHomeIntent.Send("What is the price of BTC?"))
        assertEquals("The price of BTC is 43250.00 USD.", viewModel.awaitAnswer("43250.00"))
        val sent = viewModel.viewState.value.messages.values.filterIsInstance<AiListMessage.SentMessage>()
        assertTrue(sent.map { it.message } == listOf("Hello June", "What is the price of BTC?"))
    }

    companion object {
        private const val TOKEN = "june-session"
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().start()
            System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
            backend.close()
        }
    }
}

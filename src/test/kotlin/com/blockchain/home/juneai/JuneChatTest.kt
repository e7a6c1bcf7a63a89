package com.blockchain.home.juneai

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.core.Role
import com.blockchain.AiChatHistoryService
import com.blockchain.HistoryChatMessage
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.home.presentation.juneai.JuneHomeViewState
import com.blockchain.home.presentation.juneai.MessageId
import com.blockchain.home.presentation.juneai.MessageType
import com.blockchain.koin.aiHistoryService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import com.blockchain.home.presentation.juneai.AiListMessage
import com.blockchain.home.presentation.juneai.JuneHomeIntent
import com.blockchain.home.presentation.juneai.JuneHomeViewModel
import com.blockchain.koin.payloadScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** June's chat through the Application's Koin graph and the model server of the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class JuneChatTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun JuneHomeViewModel.awaitAnswer(text: String): String {
        val deadline = System.currentTimeMillis() + 20_000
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
        val deadline = System.currentTimeMillis() + 20_000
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
        assertEquals("The price of BTC is 43250.00 USD.", viewModel.awaitAnswer("43250.00 USD."))
        val sent = viewModel.viewState.value.messages.values.filterIsInstance<AiListMessage.SentMessage>()
        assertTrue(sent.map { it.message } == listOf("Hello June", "What is the price of BTC?"))
    }

    @Test
    fun `stop marks the answer stopped, regenerate answers the same question again`() {
        val viewModel = payloadScope.get<JuneHomeViewModel>().awaitModel()
        viewModel.onIntent(JuneHomeIntent.Send("Hello June"))
        viewModel.awaitAnswer("Hello June")

        viewModel.onIntent(JuneHomeIntent.Stop)
        viewModel.await { (messages[MessageId(0, MessageType.RECEIVED)] as? AiListMessage.ReceivedMessage)?.stopped == true }

        viewModel.onIntent(JuneHomeIntent.Refresh(MessageId(0, MessageType.RECEIVED)))
        viewModel.await { (messages[MessageId(0, MessageType.RECEIVED)] as? AiListMessage.ReceivedMessage)?.stopped == false }
        assertEquals("You asked: Hello June", viewModel.awaitAnswer("Hello June"))
        assertEquals(
            listOf(MessageId(0, MessageType.SENT), MessageId(0, MessageType.RECEIVED)),
            viewModel.viewState.value.messages.keys.toList()
        )
    }

    @Test
    fun `a new chat starts empty and the earlier one is kept in the history to reopen`() {
        val first = payloadScope.get<JuneHomeViewModel>().awaitModel()
        first.onIntent(JuneHomeIntent.Send("Hello June"))
        first.awaitAnswer("Hello June")
        val history = koin.get<AiChatHistoryService>(aiHistoryService)
        val session = runBlocking { withTimeout(20_000) { history.sessions().first { it.isNotEmpty() } } }.single()

        val second = JuneHomeViewModel(koin.get(), koin.get()).awaitModel()
        assertTrue(second.viewState.value.messages.isEmpty())
        second.onIntent(JuneHomeIntent.InitWithSessionId(session.id))
        second.await { messages.values.filterIsInstance<AiListMessage.SentMessage>().map { it.message } == listOf("Hello June") }
    }

    @Test
    fun `a question asked again after another one is kept in the reopened chat, in order`() {
        val first = payloadScope.get<JuneHomeViewModel>().awaitModel()
        val price = "What is the price of BTC?"
        first.onIntent(JuneHomeIntent.Send(price))
        first.awaitAnswer("43250.00 USD.")
        first.onIntent(JuneHomeIntent.Send("Hello June"))
        first.awaitAnswer("Hello June")
        first.onIntent(JuneHomeIntent.Send(price))
        first.awaitAnswer("43250.00 USD.")
        val history = koin.get<AiChatHistoryService>(aiHistoryService)
        val session = runBlocking { withTimeout(20_000) { history.sessions().first { it.isNotEmpty() } } }.single()
        // The stored chat holds both price answers once the third question is answered.
        readUntil({ history.sessionMessages(session.id) }) { stored ->
            stored.count { it.role == Role.Assistant && it.content.orEmpty().contains("43250.00 USD.") } == 2
        }

        val second = JuneHomeViewModel(koin.get(), koin.get()).awaitModel()
        second.onIntent(JuneHomeIntent.InitWithSessionId(session.id))
        second.await {
            messages.values.filterIsInstance<AiListMessage.SentMessage>().map { it.message } == listOf(price, "Hello June", price)
        }
    }

    @Test
    fun `a reopened chat keeps every answer stored for one question`() {
        val viewModel = payloadScope.get<JuneHomeViewModel>().awaitModel()
        // One user message answered by two assistant messages, as a question asked twice in a row is stored.
        val history = koin.get<AiChatHistoryService>(aiHistoryService)
        runBlocking {
            history.createSessionIfNotCreated("twice", "Hello June")
            history.addMessagesToSession(
                listOf(
                    HistoryChatMessage(ChatMessage(Role.User, "Hello June"), 0),
                    HistoryChatMessage(ChatMessage(Role.Assistant, "First answer."), 1),
                    HistoryChatMessage(ChatMessage(Role.Assistant, "Second answer."), 2),
                ),
                "twice"
            )
        }
        viewModel.onIntent(JuneHomeIntent.InitWithSessionId("twice"))
        assertEquals("First answer.\n\nSecond answer.", viewModel.awaitAnswer("Second answer."))
    }

    @Test
    fun `privacy mode answers with the open-weights model and keeps the chat out of the app's history`() {
        runBlocking { koin.get<JunePrivacyModeService>().update(true) }
        val viewModel = payloadScope.get<JuneHomeViewModel>().awaitModel()
        assertEquals("Private", viewModel.viewState.value.modelName)
        assertTrue(viewModel.viewState.value.privacyModeEnabled)
        viewModel.onIntent(JuneHomeIntent.Send("Hello June"))
        viewModel.awaitAnswer("Hello June")
        assertTrue(runBlocking { koin.get<AiChatHistoryService>(aiHistoryService).sessions().first() }.isEmpty())
        runBlocking { koin.get<JunePrivacyModeService>().update(false) }
    }

    private fun JuneHomeViewModel.await(condition: JuneHomeViewState.() -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!viewState.value.condition()) {
            check(System.currentTimeMillis() < deadline) { "Not reached: ${viewState.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    companion object {
        private const val TOKEN = "june-session"
    }
}

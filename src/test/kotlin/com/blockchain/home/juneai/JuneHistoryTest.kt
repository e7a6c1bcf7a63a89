package com.blockchain.home.juneai

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.presentation.juneai.AiListMessage
import com.blockchain.home.presentation.juneai.JuneHomeIntent
import com.blockchain.home.presentation.juneai.JuneHomeViewModel
import com.blockchain.home.presentation.juneai.chathistory.ChatHistoryIntent
import com.blockchain.home.presentation.juneai.chathistory.ChatHistoryViewModel
import com.blockchain.home.presentation.juneai.leaderboard.CategorySelection
import com.blockchain.home.presentation.juneai.leaderboard.LeaderboardIntent
import com.blockchain.home.presentation.juneai.leaderboard.LeaderboardViewModel
import com.blockchain.koin.payloadScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** June's chat history and points leaderboard through the Application's Koin graph and the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class JuneHistoryTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun until(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Not reached: $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    private fun ask(vararg questions: String) {
        val chat = payloadScope.get<JuneHomeViewModel>()
        until("model") { chat.viewState.value.modelName.isNotEmpty() }
        questions.forEachIndexed { index, question ->
            chat.onIntent(JuneHomeIntent.Send(question))
            until("answer $index") {
                chat.viewState.value.messages.values.filterIsInstance<AiListMessage.ReceivedMessage>()
                    .size == index + 1 && chat.viewState.value.messages.values.last().completed
            }
        }
    }

    private fun ChatHistoryViewModel.titles() =
        (viewState.value.displayedSessions as? DataResource.Data)?.data?.map { it.session.title }

    @Test
    fun `the history lists the chat, finds it by a message's words, deletes it and shows the user's points`() {
        ask("Hello June", "What is the price of BTC?")
        val history = payloadScope.get<ChatHistoryViewModel>()
        until("sessions") { history.titles() == listOf("Hello June") }
        until("rank") { (history.viewState.value.user?.points ?: 0) >= 20 }

        history.onIntent(ChatHistoryIntent.SearchUpdated("43250"))
        until("search") { history.viewState.value.displayedSessions.let { it as? DataResource.Data }?.data?.singleOrNull()?.content == "The price of BTC is 43250.00 USD." }
        history.onIntent(ChatHistoryIntent.SearchUpdated("ethereum"))
        until("no results") { history.viewState.value.noResults }

        history.onIntent(ChatHistoryIntent.SearchUpdated(""))
        val session = (history.viewState.value.displayedSessions as DataResource.Data).data.single().session
        history.onIntent(ChatHistoryIntent.Delete(session))
        until("deleted") { history.titles() == emptyList<String>() }
    }

    @Test
    fun `the leaderboard shows the first phase, and the total after picking it, with the user ranked by points`() {
        ask("Hello June")
        val leaderboard = payloadScope.get<LeaderboardViewModel>()
        until("loaded") { leaderboard.viewState.value.leaderboardInfo is DataResource.Data }
        val launch = (leaderboard.viewState.value.leaderboardInfo as DataResource.Data).data as Category.Phase
        assertEquals("Launch", launch.name)
        assertEquals(listOf("Launch", "Summer", "Total"), leaderboard.viewState.value.categorySelection.map { it.name })

        leaderboard.onIntent(LeaderboardIntent.UpdateCategory(CategorySelection(id = 2, name = "Total", isSelected = true)))
        until("total") { leaderboard.viewState.value.leaderboardInfo.let { it as? DataResource.Data }?.data is Category.Total }
        // 10 points a question (the stand-in's backend is shared by this class's tests)
        val ranking = (leaderboard.viewState.value.leaderboardInfo as DataResource.Data).data.ranking
        val me = ranking.single { it.itsMe }
        assertEquals(0, me.points % 10)
        assertEquals(ranking.count { it.points > me.points } + 1, me.rank)
        assertEquals(ranking.sortedBy { it.rank }, ranking)
    }

    companion object {
        private const val TOKEN = "june-history-session"
    }
}

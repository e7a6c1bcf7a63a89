package com.blockchain.quests

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.koin.payloadScope
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardBadge
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestCtaAction
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailIntent
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailViewModel
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailViewState
import com.blockchain.quests.presentation.quest.QuestIntent
import com.blockchain.quests.presentation.quest.QuestNavEvent
import com.blockchain.quests.presentation.quest.QuestViewModel
import com.blockchain.quests.presentation.quest.QuestViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * A quest through the Application's Koin graph and the backend stand-in (quests.json): started from
 * its CTA, it then shows the user's progress and rank, and its leaderboard ranks the user among the
 * seeded participants.
 */
@RunWith(AndroidJUnit4::class)
class QuestsTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    private fun <T> await(read: () -> T?): T = runBlocking {
        withTimeout(20_000) {
            var value: T?
            do {
                ShadowLooper.idleMainLooper()
                value = read()
                if (value == null) Thread.sleep(50)
            } while (value == null)
            value!!
        }
    }

    private fun QuestViewModel.loaded(source: QuestSource): QuestViewState {
        onIntent(QuestIntent.Load(source))
        return await { runBlocking { viewState.first() }.takeIf { !it.questLoading && (it.quest != null || it.questErrorMessage != null) } }
    }

    private fun QuestViewModel.nextEvent(): QuestNavEvent {
        val event = CoroutineScope(Dispatchers.IO).async { navigationEventFlow.first() }
        return await { if (event.isCompleted) runBlocking { event.await() } else null }
    }

    @Test
    fun `a started quest shows the user's rank, and its leaderboard ranks the user among the participants`() {
        val quest = payloadScope.get<QuestViewModel>()
        val before = quest.loaded(QuestSource.CUSTODIAL).quest!!
        assertEquals(QuestCtaAction.START, before.detail!!.cta.action)
        assertTrue(before.detail!!.components.none { it is QuestComponent.Leaderboard })

        quest.onIntent(QuestIntent.HandleQuestCta(before.id, QuestCtaAction.START, before.detail!!.cta.deeplinkUrl))
        assertEquals(QuestNavEvent.Close, quest.nextEvent())

        val after = quest.loaded(QuestSource.CUSTODIAL).quest!!.detail!!
        assertEquals(QuestCtaAction.IDLE, after.cta.action)
        // ada starts with the 3,100 points of the seed: behind satoshi, hal and nick.
        assertEquals("#4", after.components.filterIsInstance<QuestComponent.Leaderboard>().single().rank)

        val board = payloadScope.get<QuestLeaderboardDetailViewModel>()
        board.onIntent(QuestLeaderboardDetailIntent.Load(before.id, QuestSource.CUSTODIAL))
        val detail = await { runBlocking { board.viewState.first() }.takeIf(QuestLeaderboardDetailViewState::loaded)?.detail }
        val entries = detail.ranking.entries.filterIsInstance<QuestLeaderboardRankingEntry.Entry>()
        assertEquals(listOf("satoshi", "hal", "nick", "ada", "wei", "gavin"), entries.map { it.username })
        assertEquals(QuestLeaderboardBadge.GOLD, entries.first().badge)
        assertEquals("ada", entries.single { it.highlight }.username)
        assertEquals("#4", detail.userStats!!.rank)

        // A second start of the same quest is refused: the screen shows an error and stays.
        quest.onIntent(QuestIntent.HandleQuestCta(before.id, QuestCtaAction.START, null))
        assertEquals(QuestNavEvent.ShowError, quest.nextEvent())
    }

    @Test
    fun `the perps quest comes from the perps service, and an unknown quest's leaderboard is an error`() {
        val quest = payloadScope.get<QuestViewModel>().loaded(QuestSource.PERPS).quest!!
        assertEquals("perps-week-1", quest.id)
        assertEquals("Perps league", quest.banner!!.title)

        val board = payloadScope.get<QuestLeaderboardDetailViewModel>()
        board.onIntent(QuestLeaderboardDetailIntent.Load("trading-week-1", QuestSource.PERPS))
        val state = await { runBlocking { board.viewState.first() }.takeIf(QuestLeaderboardDetailViewState::loaded) }
        assertNull(state.detail)
        assertTrue(state.errorMessage != null)
    }

    companion object {
        private const val TOKEN = "quests-test-session"
    }
}

private fun QuestLeaderboardDetailViewState.loaded() = !loading && (detail != null || errorMessage != null)

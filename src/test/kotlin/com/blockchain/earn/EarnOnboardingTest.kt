package com.blockchain.earn

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.earn.savings.onboarding.EarnOnboardingContent
import com.blockchain.earn.savings.onboarding.EarnOnboardingIntent
import com.blockchain.earn.savings.onboarding.EarnOnboardingNavEvent
import com.blockchain.earn.savings.onboarding.EarnOnboardingViewModel
import com.blockchain.koin.payloadScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/**
 * The Earn onboarding story through the Application's Koin graph and the backend stand-in: the
 * best rate of the fixed terms on its first page, the intro marked seen, and one close however
 * often the story is left.
 */
@RunWith(AndroidJUnit4::class)
class EarnOnboardingTest : BackendStandInTest() {

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the story shows the best fixed-term rate, marks the intro seen and closes once`() = runBlocking {
        val viewModel = payloadScope.get<EarnOnboardingViewModel>()
        val content = withTimeout(20_000) {
            while (viewModel.viewState.value.content == EarnOnboardingContent.Loading) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
            viewModel.viewState.value.content
        }
        assertEquals(EarnOnboardingContent.Ready("5"), content)
        assertTrue(KoinPlatform.getKoin().get<DismissRecorder>().isDismissed("EARN_SAVINGS_INTRO_DISMISS_KEY"))

        val events = mutableListOf<EarnOnboardingNavEvent>()
        val collecting = launch(start = CoroutineStart.UNDISPATCHED) { viewModel.navigationEventFlow.collect { events += it } }
        viewModel.onIntent(EarnOnboardingIntent.Completed)
        viewModel.onIntent(EarnOnboardingIntent.Dismissed)
        withTimeout(20_000) { while (events.isEmpty()) { ShadowLooper.idleMainLooper(); delay(20) } }
        repeat(10) { ShadowLooper.idleMainLooper(); delay(20) }
        collecting.cancel()

        assertEquals(listOf(EarnOnboardingNavEvent.Close), events)
    }

    companion object {
        private const val TOKEN = "earn-onboarding-token"
    }
}

package com.blockchain.commonarch.presentation.mviv2.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class MviScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the screen shows the new state after an intent, and gets the view model's events`() {
        val vm = LikesViewModel()
        compose.setContent {
            var event by remember { mutableStateOf("none") }
            MviScreen(vm, onEventReceived = { event = it.toString() }) { state ->
                Column {
                    Text("likes: ${state.likes}")
                    Text("event: $event")
                    Button(onClick = { vm.onIntent(LikesIntent.Like) }) { Text("like") }
                }
            }
        }
        compose.onNodeWithText("likes: 0").assertExists()

        compose.onNodeWithText("like").performClick()
        compose.onNodeWithText("likes: 1").assertExists()
        compose.onNodeWithText("event: Liked").assertExists()
    }
}

private data class LikesModelState(val likes: Int = 0) : ModelState

private data class LikesViewState(val likes: Int) : ViewState

private enum class LikesIntent : Intent<LikesModelState> { Like }

private enum class LikesEvent : NavigationEvent { Liked }

private class LikesViewModel :
    MviViewModel<LikesIntent, LikesViewState, LikesModelState, LikesEvent, ModelConfigArgs.NoArgs>(LikesModelState()) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: LikesModelState) = LikesViewState(state.likes)

    override suspend fun handleIntent(modelState: LikesModelState, intent: LikesIntent) {
        updateState { it.copy(likes = likes + 1) }
        navigate(LikesEvent.Liked)
    }
}

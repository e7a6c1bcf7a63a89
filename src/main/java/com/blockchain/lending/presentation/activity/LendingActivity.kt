/*
 * Shows a lending activity list, either for one loan or for all loans, driven by a view model
 * taken from the payload Koin scope. The view model's state feeds LendingHistoryListScreen.
 * Tapping an item opens the activity detail for that item's id, and reaching the end of the list
 * sends a LoadNextPage intent.
 */
package com.blockchain.lending.presentation.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingHistory
import com.blockchain.lending.presentation.common.LendingHistoryListScreen
import com.blockchain.lending.presentation.loan.navigation.toActivityDetail
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun LendingActivity(
    loanId: String?,
    onBack: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    // The key is loanId, or "all" when it is null, so each loan gets its own view model and every
    // null call shares one; loanId is also passed as a constructor parameter.
    val modelStateMachine: LendingActivityViewModel = koinViewModel(
        key = loanId ?: "all",
        scope = payloadScope,
        parameters = { parametersOf(loanId) }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-gated flow is built again only when the flow or the owner
    // changes; events pass only while the lifecycle is at least STARTED.
    val navigationEvents = remember(modelStateMachine.navigationEventFlow, lifecycleOwner) {
        modelStateMachine.navigationEventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Collection restarts only when the view model instance changes.
    LaunchedEffect(modelStateMachine) {
        navigationEvents.collectLatest { _ ->
            // this screen has no navigation events to handle
        }
    }

    val viewState by modelStateMachine.viewState.collectAsStateLifecycleAware()

    // Callbacks are remembered against what they capture, so recomposition reuses the same lambda
    // instances until the nav controller or view model changes.
    LendingHistoryListScreen(
        title = stringResource(R.string.common_activity),
        resource = viewState.activity,
        showFooter = viewState.isLoadingNextPage,
        onItemClick = remember(navController) { { item: LendingHistory -> navController.toActivityDetail(item.id) } },
        onLoadNextPage = remember(modelStateMachine) {
            { modelStateMachine.onIntent(LendingActivityIntent.LoadNextPage) }
        },
        onBackClick = onBack
    )
}

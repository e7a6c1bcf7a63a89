/*
 * Composable screen that resolves an InterestHistoryViewModel from the Koin payload scope, keyed
 * by and given the loan account reference, then shows its state in LendingHistoryListScreen. It
 * collects the view model's navigation events only while the lifecycle is at least STARTED. It
 * shows interestHistory with a footer while isLoadingNextPage is true, and turns load-more
 * requests into LoadNextPage intents.
 */
package com.blockchain.lending.presentation.loan.balance.interesthistory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingHistoryListScreen
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun InterestHistory(loanAccountReference: String, onBackAction: () -> Unit) {
    val scope = payloadScope
    // The parameter factory is remembered per reference, so Koin gets the same lambda across
    // recompositions until the reference changes.
    val parameters = remember(loanAccountReference) { { parametersOf(loanAccountReference) } }
    // checkNotNull throws IllegalStateException with this message when the composition provides no
    // owner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // the view model is keyed by the loan account reference
    val vm: InterestHistoryViewModel = resolveViewModel(
        InterestHistoryViewModel::class,
        viewModelStoreOwner.viewModelStore,
        loanAccountReference,
        defaultExtras(viewModelStoreOwner),
        null,
        scope,
        parameters
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered on both keys so recomposition does not rebuild the lifecycle-gated flow, which
    // suspends collection below STARTED.
    val navigationEventFlow = remember(vm.navigationEventFlow, lifecycleOwner) {
        vm.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(vm) {
        navigationEventFlow.collectLatest { navigationEventData ->
            // this screen has no navigation events to handle
        }
    }

    val viewState by vm.viewState.collectAsStateLifecycleAware()

    val title = stringResource(R.string.interest_history)
    val data = viewState.interestHistory
    val isLoadingMore = viewState.isLoadingNextPage
    // Remembered per view model so the list receives a stable callback rather than a new lambda on
    // every recomposition.
    val onLoadMore = remember(vm) {
        {
            vm.onIntent(InterestHistoryIntent.LoadNextPage)
        }
    }

    LendingHistoryListScreen(
        title = title,
        resource = data,
        showFooter = isLoadingMore,
        onLoadNextPage = onLoadMore,
        onBackClick = onBackAction
    )
}

/*
 * Drives the borrow eligibility check. The public composable gets a view model and an input format
 * checker. It routes the view model's navigation events either to the KYC verification prompt or
 * to the borrow enter-amount route. It also passes the view model's state to a private screen.
 * That screen picks success, error, loading or form content, first by submission status and then
 * by the form's load state. User actions go back up as Submit and StartBorrowing intents on the
 * view model, so the screen itself never navigates after a submit or a start tap.
 */
package com.blockchain.lending.presentation.loan.borrow.eligibility

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.User
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.domaincomponents.dynamicform.DynamicFormView
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.navigation.toBorrowEnterAmount
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.stringResources.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BorrowEligibilityCheck(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    val blockchainNavigation = LocalBlockchainFeatureNavigation.current
    val model = koinViewModel<BorrowEligibilityCheckViewModel>(scope = payloadScope)
    val checker: InputFormatChecker = koinInject()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembering with the flow and the lifecycle owner as keys rebuilds the lifecycle-bound
    // wrapper only when one of them changes. Because of flowWithLifecycle, the upstream is
    // collected only while the lifecycle is at least STARTED, so no navigation call is made while
    // the screen is stopped.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // With the model as the key, the collector starts once per view model instance and is not
    // restarted on recomposition. With collectLatest, if a new event arrives before the handler
    // for the previous one returns, that earlier handler is cancelled.
    LaunchedEffect(model) {
        navEventsFlowLifecycleAware
            .collectLatest { navigationEvent ->
                when (navigationEvent) {
                    BorrowEligibilityCheckNavigation.ShowEligibilityPrompt -> {
                        blockchainNavigation.kyc.goToVerificationPrompt()
                    }

                    BorrowEligibilityCheckNavigation.ProceedToEnterAmount -> {
                        navController.toBorrowEnterAmount()
                    }
                }
            }
    }

    // Each new view state recomposes the screen below with the current form resource and
    // submission status.
    val state by model.viewState.collectAsStateLifecycleAware()
    BorrowEligibilityCheckScreen(
        assetTicker = model.assetTicker,
        form = state.form,
        submissionStatus = state.submissionStatus,
        inputFormatChecker = checker,
        onBack = onBack,
        onClose = onClose,
        onSubmit = { submission ->
            model.onIntent(BorrowEligibilityCheckIntent.Submit(submission))
        },
        onStartBorrowing = {
            model.onIntent(BorrowEligibilityCheckIntent.StartBorrowing)
        }
    )
}

@Composable
@Suppress("CyclomaticComplexMethod")
private fun BorrowEligibilityCheckScreen(
    assetTicker: String,
    form: DataResource<DynamicForm>,
    submissionStatus: com.blockchain.lending.presentation.loan.borrow.eligibility.SubmissionStatus?,
    inputFormatChecker: InputFormatChecker,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onSubmit: (DynamicFormSubmission) -> Unit,
    onStartBorrowing: () -> Unit
) {
    // Submission status is checked before form state, so a terminal status hides the form even
    // when the form has loaded. For example, with form = Data and status = Error, the screen shows
    // ErrorContent and no form.
    when (submissionStatus) {
        SubmissionStatus.Success -> {
            SubmissionSuccessContent(onStartBorrowing, onClose)
        }
        SubmissionStatus.Error -> {
            ErrorContent(assetTicker, onBack, onClose)
        }
        // While submitting, the form stays on screen, so user
        // input remains visible. A null status means nothing has been submitted yet.
        SubmissionStatus.Submitting, null -> {
            // The form's load state only matters while no terminal submission status is set.
            when (form) {
                is DataResource.Loading -> {
                    LoadingState(onBack, onClose)
                }
                is DataResource.Data -> {
                    DynamicFormView(
                        form = form.data,
                        checker = inputFormatChecker,
                        onBack = onBack,
                        onClose = onClose,
                        onSubmit = onSubmit,
                    )
                }
                is DataResource.Error -> {
                    // A failure to load the form and a failed submission show the same error
                    // content, with no detail about which one happened.
                    ErrorContent(assetTicker, onBack, onClose)
                }
            }
        }
    }
}

@Composable
private fun LoadingState(onBack: () -> Unit, onClose: () -> Unit) {
    // The flag starts false and survives recomposition, but it resets each time LoadingState
    // enters composition again.
    var showSpinner by remember { mutableStateOf(false) }

    // The spinner only appears if loading takes longer than a short delay
    LaunchedEffect(Unit) {
        // If the form leaves the Loading state within 250 ms, LoadingState leaves composition and
        // this coroutine is cancelled, so the flag never flips. Only a load that takes longer than
        // 250 ms reaches the next line.
        delay(250)
        showSpinner = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The navigation bar is drawn right away, even before the spinner appears, so back and
        // close work during the whole load.
        NavigationBar(title = "", onBackButtonClick = onBack, onCloseButtonClick = onClose)
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Until the delay has passed, the centred box stays empty.
            if (showSpinner) {
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = AppTheme.colors.primary,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

@Composable
private fun ErrorContent(assetTicker: String, onBack: () -> Unit, onClose: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        // The title is formatted with the asset ticker. The description is the shared generic
        // error string, so it reads the same for load and submission failures.
        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = StatusScreenState.Error,
            icon = Icons.User,
            title = stringResource(R.string.borrow_eligibility_error_title, assetTicker),
            description = stringResource(R.string.common_error)
        )
    }
}

@Composable
private fun SubmissionSuccessContent(onStartBorrowing: () -> Unit, onClose: () -> Unit) {
    // The system back action is mapped to onClose, not onBack, so after a successful submission
    // back leaves the flow instead of returning to the form.
    BackHandler(enabled = true) { onClose() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only a close callback is given here, which matches the BackHandler above: this state
        // offers no way back to the form.
        NavigationBar(
            title = "",
            onCloseButtonClick = onClose
        )
        // The single START_BORROWING button only calls onStartBorrowing, which sends the
        // StartBorrowing intent. Any navigation that results arrives as an event through the
        // collector in BorrowEligibilityCheck.
        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = StatusScreenState.Success,
            icon = Icons.User,
            title = stringResource(R.string.borrow_eligibility_submitted_title),
            description = stringResource(R.string.borrow_eligibility_submitted_description),
            buttons = listOf(
                StatusScreenButton(
                    id = "START_BORROWING",
                    text = stringResource(R.string.start_borrowing),
                    style = StatusScreenButtonStyle.Primary,
                    onClick = onStartBorrowing
                )
            )
        )
    }
}

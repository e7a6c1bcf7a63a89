package piuk.blockchain.android.ui.deleteaccount.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/** What closing the account means, with a way on to the confirmation. */
@Composable
fun DeleteAccountIntroScreen(exit: () -> Unit, onCtaClick: () -> Unit) {
    DeleteAccountStep(
        title = stringResource(R.string.delete_account_intro_title),
        description = stringResource(R.string.delete_account_intro_description),
        onBack = exit,
    ) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.delete_account_intro_cta),
            onClick = onCtaClick
        )
    }
}

/** The last question before the account is closed. */
@Composable
fun DeleteAccountConfirmationScreen(onBackClicked: () -> Unit, onCtaClick: () -> Unit) {
    DeleteAccountStep(
        title = stringResource(R.string.delete_account_confirm_title),
        description = stringResource(R.string.delete_account_confirm_description),
        onBack = onBackClicked,
    ) {
        AlertButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.delete_account_confirm_cta),
            onClick = onCtaClick
        )
    }
}

/** Closes the account, then says it is closed, or that it could not be. */
@Composable
fun DeleteAccountProcessScreen(exit: () -> Unit, onAccountDeactivated: () -> Unit) {
    val viewModel: DeleteAccountViewModel = koinViewModel()
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { }
    val state = MviScreen(viewModel) { }
    when (state.status) {
        DeleteAccountStatus.Processing -> Column(
            modifier = Modifier.fillMaxSize().background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = AppTheme.colors.primary)
            SimpleText(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.delete_account_processing),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center
            )
        }
        DeleteAccountStatus.Deactivated -> DeleteAccountStep(
            title = stringResource(R.string.delete_account_done_title),
            description = stringResource(R.string.delete_account_done_description),
            onBack = null,
        ) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.delete_account_done_cta),
                onClick = onAccountDeactivated
            )
        }
        DeleteAccountStatus.Failed -> DeleteAccountStep(
            title = stringResource(R.string.delete_account_failed_title),
            description = stringResource(R.string.delete_account_failed_description),
            onBack = null,
        ) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.delete_account_failed_cta),
                onClick = exit
            )
        }
    }
}

@Composable
private fun DeleteAccountStep(
    title: String,
    description: String,
    onBack: (() -> Unit)?,
    cta: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.delete_account_title), onBackButtonClick = onBack)
        Column(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            SimpleText(
                text = title,
                style = ComposeTypographies.Title3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
            SimpleText(
                text = description,
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Start
            )
            cta()
        }
    }
}

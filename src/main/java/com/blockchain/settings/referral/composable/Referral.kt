package com.blockchain.settings.referral.composable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.domain.referral.ReferralHubService
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.dashboard.composable.showCopiedPill
import com.blockchain.settings.referral.ReferralCodeInputChanged
import com.blockchain.settings.referral.ReferralCodeStatus
import com.blockchain.settings.referral.ReferralCodeViewModel
import com.blockchain.settings.referral.SubmitReferralCode
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The referral programme: the user's own code to copy and share, and the code of the friend who
 * invited them. A code the programme does not know is shown as such.
 */
@Composable
fun Referral(onBackClicked: () -> Unit) {
    val service: ReferralHubService = koinInject()
    val viewModel: ReferralCodeViewModel = koinViewModel(scope = payloadScope)
    val context = LocalContext.current
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    val successColor = AppTheme.colors.success
    val ownCode by produceState<String?>(null) { value = service.ownReferralCode().getOrNull() }
    var result by remember { mutableStateOf<Boolean?>(null) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event -> result = event.isValidReferralCode }
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_referral), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            ownCode?.let { code ->
                Text(text = stringResource(R.string.settings_referral_your_code), style = AppTheme.typography.caption1, color = AppTheme.colors.body)
                Text(text = code, style = AppTheme.typography.title3, color = AppTheme.colors.title)
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.settings_referral_copy),
                    onClick = {
                        copyToClipboard(context, code)
                        scope.launch { pill.showCopiedPill(successColor) }
                    }
                )
            }
            Text(text = stringResource(R.string.settings_referral_enter_code), style = AppTheme.typography.body2, color = AppTheme.colors.title)
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = state.code,
                onValueChange = {
                    result = null
                    viewModel.onIntent(ReferralCodeInputChanged(it))
                },
                placeholder = stringResource(R.string.settings_referral_code),
                readOnly = !state.isFormEnabled,
                state = when {
                    result == false -> TextInputState.Error(stringResource(R.string.settings_referral_invalid))
                    state.status == ReferralCodeStatus.RateLimited ->
                        TextInputState.Error(stringResource(R.string.settings_referral_rate_limited))
                    result == true -> TextInputState.Success(stringResource(R.string.settings_referral_applied))
                    else -> TextInputState.Default()
                }
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_referral_submit),
                state = state.buttonAvailability.toButtonState(),
                onClick = { viewModel.onIntent(SubmitReferralCode) }
            )
        }
    }
}

private fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

package piuk.blockchain.android.ui.login.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import info.blockchain.wallet.payload.data.HDWallet
import piuk.blockchain.android.R

/**
 * Takes the recovery phrase of the wallet to restore. A phrase that is not a valid one is refused
 * here; [onMnemonic] gets the words, one space apart.
 */
@Composable
fun ImportSeedPhraseScreen(
    onMnemonic: (String) -> Unit,
    onPop: (() -> Unit)?,
    onBack: () -> Unit
) {
    var phrase by remember { mutableStateOf("") }
    var isInvalid by remember { mutableStateOf(false) }
    val words = phrase.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }

    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .imePadding()
    ) {
        NavigationBar(title = "", onBackButtonClick = onPop ?: onBack, mutedBackground = false)
        Column(Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            SimpleText(
                text = stringResource(R.string.import_seed_phrase_title),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
            )
            SmallSpacer()
            SimpleText(
                text = stringResource(R.string.import_seed_phrase_message),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Start,
            )
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.import_seed_phrase_label),
                value = phrase,
                onValueChange = {
                    phrase = it
                    isInvalid = false
                },
                state = if (isInvalid) {
                    TextInputState.Error(stringResource(R.string.import_seed_phrase_invalid))
                } else {
                    TextInputState.Default()
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                maxLines = 4,
                tag = "RECOVERY_PHRASE",
            )
            StandardSpacer()
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.import_seed_phrase_button),
                state = if (words.isEmpty()) ButtonState.Disabled else ButtonState.Enabled,
                onClick = {
                    if (HDWallet.isValidMnemonic(words)) onMnemonic(words.joinToString(" ")) else isInvalid = true
                },
            )
        }
    }
}

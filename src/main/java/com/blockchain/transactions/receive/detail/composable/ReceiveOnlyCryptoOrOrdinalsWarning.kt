/*
 * Shows a sheet warning that a receive address takes only one kind of asset on one network. The
 * wording follows `warning.type`, and the sheet ends with a "don't show again" checkbox and a
 * dismiss button. The checkbox value is written to `TransactionPrefs` under
 * `warning.networkTicker`, with a different setter for each warning type. The header close and the
 * button both call `onClose`, and neither writes anything.
 */
package com.blockchain.transactions.receive.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.preferences.TransactionPrefs
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.navigation.ReceiveWaringType
import com.blockchain.transactions.receive.navigation.ReceiveWarning
import org.koin.compose.koinInject

/**
 * `prefs` comes from the Koin container unless a caller passes one in, such as a test double.
 */
@Composable
fun ReceiveOnlyCryptoOrOrdinalsWarning(
    onClose: () -> Unit,
    warning: ReceiveWarning,
    prefs: TransactionPrefs = koinInject(),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is blank, so the header serves only as a close control.
        SheetHeader(
            title = "",
            onClosePress = onClose
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.background)
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This `when` has no else branch, so it must name every `ReceiveWaringType`. Only the
            // `CRYPTO_ASSETS` text takes an argument, `displayedTicker`.
            SimpleText(
                text = when (warning.type) {
                    ReceiveWaringType.CRYPTO_ASSETS -> stringResource(
                        R.string.receiving_crypto,
                        warning.displayedTicker
                    )
                    ReceiveWaringType.ORDINALS -> stringResource(R.string.receiving_ordinals)
                },
                style = ComposeTypographies.Subheading3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
            // Each branch builds one annotated string in three parts: a plain lead sentence, a
            // bold "do not send" clause, then the plain lost-funds sentence, joined by single
            // spaces.
            Text(
                text = when (warning.type) {
                    ReceiveWaringType.CRYPTO_ASSETS -> {
                        buildAnnotatedString {
                            // The crypto lead sentence is filled with both the displayed ticker
                            // and the network name.
                            append(
                                stringResource(
                                    R.string.reminder_address_only_on_network_with_ordinals_support_pt1,
                                    warning.displayedTicker,
                                    warning.network
                                )
                            )
                            append(" ")

                            // The bold title colour applies only to text appended inside this
                            // block. The trailing space and sentence fall back to the body colour
                            // set on `Text`.
                            withStyle(
                                style = SpanStyle(
                                    color = AppColors.title,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // In the crypto case the thing not to send is the shared
                                // "ordinals" string, not a ticker.
                                append(
                                    stringResource(
                                        R.string.do_not_send_bold,
                                        stringResource(R.string.common_ordinals)
                                    )
                                )
                            }
                            append(" ")
                            append(
                                stringResource(R.string.lost_funds_cannot_recovered)
                            )
                        }
                    }

                    // The ordinals case swaps the arguments. Its lead sentence takes only the
                    // network, and its bold clause names `displayedTicker` as what must not be
                    // sent.
                    ReceiveWaringType.ORDINALS -> {
                        buildAnnotatedString {
                            append(
                                stringResource(
                                    R.string.reminder_address_only_on_network_for_ordinals_pt1,
                                    warning.network
                                )
                            )
                            append(" ")
                            withStyle(
                                style = SpanStyle(
                                    color = AppColors.title,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(stringResource(R.string.do_not_send_bold, warning.displayedTicker))
                            }
                            append(" ")
                            append(
                                stringResource(R.string.lost_funds_cannot_recovered)
                            )
                        }
                    }
                },
                color = AppTheme.colors.body,
                style = AppTheme.typography.body2,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.mediumSpacing))
            // Both branches pass `networkTicker`, not `displayedTicker`, so each acknowledgement
            // is stored per network ticker. A `false` value is passed on too, so unticking records
            // that the warning is not acknowledged.
            DoNotShowAgainCheckBox(onCheckedChange = { isChecked ->
                when (warning.type) {
                    ReceiveWaringType.CRYPTO_ASSETS -> {
                        prefs.receiveOnlyCryptoWarningAcknowledged(
                            isChecked,
                            warning.networkTicker
                        )
                    }
                    ReceiveWaringType.ORDINALS -> {
                        prefs.receiveOnlyOrdinalsWarningAcknowledged(
                            isChecked,
                            warning.networkTicker
                        )
                    }
                }
            })
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            // This only dismisses the sheet. Any acknowledgement has already been written by the
            // checkbox callback.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_got_it),
                onClick = onClose
            )
        }
    }
}

/**
 * A checkbox and label that report their value to `onCheckedChange` both when first shown and on
 * every toggle.
 */
@Composable
private fun DoNotShowAgainCheckBox(onCheckedChange: (Boolean) -> Unit) {
    // `rememberSaveable` keeps the tick across configuration changes and saved-state restore. It
    // starts unticked the first time.
    var isChecked by rememberSaveable { mutableStateOf(false) }
    // The effect is keyed on `isChecked`, so it runs on entry with the current value and again
    // whenever the value changes. On first display `false` is reported, or the restored value,
    // before the user acts.
    LaunchedEffect(isChecked) {
        onCheckedChange(isChecked)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The toggle callback updates the state and reports the new value directly. The effect
        // then restarts on the new key and reports it again, so a single tap from unticked to
        // ticked calls `onCheckedChange(true)` twice.
        Checkbox(
            state = if (isChecked) CheckboxState.Checked else CheckboxState.Unchecked,
            onCheckedChange = {
                isChecked = it
                onCheckedChange(it)
            }
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        Text(
            text = stringResource(R.string.dont_show_again),
            color = AppTheme.colors.title,
            style = AppTheme.typography.body3
        )
    }
}

/*
 * Shows the checkout step for claiming a NIGHT airdrop. The screen asks its view model to load
 * details, then shows the amount, destination, network and total once the state is checkout data.
 * The confirm button stays disabled until the terms checkbox is ticked; the checkbox keeps its own
 * saved flag and passes each change up, so the screen's saved flag mirrors it. Back, close and
 * confirm go out to the caller, and the terms text opens its link by matching a tap position to a
 * string annotation.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.stringResources.R
import info.blockchain.balance.CoinNetwork
import java.math.BigInteger
import org.koin.androidx.compose.koinViewModel

@Composable
fun ClaimAirdropCheckoutScreen(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Resolved through Koin as a ViewModel, so the instance and its state outlive recompositions
    // of this screen.
    val viewModel: ClaimCheckoutViewModel = koinViewModel()
    val state = viewModel.viewState.collectAsStateLifecycleAware()

    // Keyed on the view model, so the load intent is sent when the screen enters composition and
    // not again on every recomposition.
    LaunchedEffect(key1 = viewModel) {
        viewModel.onIntent(ClaimCheckoutIntent.LoadDetails)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.claim_night),
            navigationClick = onCloseClick,
            startIconCalled = onBackClick
        )

        // Any other state, such as one still loading, fails the cast to null and skips the whole
        // body, leaving only the navigation bar on screen.
        val data = state.value as? ClaimCheckoutModelState.CheckoutData

        if (data != null) {
            StandardSpacer()
            // The total is printed as the raw integer with no decimal scaling, so 1500 shows as
            // "1500 NIGHT", the same format the total row uses.
            Text(
                text = "${data.total} NIGHT",
                style = AppTheme.typography.header1,
                color = AppTheme.colors.title
            )
            StandardSpacer()
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimensions.smallSpacing)
                    .fillMaxWidth()
                    .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
            ) {
                DestinationRow(wallet = data.wallet)
                NetworkRow(network = data.network)
                TotalRow(total = data.total)
            }

            // The weighted spacer takes all leftover height, which pushes the terms box and the
            // button to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            // Saved across configuration changes and starts false, so confirm is disabled until
            // the user agrees.
            val (termsChecked, setTermsChecked) = rememberSaveable { mutableStateOf(false) }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.smallSpacing)
            ) {
                // The checkbox holds its own flag; this callback copies each change here so the
                // button state follows it.
                TermsAndConditions {
                    setTermsChecked(it)
                }
                StandardSpacer()
            }

            // Only the button state reads the flag; onConfirmClick does not check it and relies on
            // the button being disabled.
            BoxedPrimaryButton(
                buttonState = if (termsChecked)
                    ButtonState.Enabled
                else
                    ButtonState.Disabled,
                text = stringResource(R.string.common_confirm),
                onClick = onConfirmClick
            )
        }
    }
}

@Composable
private fun TermsAndConditions(onCheckedChange: (Boolean) -> Unit) {
    val legalUrl = "https://example.com/glacier-drop-terms"
    val uriHandler = LocalUriHandler.current
    // Starts unchecked, the same as the parent's initial false, so both flags agree without the
    // parent passing its value down.
    val (checked, setChecked) = rememberSaveable { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Checkbox(
            state = if (checked) CheckboxState.Checked else CheckboxState.Unchecked,
            onStateChange = {
                setChecked(it)
                onCheckedChange(it)
            }
        )
        SmallSpacer()

        val annotatedString = buildAnnotatedString {
            append(stringResource(R.string.by_checking_i_confirm))
            withStyle(SpanStyle(color = AppTheme.colors.primary)) {
                // The annotation covers only the text appended between this push and the pop, so
                // taps on the lead-in or closing text find no URL.
                pushStringAnnotation(
                    tag = "URL",
                    annotation = legalUrl
                )
                append(stringResource(R.string.glacier_terms_and_conditions))
                pop()
            }
            append(stringResource(R.string.for_this_claim))
        }

        // Layout of the text, needed to map a tap position to the link annotation
        val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

        Text(
            text = annotatedString,
            style = AppTheme.typography.caption2.copy(
                color = AppTheme.colors.body
            ),
            onTextLayout = { textLayoutResult.value = it },
            modifier = Modifier.pointerInput(Unit) {
                // Before the first layout the stored result is null, so a tap is ignored.
                detectTapGestures { offsetPosition ->
                    textLayoutResult.value?.let {
                        // The tap point is turned into a character index in the laid-out text.
                        val position = it.getOffsetForPosition(offsetPosition)
                        // Querying with start equal to end returns annotations that cover that
                        // index. For example, with a 30-character lead-in and a 20-character link,
                        // a tap at index 35 yields the URL, while index 10 gives an empty list and
                        // nothing opens.
                        annotatedString.getStringAnnotations(tag = "URL", start = position, end = position).firstOrNull()?.let {
                            uriHandler.openUri(it.item)
                        }
                    }
                }
            }
        )
    }
}

/**
 * Public and has a default wallet, so it can be called with no arguments; the checkout always
 * passes the loaded wallet.
 */
@Composable
fun DestinationRow(
    wallet: AirdropWallet = AirdropWallet("DeFi Wallet", "03bf90350721570d16bf433815bd7fd7bfd97c6cc95a0663d87a85499e3ac3c286")
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.common_destination),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = wallet.label,
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title
            )
            SmallestSpacer()
            // A single line at a fixed 100 dp with a middle ellipsis keeps the start and end of a
            // long address visible and trims its middle.
            Text(
                text = wallet.receiveAddress,
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.body,
                overflow = TextOverflow.MiddleEllipsis,
                softWrap = false,
                maxLines = 1,
                modifier = Modifier.width(100.dp),
            )
        }
    }
}

@Composable
private fun NetworkRow(network: CoinNetwork) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.common_network),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.weight(1f))
        // The network's name is shown exactly as the CoinNetwork holds it, with no string resource
        // lookup.
        Text(
            text = network.name,
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.title
        )
    }
}

@Composable
private fun TotalRow(total: BigInteger) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.common_total),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.weight(1f))
        // Same raw-integer format as the header, so the two amounts always read alike.
        Text(
            text = "$total NIGHT",
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.title
        )
    }
}

/*
 * Draws the funds-sweep screen in Compose: a lazy list of sweepable accounts, a pinned action
 * button, and success and failure banners. UiSweepableAccounts shows the accounts once data is
 * present, shows a shimmer card while loading, and dims the list to 0.6 opacity for any
 * sweepAllResult other than NONE. Each row picks its title, short address and status tag from the
 * account's fields and sweepState. SweepPinnedButton reads the same view state to choose its look
 * and action: it shows loading while any account sweep is STARTED, and once the result is
 * finalised it swaps from sweeping to closing.
 */
package com.blockchain.home.presentation.fundssweep

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate

@Composable
fun UiSweepableAccounts(
    uiAccountsRes: DataResource<List<SweepableUiAccount>?>,
    sweepAllResult: SweepAllResult
) {
    // The list is drawn only when dataOrNull returns a list; with no list, nothing is drawn here.
    uiAccountsRes.dataOrNull()?.let {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .alpha(
                    if (sweepAllResult == SweepAllResult.NONE)
                        1f
                    else
                        0.6f
                )
        ) {
            // Rows are keyed by account id, so ids must be unique within the list, because
            // LazyColumn rejects duplicate keys.
            paddedRoundedCornersItems(
                items = it,
                key = { it.id },
                paddingValues = {
                    PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
                }
            ) {
                ListItem(it)
            }
        }
    }

    // Only the Loading state gets the shimmer card. It sits after the list block in the same
    // parent layout.
    if (uiAccountsRes == DataResource.Loading) {
        ShimmerLoadingCard(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.smallSpacing
            )
        )
    }
}

@Composable
fun ListItem(account: SweepableUiAccount) {
    // An empty name falls back to the currency's name. For example, a name of "" shows the
    // currency name as the title.
    val title = account.name.takeIf { it.isNotEmpty() } ?: account.currency.name
    // Asks abbreviate to keep 4 characters at the start and 4 at the end, so the subtitle fits on
    // one row.
    val shortAddress = account.address.abbreviate(
        startLength = 4,
        endLength = 4
    )

    // SUCCEEDED gets a check in the success color and FAILED gets a close mark in the warning
    // color. Every other state, STARTED included, gets no tag.
    val icon = when (account.sweepState) {
        SweepState.SUCCEEDED ->
            Icons.Check.withTint(AppTheme.colors.success)

        SweepState.FAILED ->
            Icons.Close.withTint(AppTheme.colors.warning)

        else -> ImageResource.None
    }

    val balance =
        account.balance
            .toStringWithSymbol()

    // A missing fiat balance becomes an empty string, so the row still receives a value.
    val fiatBalance =
        account.fiatBalance
            ?.toStringWithSymbol()
            .orEmpty()

    val iconRes =
        StackedIcon.SingleIcon(ImageResource.Remote(account.currency.logo))

    // With no status icon the plain currency logo is shown. Otherwise the logo carries the status
    // icon as a small tag.
    MaskedBalanceFiatAndCryptoTableRow(
        title = title,
        subtitle = shortAddress,
        stackedIcon = if (icon == ImageResource.None) iconRes else StackedIcon.SmallTag(iconRes.icon, icon),
        cryptoBalance = balance,
        fiatBalance = fiatBalance,
        onClick = {}
    )
}

@Composable
fun SweepPinnedButton(
    viewState: SweepAddressesViewState,
    close: () -> Unit,
    sweep: () -> Unit,
) {
    // The button appears only when the accounts resource holds data, so it is absent while
    // loading.
    viewState.uiAccounts.dataOrNull()?.let {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        ) {
            val smallSpacing = AppTheme.dimensions.smallSpacing

            val modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = smallSpacing
                )

            // Branch order matters: loading wins over disabled. For example, canSweep false with
            // one account STARTED gives Loading. Only an explicit false disables the button, and
            // never after the result is finalised, because the button must stay usable for
            // closing.
            val buttonState = when {
                it.any { it.sweepState == SweepState.STARTED } ->
                    ButtonState.Loading

                viewState.canSweep == false && !viewState.result.isFinalised() ->
                    ButtonState.Disabled

                else ->
                    ButtonState.Enabled
            }

            // A finalised result shows the platform OK label. Before that, the label offers to
            // sweep all funds.
            val text =
                if (viewState.result.isFinalised())
                    stringResource(id = android.R.string.ok)
                else
                    stringResource(id = R.string.sweep_all_funds)

            // The click target follows the same isFinalised check as the label, so OK always
            // closes and the sweep label always sweeps.
            PrimaryButton(
                modifier = modifier,
                text = text,
                state = buttonState,
                onClick = if (viewState.result.isFinalised()) close else sweep
            )
        }
    }
}

/**
 * Shows a card with a success border, a fixed success heading and the caller's text underneath.
 * The horizontal padding comes before background and border, so it insets the card from the
 * parent's edges rather than padding its content.
 */
@Composable
fun SuccessMessage(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .background(
                color = AppTheme.colors.backgroundSecondary,
                shape = AppTheme.shapes.large
            )
            .border(
                width = 1.dp,
                color = AppTheme.colors.success,
                shape = AppTheme.shapes.large
            )
    ) {
        Column(
            modifier = Modifier.padding(
                AppTheme.dimensions.smallSpacing
            )
        ) {
            SimpleText(
                text = stringResource(id = R.string.success),
                style = ComposeTypographies.Body3,
                color = ComposeColors.Success,
                gravity = ComposeGravities.Center
            )

            // Adds a small gap between the heading and the body text.
            Spacer(
                modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing)
            )

            SimpleText(
                text = text,
                style = ComposeTypographies.Caption2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
        }
    }
}

/**
 * Uses the same card layout as SuccessMessage but in warning colors. Its body is a fixed failure
 * string, so it takes no text parameter.
 */
@Composable
fun FailureMessage(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .background(
                color = AppTheme.colors.backgroundSecondary,
                shape = AppTheme.shapes.large
            )
            .border(
                width = 1.dp,
                color = AppTheme.colors.warning,
                shape = AppTheme.shapes.large
            )
    ) {
        Column(
            modifier = Modifier.padding(
                AppTheme.dimensions.smallSpacing
            )
        ) {
            SimpleText(
                text = stringResource(id = R.string.failure),
                style = ComposeTypographies.Body3,
                color = ComposeColors.Warning,
                gravity = ComposeGravities.Center
            )

            Spacer(
                modifier = Modifier.size(AppTheme.dimensions.minusculeSpacing)
            )

            SimpleText(
                text = stringResource(id = R.string.sweep_all_funds_failure_message),
                style = ComposeTypographies.Caption2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
        }
    }
}

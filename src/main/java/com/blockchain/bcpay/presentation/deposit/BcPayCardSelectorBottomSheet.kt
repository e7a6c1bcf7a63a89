/*
 * Renders a sheet for picking a payment source: one of the user's saved cards, Google Pay, or a
 * path to add a new card. The public composable reads card and Google Pay state from the view
 * model and works out which row to mark from the `result` passed in. Taps go back only through the
 * callbacks, so the sheet never changes its own selection. While loading with no cards yet,
 * shimmer rows fill the list. The three private row composables share the same padding, click
 * handling and end-icon scheme.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.bcpay.domain.navigation.BcPaySelectorResult
import com.blockchain.bcpay.presentation.R
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerLoadingTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.paymentmethods.card.icon
import com.blockchain.stringResources.R as StringR
import kotlinx.coroutines.flow.collectLatest

/**
 * Draws the header, then either shimmer rows or one row per card, then an optional Google Pay row,
 * and always the add-card row last. The checkmark follows `result`, not view state. For example,
 * `result` = Card("abc") marks only the card whose id is "abc", and a null `result` marks nothing.
 * The check moves only when the caller recomposes with a new `result` after `onSelected`.
 */
@Composable
fun BcPayCardSelectorBottomSheet(
    result: BcPaySelectorResult?,
    loadingRowCount: Int,
    paymentMethodTypes: List<PaymentMethodType>,
    model: BcPayCardSelectorViewModel,
    onSelected: (BcPaySelectorResult) -> Unit,
    onAddNewCard: () -> Unit,
    onClose: () -> Unit,
) {
    // The safe cast gives null when `result` is GooglePay or null, so no card compares equal in
    // those cases.
    val selectedCardId = (result as? BcPaySelectorResult.Card)?.id
    val isGooglePay = result is BcPaySelectorResult.GooglePay

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both the flow and the owner, so the lifecycle-wrapped flow is rebuilt only when one
    // of them changes. The upstream is collected only while the lifecycle is at least STARTED.
    val eventsWithLifecycle = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Runs while the sheet is in composition and restarts when `model` changes. `collectLatest`
    // cancels handling of an earlier event when a newer one arrives.
    LaunchedEffect(key1 = model) {
        eventsWithLifecycle.collectLatest { }
    }

    // Each emitted state recomposes the sheet, and collection follows the lifecycle of the current
    // owner.
    val viewState: BcPayCardSelectorViewState by model.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SheetHeader(
            title = stringResource(id = StringR.string.pay_with),
            backgroundColor = AppColors.backgroundSecondary,
            onClosePress = onClose,
        )
        // Shimmer shows only while loading with an empty list. On a reload with cards already
        // present, the existing cards stay visible. A `loadingRowCount` of zero or less draws no
        // placeholder rows.
        if (viewState.isLoading && viewState.cards.isEmpty()) {
            repeat(loadingRowCount) {
                Box(
                    Modifier.padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.verySmallSpacing,
                    ),
                ) {
                    ShimmerLoadingTableRow(showEndBlocks = false)
                }
                SmallestSpacer()
            }
        } else {
            viewState.cards.forEach {
                // With `selectedCardId` null, this is false for each card, since every card
                // reached here has an id passed into `BcPaySelectorResult.Card`.
                val isSelected = it.id == selectedCardId
                CardOptionRow(
                    card = it,
                    isSelected = isSelected,
                    onClick = { onSelected(BcPaySelectorResult.Card(it.id)) },
                )
                SmallestSpacer()
            }
        }
        val googlePayState = viewState.googlePay
        // Both checks must pass: the view model must supply a Google Pay state, and the caller's
        // allowed types must include GOOGLE_PAY. Either one alone hides the row.
        if (googlePayState != null && paymentMethodTypes.contains(PaymentMethodType.GOOGLE_PAY)) {
            GooglePayOptionRow(
                isSelected = isGooglePay,
                onClick = { onSelected(BcPaySelectorResult.GooglePay) },
            )
            SmallestSpacer()
        }
        // Shown whether loading or not, so adding a card is always reachable.
        AddNewCardRow(onClick = onAddNewCard)
    }
}

/**
 * The text takes the remaining width through `weight(1f)`, which pushes the chevron to the
 * trailing edge.
 */
@Composable
private fun AddNewCardRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing,
            ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The card icon is tinted and drawn on a light background larger than the icon, so it
        // matches the 32dp marks used in the other rows.
        Image(
            Icons.Card
                .withTint(AppColors.title)
                .withBackground(
                    backgroundColor = AppColors.light,
                    iconSize = AppTheme.dimensions.standardSpacing,
                    backgroundSize = AppTheme.dimensions.largeSpacing,
                ),
        )
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = StringR.string.bcpay_card_selector_add_new_card),
            color = AppColors.title,
            style = AppTheme.typography.paragraph3,
        )
        Image(
            Icons.ChevronRight.withTint(AppColors.muted),
        )
    }
}

/**
 * The leading icon comes from the card's type, the label and optional subtitle are stacked in a
 * weighted column, and the end icon reflects selection.
 */
@Composable
private fun CardOptionRow(
    card: PaymentMethod.Card,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(ImageResource.Local(icon(card.cardType)).withSize(32.dp))
        SmallSpacer()
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = card.uiLabel(),
                color = AppColors.title,
                style = AppTheme.typography.paragraph3,
            )
            // When `subtitleText` returns null, the second line is omitted entirely and the row is
            // shorter.
            val subText = card.subtitleText()
            subText?.let {
                Text(
                    text = it,
                    color = AppColors.body,
                    style = AppTheme.typography.caption2,
                )
            }
        }
        // Same end-icon rule as `GooglePayOptionRow`: a primary-tinted check when selected,
        // otherwise a muted chevron.
        val endIcon = if (isSelected) {
            Icons.Check.withTint(AppColors.primary)
        } else {
            Icons.ChevronRight.withTint(AppColors.muted)
        }
        Image(endIcon)
    }
}

/**
 * Same layout as `CardOptionRow`, but with a fixed Google Pay mark and label and no subtitle line.
 */
@Composable
private fun GooglePayOptionRow(isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Sized to 32dp so it lines up with the card-type icons in the card rows.
        Image(ImageResource.Local(R.drawable.google_pay_mark).withSize(32.dp))
        SmallSpacer()
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = StringR.string.google_pay),
            color = AppColors.title,
            style = AppTheme.typography.paragraph3,
        )
        val endIcon = if (isSelected) {
            Icons.Check.withTint(AppColors.primary)
        } else {
            Icons.ChevronRight.withTint(AppColors.muted)
        }
        Image(endIcon)
    }
}

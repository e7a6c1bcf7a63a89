/*
 * Renders one custodial activity as a table row with three parts: a leading category icon, a left
 * column holding a title and a date/state subtitle, and a right column holding the
 * display-currency amount plus, when its currency differs, the transaction amount.
 * CustodialActivityTableRow pulls each piece from title, subtitle, subtitleInlineContent,
 * endTitle, endTitleColor, endSubtitle and icon, all derived from the activity alone. endSubtitle
 * depends on txAmount, which asks isOutgoing whether to try send or receive first. subtitle writes
 * an inline marker under PENDING_ICON_ID that only subtitleInlineContent resolves, so both must
 * keep the same key. previewActivity builds the sample activities used by the @Preview functions.
 */
package com.blockchain.presentation.custodialactivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.icons.Bank
import com.blockchain.componentlib.icons.Borrow
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.Cash
import com.blockchain.componentlib.icons.Gift
import com.blockchain.componentlib.icons.Hourglass
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Lock
import com.blockchain.componentlib.icons.Minus
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.icons.Prices
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.icons.Rewards
import com.blockchain.componentlib.icons.Send
import com.blockchain.componentlib.icons.Swap
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityActionRequired
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityState
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewETHAmount
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R
import com.blockchain.utils.toUtcIso8601
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Stateless row: every visible value is recomputed from activity on each composition, and onClick
 * is forwarded to TableRow unchanged. Changing how a category is described means editing title,
 * icon and isOutgoing together, because each of them switches on the category separately.
 */
@Composable
fun CustodialActivityTableRow(
    activity: CustodialActivity,
    onClick: (() -> Unit)? = null
) {
    // Both text columns take weight 1f, so they split the width left over after the leading icon
    // and the spacer equally, and long text in one cannot push the other off screen.
    TableRow(
        content = {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is a plain String from title(), so it carries no styling; state and
                // action styling lives only in the subtitle.
                Text(
                    text = title(activity),
                    style = AppTheme.typography.paragraph3,
                    color = AppColors.title
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                // The inlineContent map is what turns the PENDING_ICON_ID marker written by
                // subtitle into the hourglass image; the two sides are tied only by that shared
                // key.
                Text(
                    text = subtitle(activity),
                    inlineContent = subtitleInlineContent(),
                    style = AppTheme.typography.caption2,
                    color = AppColors.body
                )
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // The amount goes through MaskableText, so it can be masked while the title and
                // subtitle stay readable.
                MaskableText(
                    text = endTitle(activity),
                    style = AppTheme.typography.paragraph3.copy(
                        textDecoration = if (activity.state == CustodialActivityState.FAILED) {
                            // A FAILED activity gets its amount struck through; endTitleColor dims
                            // the same amount to the body color.
                            TextDecoration.LineThrough
                        } else {
                            // A null decoration keeps the paragraph3 default, so PENDING and
                            // COMPLETED amounts are drawn undecorated.
                            null
                        }
                    ),
                    color = endTitleColor(activity),
                    textAlign = TextAlign.End
                )
                // endSubtitle returns null when there is no transaction amount or it is in the
                // display currency, and in that case neither the spacer nor the second line is
                // emitted.
                endSubtitle(activity)?.let {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    MaskableText(
                        text = it,
                        style = AppTheme.typography.caption2,
                        color = AppColors.body,
                        textAlign = TextAlign.End
                    )
                }
            }
        },
        leadingContent = {
            Image(icon(activity))
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        },
        onClick = onClick
    )
}

/**
 * Builds the subtitle as "<date>", then a state segment, then an optional action segment, joined
 * by " • ". For example, a FAILED activity with one required action reads "<date> • <failed text>
 * • <action text>", with the failed text in the error color and the action text in the warning
 * color.
 */
@Composable
private fun subtitle(
    activity: CustodialActivity
): AnnotatedString {
    // The name context is kept as written, but the value is the current Configuration, and its
    // locale list drives the date format.
    val context = LocalConfiguration.current
    // Index 0 is the user's first preferred locale, so month abbreviations follow the device
    // language.
    val locale = ConfigurationCompat.getLocales(context)[0]
    // Keying remember on the locale and createdAt rebuilds the SimpleDateFormat only when one of
    // them changes. The pattern yields an abbreviated month, the day without padding and a
    // four-digit year, formatted in the JVM default time zone.
    val formattedDate = remember(locale, activity.createdAt) {
        SimpleDateFormat(
            "MMM d, yyyy",
            locale
        ).format(activity.createdAt)
    }
    // The category name is only appended in previews
    val categoryName = if (LocalInspectionMode.current) " • ${activity.category.name}" else ""

    // All three strings are resolved up front, so switching an activity between states does not
    // change which resources are read.
    val pendingIconContentDesc = stringResource(R.string.activity_state_pending)
    val failedText = stringResource(R.string.activity_state_failed)
    val actionText = stringResource(R.string.travel_rule_activity_action_needed)
    return buildAnnotatedString {
        when (activity.state) {
            CustodialActivityState.PENDING -> {
                append("$formattedDate • ")
                // The pending string is the alternate text of the inline marker; it is what
                // accessibility services read in place of the hourglass image.
                appendInlineContent(PENDING_ICON_ID, pendingIconContentDesc)
                append(categoryName)
            }

            // The FAILED branch mirrors PENDING but uses colored text instead of an icon, so it
            // needs no inline content.
            CustodialActivityState.FAILED -> {
                append("$formattedDate • ")
                // pushStyle returns the index of the pushed style, and pop(it) closes styles back
                // to that index, so only failedText takes the error color and later segments keep
                // the default.
                pushStyle(SpanStyle(color = AppColors.error)).let {
                    append(failedText)
                    pop(it)
                }
                append(categoryName)
            }

            CustodialActivityState.COMPLETED -> {
                // No separator is written here because categoryName already begins with " • "
                // whenever it is non-empty; outside previews COMPLETED shows only the date.
                append("$formattedDate$categoryName")
            }
        }

        // This check runs after the state segment for every state, so a required action is flagged
        // whether the activity is pending, failed or completed; the list's contents are not read,
        // only its emptiness.
        if (activity.actionsRequired.isNotEmpty()) {
            val actionTextColor = AppColors.warning
            append(" • ")
            // Same push/pop pairing as the failed segment, limiting the warning color to the
            // action text.
            pushStyle(SpanStyle(color = actionTextColor)).let {
                append(actionText)
                pop(it)
            }
        }
    }
}

/**
 * Maps PENDING_ICON_ID to a 12sp square placeholder centered on the text line, so the hourglass
 * scales with the font size and lines up with the surrounding caption.
 */
@Composable
private fun subtitleInlineContent() =
    mapOf(
        PENDING_ICON_ID to InlineTextContent(
            Placeholder(
                width = 12.sp,
                height = 12.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) { Image(Icons.Filled.Hourglass.withTint(AppColors.body)) }
    )

/**
 * Only FAILED differs: its amount uses the body color and, together with the strike-through, reads
 * as not applied.
 */
@Composable
private fun endTitleColor(activity: CustodialActivity) =
    when (activity.state) {
        CustodialActivityState.PENDING -> AppColors.title
        CustodialActivityState.FAILED -> AppColors.body
        CustodialActivityState.COMPLETED -> AppColors.title
    }

/**
 * Picks a localized title per category and fills in the ticker of the side the category names,
 * receive for incoming flows and send for outgoing ones. A missing Money gives an empty ticker
 * instead of failing, and the final trim() removes any edge whitespace left when that empty
 * argument sits at the start or end of the format. The when has no else branch, so every category
 * must be listed here.
 */
@Composable
fun title(activity: CustodialActivity): String =
    when (activity.category) {
        // Plain BUY and market buys share one title; only limit buys get their own wording.
        CustodialActivityCategory.BUY,
        CustodialActivityCategory.CUSTODIAL_MARKET_BUY -> stringResource(
            R.string.tx_title_bought,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.CUSTODIAL_LIMIT_BUY -> stringResource(
            R.string.custodial_activity_title_limit_bought,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.SELL,
        CustodialActivityCategory.CUSTODIAL_MARKET_SELL -> stringResource(
            R.string.tx_title_sold,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.CUSTODIAL_LIMIT_SELL -> stringResource(
            R.string.custodial_activity_title_limit_sold,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.SWAP,
        CustodialActivityCategory.CUSTODIAL_MARKET_SWAP -> {
            // A swap needs both tickers for the "from → to" style title. If either side is
            // missing, for example with receive null, `to` is empty and the generic converted
            // title without tickers is used instead.
            val from = activity.send?.currency?.displayTicker ?: ""
            val to = activity.receive?.currency?.displayTicker ?: ""
            when {
                from.isNotEmpty() && to.isNotEmpty() -> stringResource(R.string.tx_title_converted, from, to)
                else -> stringResource(R.string.custodial_activity_title_converted)
            }
        }

        CustodialActivityCategory.DEPOSIT,
        CustodialActivityCategory.FIAT_DEPOSIT -> stringResource(
            R.string.tx_title_deposited,
            activity.receive?.currency?.displayTicker ?: ""
        )

        // Crypto withdrawals and fiat withdrawals use different wording, but both take the send
        // ticker.
        CustodialActivityCategory.WITHDRAWAL -> stringResource(
            R.string.tx_title_withdrawn,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.FIAT_WITHDRAWAL -> stringResource(
            R.string.custodial_activity_title_cashed_out,
            activity.send?.currency?.displayTicker ?: ""
        )

        // Rewards withdrawals read the receive ticker and rewards deposits read the send ticker.
        // This matches isOutgoing, which marks these deposits as outgoing and these withdrawals as
        // incoming.
        CustodialActivityCategory.ACTIVE_REWARDS_WITHDRAWAL -> stringResource(
            R.string.custodial_activity_title_withdrew_from_active_rewards,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT -> stringResource(
            R.string.custodial_activity_title_added_to_active_rewards,
            activity.send?.currency?.displayTicker ?: ""
        )

        // All three interest categories share one "earned" title based on what was received.
        CustodialActivityCategory.EARN_INTERESTS,
        CustodialActivityCategory.STAKING_INTERESTS,
        CustodialActivityCategory.SAVING_INTERESTS -> stringResource(
            R.string.tx_title_earned,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.STAKING_REWARDS_WITHDRAWAL -> stringResource(
            R.string.custodial_activity_title_withdrew_from_staking_rewards,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.STAKING_REWARDS_DEPOSIT -> stringResource(
            R.string.custodial_activity_title_added_to_staking_rewards,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.PASSIVE_REWARDS_WITHDRAWAL -> stringResource(
            R.string.custodial_activity_title_withdrew_from_passive_rewards,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.PASSIVE_REWARDS_DEPOSIT -> stringResource(
            R.string.custodial_activity_title_added_to_passive_rewards,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.LENDING_BORROW -> stringResource(
            R.string.custodial_activity_title_borrowed,
            activity.receive?.currency?.displayTicker ?: ""
        )

        // A repayment names the sent asset; if send is missing, ifEmpty falls back to the receive
        // ticker, so the title loses its ticker only when both sides are absent.
        CustodialActivityCategory.LENDING_REPAYMENT -> stringResource(
            R.string.custodial_activity_title_repaid,
            (activity.send?.currency?.displayTicker ?: "").ifEmpty { activity.receive?.currency?.displayTicker ?: "" }
        )

        CustodialActivityCategory.LENDING_COLLATERAL_DEPOSIT -> stringResource(
            R.string.custodial_activity_title_added_collateral,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.LENDING_COLLATERAL_WITHDRAWAL -> stringResource(
            R.string.custodial_activity_title_withdrew_collateral,
            activity.receive?.currency?.displayTicker ?: ""
        )

        // Both liquidation categories share one title and name the received asset.
        CustodialActivityCategory.LENDING_LIQUIDATION_OVERFILL,
        CustodialActivityCategory.LENDING_LIQUIDATION_RETURN -> stringResource(
            R.string.custodial_activity_title_liquidation_return,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.EARN_DEBIT -> stringResource(
            R.string.custodial_activity_title_debited,
            activity.send?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.REFUND -> stringResource(
            R.string.custodial_activity_title_refunded,
            activity.receive?.currency?.displayTicker ?: ""
        )

        CustodialActivityCategory.PROMO -> stringResource(
            R.string.custodial_activity_title_received,
            activity.receive?.currency?.displayTicker ?: ""
        )

        // INTERNAL is the only category whose title takes no ticker argument.
        CustodialActivityCategory.INTERNAL ->
            stringResource(R.string.custodial_activity_title_transferred)
    }.trim()

/**
 * Chooses a glyph per category, then applies the title tint and a background in the background
 * color of size largeSpacing. The when is exhaustive with no else, so a new category must be given
 * an icon here.
 */
@Composable
private fun icon(activity: CustodialActivity): ImageResource =
    when (activity.category) {
        CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
        CustodialActivityCategory.CUSTODIAL_LIMIT_BUY,
        CustodialActivityCategory.BUY -> Icons.Plus
        CustodialActivityCategory.CUSTODIAL_MARKET_SELL,
        CustodialActivityCategory.CUSTODIAL_LIMIT_SELL,
        CustodialActivityCategory.SELL -> Icons.Minus
        CustodialActivityCategory.CUSTODIAL_MARKET_SWAP,
        CustodialActivityCategory.SWAP -> Icons.Swap
        // FIAT_DEPOSIT is the only category whose icon depends on the payment method. A type
        // containing "card" in any letter case shows the card icon; any other type, or a null
        // paymentMethod or type, falls back to the bank icon.
        CustodialActivityCategory.FIAT_DEPOSIT ->
            if (activity.paymentMethod?.type?.contains(
                    "CARD",
                    ignoreCase = true
                ) == true
            ) {
                Icons.Card
            } else {
                Icons.Bank
            }
        CustodialActivityCategory.FIAT_WITHDRAWAL -> Icons.Cash
        CustodialActivityCategory.DEPOSIT -> Icons.Receive
        CustodialActivityCategory.WITHDRAWAL -> Icons.Send
        // Active rewards and staking rewards use the filled icon variants, while passive rewards
        // use Icons.Rewards directly. Collateral movements reuse the staking lock.
        CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT,
        CustodialActivityCategory.ACTIVE_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.EARN_INTERESTS -> Icons.Filled.Prices
        CustodialActivityCategory.STAKING_REWARDS_DEPOSIT,
        CustodialActivityCategory.STAKING_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.STAKING_INTERESTS -> Icons.Filled.Lock

        CustodialActivityCategory.PASSIVE_REWARDS_DEPOSIT,
        CustodialActivityCategory.PASSIVE_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.SAVING_INTERESTS -> Icons.Rewards
        CustodialActivityCategory.LENDING_BORROW,
        CustodialActivityCategory.LENDING_REPAYMENT -> Icons.Borrow
        CustodialActivityCategory.LENDING_COLLATERAL_DEPOSIT,
        CustodialActivityCategory.LENDING_COLLATERAL_WITHDRAWAL -> Icons.Filled.Lock
        // Liquidation returns, refunds and plain deposits all share the receive glyph, and
        // EARN_DEBIT and INTERNAL share the send glyph with WITHDRAWAL.
        CustodialActivityCategory.LENDING_LIQUIDATION_OVERFILL,
        CustodialActivityCategory.LENDING_LIQUIDATION_RETURN -> Icons.Receive
        CustodialActivityCategory.EARN_DEBIT -> Icons.Send
        CustodialActivityCategory.REFUND -> Icons.Receive
        CustodialActivityCategory.PROMO -> Icons.Gift
        CustodialActivityCategory.INTERNAL -> Icons.Send
    }.withTint(AppColors.title).withBackground(
        backgroundColor = AppColors.background,
        iconSize = when (activity.category) {
            CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT,
            CustodialActivityCategory.ACTIVE_REWARDS_WITHDRAWAL,
            CustodialActivityCategory.EARN_INTERESTS,
            CustodialActivityCategory.LENDING_BORROW,
            CustodialActivityCategory.LENDING_REPAYMENT -> AppTheme.dimensions.mediumSpacing

            else -> AppTheme.dimensions.standardSpacing
        },
        backgroundSize = AppTheme.dimensions.largeSpacing
    )

/**
 * The right-hand title always shows the display-currency amount, whatever the category or state,
 * formatted with its currency symbol.
 */
fun endTitle(activity: CustodialActivity) = activity.displayCurrencyAmount.toStringWithSymbol()

/**
 * Returns the transaction amount only when it would add information. For a market buy with send
 * 5.00 EUR, receive some ETH and display 5.00 EUR, txAmount picks the ETH receive, whose currency
 * differs from EUR, so the ETH amount is shown. A fiat withdrawal sending 5.50 EUR with a EUR
 * display amount compares equal and yields null.
 */
fun endSubtitle(activity: CustodialActivity): String? =
    txAmount(activity)?.let { txAmount ->
        if (txAmount.currency == activity.displayCurrencyAmount.currency) {
            null
        } else {
            txAmount.toStringWithSymbol()
        }
    }

/**
 * Tries the side that matches the direction first and falls back to the other, so one-sided
 * activities still produce an amount. For example, an outgoing INTERNAL transfer with only receive
 * set returns receive. The result is null only when both send and receive are null.
 */
fun txAmount(activity: CustodialActivity): Money? =
    if (activity.isOutgoing()) {
        activity.send ?: activity.receive
    } else {
        activity.receive ?: activity.send
    }

/**
 * Classifies each category by whether the user's holdings leave through it, which decides whether
 * txAmount prefers send or receive. The expression has no else branch, so every category must be
 * placed in one of the two groups or this will not compile.
 */
fun CustodialActivity.isOutgoing(): Boolean =
    when (category) {
        // Buys and swaps count as incoming even though something is also sent, so their secondary
        // amount is the asset received, not the one paid.
        CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
        CustodialActivityCategory.CUSTODIAL_LIMIT_BUY,
        CustodialActivityCategory.BUY,
        CustodialActivityCategory.CUSTODIAL_MARKET_SWAP,
        CustodialActivityCategory.SWAP,
        CustodialActivityCategory.FIAT_DEPOSIT,
        CustodialActivityCategory.DEPOSIT,
        CustodialActivityCategory.ACTIVE_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.EARN_INTERESTS,
        CustodialActivityCategory.STAKING_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.STAKING_INTERESTS,
        CustodialActivityCategory.PASSIVE_REWARDS_WITHDRAWAL,
        CustodialActivityCategory.SAVING_INTERESTS,
        CustodialActivityCategory.LENDING_BORROW,
        CustodialActivityCategory.LENDING_COLLATERAL_WITHDRAWAL,
        CustodialActivityCategory.LENDING_LIQUIDATION_OVERFILL,
        CustodialActivityCategory.LENDING_LIQUIDATION_RETURN,
        CustodialActivityCategory.REFUND,
        CustodialActivityCategory.PROMO -> false

        // Moving funds into rewards, staking or collateral counts as outgoing, so the asset sent
        // is shown.
        CustodialActivityCategory.CUSTODIAL_MARKET_SELL,
        CustodialActivityCategory.CUSTODIAL_LIMIT_SELL,
        CustodialActivityCategory.SELL,
        CustodialActivityCategory.FIAT_WITHDRAWAL,
        CustodialActivityCategory.WITHDRAWAL,
        CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT,
        CustodialActivityCategory.STAKING_REWARDS_DEPOSIT,
        CustodialActivityCategory.PASSIVE_REWARDS_DEPOSIT,
        CustodialActivityCategory.LENDING_REPAYMENT,
        CustodialActivityCategory.LENDING_COLLATERAL_DEPOSIT,
        CustodialActivityCategory.EARN_DEBIT,
        CustodialActivityCategory.INTERNAL -> true
    }

/**
 * Shared key between the marker appended in subtitle and the map returned by
 * subtitleInlineContent; renaming it on one side alone would break the hourglass.
 */
private const val PENDING_ICON_ID = "pending_icon"

/**
 * Builds a sample activity for the previews. The id is the category name, the display amount is
 * fixed at 5.00 in previewEUR, the creation time is the moment of the call, and every optional
 * detail is null or empty. Because paymentMethod is null, a FIAT_DEPOSIT preview always gets the
 * bank icon.
 */
fun previewActivity(
    category: CustodialActivityCategory,
    send: Money? = null,
    receive: Money? = null,
    state: CustodialActivityState = CustodialActivityState.COMPLETED,
    actionsRequired: List<CustodialActivityActionRequired> = emptyList()
): CustodialActivity =
    CustodialActivity(
        id = category.name,
        category = category,
        send = send,
        receive = receive,
        displayCurrencyAmount = Money.fromMajor(previewEUR, BigDecimal("5.00")),
        state = state,
        createdAtIso = Date().toUtcIso8601(),
        actionsRequired = actionsRequired,
        prices = emptyList(),
        fee = null,
        networkFee = null,
        paymentMethod = null,
        recurringBuy = null,
        address = null,
        network = null,
        txHash = null,
        explorerUrl = null,
        fromAccount = null,
        toAccount = null
    )

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewBuy() {
    // With send in EUR and the display amount also in EUR, endSubtitle falls through to the ETH
    // receive, so this preview shows both amount lines.
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
        send = Money.fromMajor(previewEUR, BigDecimal("5.00")),
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLimitBuy() {
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_LIMIT_BUY,
        send = Money.fromMajor(previewEUR, BigDecimal("5.00")),
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewSell() {
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_MARKET_SELL,
        send = previewBTCAmount,
        receive = Money.fromMajor(previewEUR, BigDecimal("5.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLimitSell() {
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_LIMIT_SELL,
        send = previewBTCAmount,
        receive = Money.fromMajor(previewEUR, BigDecimal("5.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewSwap() {
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_MARKET_SWAP,
        send = previewBTCAmount,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFiatDeposit() {
    // The receive of 100.00 shares the display currency, so no second amount line appears, and the
    // end title shows the fixed 5.00 display amount, not 100.00.
    val activity = previewActivity(
        category = CustodialActivityCategory.FIAT_DEPOSIT,
        receive = Money.fromMajor(previewEUR, BigDecimal("100.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFiatWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.FIAT_WITHDRAWAL,
        send = Money.fromMajor(previewEUR, BigDecimal("5.50"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewEarnDeposit() {
    // ACTIVE_REWARDS_DEPOSIT is outgoing, so txAmount takes the ETH send. It differs from the EUR
    // display amount and appears under the end title.
    val activity = previewActivity(
        category = CustodialActivityCategory.ACTIVE_REWARDS_DEPOSIT,
        send = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewEarnWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.ACTIVE_REWARDS_WITHDRAWAL,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewStakingDeposit() {
    val activity = previewActivity(
        category = CustodialActivityCategory.STAKING_REWARDS_DEPOSIT,
        send = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewStakingWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.STAKING_REWARDS_WITHDRAWAL,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewSavingDeposit() {
    val activity = previewActivity(
        category = CustodialActivityCategory.PASSIVE_REWARDS_DEPOSIT,
        send = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewSavingWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.PASSIVE_REWARDS_WITHDRAWAL,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewEarnDebit() {
    // EARN_DEBIT sends EUR, which matches the display currency, so this row shows a single amount
    // with the send glyph.
    val activity = previewActivity(
        category = CustodialActivityCategory.EARN_DEBIT,
        send = Money.fromMajor(previewEUR, BigDecimal("5.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewRefund() {
    val activity = previewActivity(
        category = CustodialActivityCategory.REFUND,
        receive = Money.fromMajor(previewEUR, BigDecimal("5.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewPromo() {
    val activity = previewActivity(
        category = CustodialActivityCategory.PROMO,
        receive = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewSavingInterests() {
    val activity = previewActivity(
        category = CustodialActivityCategory.SAVING_INTERESTS,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewEarnInterests() {
    val activity = previewActivity(
        category = CustodialActivityCategory.EARN_INTERESTS,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewStakingInterests() {
    val activity = previewActivity(
        category = CustodialActivityCategory.STAKING_INTERESTS,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingBorrow() {
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_BORROW,
        receive = Money.fromMajor(previewEUR, BigDecimal("100.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingRepayment() {
    // Exercises the repayment title with only send set, so the ticker comes from send with no
    // fallback needed.
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_REPAYMENT,
        send = Money.fromMajor(previewEUR, BigDecimal("100.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingCollateralDeposit() {
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_COLLATERAL_DEPOSIT,
        send = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingCollateralWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_COLLATERAL_WITHDRAWAL,
        receive = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingLiquidationOverfill() {
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_LIQUIDATION_OVERFILL,
        receive = Money.fromMajor(previewEUR, BigDecimal("100.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewLendingLiquidationReturn() {
    val activity = previewActivity(
        category = CustodialActivityCategory.LENDING_LIQUIDATION_RETURN,
        receive = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewInternal() {
    // The title carries no ticker, while the ETH send still appears as the secondary amount
    // because INTERNAL is outgoing.
    val activity = previewActivity(
        category = CustodialActivityCategory.INTERNAL,
        send = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFallbackBuy() {
    // Plain BUY goes through the same title, icon and direction branches as CUSTODIAL_MARKET_BUY,
    // so it should render like PreviewBuy.
    val activity = previewActivity(
        category = CustodialActivityCategory.BUY,
        send = Money.fromMajor(previewEUR, BigDecimal("5.00")),
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFallbackSell() {
    val activity = previewActivity(
        category = CustodialActivityCategory.SELL,
        send = previewBTCAmount,
        receive = Money.fromMajor(previewEUR, BigDecimal("5.00"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFallbackSwap() {
    val activity = previewActivity(
        category = CustodialActivityCategory.SWAP,
        send = previewBTCAmount,
        receive = previewETHAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFallbackDeposit() {
    val activity = previewActivity(
        category = CustodialActivityCategory.DEPOSIT,
        receive = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFallbackWithdrawal() {
    val activity = previewActivity(
        category = CustodialActivityCategory.WITHDRAWAL,
        send = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewPending() {
    // PENDING adds the hourglass inline after the date; the end amount keeps the title color.
    val activity = previewActivity(
        category = CustodialActivityCategory.FIAT_WITHDRAWAL,
        state = CustodialActivityState.PENDING,
        send = Money.fromMajor(previewEUR, BigDecimal("5.50"))
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewFailed() {
    // Shows the FAILED styling: error-colored state text in the subtitle, and a struck-through,
    // body-colored end amount. The BTC send differs from the EUR display amount, so it appears as
    // the second line.
    val activity = previewActivity(
        category = CustodialActivityCategory.FIAT_WITHDRAWAL,
        state = CustodialActivityState.FAILED,
        send = previewBTCAmount
    )
    CustodialActivityTableRow(activity) {}
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun PreviewActionRequired() {
    // One TRAVEL_RULE entry is enough to append the warning-colored action text after the date of
    // this completed buy.
    val activity = previewActivity(
        category = CustodialActivityCategory.CUSTODIAL_MARKET_BUY,
        send = Money.fromMajor(previewEUR, BigDecimal("5.00")),
        receive = previewETHAmount,
        actionsRequired = listOf(
            CustodialActivityActionRequired.TRAVEL_RULE
        )
    )
    CustodialActivityTableRow(activity) {}
}

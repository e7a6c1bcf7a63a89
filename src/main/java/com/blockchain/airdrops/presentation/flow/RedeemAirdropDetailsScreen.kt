/*
 * Renders an airdrop redemption details screen in Jetpack Compose from the view state of a Koin
 * view model resolved in the payload scope. Nothing but the navigation bar is drawn until the
 * result is DataResource.Data. After that, the redemptionCompleted flag picks between a
 * summary-only layout and a layout with the current thaw, a countdown and the redeemable amount,
 * with a button pinned at the bottom. The countdown section and the button each keep their own
 * one-second countdown, both started from redeemableIn in milliseconds and formatted by timeUnits.
 */
package com.blockchain.airdrops.presentation.flow

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel
import java.util.concurrent.TimeUnit

@Composable
fun RedeemAirdropDetailsScreen(
    close: () -> Unit,
    back: () -> Unit,
    redeemCheckout: () -> Unit
) {
    // The view model is taken from payloadScope rather than a default scope, and its viewState
    // flow is turned into Compose State so each new emission recomposes this screen.
    val model: AirdropRedeemDetailsViewModel = koinViewModel(scope = payloadScope)
    val viewState: State<RedeemDetailsViewState> =
        model.viewState.collectAsStateLifecycleAware()

    val result = viewState.value.result

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        NavigationBar(
            title = stringResource(R.string.redeem_night_summary),
            onBackButtonClick = back,
            onCloseButtonClick = close
        )

        // Loading and error results cast to null here, so in those states only the navigation bar
        // is shown, with no progress or error content.
        val uiState: RedeemUiDetailsState? =
            (result as? DataResource.Data)?.data

        uiState?.let { redeemUiState ->
            SmallSpacer()

            // The same redemptionCompleted flag is passed to the button below, so the layout and
            // the button state always agree.
            if (redeemUiState.redemptionCompleted) {
                CompletedRedemptionDetails(redeemUiState)
            } else {
                UncompletedRedemptionDetails(redeemUiState)
            }
            // The button comes after a details column that takes weight(1f), so the details scroll
            // while the button stays at the bottom of the screen.
            PinnedCtaButton(
                onClick = redeemCheckout,
                timeRemaining = redeemUiState.redeemableIn,
                redemptionCompleted = redeemUiState.redemptionCompleted
            )
        }
    }
}

/**
 * Needs the ColumnScope receiver so that weight(1f) can give this scrolling column all the height
 * the pinned button does not use; it shows only the three amount rows and the explanation.
 */
@Composable
private fun ColumnScope.CompletedRedemptionDetails(redeemUiState: RedeemUiDetailsState) {
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(scroll)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
        ) {
            RedeemAmountSimpleRow(
                label = stringResource(R.string.amount_redeemed),
                redeemableValue = redeemUiState.alreadyRedeemed
            )
            RedeemAmountSimpleRow(
                label = stringResource(R.string.total_left_to_redeem),
                redeemableValue = redeemUiState.leftToRedeemed
            )
            RedeemAmountSimpleRow(
                label = stringResource(R.string.total_allocation),
                redeemableValue = redeemUiState.totalAllocation
            )
        }
        StandardSpacer()
        HowItWorks()
    }
}

/**
 * Adds a first card above the same amount summary as the completed layout, showing the thaw
 * counter, the live countdown and the amount redeemable in this thaw.
 */
@Composable
private fun ColumnScope.UncompletedRedemptionDetails(redeemUiState: RedeemUiDetailsState) {
    val scroll = rememberScrollState()
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(scroll)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
        ) {
            CurrentThaw(
                currentThaw = redeemUiState.currentThaw,
                totalThaws = redeemUiState.totalThaws,
                canBeRedeemed = redeemUiState.canBeRedeemed
            )
            AvailableIn(
                timeRemaining = redeemUiState.redeemableIn
            )

            Redeemable(
                redeemableValue = redeemUiState.activeRedeemAmount,
                redeemablePercentage = redeemUiState.redeemablePercentage,
                canBeRedeemed = redeemUiState.canBeRedeemed
            )
        }
        StandardSpacer()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)
        ) {
            RedeemAmountSimpleRow(
                label = stringResource(R.string.amount_redeemed),
                redeemableValue = redeemUiState.alreadyRedeemed
            )
            RedeemAmountSimpleRow(
                label = stringResource(R.string.total_left_to_redeem),
                redeemableValue = redeemUiState.leftToRedeemed
            )
            RedeemAmountSimpleRow(
                label = stringResource(R.string.total_allocation),
                redeemableValue = redeemUiState.totalAllocation
            )
        }
        StandardSpacer()
        HowItWorks()
    }
}

@Composable
private fun HowItWorks() {
    Text(
        text = stringResource(R.string.how_it_works),
        color = AppColors.title,
        style = AppTheme.typography.subheading4,
    )
    TinySpacer()
    val text = listOf(
        stringResource(R.string.redeem_how_it_works_first_point),
        stringResource(R.string.redeem_how_it_works_second_point),
    )
    BulletedTexts(text)
}

/**
 * Draws one row per string, with a bullet glyph followed by the text and 8 dp of space below each
 * row; an empty list draws an empty column.
 */
@Composable
fun BulletedTexts(
    bullets: List<String>
) {
    Column {
        bullets.forEach { line ->
            Row(
                modifier = Modifier.padding(bottom = 8.dp)
            ) {
                Text(
                    text = "• ",
                    modifier = Modifier.padding(end = 4.dp),
                    color = AppColors.body,
                    style = AppTheme.typography.paragraph2,
                )

                // weight(1f) gives the text the rest of the row width, so wrapped lines stay
                // indented past the bullet instead of flowing under it.
                Text(
                    text = line,
                    modifier = Modifier.weight(1f),
                    color = AppColors.body,
                    style = AppTheme.typography.paragraph2,
                )
            }
        }
    }
}


/**
 * The label sits on the left and the Spacer weight pushes the value against the right edge,
 * whatever the label length.
 */
@Composable
private fun RedeemAmountSimpleRow(
    label: String,
    redeemableValue: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = redeemableValue,
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3
            )
        }
    }
}

/**
 * The label reads "now" or "soon" from canBeRedeemed, and the percentage string is inserted into
 * the percent_of_total format resource below it.
 */
@Composable
private fun Redeemable(
    redeemableValue: String,
    redeemablePercentage: String,
    canBeRedeemed: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = if (canBeRedeemed) stringResource(R.string.redeemable_now)
                else stringResource(R.string.redeemable_soon),
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3,
            )
            SmallestSpacer()
            Text(
                text = stringResource(R.string.percent_of_total, redeemablePercentage),
                color = AppTheme.colors.body,
                style = AppTheme.typography.caption2
            )
        }
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = redeemableValue,
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3,
            )
        }
    }
}

@Composable
private fun AvailableIn(timeRemaining: Long) {

    // Keyed on timeRemaining, so a new value from the view model resets the local countdown and,
    // through the same key, restarts the effect below.
    var remaining by remember(timeRemaining) { mutableStateOf(timeRemaining) }
    LaunchedEffect(timeRemaining) {
        // Counts down once per second until the remaining time runs out
        while (remaining > 1000) {
            delay(1000)
            remaining -= 1000
        }
        // Drops any leftover under one second, so the value ends at zero instead of sitting at a
        // value such as 500.
        remaining = 0
    }
    val context = LocalContext.current
    // Recomputed on every recomposition, so each tick of the countdown produces a fresh formatted
    // list.
    val timeUnits: List<String> = timeUnits(remaining, context)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.available_in),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3,
        )
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.End) {
            // Above one second, every unit from timeUnits is joined with spaces in the title
            // colour; at or below one second, the common "now" string is shown in the success
            // colour.
            Text(
                text = if (remaining > 1000) timeUnits.joinToString(separator = " ") else stringResource(R.string.common_now),
                color = if (remaining > 1000) AppColors.title else AppColors.success,
                style = AppTheme.typography.paragraph3,
            )
        }
    }
}

@Composable
private fun PinnedCtaButton(
    onClick: () -> Unit,
    timeRemaining: Long,
    redemptionCompleted: Boolean
) {
    // Keeps a separate countdown state from AvailableIn; both are started from the same
    // timeRemaining key, but they tick in their own effects.
    var remaining by remember(timeRemaining) { mutableStateOf(timeRemaining) }
    LaunchedEffect(timeRemaining) {
        // For a completed redemption the countdown never starts and remaining keeps its initial
        // value; the button text and state ignore it in that case. The effect key is timeRemaining
        // only, so a change in redemptionCompleted alone does not restart it.
        if (redemptionCompleted) return@LaunchedEffect
         while (remaining > 1000L) {
             delay(1000)
             remaining -= 1000
        }
        remaining = 0
    }
    val context = LocalContext.current
    val timeUnits = timeUnits(remaining, context)
    // Reads remaining inside derivedStateOf, so timerFinished only changes when the value crosses
    // zero; it is already true on the first frame if timeRemaining is zero or negative.
    val timerFinished by remember(timeRemaining) {
        derivedStateOf {
            remaining <= 0
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                AppColors.backgroundSecondary,
                shape = RoundedCornerShape(
                    topStart = AppTheme.dimensions.smallSpacing,
                    topEnd = AppTheme.dimensions.smallSpacing,
                    0.dp,
                    0.dp
                )
            )
            .padding(
                AppTheme.dimensions.smallSpacing
            )
    ) {
        // Three cases: completed gives a disabled button with the completed text; a finished timer
        // gives an enabled continue button; otherwise the button stays disabled and shows only the
        // largest unit from timeUnits.first(). For 90,061,000 ms that unit is the one-day entry.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = if (redemptionCompleted) {
                stringResource(R.string.redemption_completed)
            } else if (timerFinished) {
                stringResource(R.string.common_continue)
            } else {
                stringResource(R.string.available_in_time, timeUnits.first())
            },
            state = if (redemptionCompleted) {
                ButtonState.Disabled
            } else if (timerFinished) {
                ButtonState.Enabled
            } else {
                ButtonState.Disabled
            },
            testTag = "CONTINUE",
            onClick = onClick
        )
    }
}

/**
 * Splits milliseconds into days, hours, minutes and seconds, using truncating TimeUnit conversions
 * and modulo to keep each unit within its range. Days, hours and minutes are added only when
 * positive, but seconds are always added, so the list is never empty and first() in the button
 * cannot fail. Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, each joined to its
 * suffix resource; 3,603,000 ms gives only the hour and seconds entries, because the zero minutes
 * are dropped.
 */
private fun timeUnits(timeRemaining: Long, context: Context): List<String> {
    val days = TimeUnit.MILLISECONDS.toDays(timeRemaining)
    val hours = TimeUnit.MILLISECONDS.toHours(timeRemaining) % 24
    val minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaining) % 60

    val time = mutableListOf<String>().apply {
        if (days > 0) add("${days}${context.getString(R.string.time_days_suffix)}")
        if (hours > 0) add("${hours}${context.getString(R.string.time_hours_suffix)}")
        if (minutes > 0) add("${minutes}${context.getString(R.string.time_minutes_suffix)}")
        add("$seconds${context.getString(R.string.time_seconds_suffix)}")
    }

    return time
}

/**
 * The label switches between current and upcoming thaw on canBeRedeemed, and the value shows the
 * two counts as "current/total", for example "2/5".
 */
@Composable
private fun CurrentThaw(
    currentThaw: Int,
    totalThaws: Int,
    canBeRedeemed: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (canBeRedeemed) {
                stringResource(R.string.current_thaw)
            } else {
                stringResource(R.string.upcoming_thaw)
            },
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3,
        )
        Spacer(Modifier.weight(1f))
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = "$currentThaw/$totalThaws",
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3,
            )
        }
    }
}

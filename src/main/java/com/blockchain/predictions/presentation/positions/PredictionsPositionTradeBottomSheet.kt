/*
 * Shows a trade bottom sheet for one prediction position, with buy and sell actions, and converts
 * positions to and from a string that can travel through navigation. Position.toArg flattens the
 * money and decimal fields to plain strings. toNavValue turns that arg into JSON and then URL-safe
 * Base64, and toPredictionsPositionArg reverses both steps. toPosition then rebuilds the Position
 * and wraps the stored value in the currency the caller passes.
 */
package com.blockchain.predictions.presentation.positions

import android.util.Base64
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.presentation.components.ActivePositionRow
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.serialization.json.Json

/**
 * The sheet keeps no state of its own: the header's close press and each button call straight
 * through to the matching callback.
 */
@Composable
fun PredictionsPositionTradeBottomSheet(
    position: Position,
    onBuy: () -> Unit,
    onSell: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.trade),
            onClosePress = onClose
        )
        Column(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(bottom = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TinySpacer()
            ActivePositionRow(position = position)
            SmallSpacer()
            // Both buttons use weight(1f), so they split the row's width evenly after the fixed
            // spacing between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                verticalAlignment = Alignment.Top
            ) {
                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.common_buy),
                    testTag = "BUY",
                    onClick = onBuy,
                )
                SecondaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.common_sell),
                    testTag = "SELL",
                    onClick = onSell,
                )
            }
        }
    }
}

/**
 * toPlainString avoids exponent notation, so 1E+3 is written as "1000" and BigDecimal parses back
 * to the same value. Null fields stay null.
 */
fun Position.toArg(): PredictionsPositionArg =
    PredictionsPositionArg(
        conditionId = conditionId,
        outcomeId = outcomeId,
        outcomeName = outcomeName,
        outcomeColor = outcomeColor,
        outcomeColorDark = outcomeColorDark,
        currentValueUsd = currentValue?.toBigDecimal()?.toPlainString(),
        price = price?.toPlainString(),
        size = size?.toPlainString(),
        percentPnl = percentPnl,
        title = title,
        icon = icon
    )

/**
 * The arg does not store a currency, so the caller must supply the one the value was in. Whatever
 * FiatCurrency is passed is applied to currentValueUsd. A malformed number string makes BigDecimal
 * throw NumberFormatException.
 */
fun PredictionsPositionArg.toPosition(currency: FiatCurrency): Position =
    Position(
        conditionId = conditionId,
        outcomeId = outcomeId,
        outcomeName = outcomeName,
        outcomeColor = outcomeColor,
        outcomeColorDark = outcomeColorDark,
        currentValue = currentValueUsd?.let { value -> Money.fromMajor(currency, BigDecimal(value)) },
        price = price?.let { p -> BigDecimal(p) },
        size = size?.let { s -> BigDecimal(s) },
        percentPnl = percentPnl,
        title = title,
        icon = icon
    )

// URL-safe Base64 of the JSON form, so it can be passed as a navigation argument
fun PredictionsPositionArg.toNavValue(): String =
    Base64.encodeToString(
        Json.encodeToString(this).toByteArray(Charsets.UTF_8),
        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
    )

/**
 * Decoding with URL_SAFE accepts the unpadded output of toNavValue. Bad Base64 throws
 * IllegalArgumentException, and JSON that does not match PredictionsPositionArg throws a
 * serialization exception.
 */
fun String.toPredictionsPositionArg(): PredictionsPositionArg =
    Json.decodeFromString(
        String(Base64.decode(this, Base64.URL_SAFE), Charsets.UTF_8)
    )

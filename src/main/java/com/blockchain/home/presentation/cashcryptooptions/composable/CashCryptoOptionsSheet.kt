/*
 * Builds a sheet that lets the user pick between a cash option and a crypto option under a titled
 * header. CashCryptoOptionsSheet lays out the header and then two rows built by
 * CashCryptoOptionRow, and each row calls the callback the caller passed in. The sheet keeps no
 * state, so the caller's lambdas decide what each choice and dismissal do. Two previews render the
 * same sheet, one with a withdraw title and one with a deposit title.
 */
package com.blockchain.home.presentation.cashcryptooptions.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Cash
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.QrCode
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

/**
 * The title shows only in the header, and onClose is wired to the header's close press, so the
 * caller must dismiss the sheet itself.
 */
@Composable
fun CashCryptoOptionsSheet(
    title: String,
    onCashClick: () -> Unit,
    onCryptoClick: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(onClosePress = onClose, title = title)

        // The transparent Surface gives the rows the theme's large shape and a small horizontal
        // inset without painting over the column background; vertical padding is zero so the rows
        // sit directly under the header.
        Surface(
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = 0.dp
                ),
            shape = AppTheme.shapes.large,
            color = Color.Transparent
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The cash icon uses a fixed color literal for its background and white for its
                // tint, so unlike the crypto row it does not follow the theme. The backdrop is
                // mediumSpacing plus largeSpacing wide around a mediumSpacing icon, which leaves
                // largeSpacing of room split around the icon.
                CashCryptoOptionRow(
                    tag = "CASH_OPTION",
                    title = stringResource(id = R.string.cash),
                    onClick = onCashClick,
                    resource = Icons.Cash
                        .withTint(Color.White).withBackground(
                            backgroundColor = Color(0xFF00B26B),
                            iconSize = DpSize(
                                AppTheme.dimensions.mediumSpacing,
                                AppTheme.dimensions.mediumSpacing
                            ),
                            backgroundSize = AppTheme.dimensions.mediumSpacing + AppTheme.dimensions.largeSpacing
                        )
                )
                // The crypto row uses the same icon and backdrop sizes as the cash row so both
                // icons line up, but it takes its tint and background from theme colors.
                CashCryptoOptionRow(
                    tag = "CRYPTO_OPTION",
                    title = stringResource(id = R.string.common_crypto),
                    onClick = onCryptoClick,
                    resource = Icons.QrCode
                        .withTint(appColors.title).withBackground(
                            backgroundColor = appColors.backgroundSecondary,
                            iconSize = DpSize(
                                AppTheme.dimensions.mediumSpacing,
                                AppTheme.dimensions.mediumSpacing
                            ),
                            backgroundSize = AppTheme.dimensions.mediumSpacing + AppTheme.dimensions.largeSpacing
                        )
                )
            }
        }
        // Adds a smallSpacing gap below the last row.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}

/**
 * The tag becomes the row's test tag for finding each option in UI tests. Every row gets the same
 * trailing chevron tinted with the body color.
 */
@Composable
private fun CashCryptoOptionRow(
    tag: String,
    title: String,
    resource: ImageResource,
    onClick: () -> Unit,
) {
    DefaultTableRow(
        testTag = tag,
        primaryText = title,
        startImageResource = resource,
        endImageResource = Icons.ChevronRight
            .withTint(appColors.body),
        onClick = onClick
    )
}

/**
 * The preview callbacks do nothing, and only the title differs from the deposit preview.
 */
@Composable
@Preview(showBackground = true, name = "Withdraw")
private fun PreviewCashCryptoOptionsSheetWithdraw() {
    CashCryptoOptionsSheet(
        onCashClick = { /*no-op*/ },
        onCryptoClick = { /*no-op*/ },
        onClose = { /*no-op*/ },
        title = stringResource(id = R.string.common_withdraw)
    )
}

@Composable
@Preview(showBackground = true, name = "Deposit")
private fun PreviewCashCryptoOptionsSheetDeposit() {
    CashCryptoOptionsSheet(
        onCashClick = { /*no-op*/ },
        onCryptoClick = { /*no-op*/ },
        onClose = { /*no-op*/ },
        title = stringResource(id = R.string.common_deposit)
    )
}

/*
 * Holds reusable composable lambdas for the DeFi swap options sheet: a chevron image for a row,
 * and two sample SwapOptionCell renderings, a brokerage one and a DEX one, each wrapped in
 * AppSurface. lambda-3 and lambda-5 read lambda-2 and lambda-4, so those must be declared first;
 * object properties initialise in declaration order. Each sample builds a SwapOption and passes
 * four remembered no-op callbacks and an empty promotion list, so the cell renders without real
 * actions.
 */
package com.blockchain.home.presentation.swapselector.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppSurface
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.domain.SwapType

import kotlinx.collections.immutable.toImmutableList

/**
 * The suppressions cover the backtick-quoted object name and the unchecked casts of each
 * composableLambdaInstance result to its function type.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
internal object `ComposableSingletons$DefiSwapOptionsSheetKt` {
    /**
     * The chevron is tinted muted, sized to the standard spacing and aligned to the top of the
     * enclosing row through the RowScope receiver.
     */
    internal var `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        443311169,
        false,
        @Composable { rowScope: RowScope ->
            Image(
                imageResource = Icons.ChevronRight.withTint(AppColors.muted)
                    .withSize(AppTheme.dimensions.standardSpacing),
                modifier = with(rowScope) { Modifier.align(Alignment.Top) }
            )
        }) as @Composable RowScope.() -> Unit

    internal var `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        959735371,
        false,
        @Composable {
            // In the brokerage sample, KYC is required and selecting the option opens KYC, unlike
            // the DEX sample.
            val compressedSwapOptions = SwapOption(
                title = "Convert via Blockchain.com",
                subtitle = "Use the Blockchain.com\u00a0brokerage to convert BTC, ETH, SOL, and more directly from your DeFi Wallet.",
                type = SwapType.BCDC_SWAP,
                kycLabel = KycLabel.KycRequired,
                openKycOnSelection = true
            )
            // Each remember keeps one no-op lambda across recompositions, so the cell gets stable
            // callback references.
            SwapOptionCell(
                compressedSwapOptions,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} },
                emptyList<PromotionView>().toImmutableList()
            )
        }) as @Composable () -> Unit

    /**
     * This wraps the brokerage sample in the app surface.
     */
    internal var `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        -1084034447,
        false,
        @Composable { AppSurface(content = `lambda-2`) }) as @Composable () -> Unit

    internal var `lambda-4`: @Composable () -> Unit = composableLambdaInstance(
        -1159924908,
        false,
        @Composable {
            // In the DEX sample, KYC is not needed and selecting the option does not open KYC.
            val compressedSwapOptions = SwapOption(
                title = "Swap via DEX",
                subtitle = "Access thousands of tokens on Ethereum, Solana, and EVMs with our Decentralized Exchange aggregator.",
                type = SwapType.DEX,
                kycLabel = KycLabel.KycNotRequired,
                openKycOnSelection = false
            )
            SwapOptionCell(
                compressedSwapOptions,
                remember { {} },
                remember { {} },
                remember { {} },
                remember { {} },
                emptyList<PromotionView>().toImmutableList()
            )
        }) as @Composable () -> Unit

    /**
     * This wraps the DEX sample from lambda-4 in the same way.
     */
    internal var `lambda-5`: @Composable () -> Unit = composableLambdaInstance(
        -533116306,
        false,
        @Composable { AppSurface(content = `lambda-4`) }) as @Composable () -> Unit
}

/*
 * Holds two composable lambdas that each draw CancelableOutlinedSearch with a query callback that
 * does nothing, one on its own and one inside AppSurface.
 */
package com.blockchain.componentlib.control

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsOutlinedSearchKt {

    @JvmField
    var lambda1301422063: @Composable () -> Unit = @Composable {
        CancelableOutlinedSearch(
            onQueryChanged = {},
        )
    }

    @JvmField
    var lambda930953865: @Composable () -> Unit = @Composable {
        // The only difference from the first lambda is this AppSurface container around the same
        // call.
        AppSurface {
            CancelableOutlinedSearch(
                onQueryChanged = {},
            )
        }
    }
}

package com.blockchain.componentlib.sheets

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface

object `ComposableSingletons$SheetNubKt` {
    /**
     * Draws SheetNub with its default arguments and is also passed as the content of the lambda
     * below.
     */
    internal val `lambda$1824599216`: @Composable () -> Unit = {
        SheetNub()
    }

    /**
     * Reuses the nub lambda above as the AppSurface content rather than creating a new one.
     */
    internal val `lambda$_362653226`: @Composable () -> Unit = {
        AppSurface(content = `lambda$1824599216`)
    }
}

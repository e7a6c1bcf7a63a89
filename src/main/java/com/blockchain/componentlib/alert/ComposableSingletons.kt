/*
 * Defines ready-made composable lambdas that render SnackbarAlert in fixed variants: plain, with
 * an action label, with a long message, and as Error, Success or Warning types with and without an
 * action. Each Snackbar lambda is paired with a Surface lambda that hands it unchanged to
 * AppSurface as content. The values hold no state and can be invoked in any order.
 */
package com.blockchain.componentlib.alert

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface

/**
 * Passes neither actionText nor type, so SnackbarAlert's defaults for both apply.
 */
internal val SnackbarPlain: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message"
    )
}

/**
 * Passes the lambda itself rather than calling it, so AppSurface decides where to compose it.
 */
internal val SurfacePlain: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarPlain
    )
}

internal val SnackbarAction: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        actionText = "action"
    )
}

internal val SurfaceAction: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarAction
    )
}

/**
 * Joins two literals holding eight copies of the base text (five plus three), far longer than any
 * other message here.
 */
internal val SnackbarLongMessage: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar messageSnackbar messageSnackbar messageSnackbar messageSnackbar message" +
            "Snackbar messageSnackbar messageSnackbar message",
        actionText = "action"
    )
}

internal val SurfaceLongMessage: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarLongMessage
    )
}

/**
 * Error, Success and Warning each appear twice, once with actionText and once without.
 */
internal val SnackbarErrorAction: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        actionText = "action",
        type = SnackbarType.Error
    )
}

internal val SurfaceErrorAction: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarErrorAction
    )
}

internal val SnackbarSuccessAction: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        actionText = "action",
        type = SnackbarType.Success
    )
}

internal val SurfaceSuccessAction: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarSuccessAction
    )
}

internal val SnackbarWarningAction: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        actionText = "action",
        type = SnackbarType.Warning
    )
}

internal val SurfaceWarningAction: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarWarningAction
    )
}

/**
 * Matches SnackbarErrorAction except that actionText falls back to its default.
 */
internal val SnackbarError: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        type = SnackbarType.Error
    )
}

internal val SurfaceError: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarError
    )
}

internal val SnackbarSuccess: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        type = SnackbarType.Success
    )
}

internal val SurfaceSuccess: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarSuccess
    )
}

internal val SnackbarWarning: @Composable () -> Unit = {
    SnackbarAlert(
        message = "Snackbar message",
        type = SnackbarType.Warning
    )
}

internal val SurfaceWarning: @Composable () -> Unit = {
    AppSurface(
        content = SnackbarWarning
    )
}

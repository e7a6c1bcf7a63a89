/*
 * Wraps codeBlockPreview as the content of a Material 3 Surface.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal val codeBlockPreviewSurface: @Composable () -> Unit = {
    Surface(content = codeBlockPreview)
}

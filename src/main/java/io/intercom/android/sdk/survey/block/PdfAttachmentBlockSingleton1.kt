/*
 * Defines the content a Coil subcomposed async image shows in its Loading state: a black box at
 * half opacity with a centered white spinner.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Dimmed overlay with a spinner while the attachment preview loads
internal val pdfAttachmentLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
        // The spinner is fixed at 24 dp and drawn white so it stays visible against the black
        // overlay at alpha 0.5.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White)
    }
}

package com.blockchain.componentlib.theme

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A click with the platform's press feedback. */
fun Modifier.clickableWithIndication(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

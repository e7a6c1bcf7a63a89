package com.blockchain.componentlib.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.button.MinimalPrimaryButton

/** The button at the foot of a card. */
@Composable
fun CardButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    MinimalPrimaryButton(modifier = modifier.fillMaxWidth(), text = text, onClick = onClick)
}

package com.blockchain.commonarch.presentation.base

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.activity.compose.setContent as composeSetContent

/**
 * Shows [content] as the activity's view. Callers wrap it in their theme.
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    composeSetContent(content = content)
}

fun ComponentActivity.setComposeContent(content: @Composable () -> Unit) = setContent(content)

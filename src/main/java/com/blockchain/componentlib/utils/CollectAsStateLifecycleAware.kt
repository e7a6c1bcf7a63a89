package com.blockchain.componentlib.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * The flow's value as compose state, collected only while the screen is at least started.
 */
@Composable
fun <T> StateFlow<T>.collectAsStateLifecycleAware(): State<T> = collectAsStateWithLifecycle()

/*
 * Defines fixed composable lambdas that each build one email-verification HandholdTask with
 * hard-coded text and icon, then pass it to DynamicHandholdTask with a no-op trailing lambda. They
 * differ only in task state, title, subtitle and the flags passed, so each renders one variant of
 * the same task. No state is shared or changed between them, so they can run in any order.
 */
package com.blockchain.home.presentation.handhold.composable

import androidx.compose.runtime.Composable
import com.blockchain.home.handhold.HandholdTask
import com.blockchain.home.handhold.HandholdTaskId
import com.blockchain.home.handhold.HandholdTaskState

/**
 * Same inputs as idle except for a longer title and a fourth positional argument of true.
 */
internal val idleLongTitle: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.IDLE,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title title",
    subtitle = "subtitle",
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false,
    true
  ) {}
}
internal val idle: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.IDLE,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title",
    subtitle = "subtitle",
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false
  ) {}
}
/**
 * Passes extraInfo by name after three positional arguments, so any parameters between them keep
 * their defaults.
 */
internal val idleExtra: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.IDLE,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title",
    subtitle = "subtitle",
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false,
    extraInfo = true
  ) {}
}
/**
 * Identical to idle except that the task is in the PENDING state.
 */
internal val pending: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.PENDING,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title",
    subtitle = "subtitle",
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false
  ) {}
}
/**
 * Pairs the COMPLETED state with a null subtitle, so HandholdTask must accept a missing subtitle.
 */
internal val completedNoSubtitle: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.COMPLETED,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title",
    subtitle = null,
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false
  ) {}
}
/**
 * Identical to idle except that the task is in the DISABLED state.
 */
internal val disabled: @Composable () -> Unit = {
  val task = HandholdTask(
    state = HandholdTaskState.DISABLED,
    id = HandholdTaskId.EMAIL_VERIFICATION,
    title = "title",
    subtitle = "subtitle",
    icon = "https://www.blockchain.com/static/img/logo.svg",
    actionText = "action"
  )
  DynamicHandholdTask(
    task,
    true,
    false
  ) {}
}

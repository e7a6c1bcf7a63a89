package com.blockchain.componentlib.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/** Opens [url] in the browser (or the app that handles it); nothing happens where no app can. */
fun Context.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "No app opens $url")
    }
}

/** The same as [Context.openUrl], for callers that pass the context as an argument. */
@JvmName("openUrlWith")
fun openUrl(context: Context, url: String) = context.openUrl(url)

/** Puts [value] on the clipboard under [label]. */
fun Context.copyToClipboard(label: String = "", value: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, value))
}

/** The same as [Context.copyToClipboard], for callers that pass the context as an argument. */
@JvmName("copyToClipboardWith")
fun copyToClipboard(context: Context, label: String, value: String) = context.copyToClipboard(label, value)

/** Opens the share sheet for [text], with [subject] for apps that take one (mail). */
fun shareTextWithSubject(context: Context, text: String, subject: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text)
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

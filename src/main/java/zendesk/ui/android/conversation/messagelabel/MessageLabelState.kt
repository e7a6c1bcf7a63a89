package zendesk.ui.android.conversation.messagelabel

/**
 * labelColor is a packed ARGB int passed to Color(Int), so 0 means fully transparent. A null
 * labelText is shown as empty.
 */
public data class MessageLabelState public constructor(
    val labelText: String? = "",
    val labelColor: Int = 0,
)

/*
 * Converts ProposalRequests to and from a JSON object whose only recognised member is
 * "authentication", a list of PayloadParams. That list is read and written by a list adapter
 * obtained from the Moshi instance given to the constructor. No member is required: a missing key
 * or an explicit null both leave authentication null, and any other key is skipped with its whole
 * value. toJson always writes the key, even when the list is null.
 */
package com.valtatix.sign.common.model.vo.clientsync.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ProposalRequestsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProposalRequests>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authentication")

    /**
     * The parameterized List<PayloadParams> type makes Moshi supply an adapter that decodes each
     * element as PayloadParams.
     */
    private val nullableListOfNullableEAdapter: JsonAdapter<List<PayloadParams>?> =
            moshi.adapter<List<PayloadParams>?>(Types.newParameterizedType(List::class.java,
            PayloadParams::class.java), emptySet(), "authentication")

    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ProposalRequests").append(')') }

    public override fun fromJson(reader: JsonReader): ProposalRequests {
        val errors: Set<String?> = emptySet()
        reader.beginObject()
        var authentication: List<PayloadParams>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result is accepted without any error, and if the key appears more than
                // once, the last occurrence wins.
                0 -> authentication = nullableListOfNullableEAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        return ProposalRequests(
            authentication = authentication
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ProposalRequests?): Unit {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authentication")
        // A null list is passed to the list adapter unchanged, so the output holds the key with
        // whatever that adapter writes for null.
        nullableListOfNullableEAdapter.toJson(writer, value_.authentication)

        writer.endObject()
    }
}

/*
 * Converts ProposalRequestsResponses to and from a JSON object carrying one optional member,
 * "authentication", a list of Cacao objects. A list adapter built once in the constructor from the
 * supplied Moshi instance handles both directions. When reading, the value becomes null if the key
 * is absent or explicitly null, and unrecognised keys are skipped along with their values. When
 * writing, the "authentication" key is emitted every time, followed by whatever the list adapter
 * produces.
 */
package com.valtatix.sign.common.model.vo.clientsync.common

import com.valtatix.android.internal.common.signing.cacao.Cacao
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProposalRequestsResponsesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProposalRequestsResponses>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authentication")

    /**
     * Built from the parameterized List<Cacao> type, so each array element is decoded and encoded
     * as a Cacao.
     */
    private val nullableListOfNullableEAdapter: JsonAdapter<List<Cacao>?> =
            moshi.adapter<List<Cacao>?>(Types.newParameterizedType(List::class.java,
            Cacao::class.java), emptySet(), "authentication")

    public override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("ProposalRequestsResponses").append(')') }

    public override fun fromJson(reader: JsonReader): ProposalRequestsResponses {
        val errors: Set<String?> = emptySet()
        reader.beginObject()
        var authentication: List<Cacao>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No error is raised for a null value, and a duplicate key simply overwrites the
                // earlier result.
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
        return ProposalRequestsResponses(
            authentication = authentication
        )
    }

    /**
     * A null ProposalRequestsResponses is rejected with NullPointerException; nullable writes need
     * the nullSafe() wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: ProposalRequestsResponses?): Unit {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authentication")
        // A null list is handed to the list adapter unchanged rather than leaving the key out.
        nullableListOfNullableEAdapter.toJson(writer, value_.authentication)

        writer.endObject()
    }
}

/*
 * Reads and writes a JWT header as a JSON object with the string members "alg" and "typ", which
 * map to JwtHeader's algorithm and type. fromJson makes one pass over the object, matching names
 * by index against options and skipping unknown members. It collects every null or missing-field
 * problem before throwing a single JsonDataException. toJson writes both members in a fixed order.
 * Both directions share one String adapter taken from the Moshi instance passed to the
 * constructor.
 */
package com.valtatix.foundation.util.jwt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class JwtHeaderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JwtHeader>() {
    /**
     * selectName returns the position in this list, 0 for "alg" and 1 for "typ", and the when
     * branches in fromJson match those indices, so reordering one means reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alg",
            "typ")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "algorithm")

    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("JwtHeader").append(')') }

    public override fun fromJson(reader: JsonReader): JwtHeader {
        // Messages accumulate so that one exception reports every problem; for example
        // {"alg":null} yields an unexpected-null message for alg and a missing-property message
        // for typ.
        var errors: Set<String?> = emptySet()
        reader.beginObject()
        var algorithm: String? = null
        var type: String? = null
        // These flags separate an explicit JSON null, which is already reported, from an absent
        // key, so the checks after endObject don't report the same field twice.
        var algorithmSetToNull = false
        var typeSetToNull = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        errors = errors + Util.unexpectedNull("algorithm", "alg", reader).message
                        algorithmSetToNull = true
                    } else {
                        algorithm = value
                    }
                }
                1 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        errors = errors + Util.unexpectedNull("type", "typ", reader).message
                        typeSetToNull = true
                    } else {
                        type = value
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last non-null value, but an earlier null has already set the
        // flag and added a message, so {"alg":null,"alg":"HS256","typ":"JWT"} still throws.
        if (!algorithmSetToNull && algorithm == null) {
            errors = errors + Util.missingProperty("algorithm", "alg", reader).message
        }
        if (!typeSetToNull && type == null) {
            errors = errors + Util.missingProperty("type", "typ", reader).message
        }
        if (errors.isNotEmpty()) {
            throw JsonDataException(errors.joinToString("\n"))
        }
        // The casts cannot fail, because reaching this line means neither field was null or
        // missing.
        return JwtHeader(
            algorithm = algorithm as String,
            type = type as String
        )
    }

    /**
     * A null value is rejected here; callers that need to write null must wrap the adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: JwtHeader?): Unit {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alg")
        stringAdapter.toJson(writer, value_.algorithm)

        writer.name("typ")
        stringAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}

/*
 * Holds one detection record as five strings that Java serialization can carry; Gson maps
 * hasNativeGuide to the JSON key has_native_guide.
 */
package com.lanrato.riversdk.core.firebase.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DetectEntity(
    var type: String,
    var name: String,
    var result: String,
    var content: String,
    @SerializedName("has_native_guide")
    var hasNativeGuide: String,
) : Serializable {
    /**
     * Prints every field wrapped in single quotes.
     */
    override fun toString(): String {
        return "DetectEntity{type='$type', name='$name', result='$result', content='$content', hasNativeGuide='$hasNativeGuide'}"
    }
}

/*
 * Carries a Flutter page description across Intents and Bundles through a hand-written Parcelable,
 * so writeToParcel and CREATOR must agree field by field and in the same order.
 */
package com.norvovia.flutter.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One Flutter page: its route, where it was opened from, and its parameters.
 */
data class FlutterPageSpec(
    val route: String,
    val source: String,
    val params: Map<String, String> = emptyMap(),
) : Parcelable {

    /** The id under which a fragment's cached engine for this page is kept. */
    fun fragmentEngineId(): String = "flutter_fragment_$route"

    override fun describeContents() = 0

    /**
     * Layout: route, source, the entry count, then each key followed by its value; {a=1} writes
     * route, source, 1, "a", "1".
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(route)
        dest.writeString(source)
        dest.writeInt(params.size)
        params.forEach { (key, value) -> dest.writeString(key); dest.writeString(value) }
    }

    companion object CREATOR : Parcelable.Creator<FlutterPageSpec> {
        /**
         * Here source is the Parcel, while the named argument source is the page's; null strings
         * come back as empty.
         */
        override fun createFromParcel(source: Parcel) = FlutterPageSpec(
            route = source.readString().orEmpty(),
            source = source.readString().orEmpty(),
            params = (0 until source.readInt()).associate { source.readString().orEmpty() to source.readString().orEmpty() },
        )

        override fun newArray(size: Int) = arrayOfNulls<FlutterPageSpec>(size)
    }
}

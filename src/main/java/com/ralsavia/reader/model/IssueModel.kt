/*
 * Wraps one issue's JSON object and reads every field from it on each call, so missing text fields
 * come back as empty strings and missing numbers as zero. Parceling writes the JSON text and then
 * the cover Uri, and CREATOR reads them back in that same order.
 */
package com.ralsavia.reader.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import types.IssueType

class IssueModel(private val json: JSONObject) : Parcelable {

    var coverImageUri: Uri? = null
    val id get() = text("id")
    val name get() = text("name")
    val number get() = text("number")
    val date get() = text("date")
    val title get() = text("title")
    val edition get() = text("edition")
    val code get() = text("code")
    val period get() = text("period")
    val url get() = text("url")
    /**
     * The JVM name is changed because the default getter, getPublicationName, would clash with the
     * function of that name below.
     */
    @get:JvmName("publicationName") val publicationName get() = text("publicationName")

    fun getIssueId() = id
    fun getIssueName() = name
    fun getIssueNumber() = number
    fun getIssueDate() = date
    fun getPublicationName() = publicationName
    fun getPublicationId() = text("publicationId")
    fun getDescription() = text("description")
    fun getProductId() = text("productId")
    fun getPrice() = json.optDouble("price", 0.0)
    fun getPageCount() = json.optInt("pageCount")
    /**
     * Throws IllegalArgumentException when type is missing or isn't FREE, CONSUMABLE or FOR_SALE.
     */
    fun getIssueType() = IssueType.valueOf(text("type"))
    /**
     * A missing toc gives an empty list; hasTableOfContents rebuilds this list on each call.
     */
    fun getTableOfContents() = json.optJSONArray("toc")?.let { toc -> (0 until toc.length()).map(toc::getString) }.orEmpty()
    fun hasTableOfContents() = getTableOfContents().isNotEmpty()

    private fun text(name: String): String = json.optString(name)

    fun setCoverUri(coverUri: Uri) {
        coverImageUri = coverUri
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json.toString())
        dest.writeParcelable(coverImageUri, flags)
    }

    companion object CREATOR : Parcelable.Creator<IssueModel> {
        override fun createFromParcel(source: Parcel) = IssueModel(JSONObject(source.readString()!!))
            .apply { coverImageUri = source.readParcelable(Uri::class.java.classLoader) }

        override fun newArray(size: Int) = arrayOfNulls<IssueModel>(size)
    }
}

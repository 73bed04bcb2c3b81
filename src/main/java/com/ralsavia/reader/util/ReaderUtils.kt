/*
 * Formats dates, prices and cover urls for display.
 */
package com.ralsavia.reader.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object ReaderUtils {
    /**
     * Parses a yyyy-MM-dd string and formats it in the default date style of the device locale;
     * any other shape throws ParseException.
     */
    fun formatDate(date: String): String =
        DateFormat.getDateInstance().format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!)

    fun hasText(text: String?) = !text.isNullOrBlank()
}

object Formats {
    /**
     * Formats to two decimals in the default locale: 4.9 gives 4.90, or 4,90 where a comma is the
     * decimal mark.
     */
    fun format(price: Double) = String.format(Locale.getDefault(), "%.2f", price)
}

class CoverUrlRetriever(private val apiBaseUrl: String) {
    /**
     * Falls back to apiBaseUrl when baseUrl is null and adds ?width= only for widths above zero;
     * the base must end in a slash.
     */
    fun getIssueCoverUrl(baseUrl: String?, width: Int, publicationId: String, issueId: String, size: String) =
        "${baseUrl ?: apiBaseUrl}covers/$publicationId/$issueId/$size.png" + if (width > 0) "?width=$width" else ""
}

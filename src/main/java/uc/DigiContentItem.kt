/*
 * Holds one digital content entry; title and url are empty when they are absent from the JSON.
 */
package uc

class DigiContentItem(val id: String, val title: String, val url: String)

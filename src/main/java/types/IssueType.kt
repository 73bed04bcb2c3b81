/*
 * Marks which issue types open directly; only FREE is openable.
 */
package types

enum class IssueType(private val openable: Boolean) {
    FREE(true),
    CONSUMABLE(false),
    FOR_SALE(false);

    fun isOpenable() = openable
}

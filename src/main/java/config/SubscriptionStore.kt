/*
 * Keeps bought product ids in an in-memory set, so purchases marked here last only as long as this
 * instance.
 */
package config

/** Billing stand-in: the app store can't be had here. Every product is unpaid unless a test marks it bought. */
class SubscriptionStore {

    private val bought = mutableSetOf<String>()

    fun isBought(productId: String) = productId in bought

    fun markBought(productId: String) {
        bought += productId
    }
}

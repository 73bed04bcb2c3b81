package config

/**
 * Billing stand-in: the app store can't be had here. Every product is unpaid; only a test's own call to
 * markBought makes one bought.
 */
class SubscriptionStore {

    private val bought = mutableSetOf<String>()

    fun isBought(productId: String) = productId in bought

    fun markBought(productId: String) {
        bought += productId
    }
}

/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    fun log(message: String) {
        Log.d("Storica", message)
    }
}

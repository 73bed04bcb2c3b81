/*
 * Writes each event's name and parameter map as one debug log line.
 */
package wb

import logging.Logger

/** Analytics stand-in: the analytics service can't be had here, so events are only logged. */
class PPAnalytics {
    fun logEvent(name: String, params: Map<String, String>) {
        Logger.log("Analytics $name $params")
    }
}

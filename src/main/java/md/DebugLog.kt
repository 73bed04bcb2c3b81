/*
 * Lets this package use logging.Logger under the name DebugLog.
 */
package md

typealias DebugLog = logging.Logger

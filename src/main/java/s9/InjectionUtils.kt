/*
 * Lets this package use Injector under the name InjectionUtils.
 */
package s9

typealias InjectionUtils = app.Injector

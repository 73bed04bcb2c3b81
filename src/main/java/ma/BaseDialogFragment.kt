/*
 * Lets this package refer to base.BaseDialogFragment by the same name.
 */
package ma

typealias BaseDialogFragment = base.BaseDialogFragment

/*
 * Carries the user id that the issues url is built from.
 */
package session

class UserSession(val userId: String)

/*
 * Namespace for exceptions; InvalidStateException is an IllegalStateException, so handlers of that
 * type catch it.
 */
package tv.vhx.util.download.manager

object Exceptions {
    class InvalidStateException(message: String) : IllegalStateException(message)
}

/*
 * Implements a string callback that ignores its argument and does nothing.
 */
package ir.dorravo.attribution.network

internal class NoOpStringConsumer : (String) -> Unit {
    override fun invoke(p1: String) {}
}

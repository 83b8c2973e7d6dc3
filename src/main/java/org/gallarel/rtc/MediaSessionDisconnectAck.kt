/*
 * Returns its Unit argument unchanged, since a void future yields nothing that needs decoding.
 */
package org.gallarel.rtc

internal object MediaSessionDisconnectAck :
    Function1<
        Unit,
        Unit
    > {
    override fun invoke(it: Unit) = it
}

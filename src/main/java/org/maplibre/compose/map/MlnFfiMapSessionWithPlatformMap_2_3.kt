package org.maplibre.compose.map

import org.maplibre.nativeffi.map.MapHandle

internal class MlnFfiMapSessionWithPlatformMap_2_3(invocation: PlatformMapInvocation, changed: String, session: MlnFfiMapSession, engine: Long, block: (PlatformMap) -> Any?) : Function1<MapHandle, Unit> {
    val invocation: PlatformMapInvocation
    val changed: String
    val session: MlnFfiMapSession
    val engine: Long
    val block: (PlatformMap) -> Any?

    init {
        this.invocation = invocation
        this.changed = changed
        this.session = session
        this.engine = engine
        this.block = block
    }

    public override fun invoke(map: MapHandle): Unit {
        // Gives executeGated the change tag, the closing and engine-identity check, the
        // authority's access gate, and the session and block tied to this handle.
        invocation.executeGated(changed, MlnFfiMapSessionWithPlatformMap_2_3_1(session, engine), MlnFfiMapSessionWithPlatformMap_2_3_2(session), MlnFfiMapSessionWithPlatformMap_2_3_3(session, block, map))
    }
}

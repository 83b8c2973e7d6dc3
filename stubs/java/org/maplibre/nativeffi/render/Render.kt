/* Stand-in for the renderer's GPU context descriptors; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.render

@JvmInline
public value class NativePointer(public val address: Long) {
    public companion object {
        public val NULL_POINTER: NativePointer = NativePointer(0L)

        public fun ofAddress(address: Long): NativePointer = NativePointer(address)
    }
}

public enum class OpenGLClientApi { UNSPECIFIED, GLES, OPENGL }

public enum class OpenGLContextOwnership { SHARED, DEDICATED }

public sealed interface OpenGLContextDescriptor

public class EglContextDescriptor(
    public val display: NativePointer,
    public val config: NativePointer,
    public val shareContext: NativePointer,
    public val getProcAddress: NativePointer,
    public val clientApi: OpenGLClientApi,
    public val ownership: OpenGLContextOwnership,
) : OpenGLContextDescriptor

public class WglContextDescriptor(
    public val deviceContext: NativePointer,
    public val shareRenderingContext: NativePointer,
    public val getProcAddress: NativePointer,
    public val ownership: OpenGLContextOwnership,
) : OpenGLContextDescriptor

public class VulkanContextDescriptor(
    public val instance: NativePointer,
    public val physicalDevice: NativePointer,
    public val device: NativePointer,
    public val graphicsQueue: NativePointer,
    public val graphicsQueueFamilyIndex: Int,
    public val getInstanceProcAddr: NativePointer,
    public val getDeviceProcAddr: NativePointer,
)

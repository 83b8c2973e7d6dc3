/*
 * Models a gallery item as one of five variants: four wrap a typed message content, and Other
 * holds a raw item type and a body string. The whole value is disposable. destroy checks which
 * variant it is and passes that variant's payload to Disposable.destroy, so callers can release
 * any GalleryItemType through the sealed parent without knowing the variant.
 */
package org.gallarel.rustcomponents.sdk

sealed class GalleryItemType : Disposable {
    data class Audio(
        val content: AudioMessageContent
    ) : GalleryItemType() {
        companion object
    }
    
    data class File(
        val content: FileMessageContent
    ) : GalleryItemType() {
        companion object
    }
    
    data class Image(
        val content: ImageMessageContent
    ) : GalleryItemType() {
        companion object
    }
    
    data class Other(
        val itemtype: String, 
        val body: String
    ) : GalleryItemType() {
        companion object
    }
    
    data class Video(
        val content: VideoMessageContent
    ) : GalleryItemType() {
        companion object
    }
    
    
    override fun destroy() {
        when(this) {
            is GalleryItemType.Audio -> { 
                Disposable.destroy(this.content)
            }
            is GalleryItemType.File -> { 
                Disposable.destroy(this.content)
            }
            is GalleryItemType.Image -> { 
                Disposable.destroy(this.content)
            }
            is GalleryItemType.Other -> { 
                // Other has no content object, so both of its strings are passed in a single call.
                Disposable.destroy(this.itemtype, this.body)
            }
            is GalleryItemType.Video -> { 
                Disposable.destroy(this.content)
            }
        }
    }
    
    companion object
}

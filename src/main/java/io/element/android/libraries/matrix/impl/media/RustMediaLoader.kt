/*
 * Downloads a session's media straight from its homeserver over HTTP into a temporary file.
 * downloadMediaFile turns the mxc URI into a server/mediaId path, builds the download URL on the
 * session's homeserver URL, sends the access token as a Bearer header and copies the response body
 * into a new temp file wrapped as a RustMediaFile. That file is deleted on close unless persist
 * moved it, so on success the caller owns it.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.api.media.MediaFile
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.mxc.MxcTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.gallarel.rustcomponents.sdk.Client
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException

/**
 * [MatrixMediaLoader] of a [Client]'s session: downloads media from the session's homeserver
 * through the Matrix media API (`/_matrix/client/v1/media/download/{server}/{mediaId}`), with the
 * session's access token.
 */
class RustMediaLoader(
    private val client: Client,
    private val httpClient: OkHttpClient = OkHttpClient(),
) : MatrixMediaLoader {
    override suspend fun downloadMediaFile(source: MediaSource, mimeType: String?, filename: String?): Result<MediaFile> = withContext(Dispatchers.IO) {
        try {
            val path = MxcTools().mxcUri2FilePath(source.url) ?: error("Invalid mxcUri.")
            val session = client.session()
            // The filename is URL-encoded with + turned into %20, so a name with a space, such as
            // my file.png, becomes /my%20file.png; a null filename adds nothing to the path.
            val name = filename?.let { "/" + URLEncoder.encode(it, "UTF-8").replace("+", "%20") }.orEmpty()
            val request = Request.Builder()
                .url(session.homeserverUrl.trimEnd('/') + "/_matrix/client/v1/media/download/" + path + name)
                .header("Authorization", "Bearer ${session.accessToken}")
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Media download failed: HTTP ${response.code}")
                val file = File.createTempFile("media", null)
                file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                Result.success(RustMediaFile(file))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

/**
 * A downloaded temporary [file].
 */
private class RustMediaFile(private val file: File) : MediaFile {
    override fun persist(path: String): Boolean {
        val target = File(path)
        // Tries a rename first and falls back to copying, for example when the target is on
        // another file system where rename fails; after a copy the temp file stays in place until
        // close deletes it.
        return file.renameTo(target) || runCatching { file.copyTo(target, overwrite = true) }.isSuccess
    }

    override fun close() {
        file.delete()
    }
}

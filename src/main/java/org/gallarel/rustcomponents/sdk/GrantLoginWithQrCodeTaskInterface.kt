package org.gallarel.rustcomponents.sdk

/**
 * wait() suspends the calling coroutine until the task finishes, without blocking a thread.
 */
public interface GrantLoginWithQrCodeTaskInterface {

    /**
     * Cancels the ongoing process
     */
    fun cancel()
    
    /**
     * Waits for the task to finish.
     */
    suspend fun wait()
    
    companion object
}

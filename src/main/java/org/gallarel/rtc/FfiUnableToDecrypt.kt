/*
 * Lists three cases: a missing key, a bad key, or content that is not encrypted.
 */
package org.gallarel.rtc

enum class FfiUnableToDecrypt {
    
    MISSING_KEY,
    BAD_KEY,
    NOT_ENCRYPTED;
    companion object
}

/*
 * Models the kinds of global account data event as a sealed class whose variants are mostly
 * singleton objects, plus two data classes that each carry one payload in v1. Display, equality
 * and hashing never use Kotlin's own logic. Each one lowers the value through
 * FfiConverterTypeGlobalAccountDataEventType, calls a Rust function inside uniffiRustCall, and
 * lifts the result back. destroy releases the payload of the two carrying variants through
 * Disposable, so callers should invoke it once they are done with such a value.
 */
package uniffi.ruma_events

/**
 * Because the class is sealed, every variant is listed here, and the exhaustive when in destroy
 * must name each one.
 */
sealed class GlobalAccountDataEventType: Disposable  {

    object InvitePermissionConfig: GlobalAccountDataEventType()
    
    object MediaPreviewConfig: GlobalAccountDataEventType()
    
    object UnstableMediaPreviewConfig: GlobalAccountDataEventType()
    
    object Direct: GlobalAccountDataEventType()
    
    object IdentityServer: GlobalAccountDataEventType()
    
    object IgnoredUserList: GlobalAccountDataEventType()
    
    object ImagePackRooms: GlobalAccountDataEventType()
    
    object PushRules: GlobalAccountDataEventType()
    
    object SecretStorageDefaultKey: GlobalAccountDataEventType()
    
    /**
     * Holds a plain Kotlin String in v1; the overrides below replace the data class members so
     * results come from the same Rust functions as the base class.
     */
    data class SecretStorageKey(val v1: kotlin.String) : GlobalAccountDataEventType() {
        // Data classes would otherwise generate their own versions of these; delegate to Rust instead.
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_display(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
                }
            )
        }

        /**
         * A null or any value that is not a GlobalAccountDataEventType returns false before
         * crossing into Rust. Otherwise both sides are lowered and Rust decides, so a
         * SecretStorageKey may be compared against any other variant.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is GlobalAccountDataEventType) return false
            return FfiConverterBoolean.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_eq_eq(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this),
                        FfiConverterTypeGlobalAccountDataEventType.lower(other), _status)
                }
            )
        }

        /**
         * Rust returns a 64-bit unsigned hash and toInt keeps only its low 32 bits, so
         * 0x1_0000_0005 becomes 5.
         */
        override fun hashCode(): Int {
            return FfiConverterULong.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_hash(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
                }
            ).toInt()
        }

        companion object
    }
    
    object RecentEmoji: GlobalAccountDataEventType()
    
    object KeyBackup: GlobalAccountDataEventType()
    
    /**
     * Uses the same delegation as SecretStorageKey, but v1 is a PrivateString, which destroy also
     * hands to Disposable.
     */
    data class Custom(val v1: PrivateString) : GlobalAccountDataEventType() {
        // Data classes would otherwise generate their own versions of these; delegate to Rust instead.
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_display(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
                }
            )
        }

        override fun equals(other: Any?): Boolean {
            if (other !is GlobalAccountDataEventType) return false
            return FfiConverterBoolean.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_eq_eq(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this),
                        FfiConverterTypeGlobalAccountDataEventType.lower(other), _status)
                }
            )
        }

        override fun hashCode(): Int {
            return FfiConverterULong.lift(
                uniffiRustCall() { _status ->
                    UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_hash(
                        FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
                }
            ).toInt()
        }

        companion object
    }
    

    /**
     * Singleton variants own nothing, so their branches are empty and calling destroy on them any
     * number of times does nothing.
     */
    override fun destroy() {
        when(this) {
            is GlobalAccountDataEventType.InvitePermissionConfig -> { }
            is GlobalAccountDataEventType.MediaPreviewConfig -> { }
            is GlobalAccountDataEventType.UnstableMediaPreviewConfig -> { }
            is GlobalAccountDataEventType.Direct -> { }
            is GlobalAccountDataEventType.IdentityServer -> { }
            is GlobalAccountDataEventType.IgnoredUserList -> { }
            is GlobalAccountDataEventType.ImagePackRooms -> { }
            is GlobalAccountDataEventType.PushRules -> { }
            is GlobalAccountDataEventType.SecretStorageDefaultKey -> { }
            is GlobalAccountDataEventType.SecretStorageKey -> { 
                // Passes the String payload to Disposable.destroy as well, keeping every variant
                // that has a v1 on the same release path.
                Disposable.destroy(
                    this.v1
                )
            }
            is GlobalAccountDataEventType.RecentEmoji -> { }
            is GlobalAccountDataEventType.KeyBackup -> { }
            is GlobalAccountDataEventType.Custom -> { 
                Disposable.destroy(
                    this.v1
                )
            }
        }.let { /* this makes the `when` an expression which will fail to compile if a new variant is added */ }
    }

    /**
     * The Rust display function produces the text, so it may differ from the variant's Kotlin
     * class name.
     */
    override fun toString(): String {
        return FfiConverterString.lift(
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_display(
                    FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
            }
        )
    }

    /**
     * Variant objects are compared by Rust too, not by identity; this must stay consistent with
     * hashCode for hash-based collections to behave.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is GlobalAccountDataEventType) return false
        return FfiConverterBoolean.lift(
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_eq_eq(
                    FfiConverterTypeGlobalAccountDataEventType.lower(this),
                    FfiConverterTypeGlobalAccountDataEventType.lower(other), _status)
            }
        )
    }

    /**
     * Applies the same truncation as in the data classes: the lifted ULong loses its high 32 bits
     * in toInt.
     */
    override fun hashCode(): Int {
        return FfiConverterULong.lift(
            uniffiRustCall() { _status ->
                UniffiLib.uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_hash(
                    FfiConverterTypeGlobalAccountDataEventType.lower(this), _status)
            }
        ).toInt()
    }

    /**
     * This empty companion object gives extension members a place to attach to the type.
     */
    companion object
}

/*
 * Stand-in for the native library ruma_events (the Matrix event types of the Rust SDK), which
 * can't be had. The Kotlin bindings in uniffi.ruma_events load it by name. It answers what they
 * ask of a global account data event type: its text form (the event type string that the Matrix
 * protocol gives it), equality and a hash, from the serialized value the bindings hand over.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define API __attribute__((visibility("default")))

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

API RustBuffer ffi_ruma_events_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return (RustBuffer){ size, size, calloc(1, size ? size : 1) };
}
API void ffi_ruma_events_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void)st; free(b.data); }

static uint32_t r32(const uint8_t *p) { return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }

/* The event type string of a lowered GlobalAccountDataEventType (1-based tag, then its payload). */
static char *text_form(RustBuffer b) {
    static const char *fixed[] = {
        "m.invite_permission_config", "m.media_preview_config", "org.matrix.msc4278.media_preview_config",
        "m.direct", "m.identity_server", "m.ignored_user_list", "im.ponies.emote_rooms", "m.push_rules",
        "m.secret_storage.default_key", "m.secret_storage.key.", "m.recent_emoji", "m.key_backup", "",
    };
    uint32_t tag = b.len >= 4 ? r32(b.data) : 0;
    const char *prefix = tag >= 1 && tag <= 13 ? fixed[tag - 1] : "";
    uint32_t n = (tag == 10 || tag == 13) && b.len >= 8 ? r32(b.data + 4) : 0;
    if (n > b.len - 8) n = 0;
    char *s = malloc(strlen(prefix) + n + 1);
    strcpy(s, prefix);
    memcpy(s + strlen(prefix), b.data + 8, n);
    s[strlen(prefix) + n] = 0;
    return s;
}

API RustBuffer uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_display(RustBuffer self, RustCallStatus *st) {
    (void)st;
    char *s = text_form(self);
    free(self.data);
    /* A lowered String is its UTF-8 bytes with no length prefix. */
    return (RustBuffer){ strlen(s) + 1, strlen(s), (uint8_t *)s };
}

/* Equal values serialize to the same bytes. */
API int8_t uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_eq_eq(RustBuffer self, RustBuffer other, RustCallStatus *st) {
    (void)st;
    int8_t eq = self.len == other.len && memcmp(self.data, other.data, self.len) == 0;
    free(self.data);
    free(other.data);
    return eq;
}

/* FNV-1a over the text form, so that equal values hash alike. */
API uint64_t uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_hash(RustBuffer self, RustCallStatus *st) {
    (void)st;
    char *s = text_form(self);
    uint64_t h = 14695981039346656037ULL;
    for (const char *p = s; *p; p++) h = (h ^ (uint8_t)*p) * 1099511628211ULL;
    free(s);
    free(self.data);
    return h;
}

/*
 * Stand-in for the native Matrix SDK library matrix_sdk_ffi, which can't be had. It plays the SDK
 * and its homeserver plainly, in-process, for the Kotlin bindings in
 * org.gallarel.rustcomponents.sdk, which load it by name: objects live in memory behind the
 * handles the bindings hold and futures complete as soon as their work is done. A ClientBuilder
 * takes a homeserver URL (and session paths, kept but unused: nothing is stored on disk) and builds
 * a Client. A user's first login with a user name and password creates the account, later logins
 * must give the same password; the session names the user id, a device id and an access token
 * made from them, and a client takes up a session again without a login. Joining a room by its id
 * creates it if need be. Rooms keep the events sent to them: message-like, state and sticky
 * events, redactions, and delayed events, which are sent when their delay runs out unless
 * restarted or cancelled first. Subscribers hear a room's current state and sticky events and its
 * new message-like events, and a device hears the to-device messages sent to it, through the
 * listener tables the bindings register. OpenID and call-media tokens are made from the session.
 * A room's name is that of its m.room.name state; a search service finds the text messages of the
 * client's rooms whose body holds a query, newest first, twenty at a time.
 * A content scanner fetches media from the homeserver URL over plain HTTP, as the app's media
 * loader does, and finds it unclean when it holds the EICAR anti-virus test signature.
 * There is no other network and no encryption: the homeserver is this process's one world.
 * It exports the contract version and a checksum for every API item, the FNV-1a hash of the item's
 * name folded into 16 bits, as the bindings' integrity checks expect.
 */
#define _GNU_SOURCE
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>

int close(int fd); /* unistd.h's, which can't be included beside this file's dup() */

#define API __attribute__((visibility("default")))

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef void (*Continuation)(uint64_t data, int8_t poll);

static pthread_mutex_t L = PTHREAD_MUTEX_INITIALIZER;
#define LOCK pthread_mutex_lock(&L)
#define UNLOCK pthread_mutex_unlock(&L)

static uint64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (uint64_t)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static uint32_t fnv(const char *s) {
    uint32_t h = 0x811c9dc5u;
    for (; *s; s++) { h ^= (uint8_t)*s; h *= 0x01000193u; }
    return h;
}

static char *dup(const char *s) { return s ? strdup(s) : NULL; }

static char *fmt(const char *f, ...) {
    va_list a, b;
    va_start(a, f);
    va_copy(b, a);
    int n = vsnprintf(NULL, 0, f, a);
    char *s = malloc(n + 1);
    vsnprintf(s, n + 1, f, b);
    va_end(a);
    va_end(b);
    return s;
}

/* ---- buffers: big-endian, as the Kotlin converters read and write them ---- */

typedef struct { uint8_t *p; size_t len, cap; } W;
typedef struct { const uint8_t *p; size_t len, pos; } R;

static void put(W *w, const void *src, size_t n) {
    if (w->len + n > w->cap) { w->cap = (w->len + n) * 2 + 16; w->p = realloc(w->p, w->cap); }
    memcpy(w->p + w->len, src, n);
    w->len += n;
}
static void w8(W *w, uint8_t v) { put(w, &v, 1); }
static void w32(W *w, uint32_t v) { uint8_t b[4] = { v >> 24, v >> 16, v >> 8, v }; put(w, b, 4); }
static void w64(W *w, uint64_t v) { w32(w, v >> 32); w32(w, (uint32_t)v); }
static void wstr(W *w, const char *s) { w32(w, strlen(s)); put(w, s, strlen(s)); }
static void wostr(W *w, const char *s) { w8(w, s != NULL); if (s) wstr(w, s); }
static void wraw(W *w, const char *s) { put(w, s, strlen(s)); }
static RustBuffer wdone(W *w) {
    if (!w->p) w->p = malloc(1);
    return (RustBuffer){ w->cap ? w->cap : 1, w->len, w->p };
}
/* A lowered String: its UTF-8 bytes with no length prefix. */
static RustBuffer rb_str(const char *s) { W w = {0}; wraw(&w, s); return wdone(&w); }

static R reader(RustBuffer b) { return (R){ b.data, b.len, 0 }; }
static uint8_t r8(R *r) { return r->pos < r->len ? r->p[r->pos++] : 0; }
static uint32_t r32(R *r) { uint32_t v = 0; for (int i = 0; i < 4; i++) v = v << 8 | r8(r); return v; }
static char *rstr(R *r) {
    uint32_t n = r32(r);
    if (n > r->len - r->pos) n = r->len - r->pos;
    char *s = malloc(n + 1);
    memcpy(s, r->p + r->pos, n);
    s[n] = 0;
    r->pos += n;
    return s;
}
static char *rostr(R *r) { return r8(r) ? rstr(r) : NULL; }
/* Takes a lowered String argument, which the callee owns. */
static char *take_str(RustBuffer b) {
    char *s = malloc(b.len + 1);
    if (b.len) memcpy(s, b.data, b.len);
    s[b.len] = 0;
    free(b.data);
    return s;
}
static char *take_ostr(RustBuffer b) { R r = reader(b); char *s = rostr(&r); free(b.data); return s; }
/* Takes a lowered enum argument: its 1-based variant. */
static int take_enum(RustBuffer b) { R r = reader(b); int v = r32(&r); free(b.data); return v; }

/* JSON string literal. */
static void wjson(W *w, const char *s) {
    w8(w, '"');
    for (; *s; s++) {
        if (*s == '"' || *s == '\\') { w8(w, '\\'); w8(w, *s); }
        else if ((uint8_t)*s < 0x20) { char e[8]; snprintf(e, sizeof e, "\\u%04x", *s); put(w, e, 6); }
        else w8(w, *s);
    }
    w8(w, '"');
}

/* A ClientException.Generic carrying msg. */
static void fail(RustCallStatus *st, const char *msg) {
    W w = {0};
    w32(&w, 1);
    wstr(&w, msg);
    st->code = 1;
    st->error_buf = wdone(&w);
}

API RustBuffer ffi_matrix_sdk_ffi_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return (RustBuffer){ size, size, calloc(1, size ? size : 1) };
}
API void ffi_matrix_sdk_ffi_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void)st; free(b.data); }

/* ---- futures: each is done when made; complete hands over its value or error ---- */

typedef struct { RustCallStatus status; RustBuffer buf; uint64_t u64; } Fut;

static uint64_t fut(RustCallStatus status, RustBuffer buf, uint64_t u64) {
    Fut *f = calloc(1, sizeof(Fut));
    f->status = status;
    f->buf = buf;
    f->u64 = u64;
    return (uint64_t)(uintptr_t)f;
}
static uint64_t fut_buf(RustBuffer b) { return fut((RustCallStatus){0}, b, 0); }
static uint64_t fut_u64(uint64_t v) { return fut((RustCallStatus){0}, (RustBuffer){0}, v); }
static uint64_t fut_void(void) { return fut_u64(0); }
static uint64_t fut_err(const char *msg) { RustCallStatus st = {0}; fail(&st, msg); return fut(st, (RustBuffer){0}, 0); }

static Fut *F(uint64_t h) { return (Fut *)(uintptr_t)h; }
static void fut_status(Fut *f, RustCallStatus *st) {
    if (f->status.code) { *st = f->status; f->status = (RustCallStatus){0}; }
}

#define FUTURE(kind, type, expr)                                                                           \
    API void ffi_matrix_sdk_ffi_rust_future_poll_##kind(uint64_t h, Continuation cb, uint64_t d) { (void)h; cb(d, 0); } \
    API void ffi_matrix_sdk_ffi_rust_future_free_##kind(uint64_t h) {                                      \
        free(F(h)->buf.data); free(F(h)->status.error_buf.data); free(F(h));                               \
    }                                                                                                      \
    API type ffi_matrix_sdk_ffi_rust_future_complete_##kind(uint64_t h, RustCallStatus *st) {              \
        Fut *f = F(h);                                                                                     \
        fut_status(f, st);                                                                                 \
        expr;                                                                                              \
    }
FUTURE(void, void, (void)f)
FUTURE(i8, int8_t, return (int8_t)f->u64)
FUTURE(u32, uint32_t, return (uint32_t)f->u64)
FUTURE(u64, uint64_t, return f->u64)
FUTURE(rust_buffer, RustBuffer, RustBuffer b = f->buf; f->buf = (RustBuffer){0}; return b)

/* ---- objects: each handle handed out is one of these, counted by clone and free ---- */

typedef struct Obj { int refs; void (*drop)(struct Obj *); } Obj;
static void *obj_new(size_t n, void (*drop)(Obj *)) { Obj *o = calloc(1, n); o->refs = 1; o->drop = drop; return o; }
static uint64_t H(void *p) { return (uint64_t)(uintptr_t)p; }
static void *P(uint64_t h) { return (void *)(uintptr_t)h; }
static uint64_t ref(uint64_t h) { LOCK; ((Obj *)P(h))->refs++; UNLOCK; return h; }
static void unref(void *p) {
    Obj *o = p;
    LOCK;
    int last = --o->refs == 0;
    UNLOCK;
    if (last) o->drop(o);
}
/* Every method gets its own clone of the handle, which it gives back when done. */
#define OBJECT(name)                                                                                  \
    API uint64_t uniffi_matrix_sdk_ffi_fn_clone_##name(uint64_t h, RustCallStatus *st) { (void)st; return ref(h); } \
    API void uniffi_matrix_sdk_ffi_fn_free_##name(uint64_t h, RustCallStatus *st) { (void)st; unref(P(h)); }

/* ---- the homeserver: accounts, rooms with their events, delayed events ---- */

typedef struct Account { char *user_id, *password; int logins; struct Account *next; } Account;
typedef struct Event {
    char *id, *type, *state_key, *sender, *content; /* state_key NULL: not a state event */
    uint64_t ts, sticky_until;                         /* sticky_until 0: not sticky */
    struct Event *next;
} Event;
typedef struct Member { char *user_id; struct Member *next; } Member;
typedef struct RoomData { char *id; Event *events, *last; Member *members; struct RoomData *next; } RoomData;
typedef struct Delayed {
    char *id, *sender, *type, *state_key, *content;
    RoomData *room;
    uint64_t delay_ms, due, sticky_ms;
    struct Delayed *next;
} Delayed;

static Account *accounts;
static RoomData *rooms;
static Delayed *delayed;
static uint64_t counter;

static Account *account(const char *user_id) {
    for (Account *a = accounts; a; a = a->next) if (!strcmp(a->user_id, user_id)) return a;
    return NULL;
}
static RoomData *room_data(const char *id) {
    for (RoomData *r = rooms; r; r = r->next) if (!strcmp(r->id, id)) return r;
    return NULL;
}
static int is_member(RoomData *r, const char *user_id) {
    for (Member *m = r->members; m; m = m->next) if (!strcmp(m->user_id, user_id)) return 1;
    return 0;
}

/* Appends an event to the room's timeline; returns its id. Called under the lock. */
static char *append(RoomData *r, const char *sender, const char *type, const char *state_key, const char *content, uint64_t sticky_ms) {
    Event *e = calloc(1, sizeof(Event));
    uint64_t n = ++counter;
    e->id = fmt("$%llu_%08x", (unsigned long long)n, fnv(content) ^ fnv(r->id));
    e->type = dup(type);
    e->state_key = dup(state_key);
    e->sender = dup(sender);
    e->content = dup(content);
    e->ts = now_ms();
    e->sticky_until = sticky_ms ? e->ts + sticky_ms : 0;
    if (r->last) r->last->next = e; else r->events = e;
    r->last = e;
    return dup(e->id);
}

static void delayed_drop(Delayed *d) {
    free(d->id); free(d->sender); free(d->type); free(d->state_key); free(d->content); free(d);
}
/* Sends the delayed events whose delay has run out. Called under the lock. */
static void send_due(void) {
    uint64_t now = now_ms();
    for (Delayed **pp = &delayed; *pp;) {
        Delayed *d = *pp;
        if (d->due <= now) {
            *pp = d->next;
            free(append(d->room, d->sender, d->type, d->state_key, d->content, d->sticky_ms));
            delayed_drop(d);
        } else pp = &d->next;
    }
}

/* One event as JSON, its content as it was sent. */
static W event_text(Event *e) {
    W j = {0};
    wraw(&j, "{\"type\":"); wjson(&j, e->type);
    if (e->state_key) { wraw(&j, ",\"state_key\":"); wjson(&j, e->state_key); }
    wraw(&j, ",\"sender\":"); wjson(&j, e->sender);
    wraw(&j, ",\"event_id\":"); wjson(&j, e->id);
    char ts[64];
    snprintf(ts, sizeof ts, ",\"origin_server_ts\":%llu", (unsigned long long)e->ts);
    wraw(&j, ts);
    if (e->sticky_until) {
        snprintf(ts, sizeof ts, ",\"sticky\":{\"duration_ms\":%llu}", (unsigned long long)(e->sticky_until - e->ts));
        wraw(&j, ts);
    }
    wraw(&j, ",\"content\":"); wraw(&j, e->content[0] ? e->content : "{}");
    wraw(&j, "}");
    return j;
}
/* ... as an item of a list of strings. */
static void event_json(W *w, Event *e) {
    W j = event_text(e);
    w32(w, j.len);
    put(w, j.p, j.len);
    free(j.p);
}
static void set_count(W *w, uint32_t n) { w->p[0] = n >> 24; w->p[1] = n >> 16; w->p[2] = n >> 8; w->p[3] = n; }

/* The room's current state events of one type, as a list: for each state key, the last one sent. */
static W state_set(RoomData *r, const char *type) {
    W w = {0};
    uint32_t n = 0;
    w32(&w, 0);
    for (Event *e = r->events; e; e = e->next) {
        if (!e->state_key || strcmp(e->type, type)) continue;
        int current = 1;
        for (Event *later = e->next; later && current; later = later->next)
            current = !(later->state_key && !strcmp(later->type, type) && !strcmp(later->state_key, e->state_key));
        if (current) { event_json(&w, e); n++; }
    }
    set_count(&w, n);
    return w;
}
/* The room's sticky events whose duration has not run out, as a list. */
static W sticky_set(RoomData *r) {
    W w = {0};
    uint32_t n = 0;
    uint64_t now = now_ms();
    w32(&w, 0);
    for (Event *e = r->events; e; e = e->next)
        if (e->sticky_until > now) { event_json(&w, e); n++; }
    set_count(&w, n);
    return w;
}

/* ---- subscriptions: each is a TaskHandle; the listener is a Kotlin object called through its table ---- */

typedef struct { void (*call)(uint64_t listener, RustBuffer arg, void *out, RustCallStatus *st); void (*free)(uint64_t listener); } VTable;
enum { STATE, STICKY, MESSAGE, TO_DEVICE };
static VTable *vtables[4];
API void uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roomstateeventslistener(VTable *v) { vtables[STATE] = v; }
API void uniffi_matrix_sdk_ffi_fn_init_callback_vtable_stickyeventslistener(VTable *v) { vtables[STICKY] = v; }
API void uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roommessagelikeeventslistener(VTable *v) { vtables[MESSAGE] = v; }
API void uniffi_matrix_sdk_ffi_fn_init_callback_vtable_todevicemessagelistener(VTable *v) { vtables[TO_DEVICE] = v; }

typedef struct Msg { char *json; struct Msg *next; } Msg;
typedef struct Sub {
    Obj o;
    int kind, cancelled;
    uint64_t listener;
    RoomData *room;
    char *type;                  /* STATE, MESSAGE: the event type */
    W last;                      /* STATE, STICKY: the set last heard; empty before the first */
    Event *seen;                 /* MESSAGE: the last event heard, NULL for none yet */
    char *user_id, *device_id;   /* TO_DEVICE: the device and the types it hears */
    char **types;
    int ntypes;
    Msg *queue, *queue_end;
    struct Sub *next;
} Sub;
static Sub *subs;

/* Ends a subscription once: unlinks it and lets the listener go. */
static void sub_end(Sub *s) {
    LOCK;
    int was = s->cancelled;
    s->cancelled = 1;
    for (Sub **pp = &subs; *pp; pp = &(*pp)->next) if (*pp == s) { *pp = s->next; break; }
    UNLOCK;
    if (!was) vtables[s->kind]->free(s->listener);
}
static void sub_drop(Obj *o) {
    Sub *s = (Sub *)o;
    sub_end(s);
    free(s->type); free(s->last.p); free(s->user_id); free(s->device_id);
    for (int i = 0; i < s->ntypes; i++) free(s->types[i]);
    free(s->types);
    while (s->queue) { Msg *m = s->queue; s->queue = m->next; free(m->json); free(m); }
    free(s);
}
OBJECT(taskhandle)
API void uniffi_matrix_sdk_ffi_fn_method_taskhandle_cancel(uint64_t h, RustCallStatus *st) { (void)st; sub_end(P(h)); unref(P(h)); }

static Sub *sub_new(int kind, uint64_t listener) {
    Sub *s = obj_new(sizeof(Sub), sub_drop);
    s->kind = kind;
    s->listener = listener;
    return s;
}
static uint64_t sub_start(Sub *s) { LOCK; s->next = subs; subs = s; UNLOCK; return H(s); }

/* What s has not heard yet, as the argument of its listener; 0 if nothing. Called under the lock. */
static int pending(Sub *s, RustBuffer *arg) {
    if (s->kind == STATE || s->kind == STICKY) {
        W cur = s->kind == STATE ? state_set(s->room, s->type) : sticky_set(s->room);
        if (s->last.p && s->last.len == cur.len && !memcmp(s->last.p, cur.p, cur.len)) { free(cur.p); return 0; }
        free(s->last.p);
        s->last = (W){ malloc(cur.len), cur.len, cur.len };
        memcpy(s->last.p, cur.p, cur.len);
        *arg = wdone(&cur);
        return 1;
    }
    if (s->kind == MESSAGE) {
        for (Event *e = s->seen ? s->seen->next : s->room->events; e; e = e->next) {
            s->seen = e;
            if (e->state_key || strcmp(e->type, s->type)) continue;
            W j = event_text(e);
            *arg = wdone(&j);
            return 1;
        }
        return 0;
    }
    Msg *m = s->queue;
    if (!m) return 0;
    s->queue = m->next;
    *arg = rb_str(m->json);
    free(m->json);
    free(m);
    return 1;
}

/* Calls every listener with what it has not heard yet, one call at a time, until none is left. */
static pthread_mutex_t D = PTHREAD_MUTEX_INITIALIZER;
static __thread int delivering;
static void deliver(void) {
    if (delivering) return; /* a listener's own call: the loop below hears what it changed */
    delivering = 1;
    pthread_mutex_lock(&D);
    for (;;) {
        Sub *s = NULL;
        RustBuffer arg;
        LOCK;
        for (Sub *t = subs; t && !s; t = t->next) if (!t->cancelled && pending(t, &arg)) { s = t; s->o.refs++; }
        UNLOCK;
        if (!s) break;
        RustCallStatus st = {0};
        uint64_t out = 0;
        vtables[s->kind]->call(s->listener, arg, &out, &st);
        free(st.error_buf.data);
        unref(s);
    }
    pthread_mutex_unlock(&D);
    delivering = 0;
}

/* Sends delayed events whose time has come while no call does. */
static int timer_running;
static void *timer(void *unused) {
    (void)unused;
    for (;;) {
        struct timespec t = { 0, 20 * 1000000L };
        nanosleep(&t, NULL);
        LOCK;
        send_due();
        int more = delayed != NULL;
        if (!more) timer_running = 0;
        UNLOCK;
        deliver();
        if (!more) return NULL;
    }
}
static void timer_start(void) { /* under the lock */
    if (timer_running) return;
    timer_running = 1;
    pthread_t t;
    pthread_create(&t, NULL, timer, NULL);
    pthread_detach(t);
}

/* ---- ClientBuilder ---- */

typedef struct { Obj o; char *homeserver_url, *data_path, *cache_path; } Builder;
static void builder_drop(Obj *o) {
    Builder *b = (Builder *)o;
    free(b->homeserver_url); free(b->data_path); free(b->cache_path); free(b);
}
static Builder *builder_copy(Builder *from) {
    Builder *b = obj_new(sizeof(Builder), builder_drop);
    if (from) {
        b->homeserver_url = dup(from->homeserver_url);
        b->data_path = dup(from->data_path);
        b->cache_path = dup(from->cache_path);
    }
    return b;
}
OBJECT(clientbuilder)

API uint64_t uniffi_matrix_sdk_ffi_fn_constructor_clientbuilder_new(RustCallStatus *st) { (void)st; return H(builder_copy(NULL)); }

API uint64_t uniffi_matrix_sdk_ffi_fn_method_clientbuilder_homeserver_url(uint64_t h, RustBuffer url, RustCallStatus *st) {
    (void)st;
    Builder *b = builder_copy(P(h));
    free(b->homeserver_url);
    b->homeserver_url = take_str(url);
    unref(P(h));
    return H(b);
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_clientbuilder_session_paths(uint64_t h, RustBuffer data, RustBuffer cache, RustCallStatus *st) {
    (void)st;
    Builder *b = builder_copy(P(h));
    free(b->data_path); free(b->cache_path);
    b->data_path = take_str(data);
    b->cache_path = take_str(cache);
    unref(P(h));
    return H(b);
}

/* ---- Client ---- */

typedef struct { Obj o; char *homeserver_url, *server, *user_id, *device_id, *token; } Client;
static void client_drop(Obj *o) {
    Client *c = (Client *)o;
    free(c->homeserver_url); free(c->server); free(c->user_id); free(c->device_id); free(c->token); free(c);
}
OBJECT(client)

/* The server name of a homeserver URL: its host and port. */
static char *server_name(const char *url) {
    const char *s = strstr(url, "://");
    s = s ? s + 3 : url;
    size_t n = strcspn(s, "/?#");
    char *name = malloc(n + 1);
    memcpy(name, s, n);
    name[n] = 0;
    return name;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_clientbuilder_build(uint64_t h) {
    Builder *b = P(h);
    uint64_t f;
    if (!b->homeserver_url || !*b->homeserver_url) {
        f = fut_err("No homeserver URL was given");
    } else {
        Client *c = obj_new(sizeof(Client), client_drop);
        c->homeserver_url = dup(b->homeserver_url);
        c->server = server_name(b->homeserver_url);
        f = fut_u64(H(c));
    }
    unref(b);
    return f;
}

/* Ten capital letters made from the user id and the count of its logins. */
static char *device_id_of(const char *user_id, int logins) {
    uint64_t d = fnv(user_id) * 0x9e3779b97f4a7c15ull + (uint64_t)logins * 0x100000001b3ull;
    char s[11];
    for (int i = 0; i < 10; i++) { s[i] = 'A' + d % 26; d /= 26; }
    s[10] = 0;
    return dup(s);
}

static void client_sign_in(Client *c, const char *user_id, const char *device_id, const char *token) {
    free(c->user_id); free(c->device_id); free(c->token);
    c->user_id = dup(user_id);
    c->device_id = dup(device_id);
    c->token = dup(token);
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_login(uint64_t h, RustBuffer user, RustBuffer pass, RustBuffer name, RustBuffer device) {
    Client *c = P(h);
    char *username = take_str(user), *password = take_str(pass), *device_name = take_ostr(name), *device_id = take_ostr(device);
    char *user_id = username[0] == '@' ? dup(username) : fmt("@%s:%s", username, c->server);
    uint64_t f;
    LOCK;
    Account *a = account(user_id);
    if (!*username || !*password) {
        f = fut_err("M_INVALID_PARAM: a user name and a password are needed");
    } else if (a && strcmp(a->password, password)) {
        f = fut_err("M_FORBIDDEN: Invalid username or password");
    } else {
        if (!a) {
            a = calloc(1, sizeof(Account));
            a->user_id = dup(user_id);
            a->password = dup(password);
            a->next = accounts;
            accounts = a;
        }
        a->logins++;
        /* The device id and token are made from the user id and the count of its logins. */
        char *dev = device_id ? dup(device_id) : device_id_of(user_id, a->logins);
        char *token = fmt("syt_%08x%08x_%llu", fnv(user_id), fnv(dev), (unsigned long long)++counter);
        client_sign_in(c, user_id, dev, token);
        free(dev); free(token);
        f = fut_void();
    }
    UNLOCK;
    free(username); free(password); free(device_name); free(device_id); free(user_id);
    unref(c);
    return f;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_restore_session(uint64_t h, RustBuffer session) {
    Client *c = P(h);
    R r = reader(session);
    char *token = rstr(&r), *refresh = rostr(&r), *user_id = rstr(&r), *device_id = rstr(&r), *url = rstr(&r);
    char *server = server_name(url);
    uint64_t f;
    if (strcmp(server, c->server)) f = fut_err("M_UNKNOWN: the session is of another homeserver");
    else if (!*user_id || !*device_id || !*token) f = fut_err("M_UNKNOWN_TOKEN: the session is incomplete");
    else { LOCK; client_sign_in(c, user_id, device_id, token); UNLOCK; f = fut_void(); }
    free(token); free(refresh); free(user_id); free(device_id); free(url); free(server); free(session.data);
    unref(c);
    return f;
}

/* Fails the call unless the client is signed in. */
static int signed_in(Client *c, RustCallStatus *st) {
    if (c->user_id) return 1;
    fail(st, "M_UNKNOWN_TOKEN: the client is not signed in");
    return 0;
}

API RustBuffer uniffi_matrix_sdk_ffi_fn_method_client_session(uint64_t h, RustCallStatus *st) {
    Client *c = P(h);
    W w = {0};
    LOCK;
    if (signed_in(c, st)) {
        wstr(&w, c->token); wostr(&w, NULL); wstr(&w, c->user_id); wstr(&w, c->device_id); wstr(&w, c->homeserver_url);
    }
    UNLOCK;
    unref(c);
    return wdone(&w);
}
/* The commit of the SDK's build: this stand-in names itself. */
API RustBuffer uniffi_matrix_sdk_ffi_fn_func_sdk_git_sha(RustCallStatus *st) {
    (void)st;
    return rb_str("matrix_sdk_ffi-stand-in");
}
API RustBuffer uniffi_matrix_sdk_ffi_fn_method_client_user_id(uint64_t h, RustCallStatus *st) {
    Client *c = P(h);
    LOCK;
    RustBuffer b = signed_in(c, st) ? rb_str(c->user_id) : (RustBuffer){0};
    UNLOCK;
    unref(c);
    return b;
}
API RustBuffer uniffi_matrix_sdk_ffi_fn_method_client_device_id(uint64_t h, RustCallStatus *st) {
    Client *c = P(h);
    LOCK;
    RustBuffer b = signed_in(c, st) ? rb_str(c->device_id) : (RustBuffer){0};
    UNLOCK;
    unref(c);
    return b;
}
/* ---- Room: a client's view of one room ---- */

typedef struct { Obj o; Client *client; RoomData *data; } Room;
static void room_drop(Obj *o) { Room *r = (Room *)o; unref(r->client); free(r); }
OBJECT(room)
static uint64_t room_new(Client *c, RoomData *d) {
    Room *r = obj_new(sizeof(Room), room_drop);
    r->client = c;
    c->o.refs++;
    r->data = d;
    return H(r);
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_join_room_by_id(uint64_t h, RustBuffer id) {
    Client *c = P(h);
    char *room_id = take_str(id);
    uint64_t f;
    LOCK;
    if (!c->user_id) f = fut_err("M_UNKNOWN_TOKEN: the client is not signed in");
    else if (room_id[0] != '!' || !strchr(room_id, ':')) f = fut_err("M_INVALID_PARAM: not a room id");
    else {
        RoomData *d = room_data(room_id);
        if (!d) {
            d = calloc(1, sizeof(RoomData));
            d->id = dup(room_id);
            d->next = rooms;
            rooms = d;
        }
        if (!is_member(d, c->user_id)) {
            Member *m = calloc(1, sizeof(Member));
            m->user_id = dup(c->user_id);
            m->next = d->members;
            d->members = m;
            char *content = strdup("{\"membership\":\"join\"}");
            free(append(d, c->user_id, "m.room.member", c->user_id, content, 0));
            free(content);
        }
        f = fut_u64(room_new(c, d));
    }
    UNLOCK;
    deliver();
    free(room_id);
    unref(c);
    return f;
}

API RustBuffer uniffi_matrix_sdk_ffi_fn_method_client_get_room(uint64_t h, RustBuffer id, RustCallStatus *st) {
    Client *c = P(h);
    char *room_id = take_str(id);
    W w = {0};
    LOCK;
    if (signed_in(c, st)) {
        RoomData *d = room_data(room_id);
        if (d && is_member(d, c->user_id)) { w8(&w, 1); w64(&w, room_new(c, d)); }
        else w8(&w, 0);
    }
    UNLOCK;
    free(room_id);
    unref(c);
    return wdone(&w);
}

API RustBuffer uniffi_matrix_sdk_ffi_fn_method_client_rooms(uint64_t h, RustCallStatus *st) {
    Client *c = P(h);
    W w = {0};
    LOCK;
    if (signed_in(c, st)) {
        uint32_t n = 0;
        for (RoomData *d = rooms; d; d = d->next) n += is_member(d, c->user_id);
        w32(&w, n);
        for (RoomData *d = rooms; d; d = d->next) if (is_member(d, c->user_id)) w64(&w, room_new(c, d));
    }
    UNLOCK;
    unref(c);
    return wdone(&w);
}

API RustBuffer uniffi_matrix_sdk_ffi_fn_method_room_id(uint64_t h, RustCallStatus *st) {
    (void)st;
    Room *r = P(h);
    RustBuffer b = rb_str(r->data->id);
    unref(r);
    return b;
}

/* Sends an event (or schedules it, for delay_ms > 0) from the room's client. */
static uint64_t room_send(uint64_t h, RustBuffer type, const char *state_key, RustBuffer content, uint64_t sticky_ms, uint64_t delay_ms, RustBuffer config) {
    Room *r = P(h);
    char *t = take_str(type), *body = take_str(content);
    free(config.data);
    uint64_t f;
    LOCK;
    send_due();
    if (!is_member(r->data, r->client->user_id)) f = fut_err("M_FORBIDDEN: not a member of the room");
    else if (!*t) f = fut_err("M_INVALID_PARAM: an event type is needed");
    else if (!delay_ms) {
        char *id = append(r->data, r->client->user_id, t, state_key, body, sticky_ms);
        f = fut_buf(rb_str(id));
        free(id);
    } else {
        Delayed *d = calloc(1, sizeof(Delayed));
        d->id = fmt("syd_%llu", (unsigned long long)++counter);
        d->sender = dup(r->client->user_id);
        d->type = dup(t);
        d->state_key = dup(state_key);
        d->content = dup(body);
        d->room = r->data;
        d->delay_ms = delay_ms;
        d->due = now_ms() + delay_ms;
        d->sticky_ms = sticky_ms;
        d->next = delayed;
        delayed = d;
        timer_start();
        f = fut_buf(rb_str(d->id));
    }
    UNLOCK;
    deliver();
    free(t); free(body);
    unref(r);
    return f;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_send_raw(uint64_t h, RustBuffer type, RustBuffer content, RustBuffer config) {
    return room_send(h, type, NULL, content, 0, 0, config);
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_send_state_event_raw(uint64_t h, RustBuffer type, RustBuffer key, RustBuffer content, RustBuffer config) {
    char *k = take_str(key);
    uint64_t f = room_send(h, type, k, content, 0, 0, config);
    free(k);
    return f;
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_raw(uint64_t h, RustBuffer type, RustBuffer content, uint64_t duration_ms, RustBuffer config) {
    return room_send(h, type, NULL, content, duration_ms ? duration_ms : 1, 0, config);
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_send_delayed_state_event(uint64_t h, RustBuffer type, RustBuffer key, RustBuffer content, uint64_t delay_ms, RustBuffer config) {
    char *k = take_str(key);
    uint64_t f = room_send(h, type, k, content, 0, delay_ms ? delay_ms : 1, config);
    free(k);
    return f;
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_delayed_event(uint64_t h, RustBuffer type, RustBuffer content, uint64_t delay_ms, uint64_t sticky_ms, RustBuffer config) {
    return room_send(h, type, NULL, content, sticky_ms ? sticky_ms : 1, delay_ms ? delay_ms : 1, config);
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_redact(uint64_t h, RustBuffer id, RustBuffer reason) {
    Room *r = P(h);
    char *event_id = take_str(id), *why = take_ostr(reason);
    uint64_t f = 0;
    LOCK;
    send_due();
    for (Event *e = r->data->events; e && !f; e = e->next) {
        if (strcmp(e->id, event_id)) continue;
        /* A redacted event keeps its place, type and state key, and loses its content. */
        free(e->content);
        e->content = strdup("{}");
        W w = {0};
        wraw(&w, "{\"redacts\":"); wjson(&w, event_id);
        if (why) { wraw(&w, ",\"reason\":"); wjson(&w, why); }
        wraw(&w, "}");
        w8(&w, 0);
        free(append(r->data, r->client->user_id, "m.room.redaction", NULL, (char *)w.p, 0));
        free(w.p);
        f = fut_void();
    }
    UNLOCK;
    deliver();
    if (!f) f = fut_err("M_NOT_FOUND: no such event in the room");
    free(event_id); free(why);
    unref(r);
    return f;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_state_events(uint64_t h, RustBuffer type) {
    Room *r = P(h);
    char *t = take_str(type);
    LOCK;
    send_due();
    W w = state_set(r->data, t);
    UNLOCK;
    deliver();
    free(t);
    unref(r);
    return fut_buf(wdone(&w));
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_state_events(uint64_t h, RustBuffer type, uint64_t listener, RustCallStatus *st) {
    (void)st;
    Room *r = P(h);
    Sub *s = sub_new(STATE, listener);
    s->room = r->data;
    s->type = take_str(type);
    uint64_t task = sub_start(s);
    deliver();
    unref(r);
    return task;
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_sticky_events(uint64_t h, uint64_t listener, RustCallStatus *st) {
    (void)st;
    Room *r = P(h);
    Sub *s = sub_new(STICKY, listener);
    s->room = r->data;
    uint64_t task = sub_start(s);
    deliver();
    unref(r);
    return task;
}
API uint64_t uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_message_like_events(uint64_t h, RustBuffer type, uint64_t listener, RustCallStatus *st) {
    (void)st;
    Room *r = P(h);
    Sub *s = sub_new(MESSAGE, listener);
    s->room = r->data;
    s->type = take_str(type);
    LOCK;
    s->seen = r->data->last;
    UNLOCK;
    uint64_t task = sub_start(s);
    unref(r);
    return task;
}

/* ---- room names and the message search ---- */

/* The unescaped string value of the first "key" in json, or NULL. */
static char *json_str(const char *json, const char *key) {
    char *k = fmt("\"%s\"", key);
    const char *p = strstr(json, k);
    size_t n = strlen(k);
    free(k);
    if (!p) return NULL;
    for (p += n; *p == ' ' || *p == ':'; p++) {}
    if (*p++ != '"') return NULL;
    W w = {0};
    for (; *p && *p != '"'; p++) {
        if (*p != '\\' || !p[1]) { w8(&w, *p); continue; }
        char c = *++p;
        if (c == 'n') w8(&w, '\n');
        else if (c == 't') w8(&w, '\t');
        else if (c == 'u' && strlen(p) >= 5) {
            unsigned u = 0;
            sscanf(p + 1, "%4x", &u);
            p += 4;
            if (u < 0x80) w8(&w, u);
            else if (u < 0x800) { w8(&w, 0xc0 | u >> 6); w8(&w, 0x80 | (u & 0x3f)); }
            else { w8(&w, 0xe0 | u >> 12); w8(&w, 0x80 | (u >> 6 & 0x3f)); w8(&w, 0x80 | (u & 0x3f)); }
        } else w8(&w, c);
    }
    w8(&w, 0);
    return (char *)w.p;
}

/* Whether text holds query, ASCII letters compared without case. */
static int contains(const char *text, const char *query) {
    size_t n = strlen(query);
    for (; *text; text++) {
        size_t i = 0;
        while (i < n && text[i] && (text[i] == query[i] || ((text[i] | 0x20) == (query[i] | 0x20) && ((query[i] | 0x20) >= 'a' && (query[i] | 0x20) <= 'z')))) i++;
        if (i == n) return 1;
    }
    return 0;
}

/* The room's name: the name of its last m.room.name state event, NULL if none or empty. Called under the lock. */
static char *room_name(RoomData *d) {
    char *name = NULL;
    for (Event *e = d->events; e; e = e->next) {
        if (!e->state_key || *e->state_key || strcmp(e->type, "m.room.name")) continue;
        free(name);
        name = json_str(e->content, "name");
        if (name && !*name) { free(name); name = NULL; }
    }
    return name;
}

API RustBuffer uniffi_matrix_sdk_ffi_fn_method_room_display_name(uint64_t h, RustCallStatus *st) {
    (void)st;
    Room *r = P(h);
    LOCK;
    char *name = room_name(r->data);
    UNLOCK;
    W w = {0};
    wostr(&w, name);
    free(name);
    unref(r);
    return wdone(&w);
}

/* A search of the text messages of the client's rooms, newest first, a page at a time. */
#define SEARCH_PAGE 20
typedef struct { Obj o; Client *client; char *query; uint32_t offset; int end_reached; } Search;
static void search_drop(Obj *o) { Search *s = (Search *)o; unref(s->client); free(s->query); free(s); }
OBJECT(searchservice)

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_search_service(uint64_t h, RustCallStatus *st) {
    Client *c = P(h);
    Search *s = NULL;
    LOCK;
    if (signed_in(c, st)) {
        s = obj_new(sizeof(Search), search_drop);
        s->client = c;
        c->o.refs++;
        s->query = strdup("");
        s->end_reached = 1;
    }
    UNLOCK;
    unref(c);
    return H(s);
}

/* A new query starts the search again from the newest message. */
API void uniffi_matrix_sdk_ffi_fn_method_searchservice_set_query(uint64_t h, RustBuffer query, RustCallStatus *st) {
    (void)st;
    Search *s = P(h);
    char *q = take_str(query);
    LOCK;
    free(s->query);
    s->query = q;
    s->offset = 0;
    s->end_reached = !*q;
    UNLOCK;
    unref(s);
}

typedef struct { Event *e; RoomData *room; } Found;
static uint64_t event_number(Event *e) { return strtoull(e->id + 1, NULL, 10); }
static int newest_first(const void *a, const void *b) {
    uint64_t x = event_number(((const Found *)a)->e), y = event_number(((const Found *)b)->e);
    return x < y ? 1 : x > y ? -1 : 0;
}

/* The next page of messages whose body holds the query, each as its JSON event with its room id. */
API uint64_t uniffi_matrix_sdk_ffi_fn_method_searchservice_paginate(uint64_t h) {
    Search *s = P(h);
    W w = {0};
    w32(&w, 0);
    LOCK;
    send_due();
    if (!s->end_reached) {
        Found *found = NULL;
        size_t n = 0;
        for (RoomData *d = rooms; d; d = d->next) {
            if (!is_member(d, s->client->user_id)) continue;
            for (Event *e = d->events; e; e = e->next) {
                if (e->state_key || strcmp(e->type, "m.room.message")) continue;
                char *body = json_str(e->content, "body");
                if (body && contains(body, s->query)) {
                    found = realloc(found, (n + 1) * sizeof *found);
                    found[n++] = (Found){ e, d };
                }
                free(body);
            }
        }
        qsort(found, n, sizeof *found, newest_first);
        uint32_t taken = 0;
        for (size_t i = s->offset; i < n && taken < SEARCH_PAGE; i++, taken++) {
            W t = event_text(found[i].e), j = {0};
            wraw(&j, "{\"room_id\":"); wjson(&j, found[i].room->id); w8(&j, ',');
            put(&j, t.p + 1, t.len - 1);
            w32(&w, j.len);
            put(&w, j.p, j.len);
            free(t.p); free(j.p);
        }
        set_count(&w, taken);
        s->offset += taken;
        s->end_reached = s->offset >= n;
        free(found);
    }
    UNLOCK;
    unref(s);
    return fut_buf(wdone(&w));
}

/* Idle, as every page is done when asked for; it tells whether the last message was reached. */
API RustBuffer uniffi_matrix_sdk_ffi_fn_method_searchservice_pagination_state(uint64_t h, RustCallStatus *st) {
    (void)st;
    Search *s = P(h);
    W w = {0};
    LOCK;
    w32(&w, 1);
    w8(&w, s->end_reached);
    UNLOCK;
    unref(s);
    return wdone(&w);
}

/* ---- delayed events, OpenID and call tokens ---- */

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_update_delayed_event(uint64_t h, RustBuffer id, RustBuffer action, RustBuffer config) {
    Client *c = P(h);
    char *delay_id = take_str(id);
    int what = take_enum(action); /* 1 restart, 2 cancel, 3 send */
    free(config.data);
    uint64_t f = 0;
    LOCK;
    send_due();
    for (Delayed **pp = &delayed; *pp && !f; pp = &(*pp)->next) {
        Delayed *d = *pp;
        if (strcmp(d->id, delay_id) || !c->user_id || strcmp(d->sender, c->user_id)) continue;
        if (what == 1) d->due = now_ms() + d->delay_ms;
        else {
            *pp = d->next;
            if (what == 3) free(append(d->room, d->sender, d->type, d->state_key, d->content, d->sticky_ms));
            delayed_drop(d);
        }
        f = fut_void();
        break;
    }
    UNLOCK;
    deliver();
    if (!f) f = fut_err("M_NOT_FOUND: no such delayed event");
    free(delay_id);
    unref(c);
    return f;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_request_openid_token(uint64_t h) {
    Client *c = P(h);
    uint64_t f;
    LOCK;
    if (!c->user_id) f = fut_err("M_UNKNOWN_TOKEN: the client is not signed in");
    else {
        W w = {0};
        char *token = fmt("oid_%08x%08x_%llu", fnv(c->user_id), fnv(c->token), (unsigned long long)++counter);
        wstr(&w, token); wstr(&w, "Bearer"); wstr(&w, c->server); w64(&w, 3600);
        free(token);
        f = fut_buf(wdone(&w));
    }
    UNLOCK;
    unref(c);
    return f;
}

/* A media-server token for one call member, made from the session and what the call names. */
API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_rtc_livekit_get_token(uint64_t h, RustBuffer url, RustBuffer room, RustBuffer slot, RustBuffer member, RustBuffer server) {
    Client *c = P(h);
    char *u = take_str(url), *rid = take_str(room), *sid = take_str(slot), *mid = take_str(member), *srv = take_ostr(server);
    uint64_t f;
    LOCK;
    if (!c->user_id) f = fut_err("M_UNKNOWN_TOKEN: the client is not signed in");
    else {
        char *token = fmt("lk_%08x%08x%08x%08x", fnv(u), fnv(rid) ^ fnv(sid), fnv(mid), fnv(c->user_id) ^ fnv(c->device_id));
        f = fut_buf(rb_str(token));
        free(token);
    }
    UNLOCK;
    free(u); free(rid); free(sid); free(mid); free(srv);
    unref(c);
    return f;
}

API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_subscribe_to_custom_to_device_messages(uint64_t h, RustBuffer types, uint64_t listener, RustCallStatus *st) {
    Client *c = P(h);
    R r = reader(types);
    Sub *s = sub_new(TO_DEVICE, listener);
    s->ntypes = r32(&r);
    s->types = calloc(s->ntypes + 1, sizeof(char *));
    for (int i = 0; i < s->ntypes; i++) s->types[i] = rstr(&r);
    free(types.data);
    LOCK;
    int in = signed_in(c, st);
    s->user_id = dup(c->user_id);
    s->device_id = dup(c->device_id);
    UNLOCK;
    uint64_t task = in ? sub_start(s) : 0;
    if (!in) unref(s);
    unref(c);
    return task;
}

/* Queues the message for every subscription of the device (or of all the user's devices, for "*"). */
API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_send_encrypted_to_device_message(uint64_t h, RustBuffer user, RustBuffer device, RustBuffer type, RustBuffer content) {
    Client *c = P(h);
    char *u = take_str(user), *d = take_str(device), *t = take_str(type), *body = take_str(content);
    uint64_t f;
    LOCK;
    if (!c->user_id) f = fut_err("M_UNKNOWN_TOKEN: the client is not signed in");
    else if (!account(u)) f = fut_err("M_NOT_FOUND: no such user");
    else {
        W j = {0};
        wraw(&j, "{\"sender\":"); wjson(&j, c->user_id);
        wraw(&j, ",\"sender_device\":"); wjson(&j, c->device_id);
        wraw(&j, ",\"type\":"); wjson(&j, t);
        wraw(&j, ",\"content\":"); wraw(&j, *body ? body : "{}");
        wraw(&j, "}");
        w8(&j, 0);
        for (Sub *s = subs; s; s = s->next) {
            if (s->kind != TO_DEVICE || strcmp(s->user_id, u) || (strcmp(d, "*") && strcmp(s->device_id, d))) continue;
            int wanted = 0;
            for (int i = 0; i < s->ntypes; i++) wanted |= !strcmp(s->types[i], t);
            if (!wanted) continue;
            Msg *m = calloc(1, sizeof(Msg));
            m->json = dup((char *)j.p);
            if (s->queue_end && s->queue) s->queue_end->next = m; else s->queue = m;
            s->queue_end = m;
        }
        free(j.p);
        f = fut_void();
    }
    UNLOCK;
    deliver();
    free(u); free(d); free(t); free(body);
    unref(c);
    return f;
}

/* This homeserver names no call transports. */
API uint64_t uniffi_matrix_sdk_ffi_fn_method_client_discover_rtc_transports(uint64_t h) {
    unref(P(h));
    W w = {0};
    w8(&w, 0);
    return fut_buf(wdone(&w));
}

/* ---- the content scanner: it fetches media from the homeserver URL over plain HTTP, as the
 * media loader does, and finds it unclean when it holds the EICAR anti-virus test signature ---- */

typedef struct { Obj o; Client *client; } Scanner;
static void scanner_drop(Obj *o) { Scanner *s = (Scanner *)o; unref(s->client); free(s); }
OBJECT(contentscanner)

/* The scanner keeps the client handle it is given. */
API uint64_t uniffi_matrix_sdk_ffi_fn_constructor_contentscanner_new(uint64_t client, RustCallStatus *st) {
    (void)st;
    Scanner *s = obj_new(sizeof(Scanner), scanner_drop);
    s->client = P(client);
    return H(s);
}

/* A ClientException.ContentScanner: the scanner's reason code and a message. */
static uint64_t fut_scan_err(const char *code, const char *msg) {
    W w = {0};
    w32(&w, 2);
    wstr(&w, code);
    wstr(&w, msg);
    return fut((RustCallStatus){ 1, wdone(&w) }, (RustBuffer){0}, 0);
}

/* GETs an http:// URL with a bearer token: the HTTP status with the body in *body, or -1 when
 * the server can't be reached. */
static int http_get(const char *url, const char *token, W *body) {
    if (strncmp(url, "http://", 7)) return -1;
    char *host = server_name(url), *port = strrchr(host, ':');
    const char *path = url + 7 + strlen(host);
    if (port) *port++ = 0;
    struct addrinfo hints = { .ai_socktype = SOCK_STREAM }, *found;
    int fd = -1, status = -1;
    if (!getaddrinfo(host, port ? port : "80", &hints, &found)) {
        for (struct addrinfo *a = found; a && fd < 0; a = a->ai_next) {
            fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
            if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen)) { close(fd); fd = -1; }
        }
        freeaddrinfo(found);
    }
    if (fd >= 0) {
        char *request = fmt("GET %s HTTP/1.0\r\nHost: %s\r\nAuthorization: Bearer %s\r\n\r\n", path, host, token);
        send(fd, request, strlen(request), 0);
        free(request);
        W in = {0};
        char chunk[4096];
        ssize_t n;
        while ((n = recv(fd, chunk, sizeof chunk, 0)) > 0) put(&in, chunk, n);
        close(fd);
        uint8_t *end = in.p ? memmem(in.p, in.len, "\r\n\r\n", 4) : NULL;
        if (end && sscanf((char *)in.p, "HTTP/%*s %d", &status) == 1) put(body, end + 4, in.p + in.len - end - 4);
        free(in.p);
    }
    free(host);
    return status;
}

/* True when the media at the mxc URI is clean. Encrypted media (given with its file info) can't
 * be scanned, as nothing here decrypts. */
API uint64_t uniffi_matrix_sdk_ffi_fn_method_contentscanner_scan(uint64_t h, RustBuffer url, RustBuffer file_info) {
    static const char eicar[] = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    Scanner *s = P(h);
    char *mxc = take_str(url), *info = take_ostr(file_info);
    LOCK;
    char *base = dup(s->client->homeserver_url), *token = dup(s->client->token);
    UNLOCK;
    uint64_t f;
    if (!token) {
        f = fut_err("M_UNKNOWN_TOKEN: the client is not signed in");
    } else if (strncmp(mxc, "mxc://", 6) || !strchr(mxc + 6, '/')) {
        f = fut_scan_err("MCS_MALFORMED_JSON", "Not an mxc URI");
    } else if (info) {
        f = fut_scan_err("MCS_MEDIA_FAILED_TO_DECRYPT", "Encrypted media can't be decrypted");
    } else {
        size_t n = strlen(base);
        while (n && base[n - 1] == '/') base[--n] = 0;
        char *download = fmt("%s/_matrix/client/v1/media/download/%s", base, mxc + 6);
        W body = {0};
        int status = http_get(download, token, &body);
        if (status < 0) {
            f = fut_err("The homeserver can't be reached");
        } else if (status != 200) {
            char *msg = fmt("The media download failed: HTTP %d", status);
            f = fut_scan_err("MCS_MEDIA_REQUEST_FAILED", msg);
            free(msg);
        } else {
            f = fut_u64(!body.p || !memmem(body.p, body.len, eicar, sizeof eicar - 1));
        }
        free(download); free(body.p);
    }
    free(mxc); free(info); free(base); free(token);
    unref(s);
    return f;
}

/* ---- the integrity checks' answers ---- */

API int ffi_matrix_sdk_ffi_uniffi_contract_version(void) { return 30; }

static int checksum(const char *item) { uint32_t h = fnv(item); return (h ^ (h >> 16)) & 0xffff; }

#define API_ITEMS \
    X(constructor_clientbuilder_new) X(constructor_contentscanner_new) X(constructor_mediasource_from_json) \
    X(constructor_mediasource_from_url) X(constructor_passwordstrengthestimator_new) \
    X(constructor_passwordstrengthestimator_with_modern_defaults2025) \
    X(constructor_passwordstrengthestimator_with_zxcvbn_defaults) X(constructor_qrcodedata_from_bytes) \
    X(constructor_secretsbundlewithuserid_from_database) X(constructor_secretsbundlewithuserid_from_str) \
    X(constructor_secretstoragekey_new) X(constructor_secretstoragekey_new_from_passphrase) \
    X(constructor_span_current) X(constructor_span_new) X(constructor_span_new_bridge_span) \
    X(constructor_sqlitestorebuilder_new) X(func_content_without_relation_from_message) \
    X(func_create_caption_edit) X(func_database_contains_secrets_bundle) X(func_enable_sentry_logging) \
    X(func_gen_transaction_id) X(func_generate_webview_url) X(func_get_element_call_required_permissions) \
    X(func_init_platform) X(func_is_room_alias_format_valid) X(func_json_string_contains_secrets_bundle) \
    X(func_log_event) X(func_make_widget_driver) X(func_matrix_to_room_alias_permalink) \
    X(func_matrix_to_user_permalink) X(func_message_event_content_from_html) \
    X(func_message_event_content_from_html_as_emote) X(func_message_event_content_from_markdown) \
    X(func_message_event_content_from_markdown_as_emote) X(func_message_event_content_new) \
    X(func_new_virtual_element_call_widget) X(func_parse_matrix_entity_from) \
    X(func_reload_tracing_file_writer) X(func_room_alias_name_from_room_display_name) X(func_sdk_git_sha) \
    X(func_server_name_from_user_id) X(func_suggested_power_level_for_role) \
    X(func_suggested_role_for_power_level) X(method_accountdatalistener_on_change) \
    X(method_backupstatelistener_on_update) X(method_backupsteadystatelistener_on_update) \
    X(method_beaconinfolistener_on_update) X(method_calldeclinelistener_call) X(method_checkcodesender_send) \
    X(method_client_abort_oauth_auth) X(method_client_account_data) X(method_client_account_url) \
    X(method_client_add_recent_emoji) X(method_client_available_sliding_sync_versions) \
    X(method_client_avatar_url) X(method_client_await_room_remote_echo) X(method_client_cached_avatar_url) \
    X(method_client_can_deactivate_account) X(method_client_clear_caches) X(method_client_clear_user_status) \
    X(method_client_content_scanner) X(method_client_create_room) X(method_client_custom_login_with_jwt) \
    X(method_client_deactivate_account) X(method_client_delete_pusher) X(method_client_device_id) \
    X(method_client_disable_well_known_lookup) X(method_client_discover_rtc_transports) \
    X(method_client_display_name) X(method_client_enable_all_send_queues) \
    X(method_client_enable_automatic_call_status) X(method_client_enable_send_queue_upload_progress) \
    X(method_client_encryption) X(method_client_fetch_media_preview_config) X(method_client_get_dm_room) \
    X(method_client_get_dm_rooms) X(method_client_get_invite_avatars_display_policy) \
    X(method_client_get_invite_permission) X(method_client_get_max_media_upload_size) \
    X(method_client_get_media_content) X(method_client_get_media_file) \
    X(method_client_get_media_preview_display_policy) X(method_client_get_media_thumbnail) \
    X(method_client_get_notification_settings) X(method_client_get_profile) X(method_client_get_recent_emojis) \
    X(method_client_get_recently_visited_rooms) X(method_client_get_room) \
    X(method_client_get_room_preview_from_room_alias) X(method_client_get_room_preview_from_room_id) \
    X(method_client_get_session_verification_controller) X(method_client_get_store_sizes) \
    X(method_client_get_url) X(method_client_get_url_preview) X(method_client_has_encrypted_rooms) \
    X(method_client_homeserver) X(method_client_homeserver_capabilities) \
    X(method_client_homeserver_login_details) X(method_client_ignore_user) X(method_client_ignored_users) \
    X(method_client_is_livekit_rtc_supported) X(method_client_is_login_with_qr_code_supported) \
    X(method_client_is_profiles_sliding_sync_extension_supported) \
    X(method_client_is_report_room_api_supported) X(method_client_is_room_alias_available) \
    X(method_client_is_sticky_events_supported) X(method_client_is_user_status_supported) \
    X(method_client_join_room_by_id) X(method_client_join_room_by_id_or_alias) X(method_client_knock) \
    X(method_client_login) X(method_client_login_with_email) X(method_client_login_with_oauth_callback) \
    X(method_client_logout) X(method_client_mark_all_rooms_as_read) \
    X(method_client_new_grant_login_with_qr_code_handler) X(method_client_new_login_with_qr_code_handler) \
    X(method_client_notification_client) X(method_client_notification_client_with_timeouts) \
    X(method_client_observe_account_data_event) X(method_client_observe_room_account_data_event) \
    X(method_client_observe_total_unread_notifications) X(method_client_optimize_stores) \
    X(method_client_pause) X(method_client_register_notification_handler) X(method_client_remove_avatar) \
    X(method_client_request_openid_token) X(method_client_reset_supported_versions) \
    X(method_client_reset_well_known) X(method_client_resolve_room_alias) X(method_client_restore_session) \
    X(method_client_restore_session_with) X(method_client_resume) X(method_client_room_alias_exists) \
    X(method_client_room_directory_search) X(method_client_rooms) \
    X(method_client_rtc_livekit_delegate_delayed_leave) X(method_client_rtc_livekit_get_token) \
    X(method_client_run_search_backfill) X(method_client_search_service) X(method_client_search_users) \
    X(method_client_send_encrypted_to_device_message) X(method_client_server) \
    X(method_client_server_vendor_info) X(method_client_session) X(method_client_set_account_data) \
    X(method_client_set_avatar_url) X(method_client_set_content_scanner) X(method_client_set_delegate) \
    X(method_client_set_display_name) X(method_client_set_invite_avatars_display_policy) \
    X(method_client_set_invite_permission) X(method_client_set_media_preview_display_policy) \
    X(method_client_set_media_retention_policy) X(method_client_set_presence) X(method_client_set_pusher) \
    X(method_client_set_user_status) X(method_client_set_utd_delegate) X(method_client_sliding_sync_version) \
    X(method_client_space_service) X(method_client_start_sso_login) \
    X(method_client_subscribe_to_custom_to_device_messages) \
    X(method_client_subscribe_to_duplicate_key_upload_errors) X(method_client_subscribe_to_ignored_users) \
    X(method_client_subscribe_to_invite_permission) X(method_client_subscribe_to_media_preview_config) \
    X(method_client_subscribe_to_own_beacon_info_updates) X(method_client_subscribe_to_own_profile) \
    X(method_client_subscribe_to_room_info) X(method_client_subscribe_to_send_queue_status) \
    X(method_client_subscribe_to_send_queue_updates) X(method_client_sync_once_v2) \
    X(method_client_sync_service) X(method_client_sync_v2) X(method_client_tile_server) \
    X(method_client_total_unread_notifications) X(method_client_track_recently_visited_room) \
    X(method_client_unignore_user) X(method_client_update_delayed_event) X(method_client_upload_avatar) \
    X(method_client_upload_media) X(method_client_url_for_oauth) X(method_client_user_id) \
    X(method_client_user_id_server_name) X(method_clientbuilder_add_root_certificates) \
    X(method_clientbuilder_auto_enable_backups) X(method_clientbuilder_auto_enable_cross_signing) \
    X(method_clientbuilder_backup_download_strategy) X(method_clientbuilder_build) \
    X(method_clientbuilder_cross_process_lock_config) X(method_clientbuilder_decryption_settings) \
    X(method_clientbuilder_disable_automatic_token_refresh) \
    X(method_clientbuilder_disable_built_in_root_certificates) \
    X(method_clientbuilder_disable_ssl_verification) X(method_clientbuilder_disable_well_known_lookup) \
    X(method_clientbuilder_dm_room_definition) X(method_clientbuilder_enable_automatic_back_pagination) \
    X(method_clientbuilder_enable_share_history_on_invite) X(method_clientbuilder_homeserver_url) \
    X(method_clientbuilder_in_memory_store) X(method_clientbuilder_proxy) \
    X(method_clientbuilder_request_config) X(method_clientbuilder_room_key_recipient_strategy) \
    X(method_clientbuilder_server_name) X(method_clientbuilder_server_name_from_user_id) \
    X(method_clientbuilder_server_name_or_homeserver_url) X(method_clientbuilder_session_paths) \
    X(method_clientbuilder_set_session_delegate) X(method_clientbuilder_sliding_sync_version_builder) \
    X(method_clientbuilder_sqlite_store) X(method_clientbuilder_system_is_memory_constrained) \
    X(method_clientbuilder_threads_enabled) X(method_clientbuilder_user_agent) \
    X(method_clientbuilder_with_raw_x509_signer) X(method_clientbuilder_with_raw_x509_verifier) \
    X(method_clientbuilder_with_search_index_store) X(method_clientdelegate_did_receive_auth_error) \
    X(method_clientdelegate_on_background_task_error_report) \
    X(method_clientsessiondelegate_retrieve_session_from_keychain) \
    X(method_clientsessiondelegate_save_session_in_keychain) X(method_contentscanner_scan) \
    X(method_continuationmessagesender_cancel) X(method_continuationmessagesender_confirm) \
    X(method_dehydrateddeviceeventlistener_on_event) \
    X(method_duplicatekeyuploaderrorlistener_on_duplicate_key_upload_error) \
    X(method_effectiveretentionlistener_call) X(method_enablerecoveryprogresslistener_on_update) \
    X(method_encryption_backup_exists_on_server) X(method_encryption_backup_state) \
    X(method_encryption_backup_state_listener) X(method_encryption_create_dehydrated_device) \
    X(method_encryption_curve25519_key) X(method_encryption_dehydrated_device_event_listener) \
    X(method_encryption_delete_dehydrated_device) X(method_encryption_disable_recovery) \
    X(method_encryption_ed25519_key) X(method_encryption_enable_backups) X(method_encryption_enable_recovery) \
    X(method_encryption_has_devices_to_verify_against) X(method_encryption_import_secrets_bundle) \
    X(method_encryption_is_dehydrated_device_supported) X(method_encryption_is_last_device) \
    X(method_encryption_recover) X(method_encryption_recover_and_fix_backup) \
    X(method_encryption_recover_and_reset) X(method_encryption_recovery_state) \
    X(method_encryption_recovery_state_listener) X(method_encryption_rehydrate_dehydrated_device) \
    X(method_encryption_reset_identity) X(method_encryption_reset_recovery_key) \
    X(method_encryption_start_dehydrated_devices) X(method_encryption_stop_dehydrated_devices) \
    X(method_encryption_user_identity) X(method_encryption_verification_state) \
    X(method_encryption_verification_state_listener) X(method_encryption_wait_for_backup_upload_steady_state) \
    X(method_encryption_wait_for_e2ee_initialization_tasks) \
    X(method_generatedqrloginprogresslistener_on_update) \
    X(method_grantgeneratedqrloginprogresslistener_on_update) X(method_grantloginwithqrcodehandler_generate) \
    X(method_grantloginwithqrcodehandler_scan) X(method_grantloginwithqrcodetask_cancel) \
    X(method_grantloginwithqrcodetask_wait) X(method_grantqrloginprogresslistener_on_update) \
    X(method_homeservercapabilities_can_change_avatar) X(method_homeservercapabilities_can_change_displayname) \
    X(method_homeservercapabilities_can_change_password) \
    X(method_homeservercapabilities_can_change_thirdparty_ids) \
    X(method_homeservercapabilities_can_get_login_token) \
    X(method_homeservercapabilities_extended_profile_fields) \
    X(method_homeservercapabilities_forgets_room_when_leaving) X(method_homeservercapabilities_refresh) \
    X(method_homeserverlogindetails_sliding_sync_version) \
    X(method_homeserverlogindetails_supported_oauth_prompts) \
    X(method_homeserverlogindetails_supports_oauth_login) \
    X(method_homeserverlogindetails_supports_password_login) \
    X(method_homeserverlogindetails_supports_sso_login) X(method_homeserverlogindetails_url) \
    X(method_identityresethandle_auth_type) X(method_identityresethandle_cancel) \
    X(method_identityresethandle_reset) X(method_identitystatuschangelistener_call) \
    X(method_ignoreduserslistener_call) X(method_inreplytodetails_event) X(method_inreplytodetails_event_id) \
    X(method_invitepermissionlistener_on_change) X(method_knockrequestactions_accept) \
    X(method_knockrequestactions_decline) X(method_knockrequestactions_decline_and_ban) \
    X(method_knockrequestactions_mark_as_seen) X(method_knockrequestslistener_call) \
    X(method_lazytimelineitemprovider_contains_only_emojis) X(method_lazytimelineitemprovider_debug_info) \
    X(method_lazytimelineitemprovider_get_send_handle) X(method_lazytimelineitemprovider_get_shields) \
    X(method_lazytimelineitemprovider_latest_json) X(method_leavespacehandle_leave) \
    X(method_leavespacehandle_rooms) X(method_livelocationslistener_on_update) \
    X(method_livelocationsobserver_subscribe) X(method_loginwithqrcodehandler_generate) \
    X(method_loginwithqrcodehandler_scan) X(method_loginwithqrcodetask_cancel) \
    X(method_loginwithqrcodetask_wait) X(method_mediafilehandle_path) X(method_mediafilehandle_persist) \
    X(method_mediapreviewconfiglistener_on_change) X(method_mediasource_to_json) X(method_mediasource_url) \
    X(method_notificationclient_get_notification) X(method_notificationclient_get_notifications) \
    X(method_notificationclient_get_room) X(method_notificationclient_timeouts) \
    X(method_notificationsettings_can_homeserver_push_encrypted_event_to_device) \
    X(method_notificationsettings_can_push_encrypted_event_to_device) \
    X(method_notificationsettings_contains_keywords_rules) \
    X(method_notificationsettings_get_default_room_notification_mode) \
    X(method_notificationsettings_get_raw_push_rules) \
    X(method_notificationsettings_get_room_notification_settings) \
    X(method_notificationsettings_get_rooms_with_user_defined_rules) \
    X(method_notificationsettings_get_user_defined_room_notification_mode) \
    X(method_notificationsettings_is_call_enabled) X(method_notificationsettings_is_invite_for_me_enabled) \
    X(method_notificationsettings_is_room_mention_enabled) \
    X(method_notificationsettings_is_user_mention_enabled) \
    X(method_notificationsettings_restore_default_room_notification_mode) \
    X(method_notificationsettings_set_call_enabled) X(method_notificationsettings_set_custom_push_rule) \
    X(method_notificationsettings_set_default_room_notification_mode) \
    X(method_notificationsettings_set_delegate) X(method_notificationsettings_set_invite_for_me_enabled) \
    X(method_notificationsettings_set_room_mention_enabled) \
    X(method_notificationsettings_set_room_notification_mode) \
    X(method_notificationsettings_set_user_mention_enabled) X(method_notificationsettings_unmute_room) \
    X(method_notificationsettingsdelegate_settings_did_change) X(method_paginationstatuslistener_on_update) \
    X(method_passwordstrengthestimator_estimate) X(method_passwordstrengthestimator_thresholds) \
    X(method_profilelistener_on_update) X(method_progresswatcher_transmission_progress) \
    X(method_qrcodedata_base_url) X(method_qrcodedata_intent) X(method_qrcodedata_server_name) \
    X(method_qrcodedata_to_base64) X(method_qrcodedata_to_bytes) X(method_qrloginprogresslistener_on_update) \
    X(method_rawx509signer_sign) X(method_rawx509signer_validity_not_after) X(method_rawx509verifier_verify) \
    X(method_recoverystatelistener_on_update) X(method_room_active_human_member_ids) \
    X(method_room_active_human_member_ids_no_sync) X(method_room_active_members_count) \
    X(method_room_active_room_call_participants) X(method_room_alternative_aliases) \
    X(method_room_apply_power_level_changes) X(method_room_avatar_url) X(method_room_ban_user) \
    X(method_room_canonical_alias) X(method_room_clear_composer_draft) X(method_room_decline_call) \
    X(method_room_discard_room_key) X(method_room_display_name) X(method_room_edit) \
    X(method_room_enable_encryption) X(method_room_enable_send_queue) X(method_room_encryption_state) \
    X(method_room_fetch_thread_subscription) X(method_room_forget) X(method_room_get_power_levels) \
    X(method_room_get_room_visibility) X(method_room_has_active_room_call) X(method_room_heroes) \
    X(method_room_id) X(method_room_ignore_device_trust_and_resend) X(method_room_ignore_user) \
    X(method_room_invite_user_by_id) X(method_room_invited_members_count) X(method_room_inviter) \
    X(method_room_is_direct) X(method_room_is_encrypted) X(method_room_is_public) \
    X(method_room_is_send_queue_enabled) X(method_room_is_space) X(method_room_join) \
    X(method_room_joined_members_count) X(method_room_kick_user) X(method_room_latest_encryption_state) \
    X(method_room_latest_event) X(method_room_leave) X(method_room_live_locations_observer) \
    X(method_room_load_composer_draft) X(method_room_load_or_fetch_event) \
    X(method_room_load_or_fetch_event_with_relations) X(method_room_load_user_receipt) \
    X(method_room_mark_as_fully_read_unchecked) X(method_room_mark_as_read) \
    X(method_room_matrix_to_event_permalink) X(method_room_matrix_to_permalink) X(method_room_member) \
    X(method_room_member_avatar_url) X(method_room_member_display_name) X(method_room_member_with_sender_info) \
    X(method_room_members) X(method_room_members_fetching_global_profiles) X(method_room_members_no_sync) \
    X(method_room_membership) X(method_room_own_user_id) X(method_room_predecessor_room) \
    X(method_room_preview_room) X(method_room_publish_room_alias_in_room_directory) X(method_room_raw_name) \
    X(method_room_redact) X(method_room_remove_avatar) X(method_room_remove_room_alias_from_room_directory) \
    X(method_room_report_content) X(method_room_report_room) X(method_room_reset_power_levels) \
    X(method_room_room_info) X(method_room_save_composer_draft) X(method_room_send_delayed_event) \
    X(method_room_send_delayed_state_event) X(method_room_send_live_location) X(method_room_send_raw) \
    X(method_room_send_single_receipt) X(method_room_send_state_event_raw) \
    X(method_room_send_sticky_delayed_event) X(method_room_send_sticky_raw) X(method_room_set_is_favourite) \
    X(method_room_set_is_low_priority) X(method_room_set_name) X(method_room_set_own_member_display_name) \
    X(method_room_set_thread_subscription) X(method_room_set_topic) X(method_room_set_unread_flag) \
    X(method_room_start_live_location_share) X(method_room_state_events) X(method_room_sticky_events) \
    X(method_room_stop_live_location_share) X(method_room_subscribe_to_call_decline_events) \
    X(method_room_subscribe_to_effective_retention) X(method_room_subscribe_to_identity_status_changes) \
    X(method_room_subscribe_to_knock_requests) X(method_room_subscribe_to_message_like_events) \
    X(method_room_subscribe_to_room_info_updates) X(method_room_subscribe_to_send_queue_updates) \
    X(method_room_subscribe_to_state_events) X(method_room_subscribe_to_sticky_events) \
    X(method_room_subscribe_to_typing_notifications) X(method_room_successor_room) \
    X(method_room_suggested_role_for_user) X(method_room_thread_list_service) X(method_room_timeline) \
    X(method_room_timeline_with_configuration) X(method_room_topic) X(method_room_typing_notice) \
    X(method_room_unban_user) X(method_room_update_canonical_alias) X(method_room_update_history_visibility) \
    X(method_room_update_join_rules) X(method_room_update_power_levels_for_users) \
    X(method_room_update_room_visibility) X(method_room_upload_avatar) \
    X(method_room_withdraw_verification_and_resend) X(method_roomaccountdatalistener_on_change) \
    X(method_roomdirectorysearch_is_at_last_page) X(method_roomdirectorysearch_loaded_pages) \
    X(method_roomdirectorysearch_next_page) X(method_roomdirectorysearch_results) \
    X(method_roomdirectorysearch_search) X(method_roomdirectorysearchentrieslistener_on_update) \
    X(method_roominfolistener_call) X(method_roomlist_entries_with_dynamic_adapters) \
    X(method_roomlist_loading_state) X(method_roomlist_room) \
    X(method_roomlistdynamicentriescontroller_add_one_page) \
    X(method_roomlistdynamicentriescontroller_reset_to_one_page) \
    X(method_roomlistdynamicentriescontroller_set_filter) X(method_roomlistentrieslistener_on_update) \
    X(method_roomlistentrieswithdynamicadaptersresult_controller) \
    X(method_roomlistentrieswithdynamicadaptersresult_entries_stream) \
    X(method_roomlistloadingstatelistener_on_update) X(method_roomlistservice_all_rooms) \
    X(method_roomlistservice_remove_room_subscriptions) \
    X(method_roomlistservice_reset_and_add_room_subscriptions) X(method_roomlistservice_room) \
    X(method_roomlistservice_set_room_subscriptions) X(method_roomlistservice_state) \
    X(method_roomlistservice_sync_indicator) X(method_roomlistservicestatelistener_on_update) \
    X(method_roomlistservicesyncindicatorlistener_on_update) X(method_roommembersiterator_len) \
    X(method_roommembersiterator_next_chunk) X(method_roommessageeventcontentwithoutrelation_with_mentions) \
    X(method_roommessagelikeeventslistener_on_event) X(method_roompowerlevels_can_own_user_ban) \
    X(method_roompowerlevels_can_own_user_invite) X(method_roompowerlevels_can_own_user_kick) \
    X(method_roompowerlevels_can_own_user_pin_unpin) X(method_roompowerlevels_can_own_user_redact_other) \
    X(method_roompowerlevels_can_own_user_redact_own) X(method_roompowerlevels_can_own_user_send_message) \
    X(method_roompowerlevels_can_own_user_send_state) \
    X(method_roompowerlevels_can_own_user_trigger_room_notification) X(method_roompowerlevels_can_user_ban) \
    X(method_roompowerlevels_can_user_invite) X(method_roompowerlevels_can_user_kick) \
    X(method_roompowerlevels_can_user_pin_unpin) X(method_roompowerlevels_can_user_redact_other) \
    X(method_roompowerlevels_can_user_redact_own) X(method_roompowerlevels_can_user_send_message) \
    X(method_roompowerlevels_can_user_send_state) X(method_roompowerlevels_can_user_trigger_room_notification) \
    X(method_roompowerlevels_events) X(method_roompowerlevels_user_power_levels) \
    X(method_roompowerlevels_values) X(method_roompreview_forget) X(method_roompreview_info) \
    X(method_roompreview_inviter) X(method_roompreview_leave) X(method_roompreview_own_membership_details) \
    X(method_roomstateeventslistener_on_update) X(method_searchservice_paginate) \
    X(method_searchservice_pagination_state) X(method_searchservice_set_query) \
    X(method_searchservice_subscribe_to_pagination_state_updates) X(method_searchservice_subscribe_to_results) \
    X(method_searchservicepaginationstatelistener_on_update) X(method_searchserviceresultslistener_on_update) \
    X(method_secretsbundlewithuserid_contains_backup_key) X(method_secretstoragekey_to_base58) \
    X(method_sendattachmentjoinhandle_cancel) X(method_sendattachmentjoinhandle_join) \
    X(method_sendgalleryjoinhandle_cancel) X(method_sendgalleryjoinhandle_join) X(method_sendhandle_abort) \
    X(method_sendhandle_try_resend) X(method_sendqueuelistener_on_update) \
    X(method_sendqueueroomerrorlistener_on_error) X(method_sendqueueroomupdatelistener_on_update) \
    X(method_sessionverificationcontroller_accept_verification_request) \
    X(method_sessionverificationcontroller_acknowledge_verification_request) \
    X(method_sessionverificationcontroller_approve_verification) \
    X(method_sessionverificationcontroller_cancel_verification) \
    X(method_sessionverificationcontroller_decline_verification) \
    X(method_sessionverificationcontroller_request_cancel_info) \
    X(method_sessionverificationcontroller_request_device_verification) \
    X(method_sessionverificationcontroller_request_user_verification) \
    X(method_sessionverificationcontroller_sas_cancel_info) \
    X(method_sessionverificationcontroller_set_delegate) \
    X(method_sessionverificationcontroller_start_sas_verification) \
    X(method_sessionverificationcontrollerdelegate_did_accept_verification_request) \
    X(method_sessionverificationcontrollerdelegate_did_cancel) \
    X(method_sessionverificationcontrollerdelegate_did_fail) \
    X(method_sessionverificationcontrollerdelegate_did_finish) \
    X(method_sessionverificationcontrollerdelegate_did_receive_verification_data) \
    X(method_sessionverificationcontrollerdelegate_did_receive_verification_request) \
    X(method_sessionverificationcontrollerdelegate_did_start_sas_verification) \
    X(method_sessionverificationemoji_description) X(method_sessionverificationemoji_symbol) \
    X(method_spaceroomlist_paginate) X(method_spaceroomlist_pagination_state) X(method_spaceroomlist_reset) \
    X(method_spaceroomlist_rooms) X(method_spaceroomlist_space) \
    X(method_spaceroomlist_subscribe_to_pagination_state_updates) \
    X(method_spaceroomlist_subscribe_to_room_update) X(method_spaceroomlist_subscribe_to_space_updates) \
    X(method_spaceroomlistentrieslistener_on_update) X(method_spaceroomlistpaginationstatelistener_on_update) \
    X(method_spaceroomlistspacelistener_on_update) X(method_spaceservice_add_child_to_space) \
    X(method_spaceservice_editable_spaces) X(method_spaceservice_get_space_room) \
    X(method_spaceservice_joined_parent_ids_of_child) X(method_spaceservice_joined_parents_of_child) \
    X(method_spaceservice_leave_space) X(method_spaceservice_remove_child_from_space) \
    X(method_spaceservice_space_filters) X(method_spaceservice_space_room_list) \
    X(method_spaceservice_subscribe_to_space_filters) \
    X(method_spaceservice_subscribe_to_top_level_joined_spaces) X(method_spaceservice_top_level_ancestors_of) \
    X(method_spaceservice_top_level_joined_spaces) X(method_spaceservicejoinedspaceslistener_on_update) \
    X(method_spaceservicespacefilterslistener_on_update) X(method_span_enter) X(method_span_exit) \
    X(method_span_is_none) X(method_sqlitestorebuilder_cache_size) \
    X(method_sqlitestorebuilder_high_entropy_passphrase) X(method_sqlitestorebuilder_journal_size_limit) \
    X(method_sqlitestorebuilder_key) X(method_sqlitestorebuilder_passphrase) \
    X(method_sqlitestorebuilder_pool_max_size) X(method_sqlitestorebuilder_system_is_memory_constrained) \
    X(method_ssohandler_finish) X(method_ssohandler_url) X(method_stickyeventslistener_on_update) \
    X(method_synclistenerv2_on_update) X(method_syncnotificationlistener_on_notification) \
    X(method_syncservice_expire_sessions) X(method_syncservice_room_list_service) X(method_syncservice_start) \
    X(method_syncservice_state) X(method_syncservice_stop) X(method_syncservicebuilder_finish) \
    X(method_syncservicebuilder_with_offline_mode) X(method_syncservicebuilder_with_parent_span) \
    X(method_syncservicebuilder_with_room_list_connection_id) \
    X(method_syncservicebuilder_with_room_list_timeline_limit) X(method_syncservicebuilder_with_share_pos) \
    X(method_syncservicestateobserver_on_update) X(method_taskhandle_cancel) X(method_taskhandle_is_finished) \
    X(method_threadlistentrieslistener_on_update) X(method_threadlistpaginationstatelistener_on_update) \
    X(method_threadlistservice_items) X(method_threadlistservice_paginate) \
    X(method_threadlistservice_pagination_state) X(method_threadlistservice_reset) \
    X(method_threadlistservice_subscribe_to_items_updates) \
    X(method_threadlistservice_subscribe_to_pagination_state_updates) X(method_threadsummary_latest_event) \
    X(method_threadsummary_num_replies) X(method_timeline_abort_send) X(method_timeline_add_listener) \
    X(method_timeline_create_message_content) X(method_timeline_create_poll) X(method_timeline_edit) \
    X(method_timeline_edit_revisions) X(method_timeline_edit_with_attachment) X(method_timeline_end_poll) \
    X(method_timeline_fetch_details_for_event) X(method_timeline_fetch_members) \
    X(method_timeline_get_event_timeline_item_by_event_id) X(method_timeline_latest_event_id) \
    X(method_timeline_load_reply_details) X(method_timeline_mark_as_read) \
    X(method_timeline_paginate_backwards) X(method_timeline_paginate_forwards) X(method_timeline_pin_event) \
    X(method_timeline_redact_event) X(method_timeline_retry_decryption) X(method_timeline_retry_send) \
    X(method_timeline_send) X(method_timeline_send_attachment) X(method_timeline_send_audio) \
    X(method_timeline_send_file) X(method_timeline_send_gallery) X(method_timeline_send_image) \
    X(method_timeline_send_location) X(method_timeline_send_poll_response) \
    X(method_timeline_send_read_receipt) X(method_timeline_send_reply) X(method_timeline_send_video) \
    X(method_timeline_send_voice_message) X(method_timeline_send_with_extra_content) \
    X(method_timeline_subscribe_to_back_pagination_status) X(method_timeline_toggle_reaction) \
    X(method_timeline_toggle_reaction_with_extra_content) X(method_timeline_unpin_event) \
    X(method_timelineevent_content) X(method_timelineevent_event_id) X(method_timelineevent_sender_id) \
    X(method_timelineevent_thread_root_event_id) X(method_timelineevent_timestamp) \
    X(method_timelineitem_as_event) X(method_timelineitem_as_virtual) X(method_timelineitem_fmt_debug) \
    X(method_timelineitem_unique_id) X(method_timelinelistener_on_update) \
    X(method_todevicemessagelistener_on_message) X(method_totalunreadnotificationslistener_on_update) \
    X(method_typingnotificationslistener_call) X(method_unabletodecryptdelegate_on_utd) \
    X(method_unreadnotificationscount_has_notifications) X(method_unreadnotificationscount_highlight_count) \
    X(method_unreadnotificationscount_notification_count) X(method_useridentity_has_verification_violation) \
    X(method_useridentity_is_verified) X(method_useridentity_master_key) X(method_useridentity_pin) \
    X(method_useridentity_was_previously_verified) X(method_useridentity_withdraw_verification) \
    X(method_verificationstatelistener_on_update) X(method_widgetcapabilitiesprovider_acquire_capabilities) \
    X(method_widgetdriver_run) X(method_widgetdriverhandle_recv) X(method_widgetdriverhandle_send)

#define X(item) API int uniffi_matrix_sdk_ffi_checksum_##item(void) { return checksum(#item); }
API_ITEMS
#undef X

/*
 * Stand-in for the native call library matrix_rtc_ffi, which can't be had. It plays the engine
 * plainly for the Kotlin bindings in org.gallarel.rtc, which load it by name: objects live in
 * memory behind the pointers the bindings hold, futures complete as soon as their work is done,
 * a joined call sends its membership (and its end) through the app's MatrixBackend, the roster
 * holds the local member, toggles change the state it reports, hands and reactions come back as
 * call events, video streams carry blank frames and all stats are zero. There is no network and
 * no media: only the local member is ever in a call.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define API __attribute__((visibility("default")))

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef void (*Continuation)(uint64_t data, int8_t poll);
typedef struct { uint64_t handle; void (*free)(uint64_t handle); } ForeignFuture;
typedef struct { RustBuffer ret; RustCallStatus status; } ResultBuffer;
typedef struct { RustCallStatus status; } ResultVoid;

static pthread_mutex_t L = PTHREAD_MUTEX_INITIALIZER;
#define LOCK pthread_mutex_lock(&L)
#define UNLOCK pthread_mutex_unlock(&L)

static uint64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (uint64_t)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void pause_ms(long ms) {
    struct timespec t = { 0, ms * 1000000L };
    nanosleep(&t, NULL);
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
static RustBuffer wdone(W *w) {
    if (!w->p) w->p = malloc(1);
    return (RustBuffer){ w->cap ? w->cap : 1, w->len, w->p };
}
/* A lowered String: its UTF-8 bytes with no length prefix. */
static RustBuffer rb_str(const char *s) { W w = {0}; put(&w, s, strlen(s)); return wdone(&w); }

static R reader(RustBuffer b) { return (R){ b.data, b.len, 0 }; }
static uint8_t r8(R *r) { return r->pos < r->len ? r->p[r->pos++] : 0; }
static uint32_t r32(R *r) { uint32_t v = 0; for (int i = 0; i < 4; i++) v = v << 8 | r8(r); return v; }
static uint64_t r64(R *r) { uint64_t hi = r32(r); return hi << 32 | r32(r); }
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
static void skip(R *r, size_t n) { r->pos += n; }
static void skip_str(R *r) { skip(r, r32(r)); }
static void skip_ostr(R *r) { if (r8(r)) skip_str(r); }
static void skip_o64(R *r) { if (r8(r)) skip(r, 8); }
/* Takes a lowered String argument, which the callee owns. */
static char *take_str(RustBuffer b) {
    char *s = malloc(b.len + 1);
    if (b.len) memcpy(s, b.data, b.len);
    s[b.len] = 0;
    free(b.data);
    return s;
}
/* Takes a lowered enum argument: its 1-based variant. */
static int take_enum(RustBuffer b) { R r = reader(b); int v = r32(&r); free(b.data); return v; }

/* JSON string literal for event contents. */
static void wjson(W *w, const char *s) {
    w8(w, '"');
    for (; *s; s++) {
        if (*s == '"' || *s == '\\') { w8(w, '\\'); w8(w, *s); }
        else if ((uint8_t)*s < 0x20) { char e[8]; snprintf(e, sizeof e, "\\u%04x", *s); put(w, e, 6); }
        else w8(w, *s);
    }
    w8(w, '"');
}
static void wraw(W *w, const char *s) { put(w, s, strlen(s)); }
static char *wcstr(W *w) { w8(w, 0); return (char *)w->p; }

static void set_error(RustCallStatus *st, W *err) { st->code = 1; st->error_buf = wdone(err); }

/* ---- runtime entry points ---- */

API RustBuffer ffi_matrix_rtc_ffi_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return (RustBuffer){ size, size, calloc(1, size ? size : 1) };
}
API RustBuffer ffi_matrix_rtc_ffi_rustbuffer_from_bytes(ForeignBytes b, RustCallStatus *st) {
    RustBuffer r = ffi_matrix_rtc_ffi_rustbuffer_alloc(b.len, st);
    memcpy(r.data, b.data, b.len);
    return r;
}
API void ffi_matrix_rtc_ffi_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void)st; free(b.data); }

/* ---- objects: each pointer handed out is one of these, counted by clone and free ---- */

typedef struct Obj { int refs; void (*drop)(struct Obj *); } Obj;
static void *obj_new(size_t n, void (*drop)(Obj *)) { Obj *o = calloc(1, n); o->refs = 1; o->drop = drop; return o; }
static void *ref(void *p) { LOCK; ((Obj *)p)->refs++; UNLOCK; return p; }
static void unref(void *p) {
    Obj *o = p;
    LOCK;
    int last = --o->refs == 0;
    UNLOCK;
    if (last && o->drop) o->drop(o);
}
static void drop_plain(Obj *o) { free(o); }

/* ---- futures: poll reports ready once the value is set; complete hands it over ---- */

typedef struct Fut {
    int ready, dropped, busy;
    RustCallStatus status;
    RustBuffer buf;
    void *ptr;
    uint64_t u64;
    Continuation cont;
    uint64_t cont_data;
    int (*retry)(struct Fut *); /* while waiting for a state change: sets the value and returns 1 once there is one */
    void *owner;
    struct Fut *next_waiter;
} Fut;

static Fut *waiters;

static Fut *fut_new(void) { return calloc(1, sizeof(Fut)); }

/* Marks f ready (under the lock) and returns the continuation to fire once the lock is released. */
static Continuation fut_ready_locked(Fut *f, uint64_t *data) {
    f->ready = 1;
    Continuation c = f->cont;
    *data = f->cont_data;
    f->cont = NULL;
    return c;
}
static void fut_finish(Fut *f) {
    uint64_t data;
    LOCK;
    Continuation c = fut_ready_locked(f, &data);
    UNLOCK;
    if (c) c(data, 0);
}
static Fut *fut_done_ptr(void *p) { Fut *f = fut_new(); f->ptr = p; f->ready = 1; return f; }
static Fut *fut_done_buf(RustBuffer b) { Fut *f = fut_new(); f->buf = b; f->ready = 1; return f; }
static Fut *fut_done_u64(uint64_t v) { Fut *f = fut_new(); f->u64 = v; f->ready = 1; return f; }
static Fut *fut_done(void) { Fut *f = fut_new(); f->ready = 1; return f; }
static Fut *fut_failed(W *err) { Fut *f = fut_done(); set_error(&f->status, err); return f; }

/* Completes f now if retry finds a value, else once a later change lets it. */
static Fut *fut_wait(int (*retry)(Fut *), void *owner) {
    Fut *f = fut_new();
    f->retry = retry;
    f->owner = ref(owner);
    LOCK;
    /* Decided under the lock: once f waits, notify() may complete it and release its owner. */
    int now = retry(f);
    if (now) f->ready = 1;
    else { f->next_waiter = waiters; waiters = f; }
    UNLOCK;
    if (now) { unref(f->owner); f->owner = NULL; }
    return f;
}

/* After a state change: completes every waiting future whose value has now come. */
static void notify(void) {
    Continuation cs[64]; uint64_t ds[64]; void *owners[64]; int n = 0;
again:
    n = 0;
    LOCK;
    for (Fut **pp = &waiters; *pp && n < 64;) {
        Fut *f = *pp;
        if (f->retry(f)) {
            *pp = f->next_waiter;
            owners[n] = f->owner;
            f->owner = NULL;
            cs[n] = fut_ready_locked(f, &ds[n]);
            n++;
        } else pp = &f->next_waiter;
    }
    UNLOCK;
    for (int i = 0; i < n; i++) { if (cs[i]) cs[i](ds[i], 0); unref(owners[i]); }
    if (n == 64) goto again;
}

static void fut_poll(uint64_t h, Continuation cb, uint64_t data) {
    Fut *f = (Fut *)(uintptr_t)h;
    LOCK;
    int ready = f->ready;
    if (!ready) { f->cont = cb; f->cont_data = data; }
    UNLOCK;
    if (ready) cb(data, 0);
}
static void fut_status(Fut *f, RustCallStatus *st) {
    LOCK;
    if (f->status.code) { *st = f->status; f->status.code = 0; f->status.error_buf = (RustBuffer){0}; }
    UNLOCK;
}
static void fut_free(uint64_t h) {
    Fut *f = (Fut *)(uintptr_t)h;
    void *owner = NULL;
    LOCK;
    for (Fut **pp = &waiters; *pp; pp = &(*pp)->next_waiter)
        if (*pp == f) { *pp = f->next_waiter; owner = f->owner; break; }
    f->dropped = 1;
    int now = !f->busy;
    UNLOCK;
    if (owner) unref(owner);
    if (now) { free(f->buf.data); free(f->status.error_buf.data); free(f); }
}

#define FUTURE(kind, type, expr)                                                             \
    API void ffi_matrix_rtc_ffi_rust_future_poll_##kind(uint64_t h, Continuation cb, uint64_t d) { fut_poll(h, cb, d); } \
    API void ffi_matrix_rtc_ffi_rust_future_free_##kind(uint64_t h) { fut_free(h); }         \
    API type ffi_matrix_rtc_ffi_rust_future_complete_##kind(uint64_t h, RustCallStatus *st) { \
        Fut *f = (Fut *)(uintptr_t)h;                                                        \
        fut_status(f, st);                                                                   \
        expr;                                                                                \
    }
FUTURE(void, void, (void)f)
FUTURE(rust_buffer, RustBuffer, RustBuffer b = f->buf; f->buf = (RustBuffer){0}; return b)
FUTURE(pointer, void *, return f->ptr)
FUTURE(u64, uint64_t, return f->u64)

static uint64_t H(Fut *f) { return (uint64_t)(uintptr_t)f; }

/* ---- the Kotlin callback tables ---- */

typedef void (*IdFn)(uint64_t, RustBuffer *, RustCallStatus *);
typedef void (*StickyFn)(uint64_t, RustBuffer, RustBuffer, RustBuffer, uint64_t, void *, uint64_t, ForeignFuture *);
typedef void (*StateFn)(uint64_t, RustBuffer, RustBuffer, RustBuffer, RustBuffer, void *, uint64_t, ForeignFuture *);
typedef void (*RoomEventFn)(uint64_t, RustBuffer, RustBuffer, RustBuffer, void *, uint64_t, ForeignFuture *);
enum { OWN_USER_ID, OWN_DEVICE_ID, SEND_STICKY = 2, SEND_STATE = 8, SEND_ROOM_EVENT, REDACT };
static void **backend_vtable; /* the 17 methods and free of UniffiVTableCallbackInterfaceMatrixBackend */
static void *log_sink_vtable, *backend_subscription_vtable;

API void uniffi_matrix_rtc_ffi_fn_init_callback_vtable_matrixbackend(void **vtable) { backend_vtable = vtable; }
API void uniffi_matrix_rtc_ffi_fn_init_callback_vtable_rtclogsink(void *vtable) { log_sink_vtable = vtable; }
API void uniffi_matrix_rtc_ffi_fn_init_callback_vtable_backendsubscription(void *vtable) { backend_subscription_vtable = vtable; }

static char *backend_id(uint64_t backend, int method) {
    RustBuffer out = {0};
    RustCallStatus st = {0};
    ((IdFn)backend_vtable[method])(backend, &out, &st);
    if (st.code) { free(st.error_buf.data); free(out.data); return strdup(""); }
    return take_str(out);
}

/* ---- engine state ---- */

enum { MIC = 1, CAMERA, SCREEN_SHARE, SCREEN_SHARE_AUDIO, DATA, KINDS };
enum { FORMAT_MSC = 1, FORMAT_ROOM_STATE };

typedef struct Client { Obj o; uint64_t backend; int offline; uint64_t offline_since; struct Room *rooms; } Client;
typedef struct Room { Obj o; Client *client; char *id; int format; struct Room *next; struct Call *calls; } Room;
typedef struct Call {
    Obj o;
    Room *room;
    struct Call *next;
    char *slot, *member, *user, *device, *membership_event_id;
    int intent, live, end; /* end: the FfiCallEnd variant once the call is over */
    uint64_t since_ms, sticky_ms;
    char *leave_code, *leave_reason;
    int hand; uint64_t hand_at_ms; char *hand_event_id;
    RustBuffer *events; int n_events;
    int connected, published[KINDS], muted[KINDS];
    uint32_t width, height;
} Call;
typedef struct { uint8_t *p; size_t n; int sent; } Last;
typedef struct { Obj o; Call *call; int next_event; Last local, roster, interruptions; } Session;
typedef struct { Obj o; Call *call; int kind; } Track;
typedef struct { Obj o; Call *call; char *member; int kind; uint64_t frames; } Stream;
typedef struct { Obj o; void *target; char *slot; Last last; } Subscription;
typedef struct { Obj o; uint32_t w, h; int64_t ts_us; uint8_t *planes; } Frame;

static void drop_subscription(Obj *o) { Subscription *s = (Subscription *)o; free(s->slot); free(s->last.p); free(s); }
static void drop_session(Obj *o) { Session *s = (Session *)o; free(s->local.p); free(s->roster.p); free(s->interruptions.p); free(s); }
static void drop_stream(Obj *o) { free(((Stream *)o)->member); free(o); }
static void drop_frame(Obj *o) { free(((Frame *)o)->planes); free(o); }

static void push_event(Call *c, W *e) {
    LOCK;
    c->events = realloc(c->events, (c->n_events + 1) * sizeof(RustBuffer));
    c->events[c->n_events++] = wdone(e);
    UNLOCK;
}

/* -- snapshots, written as the bindings' converters read them -- */

static void w_status(W *w, Call *c) {
    if (c->live) { w32(w, 3); w64(w, c->since_ms); w8(w, 0); }   /* Connected(sinceMs, degraded) */
    else { w32(w, 4); w32(w, c->end); }                           /* Ended(reason) */
}
static void w_membership(W *w, Call *c) {
    wstr(w, c->room->id); wstr(w, c->slot); wstr(w, c->user); wostr(w, c->device);
    wstr(w, c->member); wstr(w, c->member); wostr(w, c->membership_event_id); wostr(w, "m.call");
    w32(w, 0); w32(w, 0); /* transports, canSubscribe */
}
static void w_memberships(W *w, Room *room, const char *slot) {
    int n = 0;
    for (Call *c = room->calls; c; c = c->next) n += c->live && !strcmp(c->slot, slot);
    w32(w, n);
    for (Call *c = room->calls; c; c = c->next) if (c->live && !strcmp(c->slot, slot)) w_membership(w, c);
}
static void w_health(W *w, Client *cl) {
    if (cl->offline) { w32(w, 2); w64(w, cl->offline_since); } else w32(w, 1);
}
static void w_tile(W *w, Call *c, int screen) {
    wstr(w, c->member); w32(w, screen ? 2 : 1); wstr(w, c->user); wostr(w, c->device);
    w8(w, 0);                                                                     /* hero */
    w8(w, screen || (c->published[CAMERA] && !c->muted[CAMERA]));                 /* hasVideo */
    w8(w, !c->published[MIC] || c->muted[MIC]);                                   /* microphoneMuted */
    w8(w, 0);                                                                     /* speaking */
    w8(w, c->hand); if (c->hand) w64(w, c->hand_at_ms);
    w8(w, c->hand); if (c->hand) w32(w, 1);
    w32(w, 1);                                                                    /* CONNECTED */
    w8(w, 0);                                                                     /* unableToDecrypt */
}
static void w_local_state(W *w, Call *c) { w_tile(w, c, 0); w8(w, c->published[SCREEN_SHARE]); }
static void w_roster(W *w, Call *c) {
    int n = c->connected ? 1 + c->published[SCREEN_SHARE] : 0;
    w32(w, n);
    for (int i = 0; i < n; i++) { wstr(w, c->member); w32(w, i ? 2 : 1); wstr(w, c->user); w8(w, 0); }
    w32(w, n);
    for (int i = 0; i < n; i++) w_tile(w, c, i);
}
static void w_interruptions(W *w, Call *c) {
    w_health(w, c->room->client);
    w8(w, !c->live);
    w32(w, c->connected ? 1 : 4); /* CONNECTED or UNREACHABLE */
    for (int i = 0; i < 4; i++) w32(w, 0);
}
static void w_leave_reason(W *w, Call *c) { wstr(w, c->leave_code ? c->leave_code : "left"); wostr(w, c->leave_reason); }

/* Sets f's value to the snapshot when it differs from what this follower last got. */
static int changed(Fut *f, Last *last, W *w, int optional) {
    if (last->sent && last->n == w->len && !memcmp(last->p, w->p, w->len)) { free(w->p); return 0; }
    free(last->p);
    last->p = malloc(w->len ? w->len : 1); memcpy(last->p, w->p, w->len); last->n = w->len; last->sent = 1;
    if (optional) { W o = {0}; w8(&o, 1); put(&o, w->p, w->len); free(w->p); *w = o; }
    f->buf = wdone(w);
    return 1;
}

/* ---- MatrixBackend calls: the engine's writes to the room ---- */

enum { JOIN, LEAVE, RAISE_HAND, LOWER_HAND, REACTION };
typedef struct Op {
    Fut *f; Call *call; int what; char *emoji, *name;
    int finished, have_future; ForeignFuture future;
} Op;

/* A failed backend call reaches the caller as MatrixRtcFfiException.Backend(reason). */
static void backend_error(Fut *f, RustCallStatus st) {
    char *reason;
    if (st.code == 1) { /* FfiBackendError.Failed(errcode?, status?, retryAfterMs?, permanent, reason) */
        R r = reader(st.error_buf);
        r32(&r); skip_ostr(&r); if (r8(&r)) skip(&r, 2); skip_o64(&r); r8(&r);
        reason = rstr(&r);
    } else reason = take_str(st.error_buf), st.error_buf.data = NULL;
    free(st.error_buf.data);
    W e = {0}; w32(&e, 6); wstr(&e, reason); free(reason);
    set_error(&f->status, &e);
}

static void op_done(Op *op, RustCallStatus st, char *ret) {
    Call *c = op->call;
    Fut *f = op->f;
    W e = {0};
    if (st.code) backend_error(f, st);
    else switch (op->what) {
    case JOIN:
        LOCK;
        c->membership_event_id = ret; ret = NULL;
        c->live = 1; c->since_ms = now_ms();
        c->next = c->room->calls; c->room->calls = c;
        UNLOCK;
        f->ptr = ref(c);
        break;
    case LEAVE:
        LOCK; c->live = 0; c->end = 1; c->connected = 0; UNLOCK; /* Ended(Left) */
        break;
    case RAISE_HAND:
        LOCK; c->hand = 1; c->hand_at_ms = now_ms(); free(c->hand_event_id); c->hand_event_id = ret; ret = NULL; UNLOCK;
        w32(&e, 10); wstr(&e, c->member); w64(&e, c->hand_at_ms); push_event(c, &e);
        break;
    case LOWER_HAND:
        LOCK; c->hand = 0; UNLOCK;
        w32(&e, 11); wstr(&e, c->member); push_event(c, &e);
        break;
    case REACTION:
        w32(&e, 12); wstr(&e, c->member); wstr(&e, op->emoji); wstr(&e, op->name); wstr(&e, ""); push_event(c, &e);
        f->buf = rb_str(ret);
        break;
    }
    free(ret);
    LOCK;
    op->finished = 1;
    int release = op->have_future;
    f->busy = 0;
    int gone = f->dropped;
    UNLOCK;
    if (gone) fut_free(H(f)); else fut_finish(f);
    notify();
    if (release) { if (op->future.free) op->future.free(op->future.handle); free(op->emoji); free(op->name); free(op); }
}
static void on_buffer(uint64_t data, ResultBuffer r) {
    op_done((Op *)(uintptr_t)data, r.status, r.status.code ? (free(r.ret.data), NULL) : take_str(r.ret));
}
static void on_void(uint64_t data, ResultVoid r) { op_done((Op *)(uintptr_t)data, r.status, NULL); }

/* Starts one backend call for op; its future completes when the backend answers. */
static uint64_t send(Op *op) {
    Call *c = op->call;
    Client *cl = c->room->client;
    Fut *f = op->f = fut_new();
    f->busy = 1;
    ForeignFuture ff = {0};
    W content = {0};
    uint64_t d = (uint64_t)(uintptr_t)op;
    RustBuffer room = rb_str(c->room->id);
    if (op->what == JOIN || op->what == LEAVE) {
        if (op->what == JOIN) {
            wraw(&content, "{\"application\":{\"type\":\"m.call\"},\"slot_id\":"); wjson(&content, c->slot);
            wraw(&content, ",\"member\":{\"id\":"); wjson(&content, c->member);
            wraw(&content, ",\"user_id\":"); wjson(&content, c->user);
            wraw(&content, ",\"device_id\":"); wjson(&content, c->device); wraw(&content, "}}");
        } else wraw(&content, "{}");
        RustBuffer body = rb_str(wcstr(&content));
        if (c->room->format == FORMAT_ROOM_STATE)
            ((StateFn)backend_vtable[SEND_STATE])(cl->backend, room, rb_str("org.matrix.msc3401.call.member"),
                                                 rb_str(c->member), body, (void *)on_buffer, d, &ff);
        else
            ((StickyFn)backend_vtable[SEND_STICKY])(cl->backend, room, rb_str("org.matrix.msc4143.rtc.member"), body,
                                                   op->what == JOIN ? c->sticky_ms : 0, (void *)on_buffer, d, &ff);
    } else if (op->what == LOWER_HAND) {
        W none = {0}; w8(&none, 0);
        ((RoomEventFn)backend_vtable[REDACT])(cl->backend, room, rb_str(c->hand_event_id ? c->hand_event_id : ""),
                                              wdone(&none), (void *)on_void, d, &ff);
    } else {
        int hand = op->what == RAISE_HAND;
        wraw(&content, "{\"m.relates_to\":{\"rel_type\":"); wraw(&content, hand ? "\"m.annotation\"" : "\"m.reference\"");
        wraw(&content, ",\"event_id\":"); wjson(&content, c->membership_event_id ? c->membership_event_id : "");
        if (hand) wraw(&content, ",\"key\":\"\xf0\x9f\x96\x90\xef\xb8\x8f\"}}");
        else { wraw(&content, "},\"emoji\":"); wjson(&content, op->emoji); wraw(&content, ",\"name\":"); wjson(&content, op->name); wraw(&content, "}"); }
        ((RoomEventFn)backend_vtable[SEND_ROOM_EVENT])(cl->backend, room, rb_str(hand ? "m.reaction" : "io.element.call.reaction"),
                                                       rb_str(wcstr(&content)), (void *)on_buffer, d, &ff);
    }
    free(content.p);
    LOCK;
    int finished = op->finished;
    if (!finished) { op->future = ff; op->have_future = 1; }
    UNLOCK;
    if (finished) { if (ff.free) ff.free(ff.handle); free(op->emoji); free(op->name); free(op); }
    return H(f);
}
static Op *op_new(Call *c, int what) { Op *op = calloc(1, sizeof(Op)); op->call = c; op->what = what; return op; }

/* ---- RtcClient ---- */

API void *uniffi_matrix_rtc_ffi_fn_constructor_rtcclient_new(void *backend, RustCallStatus *st) {
    (void)st;
    Client *cl = obj_new(sizeof(Client), NULL);
    cl->backend = (uint64_t)(uintptr_t)backend;
    return cl;
}

API void *uniffi_matrix_rtc_ffi_fn_clone_rtcclient(void *p, RustCallStatus *st) { (void)st; return ref(p); }

API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcclient_msc_support(Client *cl, RustBuffer features) {
    (void)cl;
    static const char *msc[] = { "org.matrix.msc4143", "org.matrix.msc4354", "org.matrix.msc4140", "org.matrix.msc4195" };
    int have[4] = {0};
    R r = reader(features);
    for (uint32_t n = r32(&r); n > 0; n--) {
        char *s = rstr(&r);
        for (int i = 0; i < 4; i++) have[i] |= !strcmp(s, msc[i]);
        free(s);
    }
    free(features.data);
    W w = {0};
    for (int list = 0; list < 2; list++) { /* missing: what a call needs; warnings: what it does better with */
        int n = 0;
        for (int i = list * 2; i < list * 2 + 2; i++) n += !have[i];
        w32(&w, n);
        for (int i = list * 2; i < list * 2 + 2; i++) if (!have[i]) w32(&w, i + 1);
    }
    return H(fut_done_buf(wdone(&w)));
}
API void uniffi_matrix_rtc_ffi_fn_method_rtcclient_report_connectivity(Client *cl, int8_t online, RustCallStatus *st) {
    (void)st;
    LOCK;
    if (cl->offline == !!online) { cl->offline = !online; cl->offline_since = now_ms(); }
    UNLOCK;
    notify();
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcclient_room(Client *cl, RustBuffer id, RustBuffer options) {
    char *room_id = take_str(id);
    R r = reader(options);
    int format = r8(&r) ? (int)r32(&r) : 0;
    free(options.data);
    LOCK;
    Room *room = cl->rooms;
    while (room && strcmp(room->id, room_id)) room = room->next;
    if (!room) {
        room = obj_new(sizeof(Room), NULL);
        room->client = cl; room->id = room_id; room_id = NULL;
        room->next = cl->rooms; cl->rooms = room;
    }
    if (format) room->format = format;
    room->o.refs++;
    UNLOCK;
    free(room_id);
    return H(fut_done_ptr(room));
}
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtcclient_signalling_health(Client *cl, RustCallStatus *st) {
    (void)st;
    W w = {0};
    LOCK; w_health(&w, cl); UNLOCK;
    return wdone(&w);
}
API void *uniffi_matrix_rtc_ffi_fn_method_rtcclient_subscribe_signalling_health(Client *cl, RustCallStatus *st) {
    (void)st;
    Subscription *s = obj_new(sizeof(Subscription), drop_subscription);
    s->target = cl;
    return s;
}
static int retry_health(Fut *f) {
    Subscription *s = f->owner;
    W w = {0};
    w_health(&w, s->target);
    return changed(f, &s->last, &w, 0);
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_signallinghealthsubscription_next(Subscription *s) { return H(fut_wait(retry_health, s)); }

/* ---- the reaction catalogue: name, emoji and sound of each reaction offered ---- */

API RustBuffer uniffi_matrix_rtc_ffi_fn_func_reaction_catalogue(RustCallStatus *st) {
    (void)st;
    static const char *kinds[][3] = {
        { "clap", "\xf0\x9f\x91\x8f", "clap" }, { "wave", "\xf0\x9f\x91\x8b", "wave" },
        { "party", "\xf0\x9f\x8e\x89", "party" }, { "rock", "\xf0\x9f\xa4\x98", "rock" },
        { "bell", "\xf0\x9f\x94\x94", "bell" }, { "lightbulb", "\xf0\x9f\x92\xa1", "lightbulb" },
        { "cat", "\xf0\x9f\x90\xb1", "cat" }, { "dog", "\xf0\x9f\x90\xb6", "dog" },
        { "deer", "\xf0\x9f\xa6\x8c", "deer" }, { "crickets", "\xf0\x9f\xa6\x97", "crickets" },
        { "drum", "\xf0\x9f\xa5\x81", "baduntss" }, { "thumbs up", "\xf0\x9f\x91\x8d", "generic" },
    };
    W w = {0};
    w32(&w, sizeof kinds / sizeof kinds[0]);
    for (size_t i = 0; i < sizeof kinds / sizeof kinds[0]; i++) { wstr(&w, kinds[i][0]); wstr(&w, kinds[i][1]); wstr(&w, kinds[i][2]); }
    return wdone(&w);
}

/* Every codec preference, AUTO first: the stand-in encodes nothing, so it can offer them all. */
API RustBuffer uniffi_matrix_rtc_ffi_fn_func_supported_video_codecs(RustCallStatus *st) {
    (void)st;
    W w = {0};
    w32(&w, 5);
    for (int codec = 1; codec <= 5; codec++) w32(&w, codec);
    return wdone(&w);
}

/* ---- RtcRoom ---- */

static int count_live(Room *room, const char *slot) {
    int n = 0;
    LOCK;
    for (Call *c = room->calls; c; c = c->next) n += c->live && !strcmp(c->slot, slot);
    UNLOCK;
    return n;
}
static Call *live_call(Room *room, const char *slot) {
    for (Call *c = room->calls; c; c = c->next) if (c->live && !strcmp(c->slot, slot)) return c;
    return NULL;
}

API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_call_intent(Room *room, RustBuffer slot_id, RustBuffer requested) {
    char *slot = take_str(slot_id);
    R r = reader(requested);
    int intent = r8(&r) ? (int)r32(&r) : 0;
    free(requested.data);
    LOCK;
    Call *c = live_call(room, slot);
    if (!intent) intent = c ? c->intent : 1;
    UNLOCK;
    free(slot);
    W w = {0}; w32(&w, intent);
    return H(fut_done_buf(wdone(&w)));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_open_slot(Room *room, RustBuffer slot, RustBuffer type, RustBuffer encryption) {
    (void)room; free(slot.data); free(type.data); free(encryption.data);
    return H(fut_done());
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_close_slot(Room *room, RustBuffer slot_id) {
    char *slot = take_str(slot_id);
    LOCK;
    for (Call *c = room->calls; c; c = c->next)
        if (c->live && !strcmp(c->slot, slot)) { c->live = 0; c->connected = 0; c->end = 7; c->leave_code = strdup("slot_closed"); }
    UNLOCK;
    free(slot);
    notify();
    return H(fut_done());
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_debug_snapshot(Room *room) {
    W w = {0};
    LOCK;
    wraw(&w, "room "); wraw(&w, room->id);
    for (Call *c = room->calls; c; c = c->next) {
        wraw(&w, c->live ? "\nlive call " : "\nended call "); wraw(&w, c->slot); wraw(&w, " member "); wraw(&w, c->member);
    }
    UNLOCK;
    char *s = wcstr(&w);
    RustBuffer b = rb_str(s);
    free(s);
    return H(fut_done_buf(b));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_join_call(Room *room, RustBuffer params) {
    /* FfiJoinSessionParams, read in its converter's order */
    R r = reader(params);
    Call *c = obj_new(sizeof(Call), NULL);
    c->room = room;
    c->slot = rostr(&r);
    if (!c->slot) c->slot = strdup("m.call#");
    if (r32(&r) == 2) { skip_ostr(&r); skip_ostr(&r); }                        /* transport */
    if (r32(&r) == 1) {                                                        /* kind: Group(notify?) */
        if (r8(&r)) { skip_ostr(&r); skip_o64(&r); for (uint32_t n = r32(&r); n > 0; n--) skip_str(&r); r8(&r); }
    } else if (r8(&r)) { skip_o64(&r); skip_ostr(&r); }                        /* Direct(ring?) */
    skip_o64(&r);                                                              /* keepAliveTimeoutMs */
    c->sticky_ms = r8(&r) ? r64(&r) : 3600000;                                 /* stickyDurationMs */
    skip_o64(&r);                                                              /* degradedLifetimeMs */
    if (r8(&r)) { skip_o64(&r); skip_o64(&r); skip_o64(&r); if (r8(&r)) r8(&r); if (r8(&r)) r8(&r); } /* encryption */
    if (r8(&r)) skip(&r, 25);                                                  /* reactions */
    c->intent = r8(&r) ? (int)r32(&r) : 1;
    free(params.data);
    Client *cl = room->client;
    c->user = backend_id(cl->backend, OWN_USER_ID);
    c->device = backend_id(cl->backend, OWN_DEVICE_ID);
    W m = {0}; wraw(&m, c->user); wraw(&m, ":"); wraw(&m, c->device);
    c->member = wcstr(&m);
    c->width = 640; c->height = 360;
    return send(op_new(c, JOIN));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_member_count(Room *room, RustBuffer slot_id) {
    char *slot = take_str(slot_id);
    uint64_t n = count_live(room, slot);
    free(slot);
    return H(fut_done_u64(n));
}
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtcroom_room_id(Room *room, RustCallStatus *st) { (void)st; return rb_str(room->id); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_shutdown(Room *room) { (void)room; return H(fut_done()); }
static Subscription *membership_subscription(Room *room, const char *slot) {
    Subscription *s = obj_new(sizeof(Subscription), drop_subscription);
    s->target = room;
    s->slot = strdup(slot);
    return s;
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtcroom_subscribe_membership_snapshots(Room *room, RustBuffer slot_id) {
    char *slot = take_str(slot_id);
    Fut *f = fut_done_ptr(membership_subscription(room, slot));
    free(slot);
    return H(f);
}
static int retry_memberships(Fut *f) {
    Subscription *s = f->owner;
    W w = {0};
    w_memberships(&w, s->target, s->slot);
    return changed(f, &s->last, &w, 1);
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_membershipsnapshotsubscription_next(Subscription *s) { return H(fut_wait(retry_memberships, s)); }

/* ---- RtcCall ---- */

static W call_over(Call *c) { W e = {0}; w32(&e, 5); wstr(&e, c->slot); return e; } /* CallOver */

API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtccall_call_intent(Call *c, RustCallStatus *st) { (void)st; W w = {0}; w32(&w, c->intent); return wdone(&w); }
API int8_t uniffi_matrix_rtc_ffi_fn_method_rtccall_is_live(Call *c, RustCallStatus *st) { (void)st; return c->live; }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtccall_member_id(Call *c, RustCallStatus *st) { (void)st; return rb_str(c->member); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtccall_room_id(Call *c, RustCallStatus *st) { (void)st; return rb_str(c->room->id); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtccall_slot_id(Call *c, RustCallStatus *st) { (void)st; return rb_str(c->slot); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_rtccall_status(Call *c, RustCallStatus *st) {
    (void)st;
    W w = {0};
    LOCK; w_status(&w, c); UNLOCK;
    return wdone(&w);
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_member_count(Call *c) { return H(fut_done_u64(count_live(c->room, c->slot))); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_membership_event_id(Call *c) {
    W w = {0};
    LOCK; wostr(&w, c->membership_event_id); UNLOCK;
    return H(fut_done_buf(wdone(&w)));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_leave(Call *c, RustBuffer params) {
    R r = reader(params);
    if (r8(&r)) { LOCK; free(c->leave_code); c->leave_code = rstr(&r); c->leave_reason = rostr(&r); UNLOCK; }
    free(params.data);
    if (!c->live) { W e = call_over(c); return H(fut_failed(&e)); }
    return send(op_new(c, LEAVE));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_raise_hand(Call *c) {
    if (!c->live) { W e = call_over(c); return H(fut_failed(&e)); }
    return send(op_new(c, RAISE_HAND));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_lower_hand(Call *c) {
    if (!c->live) { W e = call_over(c); return H(fut_failed(&e)); }
    if (!c->hand) return H(fut_done());
    return send(op_new(c, LOWER_HAND));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_send_reaction(Call *c, RustBuffer emoji, RustBuffer name) {
    Op *op = op_new(c, REACTION);
    op->emoji = take_str(emoji);
    op->name = take_str(name);
    if (!c->live) { W e = call_over(c); free(op->emoji); free(op->name); free(op); return H(fut_failed(&e)); }
    return send(op);
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_raised_hands(Call *c) {
    W w = {0};
    LOCK;
    w32(&w, c->hand);
    if (c->hand) { wstr(&w, c->member); wstr(&w, c->user); wstr(&w, c->hand_event_id); w64(&w, c->hand_at_ms); }
    UNLOCK;
    return H(fut_done_buf(wdone(&w)));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_membership_snapshots(Call *c) {
    return H(fut_done_ptr(membership_subscription(c->room, c->slot)));
}
API void *uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_status(Call *c, RustCallStatus *st) {
    (void)st;
    Subscription *s = obj_new(sizeof(Subscription), drop_subscription);
    s->target = c;
    return s;
}
static int retry_status(Fut *f) {
    Subscription *s = f->owner;
    Call *c = s->target;
    W w = {0};
    w_status(&w, c);
    if (changed(f, &s->last, &w, 1)) return 1;
    if (c->live) return 0;
    W none = {0}; w8(&none, 0); f->buf = wdone(&none); /* over, and its end already reported */
    return 1;
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_callstatussubscription_next(Subscription *s) { return H(fut_wait(retry_status, s)); }
static int retry_end(Fut *f) {
    Call *c = f->owner;
    if (c->live) return 0;
    W w = {0}; w_leave_reason(&w, c); f->buf = wdone(&w);
    return 1;
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_wait_for_end(Call *c) { return H(fut_wait(retry_end, c)); }

/* ---- MediaSession: the media of the local member, the only one there is ---- */

static W media_error(int variant, const char *message) { W e = {0}; w32(&e, variant); wstr(&e, message); return e; }

API uint64_t uniffi_matrix_rtc_ffi_fn_method_rtccall_connect_media(Call *c, RustBuffer config) {
    free(config.data);
    if (!c->live) { W e = media_error(3, "the call is over"); return H(fut_failed(&e)); } /* NotJoined */
    Session *s = obj_new(sizeof(Session), drop_session);
    LOCK; s->call = c; c->connected = 1; s->next_event = c->n_events; UNLOCK;
    notify();
    return H(fut_done_ptr(s));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_disconnect(Session *s) {
    LOCK; s->call->connected = 0; memset(s->call->published, 0, sizeof s->call->published); UNLOCK;
    notify();
    return H(fut_done());
}
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_local_identity(Session *s, RustCallStatus *st) { (void)st; return rb_str(s->call->member); }
#define SNAPSHOT(name, writer, optional)                                                          \
    API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_##name(Session *s, RustCallStatus *st) { \
        (void)st;                                                                                  \
        W w = {0};                                                                                 \
        LOCK;                                                                                      \
        if (optional) w8(&w, s->call->connected);                                                  \
        if (!optional || s->call->connected) writer(&w, s->call);                                  \
        UNLOCK;                                                                                    \
        return wdone(&w);                                                                          \
    }
SNAPSHOT(local_state, w_local_state, 1)
SNAPSHOT(roster, w_roster, 0)
SNAPSHOT(interruptions, w_interruptions, 0)
static int retry_local(Fut *f) { Session *s = f->owner; W w = {0}; w_local_state(&w, s->call); return changed(f, &s->local, &w, 0); }
static int retry_roster(Fut *f) { Session *s = f->owner; W w = {0}; w_roster(&w, s->call); return changed(f, &s->roster, &w, 0); }
static int retry_interruptions(Fut *f) { Session *s = f->owner; W w = {0}; w_interruptions(&w, s->call); return changed(f, &s->interruptions, &w, 0); }
static int retry_event(Fut *f) {
    Session *s = f->owner;
    Call *c = s->call;
    if (s->next_event >= c->n_events) return 0;
    RustBuffer e = c->events[s->next_event++];
    W w = {0}; put(&w, e.data, e.len); f->buf = wdone(&w);
    return 1;
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_next_event(Session *s) { return H(fut_wait(retry_event, s)); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_next_local_state(Session *s) { return H(fut_wait(retry_local, s)); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_next_roster(Session *s) { return H(fut_wait(retry_roster, s)); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_next_interruptions(Session *s) { return H(fut_wait(retry_interruptions, s)); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_participants(Session *s, RustCallStatus *st) {
    (void)st;
    Call *c = s->call;
    W w = {0};
    LOCK;
    w32(&w, c->connected);
    if (c->connected) {
        wstr(&w, c->member); wstr(&w, c->user); wostr(&w, c->device); w8(&w, 1); w32(&w, 1); w8(&w, 0);
        int n = 0;
        for (int k = MIC; k < KINDS; k++) n += c->published[k];
        w32(&w, n);
        for (int k = MIC; k < KINDS; k++) if (c->published[k]) { w32(&w, k); w8(&w, c->muted[k]); }
        w8(&w, c->hand); if (c->hand) w64(&w, c->hand_at_ms);
        w8(&w, c->hand); if (c->hand) w32(&w, 1);
    }
    UNLOCK;
    return wdone(&w);
}
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_unverified_participants(Session *s, RustCallStatus *st) {
    (void)s; (void)st;
    W w = {0}; w32(&w, 0);
    return wdone(&w);
}
static void stream_event(Call *c, int variant, int kind) { W e = {0}; w32(&e, variant); wstr(&e, c->member); w32(&e, kind); push_event(c, &e); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_publish(Session *s, RustBuffer options) {
    /* FfiPublishOptions: kind, audio?, video?, simulcast, muted, ... */
    R r = reader(options);
    int kind = r32(&r);
    if (r8(&r)) skip(&r, 8);
    uint32_t w = 0, h = 0;
    if (r8(&r)) { w = r32(&r); h = r32(&r); }
    r8(&r);
    int muted = r8(&r);
    free(options.data);
    Call *c = s->call;
    if (!c->connected) { W e = media_error(3, "media is not connected"); return H(fut_failed(&e)); }
    if (kind < MIC || kind >= KINDS) { W e = media_error(1, "unknown stream kind"); return H(fut_failed(&e)); }
    LOCK;
    c->published[kind] = 1; c->muted[kind] = muted;
    if (w && h && kind == CAMERA) { c->width = w; c->height = h; }
    UNLOCK;
    stream_event(c, 3, kind);                 /* StreamStarted */
    if (muted) stream_event(c, 5, kind);      /* StreamMuted */
    Track *t = obj_new(sizeof(Track), drop_plain);
    t->call = c; t->kind = kind;
    notify();
    return H(fut_done_ptr(t));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_set_local_muted(Session *s, RustBuffer kind_buf, int8_t muted) {
    int kind = take_enum(kind_buf);
    Call *c = s->call;
    if (kind < MIC || kind >= KINDS || !c->published[kind]) { W e = media_error(1, "that stream is not published"); return H(fut_failed(&e)); }
    LOCK; int was = c->muted[kind]; c->muted[kind] = !!muted; UNLOCK;
    if (was != !!muted) stream_event(c, muted ? 5 : 6, kind); /* StreamMuted / StreamUnmuted */
    notify();
    return H(fut_done());
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_unpublish(Session *s, RustBuffer kind_buf) {
    int kind = take_enum(kind_buf);
    Call *c = s->call;
    if (kind < MIC || kind >= KINDS || !c->published[kind]) { W e = media_error(1, "that stream is not published"); return H(fut_failed(&e)); }
    LOCK; c->published[kind] = 0; c->muted[kind] = 0; UNLOCK;
    stream_event(c, 4, kind);                 /* StreamStopped */
    notify();
    return H(fut_done());
}
API void uniffi_matrix_rtc_ffi_fn_method_mediasession_set_constraints(Session *s, RustBuffer member, RustBuffer kind, RustBuffer constraints, RustCallStatus *st) {
    (void)s; (void)st; free(member.data); free(kind.data); free(constraints.data);
}
API void uniffi_matrix_rtc_ffi_fn_method_mediasession_set_detail_window(Session *s, int32_t offset, int32_t len, RustBuffer also, RustCallStatus *st) {
    (void)s; (void)offset; (void)len; (void)st; free(also.data);
}
API void uniffi_matrix_rtc_ffi_fn_method_mediasession_set_ranking_threshold(Session *s, int32_t tiles, RustCallStatus *st) { (void)s; (void)tiles; (void)st; }

/* A stream of the given member and kind exists while that member publishes it. */
static int has_stream(Call *c, const char *member, int kind) {
    return c->connected && kind >= MIC && kind < KINDS && c->published[kind] && !strcmp(member, c->member);
}
static void w_zero_stats(W *w) { for (int i = 0; i < 10; i++) w64(w, 0); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats(Session *s, RustBuffer member_buf, RustBuffer kind_buf) {
    char *member = take_str(member_buf);
    int kind = take_enum(kind_buf);
    W w = {0};
    LOCK;
    int has = has_stream(s->call, member, kind);
    UNLOCK;
    w8(&w, has); if (has) w_zero_stats(&w);
    free(member);
    return H(fut_done_buf(wdone(&w)));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats_for(Session *s, RustBuffer streams) {
    R r = reader(streams);
    W w = {0};
    uint32_t n = r32(&r);
    w32(&w, n);
    for (; n > 0; n--) {
        char *member = rstr(&r);
        int kind = r32(&r);
        LOCK; int has = has_stream(s->call, member, kind); UNLOCK;
        wstr(&w, member); w32(&w, kind); w8(&w, has); if (has) w_zero_stats(&w);
        free(member);
    }
    free(streams.data);
    return H(fut_done_buf(wdone(&w)));
}
static RustBuffer open_stream(Session *s, RustBuffer member_buf, RustBuffer kind_buf, int video) {
    char *member = take_str(member_buf);
    int kind = take_enum(kind_buf);
    W w = {0};
    LOCK;
    int has = has_stream(s->call, member, kind) && (kind == CAMERA || kind == SCREEN_SHARE) == video;
    UNLOCK;
    w8(&w, has);
    if (has) {
        Stream *st = obj_new(sizeof(Stream), drop_stream);
        st->call = s->call; st->member = member; st->kind = kind; member = NULL;
        w64(&w, (uint64_t)(uintptr_t)st);
    }
    free(member);
    return wdone(&w);
}
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_audio_stream(Session *s, RustBuffer m, RustBuffer k, RustCallStatus *st) { (void)st; return open_stream(s, m, k, 0); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_mediasession_video_stream(Session *s, RustBuffer m, RustBuffer k, RustCallStatus *st) { (void)st; return open_stream(s, m, k, 1); }

/* Streams pace their frames like a device would: 10 ms of audio, 30 video frames a second. */
API uint64_t uniffi_matrix_rtc_ffi_fn_method_audioframestream_next(Stream *st) {
    pause_ms(10);
    W w = {0};
    LOCK; int live = has_stream(st->call, st->member, st->kind); UNLOCK;
    w8(&w, live);
    if (live) { w32(&w, 960); for (int i = 0; i < 960; i++) w8(&w, 0); w32(&w, 48000); w32(&w, 1); w32(&w, 480); }
    return H(fut_done_buf(wdone(&w)));
}
API uint64_t uniffi_matrix_rtc_ffi_fn_method_videoframestream_next(Stream *st) {
    pause_ms(33);
    W w = {0};
    LOCK;
    int live = has_stream(st->call, st->member, st->kind);
    uint32_t fw = st->call->width, fh = st->call->height;
    UNLOCK;
    w8(&w, live);
    if (live) { /* a black I420 frame */
        Frame *f = obj_new(sizeof(Frame), drop_frame);
        f->w = fw; f->h = fh; f->ts_us = (int64_t)(st->frames++ * 33333);
        size_t y = (size_t)fw * fh, uv = (size_t)(fw / 2) * (fh / 2);
        f->planes = malloc(y + 2 * uv);
        memset(f->planes, 16, y);
        memset(f->planes + y, 128, 2 * uv);
        w64(&w, (uint64_t)(uintptr_t)f);
    }
    return H(fut_done_buf(wdone(&w)));
}
static size_t plane_offset(Frame *f, int plane) { size_t y = (size_t)f->w * f->h; return plane == 1 ? 0 : plane == 2 ? y : y + y / 4; }
static size_t plane_len(Frame *f, int plane) { return plane == 1 ? (size_t)f->w * f->h : (size_t)(f->w / 2) * (f->h / 2); }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_videoframeref_data(Frame *f, RustBuffer plane_buf, RustCallStatus *st) {
    (void)st;
    int plane = take_enum(plane_buf);
    W w = {0};
    w32(&w, plane_len(f, plane)); put(&w, f->planes + plane_offset(f, plane), plane_len(f, plane));
    return wdone(&w);
}
API int32_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_width(Frame *f, RustCallStatus *st) { (void)st; return f->w; }
API int32_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_height(Frame *f, RustCallStatus *st) { (void)st; return f->h; }
API int64_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_timestamp_us(Frame *f, RustCallStatus *st) { (void)st; return f->ts_us; }
API RustBuffer uniffi_matrix_rtc_ffi_fn_method_videoframeref_rotation(Frame *f, RustCallStatus *st) { (void)f; (void)st; W w = {0}; w32(&w, 1); return wdone(&w); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_len(Frame *f, RustBuffer p, RustCallStatus *st) { (void)st; return plane_len(f, take_enum(p)); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_ptr(Frame *f, RustBuffer p, RustCallStatus *st) {
    (void)st;
    return (uint64_t)(uintptr_t)(f->planes + plane_offset(f, take_enum(p)));
}
API int32_t uniffi_matrix_rtc_ffi_fn_method_videoframeref_stride(Frame *f, RustBuffer p, RustCallStatus *st) { (void)st; return take_enum(p) == 1 ? f->w : f->w / 2; }

/* ---- FfiLocalTrack ---- */

API RustBuffer uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_kind(Track *t, RustCallStatus *st) { (void)st; W w = {0}; w32(&w, t->kind); return wdone(&w); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_audio(Track *t, RustBuffer frame) { (void)t; free(frame.data); return H(fut_done()); }
API void uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_video(Track *t, RustBuffer frame, RustCallStatus *st) { (void)t; (void)st; free(frame.data); }
API uint64_t uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_send_stats(Track *t) {
    W w = {0};
    LOCK; int live = t->call->connected && t->call->published[t->kind]; UNLOCK;
    w8(&w, live); if (live) w32(&w, 0); /* FfiSendStats with no layers sent yet */
    return H(fut_done_buf(wdone(&w)));
}

/* ---- clone and free of every object type ---- */

#define OBJECT(name)                                                                                  \
    API void *uniffi_matrix_rtc_ffi_fn_clone_##name(void *p, RustCallStatus *st) { (void)st; return ref(p); } \
    API void uniffi_matrix_rtc_ffi_fn_free_##name(void *p, RustCallStatus *st) { (void)st; unref(p); }
OBJECT(rtcroom)
OBJECT(rtccall)
OBJECT(mediasession)
OBJECT(ffilocaltrack)
OBJECT(videoframeref)
OBJECT(audioframestream)
OBJECT(videoframestream)
OBJECT(callstatussubscription)
OBJECT(membershipsnapshotsubscription)
OBJECT(signallinghealthsubscription)
API void uniffi_matrix_rtc_ffi_fn_free_rtcclient(void *p, RustCallStatus *st) { (void)st; unref(p); }

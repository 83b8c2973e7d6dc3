/*
 * Stand-in for the native rich-text composer library uniffi_wysiwyg_composer, which can't be had.
 * The Kotlin bindings in uniffi.wysiwyg_composer load it by name. A composer model holds its text
 * in UTF-16 (the unit of the selection), the inline formats and the link of each character, one
 * block kind for the whole text (paragraph, code block, quote, ordered or unordered list) with an
 * indent level, the selection, an undo and a redo history and the custom suggestion patterns.
 * Each edit changes that model as its name says and reports the update: the content as HTML, the
 * selection, and the suggestion that the word at the cursor starts. HTML and Markdown are read and
 * written in their plainest form (their tags and marks for those formats, nothing more).
 * uniffi_uniffi_wysiwyg_composer_fn_func_new_composer_model makes a model (newComposerModel).
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define API __attribute__((visibility("default")))

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

static pthread_mutex_t L = PTHREAD_MUTEX_INITIALIZER;

/* ---- buffers: big-endian, as the Kotlin converters read and write them ---- */

typedef struct { uint8_t *p; size_t len, cap; } W;
typedef struct { const uint8_t *p; size_t len, pos; } R;

static void put(W *w, const void *src, size_t n) {
    if (!n) return;
    if (w->len + n > w->cap) { w->cap = (w->len + n) * 2 + 16; w->p = realloc(w->p, w->cap); }
    memcpy(w->p + w->len, src, n);
    w->len += n;
}
static void w8(W *w, uint8_t v) { put(w, &v, 1); }
static void w32(W *w, uint32_t v) { uint8_t b[4] = { v >> 24, v >> 16, v >> 8, v }; put(w, b, 4); }
static void wraw(W *w, const char *s) { put(w, s, strlen(s)); }
static void wstr(W *w, const char *s) { w32(w, strlen(s)); wraw(w, s); }
static RustBuffer wdone(W *w) {
    if (!w->p) w->p = malloc(1);
    return (RustBuffer){ w->cap ? w->cap : 1, w->len, w->p };
}
static char *wcstr(W *w) { w8(w, 0); return (char *)w->p; }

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
/* Takes a lowered String argument (its bytes, no length prefix), which the callee owns. */
static char *take_str(RustBuffer b) {
    char *s = malloc(b.len + 1);
    if (b.len) memcpy(s, b.data, b.len);
    s[b.len] = 0;
    free(b.data);
    return s;
}

/* ---- text: UTF-16 units, converted from and to UTF-8 at the boundary ---- */

static uint16_t *utf16(const char *s, uint32_t *n) {
    const uint8_t *p = (const uint8_t *)s;
    uint16_t *u = malloc((strlen(s) + 1) * sizeof *u);
    uint32_t k = 0;
    while (*p) {
        uint32_t c = *p++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (more) c &= 0x3F >> more;
        while (more-- && (*p & 0xC0) == 0x80) c = c << 6 | (*p++ & 0x3F);
        if (c >= 0x10000) { c -= 0x10000; u[k++] = 0xD800 | c >> 10; u[k++] = 0xDC00 | (c & 0x3FF); }
        else u[k++] = c;
    }
    *n = k;
    return u;
}
/* ---- the model ---- */

enum { BOLD = 1, ITALIC = 2, STRIKE = 4, UNDERLINE = 8, CODE = 16 };
enum { PARAGRAPH, CODE_BLOCK, QUOTE, ORDERED, UNORDERED };
enum { LINK, MENTION, ROOM_MENTION };

typedef struct { uint16_t c; uint8_t fmt; int16_t link; } Ch;
typedef struct { Ch *t; uint32_t n, start, end; uint8_t pending; int block, indent; } State;
typedef struct { char *url, *attrs; int kind; } Link;
typedef struct {
    int refs;
    State s, *undo, *redo;
    int nundo, nredo, nlinks, npatterns;
    Link *links;
    char **patterns;
} Model;

/* Writes the character at t[*i] as UTF-8, moving *i over the second half of a surrogate pair. */
static void wunit(W *w, const Ch *t, uint32_t *i, uint32_t n) {
    uint32_t c = t[*i].c;
    if (c >= 0xD800 && c < 0xDC00 && *i + 1 < n) { (*i)++; c = 0x10000 + ((c - 0xD800) << 10) + (t[*i].c - 0xDC00); }
    if (c < 0x80) w8(w, c);
    else if (c < 0x800) { w8(w, 0xC0 | c >> 6); w8(w, 0x80 | (c & 0x3F)); }
    else if (c < 0x10000) { w8(w, 0xE0 | c >> 12); w8(w, 0x80 | (c >> 6 & 0x3F)); w8(w, 0x80 | (c & 0x3F)); }
    else { w8(w, 0xF0 | c >> 18); w8(w, 0x80 | (c >> 12 & 0x3F)); w8(w, 0x80 | (c >> 6 & 0x3F)); w8(w, 0x80 | (c & 0x3F)); }
}

static State copy(const State *s) {
    State c = *s;
    c.t = malloc((s->n + 1) * sizeof(Ch));
    memcpy(c.t, s->t, s->n * sizeof(Ch));
    return c;
}

/* Keeps the state before an edit for undo; a new edit drops what could be redone. */
static void save(Model *m) {
    m->undo = realloc(m->undo, (m->nundo + 1) * sizeof(State));
    m->undo[m->nundo++] = copy(&m->s);
    while (m->nredo) free(m->redo[--m->nredo].t);
}

static void history(Model *m, State **from, int *nfrom, State **to, int *nto) {
    if (!*nfrom) return;
    *to = realloc(*to, (*nto + 1) * sizeof(State));
    (*to)[(*nto)++] = m->s;
    m->s = (*from)[--*nfrom];
}

/* Formats typed text takes: those of the character before the cursor. */
static void select_range(Model *m, uint32_t a, uint32_t b) {
    State *s = &m->s;
    if (a > s->n) a = s->n;
    if (b > s->n) b = s->n;
    if (a > b) { uint32_t t = a; a = b; b = t; }
    s->start = a;
    s->end = b;
    s->pending = a ? s->t[a - 1].fmt : 0;
}

/* Replaces the selection with n units, which take fmt and link; the cursor ends after them. */
static void insert(Model *m, const uint16_t *u, uint32_t n, uint8_t fmt, int link) {
    State *s = &m->s;
    uint32_t a = s->start, cut = s->end - s->start;
    Ch *t = malloc((s->n - cut + n + 1) * sizeof(Ch));
    memcpy(t, s->t, a * sizeof(Ch));
    for (uint32_t i = 0; i < n; i++) t[a + i] = (Ch){ u[i], fmt, link };
    memcpy(t + a + n, s->t + s->end, (s->n - s->end) * sizeof(Ch));
    free(s->t);
    s->t = t;
    s->n = s->n - cut + n;
    s->start = s->end = a + n;
}
static void insert_str(Model *m, const char *text, uint8_t fmt, int link) {
    uint32_t n;
    uint16_t *u = utf16(text, &n);
    insert(m, u, n, fmt, link);
    free(u);
}
static void erase(Model *m, uint32_t a, uint32_t b) {
    select_range(m, a, b);
    uint8_t keep = m->s.pending;
    insert(m, NULL, 0, 0, -1);
    m->s.pending = keep;
}

static int add_link(Model *m, const char *url, const char *attrs, int kind) {
    m->links = realloc(m->links, (m->nlinks + 1) * sizeof(Link));
    m->links[m->nlinks] = (Link){ strdup(url), strdup(attrs), kind };
    return m->nlinks++;
}
/* A lowered list of Attribute (key, value) becomes ` key="value"` text for the link's tag. */
static char *take_attrs(RustBuffer b) {
    R r = { b.data, b.len, 0 };
    W w = {0};
    for (uint32_t k = r32(&r); k; k--) {
        char *key = rstr(&r), *value = rstr(&r);
        w8(&w, ' '); wraw(&w, key); wraw(&w, "=\""); wraw(&w, value); w8(&w, '"');
        free(key);
        free(value);
    }
    free(b.data);
    return wcstr(&w);
}

/* The link under the selection, or under the character before the cursor, or -1. */
static int link_at(Model *m) {
    State *s = &m->s;
    uint32_t i = s->start < s->end ? s->start : s->start ? s->start - 1 : s->n;
    return i < s->n ? s->t[i].link : -1;
}
static uint8_t formats_at(Model *m) {
    State *s = &m->s;
    if (s->start == s->end) return s->pending;
    uint8_t all = 0xFF;
    for (uint32_t i = s->start; i < s->end; i++) all &= s->t[i].fmt;
    return all;
}

static void toggle_format(Model *m, uint8_t bit) {
    State *s = &m->s;
    if (s->start == s->end) { s->pending ^= bit; return; }
    save(m);
    int on = !(formats_at(m) & bit);
    for (uint32_t i = s->start; i < s->end; i++) s->t[i].fmt = on ? s->t[i].fmt | bit : s->t[i].fmt & ~bit;
}
static void toggle_block(Model *m, int block) {
    save(m);
    m->s.block = m->s.block == block ? PARAGRAPH : block;
    m->s.indent = 0;
}

/* ---- output ---- */

static const char *const TAGS[] = { "strong", "em", "del", "u", "code" };

static void wtext(W *w, const State *s, uint32_t *i, int html) {
    uint16_t c = s->t[*i].c;
    if (html && c == '\n') wraw(w, s->block == CODE_BLOCK ? "\n" : s->block >= ORDERED ? "</li><li>" : "<br />");
    else if (html && c == '<') wraw(w, "&lt;");
    else if (html && c == '>') wraw(w, "&gt;");
    else if (html && c == '&') wraw(w, "&amp;");
    else if (html && c == '"') wraw(w, "&quot;");
    else wunit(w, s->t, i, s->n);
}

static void run_tags(W *w, const Model *m, uint8_t fmt, int link, int open) {
    if (open && link >= 0 && m->links[link].kind != ROOM_MENTION) {
        wraw(w, "<a href=\""); wraw(w, m->links[link].url); w8(w, '"'); wraw(w, m->links[link].attrs); w8(w, '>');
    }
    for (int k = 0; k < 5; k++) {
        int b = open ? k : 4 - k;
        if (!(fmt & 1 << b)) continue;
        wraw(w, open ? "<" : "</"); wraw(w, TAGS[b]); w8(w, '>');
    }
    if (!open && link >= 0 && m->links[link].kind != ROOM_MENTION) wraw(w, "</a>");
}

/* The content as HTML; with markers, the selection is shown as `{...}|`, a cursor as `|`. */
static void html(const Model *m, W *w, int markers) {
    static const char *const OPEN[] = { "", "<pre><code>", "<blockquote>", "<ol><li>", "<ul><li>" };
    static const char *const CLOSE[] = { "", "</code></pre>", "</blockquote>", "</li></ol>", "</li></ul>" };
    const State *s = &m->s;
    for (int k = 0; k <= s->indent; k++) wraw(w, OPEN[s->block]);
    for (uint32_t i = 0; i <= s->n; i++) {
        int changes = i == 0 || i == s->n || s->t[i].fmt != s->t[i - 1].fmt || s->t[i].link != s->t[i - 1].link;
        if (changes && i > 0) run_tags(w, m, s->t[i - 1].fmt, s->t[i - 1].link, 0);
        if (markers && i == s->start) wraw(w, s->start == s->end ? "|" : "{");
        if (markers && i == s->end && s->start != s->end) wraw(w, "}|");
        if (i == s->n) break;
        if (changes) run_tags(w, m, s->t[i].fmt, s->t[i].link, 1);
        wtext(w, s, &i, 1);
    }
    for (int k = 0; k <= s->indent; k++) wraw(w, CLOSE[s->block]);
}

static void md_line_start(const State *s, W *w, int line) {
    char num[16];
    for (int k = 0; s->block >= ORDERED && k < s->indent; k++) wraw(w, "    ");
    if (s->block == QUOTE) wraw(w, "> ");
    if (s->block == UNORDERED) wraw(w, "- ");
    if (s->block == ORDERED) { snprintf(num, sizeof num, "%d. ", line); wraw(w, num); }
}
static void md_marks(W *w, uint8_t fmt, int open) {
    static const char *const MARKS[] = { "**", "*", "~~", "<u>", "`" };
    for (int k = 0; k < 5; k++) {
        int b = open ? k : 4 - k;
        if (fmt & 1 << b) wraw(w, b == 3 && !open ? "</u>" : MARKS[b]);
    }
}
static void markdown(const Model *m, W *w) {
    const State *s = &m->s;
    if (s->block == CODE_BLOCK) {
        wraw(w, "```\n");
        for (uint32_t i = 0; i < s->n; i++) wunit(w, s->t, &i, s->n);
        wraw(w, "\n```");
        return;
    }
    int line = 1;
    md_line_start(s, w, line);
    for (uint32_t i = 0; i <= s->n; i++) {
        int changes = i == 0 || i == s->n || s->t[i].fmt != s->t[i - 1].fmt || s->t[i].link != s->t[i - 1].link;
        if (changes && i > 0) {
            int l = s->t[i - 1].link;
            md_marks(w, s->t[i - 1].fmt, 0);
            if (l >= 0 && m->links[l].kind != ROOM_MENTION) { wraw(w, "]("); wraw(w, m->links[l].url); w8(w, ')'); }
        }
        if (i == s->n) break;
        if (changes) {
            if (s->t[i].link >= 0 && m->links[s->t[i].link].kind != ROOM_MENTION) w8(w, '[');
            md_marks(w, s->t[i].fmt, 1);
        }
        wunit(w, s->t, &i, s->n);
        if (s->t[i].c == '\n') md_line_start(s, w, ++line);
    }
}

/* One line for the block, then one per run: its tags and its text. */
static void tree(const Model *m, W *w) {
    static const char *const BLOCKS[] = { "", "codeblock", "blockquote", "ol", "ul" };
    const State *s = &m->s;
    const char *pad = s->block ? "    " : "  ";
    wraw(w, "root\n");
    if (s->block) { wraw(w, "  "); wraw(w, BLOCKS[s->block]); w8(w, '\n'); }
    for (uint32_t i = 0; i < s->n;) {
        uint32_t j = i;
        while (j < s->n && s->t[j].fmt == s->t[i].fmt && s->t[j].link == s->t[i].link) j++;
        wraw(w, pad);
        for (int b = 0; b < 5; b++) if (s->t[i].fmt & 1 << b) { wraw(w, TAGS[b]); w8(w, ' '); }
        if (s->t[i].link >= 0) { wraw(w, "a("); wraw(w, m->links[s->t[i].link].url); wraw(w, ") "); }
        w8(w, '"');
        for (uint32_t k = i; k < j; k++) if (s->t[k].c == '\n') wraw(w, "\\n"); else wunit(w, s->t, &k, j);
        wraw(w, "\"\n");
        i = j;
    }
}

/* The word before the cursor, when it starts with a key: `@`, `#`, `/` (first word only) or a
   custom pattern. */
static void suggestion(const Model *m, W *w) {
    const State *s = &m->s;
    uint32_t a = s->start;
    while (a > 0 && s->t[a - 1].c != ' ' && s->t[a - 1].c != '\n') a--;
    uint32_t keylen = 0;
    if (s->start == s->end && a < s->start) {
        uint16_t c = s->t[a].c;
        if (c == '@' || c == '#' || (c == '/' && a == 0)) keylen = 1;
        for (int p = 0; !keylen && p < m->npatterns; p++) {
            uint32_t n;
            uint16_t *u = utf16(m->patterns[p], &n);
            int match = n > 0 && a + n <= s->start;
            for (uint32_t k = 0; match && k < n; k++) match = s->t[a + k].c == u[k];
            if (match) keylen = n;
            free(u);
        }
    }
    if (!keylen) { w8(w, 0); return; }
    W key = {0}, text = {0};
    for (uint32_t k = a; k < a + keylen; k++) wunit(&key, s->t, &k, a + keylen);
    for (uint32_t k = a + keylen; k < s->start; k++) wunit(&text, s->t, &k, s->start);
    w8(w, 1);
    wstr(w, wcstr(&key));
    wstr(w, wcstr(&text));
    w32(w, a);
    w32(w, s->start);
    free(key.p);
    free(text.p);
}

static void state(const Model *m, W *w) {
    W h = {0};
    html(m, &h, 0);
    wstr(w, wcstr(&h));
    free(h.p);
    w32(w, m->s.start);
    w32(w, m->s.end);
}

/* A ComposerUpdate: the state and the optional suggestion. */
static RustBuffer update(Model *m) {
    W w = {0};
    state(m, &w);
    suggestion(m, &w);
    return wdone(&w);
}

/* ---- reading HTML and Markdown into a new state ---- */

static int starts(const char *p, const char *prefix) { return strncmp(p, prefix, strlen(prefix)) == 0; }

static void put_char(Model *m, const char **p, uint8_t fmt, int link) {
    const char *e = *p + 1;
    while ((*e & 0xC0) == 0x80) e++;
    char one[8] = {0};
    memcpy(one, *p, e - *p);
    insert_str(m, one, fmt, link);
    *p = e;
}

/* Fills m's (empty) state from HTML; returns an error message for a tag that never closes. */
static const char *read_html(Model *m, const char *p) {
    uint8_t fmt = 0;
    int link = -1, items = 0, paragraphs = 0, depth = 0;
    while (*p) {
        if (*p == '&') {
            static const char *const ENT[][2] = { { "&amp;", "&" }, { "&lt;", "<" }, { "&gt;", ">" }, { "&quot;", "\"" }, { "&#39;", "'" }, { "&nbsp;", " " } };
            int done = 0;
            for (int k = 0; k < 6 && !done; k++) if (starts(p, ENT[k][0])) { insert_str(m, ENT[k][1], fmt, link); p += strlen(ENT[k][0]); done = 1; }
            if (!done) put_char(m, &p, fmt, link);
            continue;
        }
        if (*p != '<') { put_char(m, &p, fmt, link); continue; }
        const char *end = strchr(p, '>');
        if (!end) return "a tag is not closed";
        int closing = p[1] == '/';
        char name[16] = {0};
        for (int k = 0; k < 15 && p[1 + closing + k] && strchr(" />", p[1 + closing + k]) == NULL; k++) name[k] = p[1 + closing + k];
        for (int b = 0; b < 5; b++) {
            int alias = (b == 0 && !strcmp(name, "b")) || (b == 1 && !strcmp(name, "i")) || (b == 2 && (!strcmp(name, "s") || !strcmp(name, "strike")));
            if ((alias || !strcmp(name, TAGS[b])) && !(b == 4 && m->s.block == CODE_BLOCK)) fmt = closing ? fmt & ~(1 << b) : fmt | 1 << b;
        }
        if (!closing) {
            if (!strcmp(name, "pre")) m->s.block = CODE_BLOCK;
            else if (!strcmp(name, "blockquote")) m->s.block = QUOTE;
            else if (!strcmp(name, "ol") || !strcmp(name, "ul")) { m->s.block = name[0] == 'o' ? ORDERED : UNORDERED; m->s.indent = depth++; }
            else if (!strcmp(name, "li") && items++) insert_str(m, "\n", fmt, link);
            else if (!strcmp(name, "br")) insert_str(m, "\n", fmt, link);
            else if (!strcmp(name, "p") && paragraphs++) insert_str(m, "\n", fmt, link);
            else if (!strcmp(name, "a")) {
                const char *h = strstr(p, "href=\"");
                char *url = h && h < end ? strndup(h + 6, strcspn(h + 6, "\"")) : strdup("");
                link = add_link(m, url, "", LINK);
                free(url);
            }
        } else if (!strcmp(name, "a")) link = -1;
        p = end + 1;
    }
    return NULL;
}

static void read_markdown(Model *m, const char *p) {
    uint8_t fmt = 0;
    int link = -1, line = 0;
    if (starts(p, "```")) {
        m->s.block = CODE_BLOCK;
        p += strcspn(p, "\n");
        if (*p) p++;
        const char *close = strstr(p, "\n```");
        char *body = close ? strndup(p, close - p) : strdup(p);
        insert_str(m, body, 0, -1);
        free(body);
        return;
    }
    while (*p) {
        if (line++) insert_str(m, "\n", fmt, link);
        int spaces = strspn(p, " ");
        const char *q = p + spaces;
        int digits = strspn(q, "0123456789");
        if (starts(q, "> ")) { m->s.block = QUOTE; p = q + 2; }
        else if (starts(q, "- ") || starts(q, "* ")) { m->s.block = UNORDERED; m->s.indent = spaces / 4; p = q + 2; }
        else if (digits && starts(q + digits, ". ")) { m->s.block = ORDERED; m->s.indent = spaces / 4; p = q + digits + 2; }
        const char *eol = p + strcspn(p, "\n");
        while (p < eol) {
            const char *close;
            if (starts(p, "**")) { fmt ^= BOLD; p += 2; }
            else if (starts(p, "~~")) { fmt ^= STRIKE; p += 2; }
            else if (starts(p, "<u>") || starts(p, "</u>")) { fmt ^= UNDERLINE; p += p[1] == '/' ? 4 : 3; }
            else if (*p == '`') { fmt ^= CODE; p++; }
            else if (*p == '*' || *p == '_') { fmt ^= ITALIC; p++; }
            else if (*p == '[' && (close = strstr(p, "](")) && close < eol && memchr(close, ')', eol - close)) {
                char *url = strndup(close + 2, strchr(close, ')') - close - 2);
                link = add_link(m, url, "", LINK);
                free(url);
                p++;
            } else if (*p == ']' && link >= 0 && starts(p, "](")) {
                const char *q = memchr(p, ')', eol - p);
                p = q ? q + 1 : p + 2;
                link = -1;
            }
            else put_char(m, &p, fmt, link);
        }
        p = *eol ? eol + 1 : eol;
    }
}

/* ---- entry points ---- */

API RustBuffer ffi_uniffi_wysiwyg_composer_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return (RustBuffer){ size, size, calloc(1, size ? size : 1) };
}
API void ffi_uniffi_wysiwyg_composer_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void)st; free(b.data); }

API uint64_t uniffi_uniffi_wysiwyg_composer_fn_func_new_composer_model(RustCallStatus *st) {
    (void)st;
    Model *m = calloc(1, sizeof *m);
    m->refs = 1;
    m->s.t = malloc(sizeof(Ch));
    return (uint64_t)(uintptr_t)m;
}

/* A handle is the model's address; each clone is one more reference, which free (or the method
   call that receives it) gives back. */
static void release(Model *m) {
    if (--m->refs) return;
    free(m->s.t);
    while (m->nundo) free(m->undo[--m->nundo].t);
    while (m->nredo) free(m->redo[--m->nredo].t);
    for (int k = 0; k < m->nlinks; k++) { free(m->links[k].url); free(m->links[k].attrs); }
    for (int k = 0; k < m->npatterns; k++) free(m->patterns[k]);
    free(m->undo); free(m->redo); free(m->links); free(m->patterns);
    free(m);
}
API uint64_t uniffi_uniffi_wysiwyg_composer_fn_clone_composermodel(uint64_t h, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&L);
    ((Model *)(uintptr_t)h)->refs++;
    pthread_mutex_unlock(&L);
    return h;
}
API void uniffi_uniffi_wysiwyg_composer_fn_free_composermodel(uint64_t h, RustCallStatus *st) {
    (void)st;
    pthread_mutex_lock(&L);
    release((Model *)(uintptr_t)h);
    pthread_mutex_unlock(&L);
}

/* Each method runs under the lock on the model that its handle names, then gives the handle back. */
#define METHOD(ret, name, ...) API ret uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_##name(uint64_t h, ##__VA_ARGS__, RustCallStatus *st)
#define BEGIN Model *m = (Model *)(uintptr_t)h; State *s = &m->s; (void)s; (void)st; pthread_mutex_lock(&L)
#define END(value) do { release(m); pthread_mutex_unlock(&L); return value; } while (0)
#define EDIT(name, body) METHOD(RustBuffer, name) { BEGIN; body; RustBuffer u = update(m); END(u); }

static RustBuffer lowered(W *w) { return (RustBuffer){ w->cap ? w->cap : 1, w->len, w->p ? w->p : malloc(1) }; }

EDIT(bold, toggle_format(m, BOLD))
EDIT(italic, toggle_format(m, ITALIC))
EDIT(strike_through, toggle_format(m, STRIKE))
EDIT(underline, toggle_format(m, UNDERLINE))
EDIT(inline_code, toggle_format(m, CODE))
EDIT(code_block, toggle_block(m, CODE_BLOCK))
EDIT(quote, toggle_block(m, QUOTE))
EDIT(ordered_list, toggle_block(m, ORDERED))
EDIT(unordered_list, toggle_block(m, UNORDERED))
EDIT(indent, if (s->block >= ORDERED) { save(m); s->indent++; })
EDIT(unindent, if (s->block >= ORDERED && s->indent > 0) { save(m); s->indent--; })
EDIT(undo, history(m, &m->undo, &m->nundo, &m->redo, &m->nredo))
EDIT(redo, history(m, &m->redo, &m->nredo, &m->undo, &m->nundo))
EDIT(clear, save(m); s->n = s->start = s->end = 0; s->pending = 0; s->block = PARAGRAPH; s->indent = 0)
EDIT(enter, save(m); insert_str(m, "\n", s->pending, -1))
EDIT(backspace, if (s->start < s->end || s->start > 0) { save(m); erase(m, s->start < s->end ? s->start : s->start - 1, s->end); })
EDIT(delete, if (s->start < s->end || s->end < s->n) { save(m); erase(m, s->start, s->start < s->end ? s->end : s->end + 1); })
EDIT(insert_at_room_mention, save(m); insert_str(m, "@room", s->pending, add_link(m, "", "", ROOM_MENTION)))

METHOD(RustBuffer, delete_in, uint32_t a, uint32_t b) { BEGIN; save(m); erase(m, a, b); RustBuffer u = update(m); END(u); }
METHOD(RustBuffer, select, uint32_t a, uint32_t b) { BEGIN; select_range(m, a, b); RustBuffer u = update(m); END(u); }

METHOD(RustBuffer, replace_text, RustBuffer text) {
    BEGIN;
    char *t = take_str(text);
    save(m);
    insert_str(m, t, s->pending, -1);
    free(t);
    RustBuffer u = update(m);
    END(u);
}
METHOD(RustBuffer, replace_text_in, RustBuffer text, uint32_t a, uint32_t b) {
    BEGIN;
    char *t = take_str(text);
    save(m);
    select_range(m, a, b);
    insert_str(m, t, s->pending, -1);
    free(t);
    RustBuffer u = update(m);
    END(u);
}

/* Selects the range that a lowered SuggestionPattern (key, text, start, end) covers. */
static void select_suggestion(Model *m, RustBuffer b) {
    R r = { b.data, b.len, 0 };
    free(rstr(&r));
    free(rstr(&r));
    uint32_t a = r32(&r);
    select_range(m, a, r32(&r));
    free(b.data);
}
METHOD(RustBuffer, replace_text_suggestion, RustBuffer text, RustBuffer sugg, int8_t space) {
    BEGIN;
    char *t = take_str(text);
    save(m);
    select_suggestion(m, sugg);
    insert_str(m, t, s->pending, -1);
    if (space) insert_str(m, " ", s->pending, -1);
    free(t);
    RustBuffer u = update(m);
    END(u);
}
METHOD(RustBuffer, insert_at_room_mention_at_suggestion, RustBuffer sugg) {
    BEGIN;
    save(m);
    select_suggestion(m, sugg);
    insert_str(m, "@room", s->pending, add_link(m, "", "", ROOM_MENTION));
    RustBuffer u = update(m);
    END(u);
}
static void mention(Model *m, RustBuffer url, RustBuffer text, RustBuffer attrs, RustBuffer *sugg, int kind) {
    char *u = take_str(url), *t = take_str(text), *a = take_attrs(attrs);
    save(m);
    if (sugg) select_suggestion(m, *sugg);
    insert_str(m, t, m->s.pending, add_link(m, u, a, kind));
    free(u); free(t); free(a);
}
METHOD(RustBuffer, insert_mention, RustBuffer url, RustBuffer text, RustBuffer attrs) {
    BEGIN; mention(m, url, text, attrs, NULL, MENTION); RustBuffer u = update(m); END(u);
}
METHOD(RustBuffer, insert_mention_at_suggestion, RustBuffer url, RustBuffer text, RustBuffer sugg, RustBuffer attrs) {
    BEGIN; mention(m, url, text, attrs, &sugg, MENTION); RustBuffer u = update(m); END(u);
}
METHOD(RustBuffer, set_link_with_text, RustBuffer url, RustBuffer text, RustBuffer attrs) {
    BEGIN; mention(m, url, text, attrs, NULL, LINK); RustBuffer u = update(m); END(u);
}

/* Links the selection; with a bare cursor in a link, points that link at the new url. */
METHOD(RustBuffer, set_link, RustBuffer url, RustBuffer attrs) {
    BEGIN;
    char *u = take_str(url), *a = take_attrs(attrs);
    int old = link_at(m);
    save(m);
    if (s->start < s->end) {
        int l = add_link(m, u, a, LINK);
        for (uint32_t i = s->start; i < s->end; i++) s->t[i].link = l;
    } else if (old >= 0 && m->links[old].kind == LINK) {
        int l = add_link(m, u, a, LINK);
        for (uint32_t i = 0; i < s->n; i++) if (s->t[i].link == old) s->t[i].link = l;
    }
    free(u); free(a);
    RustBuffer r = update(m);
    END(r);
}
/* Unlinks the selection, or the whole link the cursor stands in. */
EDIT(remove_links, {
    int old = link_at(m);
    save(m);
    for (uint32_t i = 0; i < s->n; i++) {
        int l = s->t[i].link;
        int hit = s->start < s->end ? i >= s->start && i < s->end : l == old;
        if (l >= 0 && hit && m->links[l].kind == LINK) s->t[i].link = -1;
    }
})

METHOD(RustBuffer, set_content_from_html, RustBuffer text) {
    BEGIN;
    char *t = take_str(text);
    State before = copy(s);
    s->n = s->start = s->end = 0; s->block = PARAGRAPH; s->indent = 0;
    const char *err = read_html(m, t);
    free(t);
    if (err) {
        free(s->t);
        *s = before;
        W w = {0};
        w32(&w, 1);
        wstr(&w, err);
        st->code = 1;
        st->error_buf = wdone(&w);
        END((RustBuffer){0});
    }
    m->undo = realloc(m->undo, (m->nundo + 1) * sizeof(State));
    m->undo[m->nundo++] = before;
    select_range(m, s->n, s->n);
    RustBuffer u = update(m);
    END(u);
}
METHOD(RustBuffer, set_content_from_markdown, RustBuffer text) {
    BEGIN;
    char *t = take_str(text);
    save(m);
    s->n = s->start = s->end = 0; s->block = PARAGRAPH; s->indent = 0;
    read_markdown(m, t);
    free(t);
    select_range(m, s->n, s->n);
    RustBuffer u = update(m);
    END(u);
}
METHOD(void, set_custom_suggestion_patterns, RustBuffer list) {
    BEGIN;
    R r = { list.data, list.len, 0 };
    for (int k = 0; k < m->npatterns; k++) free(m->patterns[k]);
    m->npatterns = r32(&r);
    m->patterns = realloc(m->patterns, (m->npatterns + 1) * sizeof(char *));
    for (int k = 0; k < m->npatterns; k++) m->patterns[k] = rstr(&r);
    free(list.data);
    END();
}

/* The message forms are the content forms: the model holds no markup for the composer alone. */
#define CONTENT(name, body) METHOD(RustBuffer, name) { BEGIN; W w = {0}; body; END(lowered(&w)); }
CONTENT(get_content_as_html, html(m, &w, 0))
CONTENT(get_content_as_message_html, html(m, &w, 0))
CONTENT(get_content_as_markdown, markdown(m, &w))
CONTENT(get_content_as_message_markdown, markdown(m, &w))
CONTENT(get_content_as_plain_text, for (uint32_t i = 0; i < s->n; i++) wunit(&w, s->t, &i, s->n))
CONTENT(to_example_format, html(m, &w, 1))
CONTENT(to_tree, tree(m, &w))
CONTENT(get_current_dom_state, state(m, &w))

METHOD(RustBuffer, get_link_action) {
    BEGIN;
    W w = {0};
    int l = link_at(m);
    if (s->block == CODE_BLOCK || formats_at(m) & CODE) w32(&w, 4);
    else if (l >= 0 && m->links[l].kind == LINK) { w32(&w, 3); wstr(&w, m->links[l].url); }
    else w32(&w, s->start == s->end ? 1 : 2);
    END(wdone(&w));
}

METHOD(RustBuffer, get_mentions_state) {
    BEGIN;
    W w = {0};
    int count = 0, room = 0, *seen = calloc(m->nlinks + 1, sizeof(int));
    for (uint32_t i = 0; i < s->n; i++) {
        int l = s->t[i].link;
        if (l >= 0 && m->links[l].kind == ROOM_MENTION) room = 1;
        if (l >= 0 && m->links[l].kind == MENTION && !seen[l]) {
            seen[l] = 1;
            for (int k = 0; k < m->nlinks; k++) if (k != l && seen[k] == 1 && !strcmp(m->links[k].url, m->links[l].url)) seen[l] = 2;
            if (seen[l] == 1) count++;
        }
    }
    w32(&w, count);
    for (int l = 0; l < m->nlinks; l++) if (seen[l] == 1) wstr(&w, m->links[l].url);
    w8(&w, room);
    free(seen);
    END(wdone(&w));
}

/* Each ComposerAction (1-based, in declaration order) with its ActionState: 1 enabled,
   2 reversed (already applied), 3 disabled. */
METHOD(RustBuffer, action_states) {
    BEGIN;
    static const uint8_t BITS[] = { BOLD, ITALIC, STRIKE, UNDERLINE, CODE };
    W w = {0};
    uint8_t fmt = formats_at(m);
    int code = s->block == CODE_BLOCK, list = s->block >= ORDERED, l = link_at(m);
    int states[14];
    for (int k = 0; k < 5; k++) states[k] = code ? 3 : fmt & BITS[k] ? 2 : 1;
    states[5] = code || fmt & CODE ? 3 : l >= 0 && m->links[l].kind == LINK ? 2 : 1;
    states[6] = m->nundo ? 1 : 3;
    states[7] = m->nredo ? 1 : 3;
    states[8] = s->block == ORDERED ? 2 : 1;
    states[9] = s->block == UNORDERED ? 2 : 1;
    states[10] = list ? 1 : 3;
    states[11] = list && s->indent > 0 ? 1 : 3;
    states[12] = code ? 2 : 1;
    states[13] = s->block == QUOTE ? 2 : 1;
    w32(&w, 14);
    for (int k = 0; k < 14; k++) { w32(&w, k + 1); w32(&w, states[k]); }
    END(wdone(&w));
}

/* Fails as the library does on a panic: an unexpected error with its message. */
METHOD(void, debug_panic) {
    BEGIN;
    W w = {0};
    wraw(&w, "debug panic");
    st->code = 2;
    st->error_buf = lowered(&w);
    END();
}

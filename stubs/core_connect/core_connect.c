/*
 * Stand-in for the vendor's device-bound secure-communication client library "core_connect",
 * which can't be had here. It is loaded by SecureCommunicationBridge (015_security) through JNA
 * and has only the functions that the Java interface CoreConnectLib declares.
 *
 * - HTTP calls go out with libcurl; query parameters and extra headers come as flat JSON
 *   string maps. The reply is the JSON object that LibHttpResponse reads:
 *   {"success","http_status","headers","payload","error"}; success means a 2xx answer.
 * - gRPC unary calls: the raw protobuf request is framed (flag byte + 4-byte length) and POSTed
 *   as application/grpc over HTTP/2 (prior knowledge for http://, ALPN for https://) to
 *   <url>/<service>/<method>; metadata JSON becomes headers. The reply is the JSON that
 *   LibGrpcResponse reads: success, http_status, headers, trailers, grpc_status, grpc_message,
 *   payload_base64 (the first reply message), error.
 * - DPoP: the *WithDPoP calls add a "DPoP" header holding a JWT (typ dpop+jwt, ES256) signed
 *   with a P-256 key that this library generates in memory at first use (OpenSSL libcrypto),
 *   with the public key as "jwk" and claims jti, htm, htu, iat. dpopType 1 (INCLUDE_EK_PUB_HASH)
 *   adds "ekh" = base64url(SHA-256 of the public key, DER) in place of the device's endorsement
 *   key hash; 2 (INCLUDE_ACCESS_TOKEN_HASH) adds "ath" = base64url(SHA-256 of the bearer token
 *   in the Authorization header). The key is not bound to any device.
 * Every returned string is malloc'ed and released by FreeString.
 */
#include <curl/curl.h>
#include <openssl/core_names.h>
#include <openssl/ecdsa.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/x509.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

typedef struct { char *p; size_t n, cap; } buf_t;

static void buf_add(buf_t *b, const void *d, size_t n) {
	if (b->n + n + 1 > b->cap) {
		b->cap = (b->n + n + 1) * 2;
		b->p = realloc(b->p, b->cap);
	}
	memcpy(b->p + b->n, d, n);
	b->n += n;
	b->p[b->n] = 0;
}
static void buf_str(buf_t *b, const char *s) { buf_add(b, s, strlen(s)); }
static void buf_fmt(buf_t *b, const char *fmt, ...) {
	va_list ap, ap2;
	va_start(ap, fmt);
	va_copy(ap2, ap);
	int n = vsnprintf(NULL, 0, fmt, ap);
	va_end(ap);
	char *tmp = malloc(n + 1);
	vsnprintf(tmp, n + 1, fmt, ap2);
	va_end(ap2);
	buf_add(b, tmp, n);
	free(tmp);
}
static char *buf_take(buf_t *b) { if (!b->p) buf_add(b, "", 0); return b->p; }

/* JSON string literal (or null) */
static void json_str(buf_t *b, const char *s, size_t n) {
	if (!s) { buf_str(b, "null"); return; }
	buf_str(b, "\"");
	for (size_t i = 0; i < n; i++) {
		unsigned char c = (unsigned char) s[i];
		if (c == '"' || c == '\\') { char e[2] = {'\\', (char) c}; buf_add(b, e, 2); }
		else if (c < 0x20) buf_fmt(b, "\\u%04x", c);
		else buf_add(b, &c, 1);
	}
	buf_str(b, "\"");
}

/* ---- flat JSON string maps: {"k":"v", ...}; null values are skipped, other scalars kept as text ---- */
typedef struct { int n; char **k, **v; } map_t;

static void map_put(map_t *m, const char *k, const char *v) {
	for (int i = 0; i < m->n; i++)
		if (!strcasecmp(m->k[i], k)) { free(m->v[i]); m->v[i] = strdup(v); return; }
	m->k = realloc(m->k, sizeof(char *) * (m->n + 1));
	m->v = realloc(m->v, sizeof(char *) * (m->n + 1));
	m->k[m->n] = strdup(k);
	m->v[m->n++] = strdup(v);
}
static const char *map_get(const map_t *m, const char *k) {
	for (int i = 0; i < m->n; i++) if (!strcasecmp(m->k[i], k)) return m->v[i];
	return NULL;
}
static void map_free(map_t *m) {
	for (int i = 0; i < m->n; i++) { free(m->k[i]); free(m->v[i]); }
	free(m->k); free(m->v);
	memset(m, 0, sizeof *m);
}

static const char *ws(const char *p) { while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++; return p; }

static void utf8(buf_t *b, unsigned cp) {
	unsigned char o[4]; int n;
	if (cp < 0x80) { o[0] = cp; n = 1; }
	else if (cp < 0x800) { o[0] = 0xC0 | cp >> 6; o[1] = 0x80 | (cp & 63); n = 2; }
	else if (cp < 0x10000) { o[0] = 0xE0 | cp >> 12; o[1] = 0x80 | (cp >> 6 & 63); o[2] = 0x80 | (cp & 63); n = 3; }
	else { o[0] = 0xF0 | cp >> 18; o[1] = 0x80 | (cp >> 12 & 63); o[2] = 0x80 | (cp >> 6 & 63); o[3] = 0x80 | (cp & 63); n = 4; }
	buf_add(b, o, n);
}

/* parses a JSON string at p (on the opening quote); returns the position after it, or NULL */
static const char *parse_str(const char *p, buf_t *out) {
	if (*p++ != '"') return NULL;
	out->n = 0;
	buf_add(out, "", 0);
	while (*p && *p != '"') {
		if (*p != '\\') { buf_add(out, p++, 1); continue; }
		p++;
		switch (*p) {
		case 'b': buf_add(out, "\b", 1); break;
		case 'f': buf_add(out, "\f", 1); break;
		case 'n': buf_add(out, "\n", 1); break;
		case 'r': buf_add(out, "\r", 1); break;
		case 't': buf_add(out, "\t", 1); break;
		case 'u': {
			unsigned cp = 0;
			if (sscanf(p + 1, "%4x", &cp) != 1) return NULL;
			p += 4;
			if (cp >= 0xD800 && cp < 0xDC00 && p[1] == '\\' && p[2] == 'u') {
				unsigned lo = 0;
				if (sscanf(p + 3, "%4x", &lo) == 1 && lo >= 0xDC00 && lo < 0xE000) {
					cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00);
					p += 6;
				}
			}
			utf8(out, cp);
			break;
		}
		case 0: return NULL;
		default: buf_add(out, p, 1);
		}
		p++;
	}
	return *p == '"' ? p + 1 : NULL;
}

/* fills m from a flat JSON object; "null", empty or NULL text gives an empty map */
static int parse_map(const char *json, map_t *m) {
	memset(m, 0, sizeof *m);
	if (!json) return 0;
	const char *p = ws(json);
	if (!*p || !strncmp(p, "null", 4)) return 0;
	if (*p++ != '{') return -1;
	buf_t k = {0}, v = {0};
	int rc = 0;
	for (p = ws(p); *p != '}';) {
		if (!(p = parse_str(p, &k))) { rc = -1; break; }
		p = ws(p);
		if (*p++ != ':') { rc = -1; break; }
		p = ws(p);
		if (*p == '"') {
			if (!(p = parse_str(p, &v))) { rc = -1; break; }
			map_put(m, k.p, v.p);
		} else {
			const char *e = p;
			while (*e && *e != ',' && *e != '}' && *e != ' ') e++;
			if (e == p) { rc = -1; break; }
			if (strncmp(p, "null", 4)) { v.n = 0; buf_add(&v, p, e - p); map_put(m, k.p, v.p); }
			p = e;
		}
		p = ws(p);
		if (*p == ',') p = ws(p + 1);
		else if (*p != '}') { rc = -1; break; }
	}
	free(k.p); free(v.p);
	if (rc) map_free(m);
	return rc;
}

/* ---- base64 ---- */
static char *b64(const unsigned char *d, size_t n, int url) {
	const char *a = url ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
	                    : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	char *o = malloc(n / 3 * 4 + 5), *q = o;
	size_t i = 0;
	for (; i + 2 < n; i += 3) {
		unsigned v = d[i] << 16 | d[i + 1] << 8 | d[i + 2];
		*q++ = a[v >> 18]; *q++ = a[v >> 12 & 63]; *q++ = a[v >> 6 & 63]; *q++ = a[v & 63];
	}
	if (i < n) {
		unsigned v = d[i] << 16 | (i + 1 < n ? d[i + 1] << 8 : 0);
		*q++ = a[v >> 18]; *q++ = a[v >> 12 & 63];
		if (i + 1 < n) *q++ = a[v >> 6 & 63]; else if (!url) *q++ = '=';
		if (!url) *q++ = '=';
	}
	*q = 0;
	return o;
}
static char *b64url_sha256(const void *d, size_t n) {
	unsigned char h[32];
	EVP_Digest(d, n, h, NULL, EVP_sha256(), NULL);
	return b64(h, 32, 1);
}

/* ---- state: proxy from InitClient, DPoP key made at first use ---- */
static pthread_once_t once = PTHREAD_ONCE_INIT;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static EVP_PKEY *dpop_key;
static char *jwk_x, *jwk_y, *ek_hash;
static char *init_proxy;

static void global_init(void) { curl_global_init(CURL_GLOBAL_DEFAULT); }

static char *bn_b64url(const char *param) {
	BIGNUM *bn = NULL;
	unsigned char raw[32];
	if (!EVP_PKEY_get_bn_param(dpop_key, param, &bn)) return NULL;
	BN_bn2binpad(bn, raw, 32);
	BN_free(bn);
	return b64(raw, 32, 1);
}

static int ensure_key(void) {
	pthread_mutex_lock(&lock);
	if (!dpop_key && (dpop_key = EVP_PKEY_Q_keygen(NULL, NULL, "EC", "P-256"))) {
		unsigned char *der = NULL;
		int len = i2d_PUBKEY(dpop_key, &der);
		jwk_x = bn_b64url(OSSL_PKEY_PARAM_EC_PUB_X);
		jwk_y = bn_b64url(OSSL_PKEY_PARAM_EC_PUB_Y);
		ek_hash = len > 0 ? b64url_sha256(der, len) : NULL;
		OPENSSL_free(der);
	}
	int ok = dpop_key && jwk_x && jwk_y && ek_hash;
	pthread_mutex_unlock(&lock);
	return ok;
}

/* the DPoP proof JWT, or NULL */
static char *dpop_proof(const char *method, const char *url, const map_t *headers, int type) {
	if (!ensure_key()) return NULL;
	buf_t h = {0}, c = {0}, s = {0};
	buf_fmt(&h, "{\"typ\":\"dpop+jwt\",\"alg\":\"ES256\",\"jwk\":{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"%s\",\"y\":\"%s\"}}",
			jwk_x, jwk_y);
	unsigned char jti[16];
	RAND_bytes(jti, sizeof jti);
	char *jti64 = b64(jti, sizeof jti, 1);
	size_t ulen = strcspn(url, "?#");
	buf_fmt(&c, "{\"jti\":\"%s\",\"htm\":", jti64);
	json_str(&c, method, strlen(method));
	buf_str(&c, ",\"htu\":");
	json_str(&c, url, ulen);
	buf_fmt(&c, ",\"iat\":%ld", (long) time(NULL));
	free(jti64);
	if (type == 1) buf_fmt(&c, ",\"ekh\":\"%s\"", ek_hash);
	if (type == 2) {
		const char *auth = map_get(headers, "Authorization");
		if (auth && !strncasecmp(auth, "Bearer ", 7)) {
			char *ath = b64url_sha256(auth + 7, strlen(auth + 7));
			buf_fmt(&c, ",\"ath\":\"%s\"", ath);
			free(ath);
		}
	}
	buf_str(&c, "}");
	char *h64 = b64((unsigned char *) h.p, h.n, 1), *c64 = b64((unsigned char *) c.p, c.n, 1);
	buf_fmt(&s, "%s.%s", h64, c64);
	free(h.p); free(c.p); free(h64); free(c64);

	unsigned char der[80], rs[64];
	size_t dlen = sizeof der;
	EVP_MD_CTX *md = EVP_MD_CTX_new();
	int ok = EVP_DigestSignInit(md, NULL, EVP_sha256(), NULL, dpop_key) == 1
			&& EVP_DigestSign(md, der, &dlen, (unsigned char *) s.p, s.n) == 1;
	EVP_MD_CTX_free(md);
	const unsigned char *dp = der;
	ECDSA_SIG *sig = ok ? d2i_ECDSA_SIG(NULL, &dp, dlen) : NULL;
	if (!sig) { free(s.p); return NULL; }
	BN_bn2binpad(ECDSA_SIG_get0_r(sig), rs, 32);
	BN_bn2binpad(ECDSA_SIG_get0_s(sig), rs + 32, 32);
	ECDSA_SIG_free(sig);
	char *sig64 = b64(rs, 64, 1);
	buf_fmt(&s, ".%s", sig64);
	free(sig64);
	return s.p;
}

/* ---- transfer ---- */
typedef struct { buf_t body; map_t headers, trailers; int in_trailers; } reply_t;

static size_t on_body(char *d, size_t sz, size_t n, void *u) {
	buf_add(&((reply_t *) u)->body, d, sz * n);
	return sz * n;
}

static size_t on_header(char *d, size_t sz, size_t n, void *u) {
	reply_t *r = u;
	size_t len = sz * n;
	while (len && (d[len - 1] == '\n' || d[len - 1] == '\r')) len--;
	if (!len) { r->in_trailers = 1; return sz * n; } /* end of a header block: what follows are trailers */
	if (!strncmp(d, "HTTP/", 5)) { map_free(&r->headers); r->in_trailers = 0; return sz * n; }
	char *line = strndup(d, len), *colon = strchr(line, ':');
	if (colon) {
		*colon = 0;
		char *v = colon + 1;
		while (*v == ' ') v++;
		map_put(r->in_trailers ? &r->trailers : &r->headers, line, v);
	}
	free(line);
	return sz * n;
}

static void json_map(buf_t *b, const map_t *m) {
	buf_str(b, "{");
	for (int i = 0; i < m->n; i++) {
		if (i) buf_str(b, ",");
		json_str(b, m->k[i], strlen(m->k[i]));
		buf_str(b, ":");
		json_str(b, m->v[i], strlen(m->v[i]));
	}
	buf_str(b, "}");
}

static char *error_json(const char *msg, int grpc) {
	buf_t b = {0};
	buf_str(&b, grpc ? "{\"success\":false,\"http_status\":0,\"headers\":null,\"trailers\":null,\"grpc_status\":null,"
			"\"grpc_message\":null,\"payload_base64\":null,\"error\":"
			: "{\"success\":false,\"http_status\":0,\"headers\":null,\"payload\":null,\"error\":");
	json_str(&b, msg, strlen(msg));
	buf_str(&b, "}");
	return buf_take(&b);
}

/* performs the call; on a transport failure returns the error JSON, else NULL with r filled */
static char *perform(const char *method, const char *url, const void *body, long blen, const map_t *hdrs,
		const char *proxy, int dpop_type, int grpc, reply_t *r, long *status) {
	pthread_once(&once, global_init);
	CURL *c = curl_easy_init();
	if (!c) return error_json("curl_easy_init failed", grpc);
	char err[CURL_ERROR_SIZE] = "";
	struct curl_slist *hl = NULL;
	buf_t line = {0};
	for (int i = 0; i < hdrs->n; i++) {
		line.n = 0;
		buf_fmt(&line, "%s: ", hdrs->k[i]);
		buf_str(&line, hdrs->v[i]);
		hl = curl_slist_append(hl, line.p);
	}
	if (dpop_type >= 0) {
		char *proof = dpop_proof(method, url, hdrs, dpop_type);
		if (!proof) {
			free(line.p); curl_slist_free_all(hl); curl_easy_cleanup(c);
			return error_json("DPoP proof could not be made", grpc);
		}
		line.n = 0;
		buf_fmt(&line, "DPoP: %s", proof);
		free(proof);
		hl = curl_slist_append(hl, line.p);
	}
	if (grpc) {
		hl = curl_slist_append(hl, "Content-Type: application/grpc");
		hl = curl_slist_append(hl, "TE: trailers");
		curl_easy_setopt(c, CURLOPT_HTTP_VERSION, strncasecmp(url, "https:", 6)
				? CURL_HTTP_VERSION_2_PRIOR_KNOWLEDGE : CURL_HTTP_VERSION_2TLS);
	} else if (body && !map_get(hdrs, "Content-Type")) {
		hl = curl_slist_append(hl, "Content-Type: application/json");
	}
	free(line.p);
	curl_easy_setopt(c, CURLOPT_URL, url);
	curl_easy_setopt(c, CURLOPT_HTTPHEADER, hl);
	curl_easy_setopt(c, CURLOPT_ERRORBUFFER, err);
	curl_easy_setopt(c, CURLOPT_NOSIGNAL, 1L);
	curl_easy_setopt(c, CURLOPT_CONNECTTIMEOUT, 30L);
	curl_easy_setopt(c, CURLOPT_TIMEOUT, 120L);
	curl_easy_setopt(c, CURLOPT_WRITEFUNCTION, on_body);
	curl_easy_setopt(c, CURLOPT_WRITEDATA, r);
	curl_easy_setopt(c, CURLOPT_HEADERFUNCTION, on_header);
	curl_easy_setopt(c, CURLOPT_HEADERDATA, r);
	pthread_mutex_lock(&lock);
	char *px = proxy && *proxy ? strdup(proxy) : init_proxy ? strdup(init_proxy) : NULL;
	pthread_mutex_unlock(&lock);
	if (px) curl_easy_setopt(c, CURLOPT_PROXY, px);
	if (!strcasecmp(method, "GET")) curl_easy_setopt(c, CURLOPT_HTTPGET, 1L);
	else if (!strcasecmp(method, "HEAD")) curl_easy_setopt(c, CURLOPT_NOBODY, 1L);
	else {
		curl_easy_setopt(c, CURLOPT_POSTFIELDSIZE, body ? blen : 0L);
		curl_easy_setopt(c, CURLOPT_POSTFIELDS, body ? body : "");
		if (strcasecmp(method, "POST")) curl_easy_setopt(c, CURLOPT_CUSTOMREQUEST, method);
	}
	CURLcode rc = curl_easy_perform(c);
	curl_easy_getinfo(c, CURLINFO_RESPONSE_CODE, status);
	curl_slist_free_all(hl);
	curl_easy_cleanup(c);
	free(px);
	if (rc == CURLE_OK) return NULL;
	char msg[CURL_ERROR_SIZE + 64];
	snprintf(msg, sizeof msg, "%s: %s", curl_easy_strerror(rc), err);
	return error_json(msg, grpc);
}

static void reply_free(reply_t *r) { free(r->body.p); map_free(&r->headers); map_free(&r->trailers); }

static char *http_call(const char *method, const char *url, const char *body, const char *proxy,
		const char *query_json, const char *headers_json, int dpop_type) {
	if (!method || !url) return error_json("method and url are required", 0);
	map_t q, h;
	if (parse_map(query_json, &q)) return error_json("query parameters are not a flat JSON object", 0);
	if (parse_map(headers_json, &h)) { map_free(&q); return error_json("headers are not a flat JSON object", 0); }
	buf_t u = {0};
	buf_str(&u, url);
	pthread_once(&once, global_init);
	CURL *esc = curl_easy_init();
	for (int i = 0; i < q.n && esc; i++) {
		char *k = curl_easy_escape(esc, q.k[i], 0), *v = curl_easy_escape(esc, q.v[i], 0);
		buf_str(&u, i == 0 && !strchr(url, '?') ? "?" : "&");
		buf_fmt(&u, "%s=", k);
		buf_str(&u, v);
		curl_free(k); curl_free(v);
	}
	if (esc) curl_easy_cleanup(esc);
	reply_t r = {0};
	long status = 0;
	char *fail = perform(method, u.p, body, body ? (long) strlen(body) : 0, &h, proxy, dpop_type, 0, &r, &status);
	free(u.p); map_free(&q); map_free(&h);
	if (fail) { reply_free(&r); return fail; }
	buf_t b = {0};
	buf_fmt(&b, "{\"success\":%s,\"http_status\":%ld,\"headers\":", status >= 200 && status < 300 ? "true" : "false", status);
	json_map(&b, &r.headers);
	buf_str(&b, ",\"payload\":");
	json_str(&b, r.body.p ? r.body.p : "", r.body.n);
	buf_str(&b, ",\"error\":");
	if (status >= 200 && status < 300) buf_str(&b, "null");
	else buf_fmt(&b, "\"HTTP status %ld\"", status);
	buf_str(&b, "}");
	reply_free(&r);
	return buf_take(&b);
}

static char *grpc_call(const char *url, const char *service, const char *method, const char *metadata_json,
		const char *proxy, const unsigned char *data, int len, int dpop_type) {
	if (!url || !service || !method || (!data && len > 0)) return error_json("url, service and method are required", 1);
	map_t h;
	if (parse_map(metadata_json, &h)) return error_json("metadata is not a flat JSON object", 1);
	buf_t u = {0}, req = {0};
	buf_str(&u, strstr(url, "://") ? "" : "http://");
	buf_str(&u, url);
	while (u.n && u.p[u.n - 1] == '/') u.p[--u.n] = 0;
	buf_fmt(&u, "/%s/%s", service, method);
	unsigned char pre[5] = {0, (unsigned) len >> 24, (unsigned) len >> 16 & 255, (unsigned) len >> 8 & 255, (unsigned) len & 255};
	buf_add(&req, pre, 5);
	if (len > 0) buf_add(&req, data, len);
	reply_t r = {0};
	long status = 0;
	char *fail = perform("POST", u.p, req.p, (long) req.n, &h, proxy, dpop_type, 1, &r, &status);
	free(u.p); free(req.p); map_free(&h);
	if (fail) { reply_free(&r); return fail; }
	const char *gs = map_get(&r.trailers, "grpc-status");
	const char *gm = map_get(&r.trailers, "grpc-message");
	if (!gs) { gs = map_get(&r.headers, "grpc-status"); gm = map_get(&r.headers, "grpc-message"); }
	char *msg = NULL, *payload = NULL;
	if (gm) {
		int n;
		msg = curl_easy_unescape(NULL, gm, 0, &n);
	}
	const char *error = NULL;
	const unsigned char *d = (unsigned char *) r.body.p;
	if (r.body.n >= 5) {
		size_t mlen = (size_t) d[1] << 24 | d[2] << 16 | d[3] << 8 | d[4];
		if (d[0] != 0) error = "compressed gRPC reply is not supported";
		else if (mlen > r.body.n - 5) error = "truncated gRPC reply";
		else payload = b64(d + 5, mlen, 0);
	}
	int ok = status == 200 && gs && !strcmp(gs, "0") && payload;
	char ebuf[64];
	if (!ok && !error) {
		snprintf(ebuf, sizeof ebuf, status != 200 ? "gRPC call failed: HTTP status %ld"
				: gs ? "gRPC call failed" : "no grpc-status in reply", status);
		error = ebuf;
	}
	buf_t b = {0};
	buf_fmt(&b, "{\"success\":%s,\"http_status\":%ld,\"headers\":", ok ? "true" : "false", status);
	json_map(&b, &r.headers);
	buf_str(&b, ",\"trailers\":");
	json_map(&b, &r.trailers);
	buf_str(&b, ",\"grpc_status\":");
	json_str(&b, gs, gs ? strlen(gs) : 0);
	buf_str(&b, ",\"grpc_message\":");
	json_str(&b, msg, msg ? strlen(msg) : 0);
	buf_str(&b, ",\"payload_base64\":");
	json_str(&b, ok ? payload : NULL, ok ? strlen(payload) : 0);
	buf_str(&b, ",\"error\":");
	json_str(&b, ok ? NULL : error, ok ? 0 : strlen(error));
	buf_str(&b, "}");
	curl_free(msg);
	free(payload);
	reply_free(&r);
	return buf_take(&b);
}

/* ---- exported functions (CoreConnectLib) ---- */
char *MakeHttpRequest(const char *method, const char *url, const char *body, const char *proxyUrl) {
	return http_call(method, url, body, proxyUrl, NULL, NULL, -1);
}

char *MakeHttpRequestWithDPoP(const char *method, const char *url, const char *body, const char *proxyUrl,
		const char *queryParamsJson, const char *additionalHeadersJson, int dpopType) {
	return http_call(method, url, body, proxyUrl, queryParamsJson, additionalHeadersJson, dpopType);
}

char *MakeGrpcRequest(const char *url, const char *serviceName, const char *methodName, const char *headers,
		const char *proxyUrl, const unsigned char *requestData, int requestDataLen) {
	return grpc_call(url, serviceName, methodName, headers, proxyUrl, requestData, requestDataLen, -1);
}

char *MakeGrpcRequestWithDPoP(const char *url, const char *serviceName, const char *methodName,
		const char *metadataJson, const char *proxyUrl, const unsigned char *requestData, int requestDataLen,
		int dpopType) {
	return grpc_call(url, serviceName, methodName, metadataJson, proxyUrl, requestData, requestDataLen, dpopType);
}

/* remembers the proxy for later calls and makes the DPoP key */
char *InitClient(const char *baseUrl, const char *clientID, const char *proxyUrl) {
	(void) baseUrl; (void) clientID;
	pthread_once(&once, global_init);
	pthread_mutex_lock(&lock);
	free(init_proxy);
	init_proxy = proxyUrl && *proxyUrl ? strdup(proxyUrl) : NULL;
	pthread_mutex_unlock(&lock);
	return strdup(ensure_key() ? "{\"success\":true,\"error\":null}"
			: "{\"success\":false,\"error\":\"DPoP key could not be made\"}");
}

void FreeString(char *p) { free(p); }

void ShutDownHook(void) {
	pthread_mutex_lock(&lock);
	EVP_PKEY_free(dpop_key);
	dpop_key = NULL;
	free(jwk_x); free(jwk_y); free(ek_hash); free(init_proxy);
	jwk_x = jwk_y = ek_hash = init_proxy = NULL;
	pthread_mutex_unlock(&lock);
}

package asr;

import f.a0.d.n;

import i.d0;

// Initializer for the lazily created HTTP client.
public final class HttpClientFactory extends n<d0> implements f.a0.c.a<d0> {
    /**
     * Each invoke call builds a new client, so reuse depends on the caller caching the result.
     */
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    @Override
    public final d0 invoke() {
        return new d0.b_2().b();
    }

    public HttpClientFactory() {
        super(0);
    }
}

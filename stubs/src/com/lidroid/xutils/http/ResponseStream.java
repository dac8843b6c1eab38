// Stand-in for xUtils 2's ResponseStream (com.lidroid.xutils, not served by any registry): the body of a
// synchronous answer (HttpUtils.sendSync), already read off the connection.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;

public class ResponseStream extends InputStream {
    private final InputStream base;

    public ResponseStream(InputStream base) {
        this.base = base;
    }

    public InputStream getBaseStream() {
        return base;
    }

    @Override
    public int read() throws IOException {
        return base.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return base.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return base.available();
    }

    @Override
    public void close() throws IOException {
        base.close();
    }
}

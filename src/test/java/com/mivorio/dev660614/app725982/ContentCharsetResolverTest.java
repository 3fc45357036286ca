/*
 * Tests ContentCharsetResolver.resolveCharset against fake connections that answer only two
 * headers. A charset parameter in Content-Type wins; otherwise the given default comes back,
 * whatever Content-Encoding says.
 */
package com.mivorio.dev660614.app725982;

import static org.junit.Assert.assertEquals;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;

public class ContentCharsetResolverTest {

    private static URLConnection connection(String encoding, String type) throws MalformedURLException {
        // connect does nothing, so no request is made; the URL only satisfies the constructor.
        return new URLConnection(new URL("http://localhost/")) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                // Names are matched case-sensitively in lowercase, the form URLConnection's
                // getContentType and getContentEncoding ask for; any other header is null.
                return name.equals("content-encoding") ? encoding : name.equals("content-type") ? type : null;
            }
        };
    }

    @Test
    public void charsetParameterThenDefaultWhateverTheEncoding() throws MalformedURLException {
        assertEquals("UTF-8", ContentCharsetResolver.resolveCharset(connection("gzip", "text/html; charset=UTF-8"), "ISO-8859-1"));
        assertEquals("ISO-8859-1", ContentCharsetResolver.resolveCharset(connection("gzip", "text/html"), "ISO-8859-1"));
        assertEquals("UTF-8", ContentCharsetResolver.resolveCharset(connection(null, "text/html; charset=UTF-8"), "ISO-8859-1"));
        assertEquals("ISO-8859-1", ContentCharsetResolver.resolveCharset(connection(null, "text/html"), "ISO-8859-1"));
    }

    @Test
    public void emptyEncodingFallsBack() throws MalformedURLException {
        // The parameter is read even without a space after the semicolon, and an empty encoding
        // behaves like none.
        assertEquals("UTF-8", ContentCharsetResolver.resolveCharset(connection("", "text/plain;charset=UTF-8"), "ISO-8859-1"));
        assertEquals("ISO-8859-1", ContentCharsetResolver.resolveCharset(connection("", "text/plain"), "ISO-8859-1"));
    }
}

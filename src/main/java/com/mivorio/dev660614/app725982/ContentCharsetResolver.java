package com.mivorio.dev660614.app725982;

import java.net.URLConnection;

/**
 * Class to determine the charset to use for the content of a connection.
 */
final class ContentCharsetResolver {

    /**
     * Resolves the charset to use for a connection's content, falling back to a default.
     *
     * @param urlConn  Connection to the content that we are to decode
     * @param defaultCharset  Default charset to use if none is specified on the response
     * @return The charset to use when decoding the content
     */
    static String resolveCharset(URLConnection urlConn, String defaultCharset) {
      String cs = null;
      if(urlConn != null){
          // Content-Encoding names a compression such as gzip, never a charset.
          // Try to determine the charset from the content type parameters
          String contentType = urlConn.getContentType();
          if(contentType != null){
              String[] splParams = contentType.split(";");
              // Example
              // Content-Type - text/html;charset=UTF-8
              for(String p : splParams){
                  p = p.trim();
                  if(p.toLowerCase().startsWith("charset=")){
                      // 8 is the length of "charset=", so "charset=UTF-8" yields "UTF-8", with the
                      // value's case kept as given.
                      cs = p.substring(8);
                      break; // Exit the loop at this point, we have found the desired charset
                  }
              }
          }
      }
      // A bare "charset=" gives an empty value and also falls back, as does a null urlConn.
      if(cs == null || "".equals(cs)){
          // No charset found, so use the default charset
          cs = defaultCharset;
      }
      return cs;
    }
}

// Stand-in for JAI's com.sun.media.jai.codec.ByteArraySeekableStream: the bytes of an encoded image, read as a
// stream (JAI.create decodes it through ImageIO).
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

/**
 * Unlike JAI's class, which extends SeekableStream, this stub has no seek method.
 */
public class ByteArraySeekableStream extends ByteArrayInputStream {
  public ByteArraySeekableStream(byte[] src) {
    super(src);
  }
}

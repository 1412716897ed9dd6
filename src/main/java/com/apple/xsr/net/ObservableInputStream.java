package com.apple.xsr.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Observable input stream for monitoring data read from this stream.
 *
 */
final class ObservableInputStream extends FilterInputStream {
  /** Owning socket */
  private final ObservableSocket socket;

  /**
   * Read a single byte from this input stream. If the underlying socket has
   * an observer, the data read is sent to the observer.
   * 
   * @return byte read from this stream
   * @throws IOException
   * @see SocketObserver#writeInput(int)
   */
  public int read() throws IOException {
    // End of stream is reported to the observer as -1.
    int b = super.read();
    if (socket.observer != null) {
      socket.observer.writeInput(b);
    }
    return b;
  }

  /**
   * Array reads are observed as well, since FilterInputStream would otherwise send them straight
   * to the wrapped stream without calling read().
   */
  public int read(byte[] b, int off, int len) throws IOException {
    int n = super.read(b, off, len);
    if (socket.observer != null) {
      if (n < 0) {
        socket.observer.writeInput(-1);
      }
      for (int i = 0; i < n; i++) {
        socket.observer.writeInput(b[off + i] & 0xff);
      }
    }
    return n;
  }

  ObservableInputStream(ObservableSocket socket, InputStream in) {
    super(in);
    this.socket = socket;
  }
}

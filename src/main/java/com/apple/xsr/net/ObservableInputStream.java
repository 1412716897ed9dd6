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
    // End of stream is reported to the observer as -1. Bulk reads pass straight through
    // FilterInputStream to the wrapped stream without calling this method, so they are not
    // observed.
    int b = super.read();
    if (socket.observer != null) {
      socket.observer.writeInput(b);
    }
    return b;
  }

  ObservableInputStream(ObservableSocket socket, InputStream in) {
    super(in);
    this.socket = socket;
  }
}

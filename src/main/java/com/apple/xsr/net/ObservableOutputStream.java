package com.apple.xsr.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Observable output stream for monitoring data written to this stream.
 * 
 */
final class ObservableOutputStream extends FilterOutputStream {
  /** Owning socket */
  private final ObservableSocket socket;

  /**
   * Write a single byte via this stream. If the underlying socket has
   * an observer, the data written is sent to the observer.
   * 
   * @param b Byte written to this output stream
   * @throws IOException
   * @see SocketObserver#writeOutput(int)
   */
  public void write(int b) throws IOException {
    // The observer sees the byte before it is written, even if the write then fails.
    // FilterOutputStream sends bulk writes through this method one byte at a time, so every byte
    // is observed.
    if (socket.observer != null) {
      socket.observer.writeOutput(b);
    }
    super.write(b);
  }

  ObservableOutputStream(ObservableSocket socket, OutputStream out) {
    super(out);
    this.socket = socket;
  }
}

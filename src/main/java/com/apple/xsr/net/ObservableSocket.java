package com.apple.xsr.net;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Socket that can echo each byte read or written to a single SocketObserver.
 */
public class ObservableSocket extends Socket {

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------

  public ObservableSocket(String host, int port) throws UnknownHostException, IOException {
    super(host, port);
  }

  public ObservableSocket(InetAddress address, int port) throws IOException {
    super(address, port);
  }

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  public void attach(SocketObserver observer) {
    // Only one observer is held, so attaching replaces any earlier one.
    this.observer = observer;
  }

  public void detach(SocketObserver observer) {
    // Clears only when the same observer is passed in, so a stale detach cannot drop a newer
    // observer.
    if (this.observer == observer) {
      this.observer = null;
    }
  }

  public InputStream getInputStream() throws IOException {
    // Array reads are overridden as well, since FilterInputStream would otherwise send them
    // straight to the wrapped stream and those bytes would not be observed.
    return new FilterInputStream(super.getInputStream()) {
      public int read() throws IOException {
        int c = super.read();
        if (observer != null) {
          // The -1 returned at end of stream is passed on as well.
          observer.writeInput(c);
        }
        return c;
      }

      public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (observer != null) {
          if (n < 0) {
            observer.writeInput(-1);
          }
          for (int i = 0; i < n; i++) {
            observer.writeInput(b[off + i] & 0xff);
          }
        }
        return n;
      }
    };
  }

  public OutputStream getOutputStream() throws IOException {
    return new FilterOutputStream(super.getOutputStream()) {
      // FilterOutputStream routes array writes through write(int), so every written byte is
      // observed.
      public void write(int b) throws IOException {
        if (observer != null) {
          observer.writeOutput(b);
        }
        super.write(b);
      }
    };
  }

  // ------------------------------------------------------------------------
  // Private Data
  // ------------------------------------------------------------------------

  SocketObserver observer;

}

/*
 * A Socket that lets one SocketObserver watch its traffic. Each getOutputStream call returns a
 * fresh wrapper that hands every written byte to the observer before sending it, and
 * getInputStream wraps the input in an ObservableInputStream given this socket. Attaching replaces
 * any earlier observer.
 */
package com.apple.xsr.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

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
    this.observer = observer;
  }

  /**
   * Clears the observer only if it is the one given, so a stale detach can't remove a newer
   * observer.
   */
  public void detach(SocketObserver observer) {
    if (this.observer == observer) {
      this.observer = null;
    }
  }

  public InputStream getInputStream() throws IOException {
    return new ObservableInputStream(this, super.getInputStream());
  }

  public OutputStream getOutputStream() throws IOException {
    return new FilterOutputStream(super.getOutputStream()) {
      // Reads the observer on every byte, so attach and detach affect streams already handed out;
      // FilterOutputStream routes array writes through here, so those bytes are reported too.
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

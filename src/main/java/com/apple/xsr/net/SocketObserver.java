/*
 * Receives socket traffic one byte per call, split by direction.
 */
package com.apple.xsr.net;

public interface SocketObserver {
  void writeInput(int b);
  void writeOutput(int b);
}

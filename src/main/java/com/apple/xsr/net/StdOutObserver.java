/*
 * Echoes bytes from both directions to standard output as characters.
 */
package com.apple.xsr.net;

public class StdOutObserver implements SocketObserver {
  public void writeInput(int b) {
    System.out.print((char) b);
  }
  public void writeOutput(int b) {
    System.out.print((char) b);
  }
}

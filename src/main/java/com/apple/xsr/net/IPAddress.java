package com.apple.xsr.net;

import java.net.UnknownHostException;

/**
 * This class encapsulates IP addresses.
 */

public class IPAddress implements Comparable {

  // ------------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------------

  /**
   *  Constructs an IP Address from a dotted quad string. For example, to 
   *  create an address for IP address 127.0.0.1, use the following code:
   *  <pre>
   *    IPAddress address = new IPAddress("127.0.0.1");
   *  </pre>
   *
   * @param      address IP address in dotted decimal form. The address
   *             must consist of at least 4 octets, each between 0 and
   *             255 inclusive, and must not end with a dot.
   * @exception  UnknownHostException  thrown if the specified
   *               address is invalid.
   */

  public IPAddress(String address) throws UnknownHostException {
    if (address == null) {
      throw new NullPointerException("address cannot be null");
    }
    parseAddress(address);
  }

  /**
   *  Constructs an IP Address from a byte sequence. For example, to 
   *  create an address for IP address 127.0.0.1, use the following code:
   *  <pre>
   *    IPAddress address = new IPAddress(new byte[] { 127, 0, 0, 1 });
   *  </pre>
   *
   * @param      address IP address. The address is the
   *             byte sequence that represents the address; it must
   *             contain at least 4 bytes.
   * @exception  UnknownHostException  thrown if the specified
   *               address is invalid.
   */

  public IPAddress(byte[] address) throws UnknownHostException {
    if (address == null) {
      throw new NullPointerException("address cannot be null");
    }
    // toString and toInt read bytes 0 to 3, so shorter arrays are refused. Longer arrays are
    // accepted, but only their first four bytes count for equality, hashing and ordering.
    if (address.length < 4) {
      throw new UnknownHostException("Illegal IP address: " + address);
    }
    // The array is stored as given, so later changes by the caller show through.
    this.address = address;
  }

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  /**
   * Returns the IP address as an array of bytes.
   *
   * @return byte [] the byte sequence that represents an IP address.
   *                 length is at least 4.
   */

  public byte getAddress()[] {
    return address;
  }

  /**
   * Returns the IP address as an integer.
   *
   * @return int the integer that represents an IP address.
   */

  public Integer toInteger() {
    return new Integer(toInt());
  }

  /**
   *  This is the default network address property.
   *
   *  @return boolean <i>true</i> if address is the default network address.
   */

  public boolean isDefaultNetwork() {
    return isAllZero();
  }

  /**
   *  Checks if IP address is all zeros.
   *
   *  @return boolean <i>true</i> if all zeros.
   */

  public boolean isAllZero() {
    boolean isSet = true;
    for (int i = 0; i < address.length; i++) {
      if (address[i] != 0) {
        isSet = false;
        break;
      }
    }
    return isSet;
  }

  /**
   *  Checks if IP address is a loopback address.
   *
   *  @return boolean <i>true</i> if a loopback address.
   */

  public boolean isLoopbackAddress() {
    // The & 0xff mask turns the signed byte into 0-255. Without it, (byte) 200 would read as -56.
    return (address[0] & 0xff) == 127;
  }

  /**
   *  Checks if IP address is a link local address.
   *
   *  @return boolean <i>true</i> if a link local address.
   */

  public boolean isLinkLocalAddress() {
    return (address[0] & 0xff) == 169 && (address[1] & 0xff) == 254;
  }

  /**
   *  Checks if IP address is a limited broadcast address.
   *
   *  @return boolean <i>true</i> if a limited broadcast address.
   */

  public boolean isLimitedBroadcastAddress() {
    boolean isLimitedBroadcast = true;
    // Every byte is checked, including any beyond the fourth.
    for (int i = 0; i < address.length; i++) {
      if ((address[i] & 0xff) != 255) {
        isLimitedBroadcast = false;
        break;
      }
    }
    return isLimitedBroadcast;
  }

  /**
   *  Builds representation of IP address in dotted quad format.
   *
   *  @return String representation of IP address in dotted quad format.
   */

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(((address[0] & 0xff) + "."));
    sb.append(((address[1] & 0xff) + "."));
    sb.append(((address[2] & 0xff) + "."));
    sb.append((address[3] & 0xff));
    return sb.toString();
  }

  /**
   *  Attempts to copy this IPAddress. This class does not implement
   *  <code>Cloneable</code>, so the attempt ends in an <code>Error</code>.
   *
   *  @return Object clone of this <code>IPAddress</code> instance.
   */

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new Error("Assertion failure");
    }
  }

  /**
   *  Returns hash code for this IPAddress.
   *
   *  @return int hash code value for this object.
   */

  public int hashCode() {
    return toInt();
  }

  /**
   *  Compares this <code>IPAddress</code> to the specified object.
   *  The result is <code>true</code> if and only if the argument is not
   *  <code>null</code> and is a <code>IPAddress</code> that represents
   *  the same IP address as this object.
   *
   * @param   obj object to compare with this <code>IPAddress</code>.
   * @return  <code>true</code> if the objects are the same;
   *          <code>false</code> otherwise.
   */

  public boolean equals(Object obj) {
    // Compares only the packed first four bytes, in line with hashCode.
    return obj != null && obj instanceof IPAddress && ((IPAddress) obj).toInt() == toInt();
  }

  public int compareTo(Object obj) {
    IPAddress other = (IPAddress) obj;
    long mine = toInt() & 0xffffffffL;
    long theirs = other.toInt() & 0xffffffffL;
    return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
  }

  // ------------------------------------------------------------------------
  // Private Methods
  // ------------------------------------------------------------------------

  private void parseAddress(String address) throws UnknownHostException {
    //
    // parse address into octets
    //
    byte octets[] = new byte[16];
    int octet_index = 0;
    char buffer[] = address.toCharArray();
    for (int i = 0; i < buffer.length; i++) {
      char c = buffer[i];
      // An octet must start with a digit, so a leading dot or an empty octet such as "1..2" is
      // refused.
      if (c < '0' || c > '9') {
        throw new UnknownHostException("Illegal character (" + c + ") in  address: " + address);
      }
      int o = 0;
      while (c != '.') {
        o = o * 10 + (c - '0');
        if (++i >= buffer.length) {
          break;
        }
        c = buffer[i];
      }
      if (o > 255) {
        throw new UnknownHostException("Illegal octet (" + o + ") in address: " + address);
      }
      octets[octet_index++] = (byte) (o);
      // The error fires as the 16th octet is stored, so at most 15 octets are accepted.
      if (octet_index >= octets.length) {
        throw new UnknownHostException("Address too large: " + address);
      }
    }
    // The loop itself accepts "1.2.3.4.", so a trailing dot has to be rejected here.
    if (octet_index < 4 || address.endsWith(".")) {
      throw new UnknownHostException("Illegal address: " + address);
    }
    // Trimmed to the octets actually parsed.
    this.address = new byte[octet_index];
    System.arraycopy(octets, 0, this.address, 0, octet_index);
  }

  private int toInt() {
    return (address[3] & 0xff) | ((address[2] << 8) & 0xff00) | ((address[1] << 16) & 0xff0000) | ((address[0] << 24) & 0xff000000);
  }

  // ------------------------------------------------------------------------
  // Private Data
  // ------------------------------------------------------------------------

  private byte[] address;

}

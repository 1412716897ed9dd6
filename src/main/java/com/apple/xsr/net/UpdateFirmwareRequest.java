package com.apple.xsr.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Class to update the firmware image on a target box.
 */

public class UpdateFirmwareRequest extends AbstractRequestMessage {

  // -----------------------------------------------------------------------
  // Constructors
  // -----------------------------------------------------------------------

  /**
   * Creates a new update firmware request to send to the target
   * controller with the given stream representing the firmware
   * image.
   *
   * @param       target controller to target
   * @param       type type of update to perform
   * @param       filter flash type to update
   * @param       inStream stream representing firmware image
   */

  public UpdateFirmwareRequest(Target target, int type, int filter, InputStream inStream) {
    //
    //  validate arguments
    //

    if (inStream == null) {
      // Checked before init, so a null stream fails before type or filter are validated.
      throw new NullPointerException("InputStream cannot be null");
    }

    init(target, type, filter);
    this.inStream = inStream;
  }

  /**
   * Creates a new update firmware request to send to the target
   * controller with the given file representing the firmware
   * image.
   *
   * @param       target controller to target
   * @param       type type of update to perform
   * @param       filter flash type to update
   * @param       filename file representing firmware image
   * @exception FileNotFoundException if file does not exists or cannot be read
   */

  public UpdateFirmwareRequest(Target target, int type, int filter, String filename)
      throws FileNotFoundException {
    //
    // validate arguments
    //

    if (filename == null || filename.length() == 0) {
      // Null and "" are refused before init validates type and filter.
      throw new IllegalArgumentException("Invalid imageFile (" + filename + ")");
    }

    init(target, type, filter);

    //
    // setup input stream
    //

    File file = new File(filename);
    // Checks existence, regular file and read access up front, so the error names the file.
    // Opening the stream can still fail afterwards.
    if (!file.exists() || !file.isFile() || !file.canRead()) {
      throw new FileNotFoundException("Failed to open " + filename);
    }

    // Opened here and held until writeTo closes it.
    inStream = new FileInputStream(filename);
  }

  // -----------------------------------------------------------------------
  // Public Constants
  // -----------------------------------------------------------------------

  public static final int DEFAULT_TIMEOUT = 180000;

  public static final String PROPERTY_RAID_FIRMWARE_VERSION = "X-Apple-RAID-Firmware-Version";

  // ------------------------------------------------------------------------
  // Public Methods
  // ------------------------------------------------------------------------

  //
  // AbstractRequestMessage methods
  //

  public void writeTo(OutputStream out) throws IOException {
    InputStream in = null;
    // Closing the BufferedInputStream also closes inStream, so a request can be written only once.
    try {
      in = new BufferedInputStream(inStream);
      // Copies until end of stream and then flushes, so the whole image is handed to out before
      // the method returns.
      for (int b; (b = in.read()) != -1;) {
        out.write(b);
      }
      out.flush();
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  //
  // Object Methods
  //

  public Object clone() {
    UpdateFirmwareRequest copy = (UpdateFirmwareRequest) super.clone();
    // Buffer the image so the original and the copy each get a stream of their own.
    try {
      byte[] image = inStream.readAllBytes();
      inStream.close();
      this.inStream = new ByteArrayInputStream(image);
      copy.inStream = new ByteArrayInputStream(image);
    } catch (IOException e) {
      throw new IllegalStateException("Failed to copy firmware image: " + e.getMessage());
    }
    return copy;
  }

  // ----------------------------------------------------------------------
  // Protected Constants
  // ----------------------------------------------------------------------

  // command paths

  protected static final String FIRMWARE_UPDATE       = "/cgi-bin/firmware-update";
  protected static final String FIRMWARE_UPDATE_FULL  = "/cgi-bin/firmware-update-full";
  protected static final String UPDATE_RAID_FIRMWARE  = "/cgi-bin/update-raid-firmware";

  // ------------------------------------------------------------------------
  // Private Methods
  // ------------------------------------------------------------------------

  private void init(Target target, int type, int filter) {

    //
    // validate arguments
    //

    if (type != 0 && type != 1) {
      // Both type and filter must be 0 or 1.
      throw new IllegalArgumentException("Invalid controller type (" + type + ")");
    }

    if (filter != 0 && filter != 1) {
      throw new IllegalArgumentException("Invalid flash type (" + filter + ")");
    }

    //
    // determine command path
    //

    if (type == 0) {
      // type 0 with filter 0 uses the full update path, and type 0 with filter 1 the plain one.
      // type 1 always uses the RAID path, whatever the filter.
      if (filter == 0) {
        this.path = FIRMWARE_UPDATE_FULL;
      } else {
        this.path = FIRMWARE_UPDATE;
      }
    } else if (type == 1) {
      this.path = UPDATE_RAID_FIRMWARE;
    } else {
      // Unreachable, since type was already limited to 0 or 1.
      throw new Error("assert failed");
    }

    //
    // set default timeout
    //

    setTimeout(DEFAULT_TIMEOUT);

    //
    // set target to the given controller
    //

    this.xsyncTarget = target;
  }

  // ------------------------------------------------------------------------
  // Private Data
  // ------------------------------------------------------------------------

  private InputStream inStream;

}

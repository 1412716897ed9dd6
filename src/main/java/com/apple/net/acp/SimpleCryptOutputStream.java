package com.apple.net.acp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SimpleCryptOutputStream. Turns a stream of data into encrypted data.
 */

public class SimpleCryptOutputStream extends FilterOutputStream {

	private int keyIndex = 0;

	private int byteCount = 0;

	/**
	 * Creates a SimpleCryptOutputStream. This cannot be <code>null</code>.
	 *
	 * @param out
	 *            OutputStream
	 */
	public SimpleCryptOutputStream(OutputStream out) {
		super(out);
		if (out == null) {
			throw new NullPointerException("out cannot be null");
		}
	}

	/**
	 * Writes a byte to the stream and turns it into encrypted data. In this
	 * implementation of <code>write()</code>, a byte of data is convereted
	 * into the encrypted form and is written to the stream.
	 *
	 * @param i
	 *            The byte to be convereted and written to the stream.
	 * @throws IOException
	 *             if an error occurs.
	 */
	public void write(int i) throws IOException {
		if (this.keyIndex >= SimpleCryptCoder.KEY.length) {
			this.keyIndex = 0;
		}
		i ^= SimpleCryptCoder.KEY[this.keyIndex] ^ (0x55 + this.byteCount);
		out.write(i & 0xFF); // make sure integer is in the byte range
		++this.keyIndex;
		++this.byteCount;
	}

	/**
	 * Writes bytes to the stream and turns them into encrypted data. In this
	 * implementation of <code>write(byte[] b, int off, int len)</code>, the
	 * <code>len</code> bytes in <code>b</code> starting at <code>off</code>
	 * are convereted in place and written to the stream.
	 *
	 * @param b
	 *            The byte array to be converted.
	 * @param off
	 *            The offset into byte array from where to start.
	 * @param len
	 *            The number of bytes to convert.
	 * @throws IOException
	 *             if an error occurs
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		if (b == null) {
			throw new NullPointerException("Buffer cannot be null.");
		}
		if (off < 0 || len < 0 || (off + len) > b.length) {
			throw new IndexOutOfBoundsException("buffer length="
					+ b.length + ", off=" + off + ", len=" + len);
		}
		for (int bi = off; bi < off + len; ++bi) {
			if (this.keyIndex >= SimpleCryptCoder.KEY.length) {
				this.keyIndex = 0;
			}
			b[bi] ^= SimpleCryptCoder.KEY[this.keyIndex] ^ (0x55 + this.byteCount);
			++this.keyIndex;
			++this.byteCount;
		}
		out.write(b, off, len);
	}
	
	/**
	 * For a simple array of bytes. Makes use of
	 * <code>write(byte[] b, int off, int len)</code> using the <code>off</code> 
	 * and <code>len</code> respectively being set to <code>0</code> and <code>b.length</code>.
	 *
	 * @param b
	 *            The byte array to be converted.
	 * @throws IOException
	 *             if an error occurs
	 */
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	public void newBlock() {
		keyIndex = 0;
		byteCount = 0;
	}
}

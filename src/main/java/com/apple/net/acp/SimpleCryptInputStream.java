package com.apple.net.acp;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SimpleCryptInputStream. Turns a stream of data into encrypted data.
 */

public class SimpleCryptInputStream extends FilterInputStream {

	private int keyIndex = 0;

	private int byteCount = 0;

	/**
	 * Creates a SimpleCryptInputStream. This cannot be <code>null</code>.
	 *
	 * @param in
	 *            InputStream
	 */
	public SimpleCryptInputStream(InputStream in) {
		super(in);
		if (in == null) {
			throw new NullPointerException("in cannot be null");
		}
	}

	/**
	 * Reads bytes from the stream and turns them into encrypted data. In this
	 * implementation of <code>read()</code> a conversion of a byte of data
	 * into the encrypted form is performed and the value is returned. If the
	 * end of stream is reached <code>read()</code> returns -1.
	 *
	 * @return int Value of byte or -1.
	 * @throws IOException
	 *             if an error occurs
	 */
	public int read() throws IOException {
		int i = in.read();
		if (i == -1) return i;
		if (this.keyIndex >= SimpleCryptCoder.KEY.length) {
			this.keyIndex = 0;
		}
		i = (i ^ SimpleCryptCoder.KEY[this.keyIndex] ^ (0x55 + this.byteCount)) & 0xFF;
		++this.keyIndex;
		++this.byteCount;
		return i;
	}

	/**
	 * Reads bytes from the stream and turns them into encrypted data. In this
	 * implementation <code>read(byte[] b)</code> performs the conversion on the
	 * data found in b and returns the number of bytes read.
	 *
	 * @param b
	 *            The byte array from which to take the data.
	 * @param off
	 *            The offset into b to begin data conversion.
	 * @param len
	 *            The maximum number of bytes to convert.
	 * @return The actual number of bytes read from the stream.
	 * @throws IOException
	 *             if an error occurs.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		int read = in.read(b, off, len);
		for (int bi = off; bi < off + read; ++bi) {
			if (this.keyIndex >= SimpleCryptCoder.KEY.length) {
				this.keyIndex = 0;
			}
			b[bi] ^= SimpleCryptCoder.KEY[this.keyIndex] ^ (0x55 + this.byteCount);
			++this.keyIndex;
			++this.byteCount;
		}
		return read;
	}

	/** Reads and converts data from the byte array.
	 *
	 * @param b The byte array containing the data to convert.
	 * @return The number of converted bytes.
	 * @throws IOException if an error occurs.
	 */
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	public void newBlock() {
		keyIndex = 0;
		byteCount = 0;
	}
}

package com.apple.net.acp;

/**
 * SimpleCryptCoder. A class to obscure communications data between the device
 * and the host.
 */
public class SimpleCryptCoder {

	// 16-byte key; placeholder values
	static final int KEY[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * Obscure the data in-place. Applying <code>crypt()</code> twice restores
	 * the original data.
	 *
	 * @param data the data to obscure or de-obscure
	 * @return return the given parameter
	 * @throws NullPointerException if <code>data</code> is <code>null</code>
	 */
	public static byte[] crypt(byte[] data) {
		if (data == null) {
			throw new NullPointerException("data cannot be null");
		}
		int ki = 0;
		int length = data.length;
		for (int di = 0; di < length; ++di) {
			if (ki >= KEY.length) ki = 0;
			data[di] = (byte) (data[di] ^ KEY[ki] ^ (0x55 + di));
			++ki;
		}
		return data;
	}
}

package com.apple.xsr.net;

import com.apple.xsr.som.RaidSystem;

/**
 * Callback used to deliver the results of communication with a RAID system.
 */

public interface CommunicationHandler {
	/**
	 * Called with the results of a communication transaction.
	 *
	 * @param p the raid system communicated with
	 * @param r the response that occurred
	 * @param context the caller's context (may be null).
	 */
	public void handleResponse(RaidSystem p, Response r, Object context);
}

package com.melvevio.rendezvous;

import javax.jmdns.ServiceInfo;

/**
 * Added events carry only type and name; removed events carry the resolved service when it was
 * resolved (else only type and name); serviceResolved carries looked-up details.
 */
public interface BrowserListener {
	public void serviceAdded(Browser browser, ServiceInfo service);
	public void serviceRemoved(Browser browser, ServiceInfo service);
	public void serviceResolved(Browser browser, ServiceInfo service);
}

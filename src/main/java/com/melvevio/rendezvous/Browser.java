package com.melvevio.rendezvous;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class Browser {
	public static final String DOMAIN_LOCAL = "local.";
	protected static JmDNS rendezvous = null;
	protected BrowserListener browserListener;
	protected Listener serviceListener = new Listener();
	/** Resolved services by name, so a removal hands on the addresses and text it had. */
	protected final Map resolvedServices = new HashMap();

	/**
	 * All Browsers share one JmDNS, created on first use; the lock stops concurrent first calls
	 * creating two. It is bound to the local host's address: jmdns's own default passes no
	 * address at all when the local host is a loopback address, and then fails.
	 */
	public static synchronized JmDNS getRendezvous() throws IOException {
		if (rendezvous == null)
			rendezvous = new JmDNS(InetAddress.getLocalHost());
		return rendezvous;
	}
	
	public Browser(BrowserListener browserListener) {
		this.browserListener = browserListener;
	}
	
	public void startServiceSearch(String type, String domain)
		throws IOException {
		synchronized (this) {
			// Removing the listener first keeps it registered at most once, so a new search
			// replaces the previous one.
			stopServiceSearch();
	        if (domain == null)
	        	domain = DOMAIN_LOCAL;
			// A null domain means "local.", so type "_http._tcp" searches "_http._tcp.local.".
			getRendezvous().addServiceListener(type + "." + domain, serviceListener);
		}
	}
	
	public void stopServiceSearch() throws IOException {
		synchronized (this) {
			getRendezvous().removeServiceListener(serviceListener);
		}
	}

	protected final class Listener implements javax.jmdns.ServiceListener {

	    public void addService(javax.jmdns.JmDNS rendezvous, String type, String name) {
	    	synchronized(this) {
	    		// Reported before lookup, with port 0 and empty text; serviceResolved follows only
	    		// if getServiceInfo finds details.
	    		ServiceInfo service = new ServiceInfo(type, name, 0, "");
	    		browserListener.serviceAdded(Browser.this, service);
	    		service = rendezvous.getServiceInfo(type, name);
	    		if (service != null) {
	    			resolvedServices.put(name, service);
	    			browserListener.serviceResolved(Browser.this, service);
	    		}
	    	}
	    }

	    public void removeService(javax.jmdns.JmDNS rendezvous, String type, String name) {
	    	synchronized(this) {
	    		ServiceInfo service = (ServiceInfo) resolvedServices.remove(name);
	    		if (service == null)
	    			service = new ServiceInfo(type, name, 0, "");
	    		browserListener.serviceRemoved(Browser.this, service);
	    	}
	    }

	    public void resolveService(javax.jmdns.JmDNS rendezvous, String type, String name, ServiceInfo service) {
	    	synchronized(this) {
	    		resolvedServices.put(name, service);
	    	}
	    	browserListener.serviceResolved(Browser.this, service);
	    }
	}
}

/*
 * Runs a background thread that polls a RAID system through the request/response message layer and
 * copies the answers into the RaidSystem model: its system and RAID controllers, disks, RAID sets,
 * slices, fans, batteries and power supplies. A client first calls connect or authenticate; their
 * asynchronous get-properties reply chains into a power-state request, which on success enables
 * polling and starts the thread. Each pass of run reads the power state; when it is 1 it walks the
 * thermal, system-controller, time, event-log, device and per-controller page updates, and
 * otherwise it reads only the standby properties. The controller pages are parsed in a fixed
 * order, because later steps read state that earlier ones leave in the model and in the
 * page1SlotsArray and lunList fields. Pausing and resuming go through POLL_MONITOR, while the
 * stopped, sleeping and updateImmediately flags are guarded by the agent's own lock.
 */
package com.apple.xsr.som;

import com.apple.net.acp.AcpEventLog;
import com.apple.net.acp.AcpPropertyCode;
import com.apple.util.plist.PListUtils;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;
import com.apple.util.plist.PropertyListUtilities;
import com.apple.xsr.EmailNotifications;
import com.apple.xsr.LunMaskSetting;
import com.apple.xsr.OperationManager;
import com.apple.xsr.net.AcpxCommandException;
import com.apple.xsr.net.AcpxConstants;
import com.apple.xsr.net.AcpxMessageFactory;
import com.apple.xsr.net.CommShutdownException;
import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.CommunicationsManager;
import com.apple.xsr.net.IPAddress;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;

import java.io.IOException;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Thread subclass whose run method is the polling loop; its public methods are called from other
 * threads to start, pause, wake or stop that loop.
 */
class RaidSystemAgent extends Thread {

    /**
     * Milliseconds between poll cycles until setPollDelay changes it; getPollDelay reports this
     * default as 15 seconds.
     */
    static final long DEFAULT_POLLING_DELAY = 15000;
    
    /**
     * Aliases for the request targets, used with setTargetController to address one controller;
     * the code passes null instead where no single controller is addressed.
     */
    static final RequestMessage.Target TARGET_MASTER = RequestMessage.Target.MASTER;
    static final RequestMessage.Target TARGET_COMPANION = RequestMessage.Target.COMPANION;
    static final RequestMessage.Target TARGET_TOP = RequestMessage.Target.TOP;
    static final RequestMessage.Target TARGET_BOTTOM = RequestMessage.Target.BOTTOM;
    
    /**
     * Property codes asked for by every get-properties message, both in connect and authenticate
     * and in the standby and per-controller updates. A code added here reaches the replies, but it
     * only has an effect if updateStandbyProperties or updateSystemController has a branch for its
     * key.
     */
    private static final AcpPropertyCode[] properties = new AcpPropertyCode[] {
            AcpPropertyCode.SYS_NAME,
            AcpPropertyCode.SYS_DNS_NAME,
            AcpPropertyCode.SYS_PRESENTATION_NAME,
            AcpPropertyCode.SYS_CONTACT,
            AcpPropertyCode.SYS_DESCRIPTION,
            AcpPropertyCode.SYS_LOCATION,
            AcpPropertyCode.SYS_VERSION,
            AcpPropertyCode.SYS_PASSWORD_RO,
            AcpPropertyCode.SYS_GUEST_PASSWORD,
            AcpPropertyCode.SYS_UP_TIME,
            AcpPropertyCode.SYS_FLAGS,
            AcpPropertyCode.LAN_MAC_ADDRESS,
            AcpPropertyCode.LAN_CONFIGURE_VIA,
            AcpPropertyCode.LAN_IP_ADDRESS,
            AcpPropertyCode.LAN_SUBNET_MASK,
            AcpPropertyCode.LAN_ROUTER_ADDRESS,
            AcpPropertyCode.WAN_CURRENT_DNS_1,
            AcpPropertyCode.WAN_CURRENT_DNS_2,
            AcpPropertyCode.WAN_CURRENT_DNS_3,
            AcpPropertyCode.LAN_DHCP_CLIENT_ID,
            AcpPropertyCode.LAN_INTERFACE_STATE,
            AcpPropertyCode.SMTP_SERVER,
            AcpPropertyCode.NTP_CONFIG,
            AcpPropertyCode.SNMP_ACCESS_FLAGS,
            AcpPropertyCode.SERVER_MODE,
            AcpPropertyCode.EFFECT_FLAGS,
            AcpPropertyCode.EMAIL_NOTIFICATION
    };

    /**
     * Model that every update writes into and that observers hear about through
     * notifyUpdateStarted, notifyUpdateFinished and setChanged.
     */
    private RaidSystem system;
    /**
     * Sends requests: postMessage returns the Response directly and is used by the poll loop,
     * while postMessageAsync hands the reply to a CommunicationHandler and is used by connect,
     * authenticate and completeClientRequest.
     */
    private CommunicationsManager comms;
    /**
     * Builds every request; connect and authenticate cast it to AcpxMessageFactory to store
     * default credentials, so it must stay that type.
     */
    private MessageFactory msgFactory;
    /**
     * Sleep time in milliseconds between cycles; setPollDelay sets it in whole seconds.
     */
    private long pollDelay = DEFAULT_POLLING_DELAY;
    /**
     * Guarded by POLL_MONITOR; while it is false, run waits on that monitor before starting the
     * next cycle.
     */
    private boolean pollingEnabled = true;
    /**
     * Guarded by the agent's lock; once it is true, run leaves its loop at the next check.
     */
    private boolean stopped = false;
    /**
     * Set by updateImmediately just before it interrupts the sleeping thread, so that run can tell
     * a requested wake-up from any other interrupt; run clears it again.
     */
    private boolean updateImmediately = false;
    /**
     * True only while run is inside sleep(pollDelay); updateImmediately interrupts only then, and
     * isPolling reports the inverse.
     */
    private boolean sleeping = false;
    /**
     * Lock and wait/notify point for pollingEnabled only: setPollingEnabled notifies on it and run
     * waits on it.
     */
    private final Object POLL_MONITOR = new Object();
    
    //ACP page 1 slots array cached here for later processing if needed
    private List page1SlotsArray;
    
    //LUN list cached here for later processing if needed
    private List lunList;
    
    /**
     * Shared log4j logger; most messages carry hostAddress as a prefix so that the lines of
     * different systems can be told apart.
     */
    private static final Logger logger = Logger.getLogger(RaidSystemAgent.class);
    /**
     * Captured once at construction and used only as a prefix in log lines.
     */
    private final String hostAddress;

    
    /**
     * Takes the system's communications manager and address and creates its own message factory.
     * The thread is not started here; completeClientRequest starts it after a successful connect
     * or authenticate.
     */
    public RaidSystemAgent(RaidSystem system) {
        setName("Agent");
        this.system = system;
        comms = system.getCommunicationsManager();
        this.hostAddress = this.system.getHostAddress();
        msgFactory = new AcpxMessageFactory();
    }
    
    /**
     * Sends an asynchronous get-properties request to the whole unit, after storing the supplied
     * credentials as the factory defaults. On success the caller's handler is notified later with
     * the power-state reply from completeClientRequest; on any other outcome it is notified with
     * this reply.
     */
    public synchronized void connect(CommunicationHandler handler, String user, String password) {

        // use the supplied credentials as the defaults for the connect transaction
        ((AcpxMessageFactory)msgFactory).setDefaultUser(user);
        ((AcpxMessageFactory)msgFactory).setDefaultPassword(password);
        RequestMessage message = msgFactory.newGetPropertiesRequest(properties);
        // No target controller: the connect request is not addressed to the top or the bottom
        // controller.
        message.setTargetController(null);
        DelegateHandler delegate = new DelegateHandler(handler) {
            @Override
			public void handleResponse(RaidSystem system, Response response, Object context) {

				// The result code comes from the reply envelope; the content is parsed only when
				// the code is 0.
				int resultCode = response.getResultCode();
                try {
                    // On success the caller is not notified here: completeClientRequest receives
                    // the same principal and reports the power-state reply instead, so the return
                    // skips the notification at the bottom.
                    if (resultCode == 0) {
                        updateStandbyProperties((PropertyList)response.getContent());

                        // follow up with the power state request
                        completeClientRequest(principal);
                        return;
                    } else if (   resultCode == -16
                               || resultCode == -27
                               || resultCode == -28)
                    {
                        // These three codes are logged as bad credentials and change no model
                        // state; the caller still receives the failing response below.
                        logger.warn("Connect failed due to bad credentials (" + resultCode + ")");
                    }
                    else if (resultCode == -101)
                    {
                        // Code -101 is handled as a connection failure: updateConnectionFailure
                        // marks the system logged off and its network interfaces unknown.
                        logger.warn("Connection failure (" + resultCode + ")");
                        updateConnectionFailure();
                    } else {
                        logger.warn("Unexpected response (" + resultCode + ") for get-props while connecting");
                    }
                } catch (Exception ex) {
                    // A parse or model failure while handling the reply sets user message 5
                    // through updateCommunicationsError and then falls through, so the caller
                    // still gets the response.
                    logger.error(ex);
                    updateCommunicationsError();
                }
                // Reached for every outcome except the success path, which returned above.
                if (principal != null) {
                    principal.handleResponse(system, response, context);
                }
            }
        };
        logger.info(hostAddress + " -> Sending connect message");
        // Returns without waiting; the delegate handles the reply once it arrives.
        comms.postMessageAsync(delegate, message);
    }
    
    /**
     * Follows the same flow as connect, but the credentials go on this one message. Only the user
     * named guest is also stored as the factory default; any other user's credentials are set on
     * this request alone.
     */
    public synchronized void authenticate(CommunicationHandler handler, String user, String password) {

        RequestMessage message = msgFactory.newGetPropertiesRequest(properties);
        message.setTargetController(null);
        message.setUser(user);
        message.setPassword(password);
        // equals is called on user, so a null user throws NullPointerException before anything is
        // sent.
        if (user.equals("guest")) {
            ((AcpxMessageFactory)msgFactory).setDefaultUser(user);
            ((AcpxMessageFactory)msgFactory).setDefaultPassword(password);
        }
        DelegateHandler delegate = new DelegateHandler(handler) {
            @Override
			public void handleResponse(RaidSystem system, Response response, Object context) {

				int resultCode = response.getResultCode();
                try {
                    if(resultCode == 0) {

                        // As in connect, success passes the principal to completeClientRequest and
                        // returns, so the caller hears only from the power-state reply.
                        updateStandbyProperties((PropertyList)response.getContent());

                        // follow up with the power state request
                        completeClientRequest(principal);
                        return;
                    } else if (   resultCode == -16
                               || resultCode == -27
                               || resultCode == -28)
                    {
                        logger.warn("Authentication failed due to bad credentials (" + resultCode + ")");
                    }
                    else if (resultCode == -101) {
                        // Code -101 has the same effect here as it has in connect.
                        logger.warn("Authentication failure (" + resultCode + ")");
                        updateConnectionFailure();
                    } else {
                        logger.warn("Unexpected response (" + resultCode + ") for get-props while authenticating");
                    }
                } catch (Exception ex) {
                    logger.error(ex);
                    updateCommunicationsError();
                }
                if (principal != null) {
                    principal.handleResponse(system, response, context);
                }
            }
        };
        logger.info(hostAddress + " -> Sending authentication message");
        comms.postMessageAsync(delegate, message);
    }    
    
    /**
     * Second step of connect and authenticate: asks for the power state and, on success, turns
     * polling on and starts the thread if it is not running. The finally block notifies the
     * principal with the power-state reply whether this step succeeded, failed or threw.
     */
    private void completeClientRequest(CommunicationHandler handler) {

        RequestMessage message = msgFactory.newGetPowerStateRequest();
        message.setTargetController(null);
        DelegateHandler delegate = new DelegateHandler(handler) {
            @Override
			public void handleResponse(RaidSystem system, Response response, Object context) {

				int resultCode = response.getResultCode();
                try {
                    if(resultCode == 0) {
                        // power state is known, enable polling and start the agent thread if needed
                        updatePowerState((PropertyList)response.getContent());
                        // Polling is enabled before start, so run does not block on POLL_MONITOR
                        // in its first cycle; if the thread is alive but paused, this call wakes
                        // it.
                        setPollingEnabled(true);

                        // stopped is cleared under the agent lock before start, because a stopped
                        // flag left set by shutdown would make run leave its loop at once.
                        if (!isAlive()) {
                            synchronized (RaidSystemAgent.this) {
                                stopped = false;
                            }
                            start();
                        }
                    } else {
                        logger.warn("Got error response (" + resultCode + ") for get-power-state "
                        		+ "while completing connect/authenticate");
                    }
                } catch (Exception ex) {
                    // Failures here are only logged; unlike connect and authenticate, no user
                    // message index is set.
                    logger.error(ex);
                } finally {
                    if (principal != null) {
                        principal.handleResponse(system, response, context);
                    }
                }
            }
        };
        logger.info(hostAddress + " -> Completing connect/authentication request");
        comms.postMessageAsync(delegate, message);
    }
    
    /**
     * Cuts the current sleep short so the next cycle starts at once. Nothing happens when polling
     * is disabled or the thread is not sleeping, for example while a cycle is still running, and
     * the request is not remembered for later.
     */
    public synchronized void updateImmediately() {
        if (isPollingEnabled()) {
            if (sleeping) {
                updateImmediately = true;
                // updateImmediately is set before the interrupt, so run's catch sees it and treats
                // the interrupt as expected instead of logging an error.
                interrupt();
            }
        }
    }

    
    /**
     * Changes the flag and wakes run only on a real change; setting the same value twice notifies
     * no one. shutdown also calls this with true to release a run loop that is waiting for
     * polling.
     */
    public void setPollingEnabled(boolean enabled) {
        synchronized(POLL_MONITOR) { 
            if (pollingEnabled != enabled) {
                pollingEnabled = enabled;
                POLL_MONITOR.notifyAll();
            }
        }
    }

    /**
     * Read under POLL_MONITOR, the lock that guards every write to the flag.
     */
    public boolean isPollingEnabled() {
        synchronized(POLL_MONITOR) { 
        	return pollingEnabled; 
        }
    }
    
    /**
     * True while a cycle is running or the thread is between cycles but not yet asleep; it is also
     * true before the thread starts, since sleeping begins false.
     */
    public synchronized boolean isPolling() {
        return !sleeping;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }


    /**
     * Sets the number of seconds a thread is suspended between polls.
     *
     * @param seconds
     */
    @SuppressWarnings("boxing")
	public void setPollDelay(int seconds) {
        // Stored in milliseconds using long arithmetic; for example, 30 becomes 30000.
        pollDelay = seconds * 1000L;
        logger.info("Poll delay set to "+pollDelay);
    }


    /**
     * Returns the number of seconds a thread is suspended between polls.
     *
     * @return the number of seconds between polls
     */
    public int getPollDelay() {
        // Integer division back to seconds; for example, the default 15000 gives 15. A value set
        // through setPollDelay comes back unchanged.
        return (int)(pollDelay/1000);
    }


    /**
     * Polling loop. Each pass waits while polling is disabled, runs one update cycle, then sleeps
     * for pollDelay and continues. Authentication and connection failures disable polling, so the
     * next pass blocks until a client connects again; other exceptions start the next pass without
     * the sleep; a CommShutdownException or a stop request ends the loop.
     */
    @SuppressWarnings("boxing")
	public void run() {

    	// Counter used only in the log banner at the start of each pass.
    	int pollCount=0;
        while(! isStopped()) {
            logger.info("**************************************** " + (++pollCount) + " ****************************************");
            try {

                // Blocks here while polling is disabled; setPollingEnabled(true), including the
                // call in shutdown, wakes it. An interrupt also ends the wait, and the cycle then
                // goes ahead even if polling is still off.
                synchronized(POLL_MONITOR) {
                    try {
                        while (!pollingEnabled) {
                            POLL_MONITOR.wait();
                        }
                    } catch (InterruptedException ex) {
                        // Logged only when the agent has not been stopped.
                        if (!isStopped()) {
                            logger.error("Interrupted while waiting for polling to be reenabled: " + ex);
                        }
                    }
                }

                // make sure we where not set to terminate while polling was disabled.
                if(! isStopped()) {
                    // Observers are told a cycle has started; the normal path and every catch
                    // below call notifyUpdateFinished.
                    system.notifyUpdateStarted();

                    // The power state decides how much is read; result -16 here throws
                    // AuthenticationException and skips the rest of the cycle.
                    doPowerStateUpdate();

                    // Only state 1 runs the full set of updates; any other value takes the standby
                    // branch.
                    if (system.getPowerState() == 1) {
                    	// The order matters: doSystemControllerUpdate writes each RAID
                    	// controller's ready state, which the checks below read.
                    	// updateSystemStatus inside it also uses the fans and batteries that
                    	// doDeviceUpdate created or removed on an earlier cycle.
                    	doThermalUpdate();
                    	
                        doSystemControllerUpdate();
                                           
                        doTimeUpdate();
                        
                        doEventLogUpdate();
                        
                        doDeviceUpdate();

                        // Controllers 1 and 2 are the ones that doRaidControllerUpdate sends to
                        // TARGET_TOP and TARGET_BOTTOM.
                        RaidController topRaidController = system.getRaidController(1);
                        RaidController bottomRaidController = system.getRaidController(2);
                        // Message index from the two ready states: both 1 gives 0, either 0 gives
                        // 10, and any other mix leaves the index as it was. For example, top 1 and
                        // bottom 0 gives 10, and only the top controller's pages are read below.
                        if ((topRaidController.getReadyState() == 1)  && (bottomRaidController.getReadyState() == 1)) {
                            system.setUserMessageIndex(0);
                        } else if ((topRaidController.getReadyState() == 0) || (bottomRaidController.getReadyState() == 0)) {
                            system.setUserMessageIndex(10);
                        }
                        
                        // A controller's pages are read only while it reports ready state 1.
                        if (topRaidController.getReadyState() == 1) {
                            doRaidControllerUpdate(1);
                        }
                        if (bottomRaidController.getReadyState() == 1) {
                            doRaidControllerUpdate(2);
                        }

                    } else {
                        // tell the observers we're offline
                        system.setUserMessageIndex(6);
                        
                    	// While the unit is not on, only the system-wide properties are refreshed.
                    	doStandbyUpdate();
                    }
                    
                    // The model is marked changed before observers are told the cycle has
                    // finished.
                    system.setChanged();
                    system.notifyUpdateFinished();

                    // Skipped when shutdown arrived during the cycle, so the loop reaches the
                    // break below without waiting out pollDelay.
                    if( ! isStopped()) {
                        try {
                            synchronized(this) {
                                sleeping = true;
                            }
                            // An interrupt from updateImmediately ends the sleep early; shutdown
                            // does not interrupt, so a stop requested now takes effect when the
                            // sleep ends.
                            sleep(pollDelay);

                        } catch(InterruptedException ex) {

                            synchronized(this) {
                                // A wake-up requested by updateImmediately is used up here, so a
                                // later unrelated interrupt is logged again.
                                if (updateImmediately) {
                                    updateImmediately = false;
                                } else {
                                    // don't complain when stopping per the user's request.
                                    if( ! isStopped()) {
                                        logger.error("Interrupted while sleeping between polls: " + ex);
                                    }
                                }
                            }
                        } finally {
                            synchronized(this) {
                                // Cleared in finally, so isPolling and updateImmediately see the
                                // right state even when the sleep ended by interrupt.
                                sleeping = false;
                            }
                        }
                        // Goes back to the loop test, which is where a stop request is noticed
                        // after sleeping.
                        continue;
                    }
                }


            } catch(AuthenticationException ex) {
                // Thrown by doPowerStateUpdate on result -16. Polling is disabled, so the next
                // pass waits until connect or authenticate succeeds and completeClientRequest
                // enables it again; meanwhile the power state is -1 and the user message is 11.
                logger.error(ex);

                system.notifyUpdateFinished();

                // stop polling until the client authenticates again
                setPollingEnabled(false);
                system.setUserMessageIndex(11);
                system.setPowerState(-1);

                system.setChanged();
                continue;
                
            } catch(ConnectException ex) {
                // A refused connection marks the system logged off and pauses polling in the same
                // way; completeClientRequest enables it again.
                logger.error(ex);
               
                updateConnectionFailure();
                system.notifyUpdateFinished();
                
                setPollingEnabled(false);
                continue;

            } catch(CommShutdownException ex) {
            		// The communications layer is shutting down, so the loop is left through the
            		// break below instead of continuing.
            		logger.info("Caught communication shutdown exception");
            		system.notifyUpdateFinished();
            } catch (Exception ex) {
                // Any other failure sets user message 5 and starts the next pass straight away,
                // without the pollDelay sleep.
                logger.error(ex);
                // catch all exceptions so we can continue polling
                system.setUserMessageIndex(5);
                system.notifyUpdateFinished();
                continue;
            }

            // Reached on a stop request or a CommShutdownException; every other path continues the
            // loop.
            break;
        }

        logger.info(hostAddress + " ->  ** Terminating Updates **");
    }


    /**
     * Terminate thread processing.
     */
    public synchronized void terminate() {
        // Has the same effect as shutdown; the nested call takes the agent lock again, which Java
        // monitors allow.
        shutdown();
    }

    /**
     * Stops the loop: stopped is set first, then polling is enabled so that a run loop blocked on
     * POLL_MONITOR wakes up, sees stopped and exits. A thread asleep between cycles exits when its
     * sleep ends, and a cycle in progress runs to the end of its steps first.
     */
    public synchronized void shutdown() {
        stopped = true;
       setPollingEnabled(true);
    }


    /**
     * Package-level access to the factory, whose default credentials connect and authenticate may
     * have set.
     */
    MessageFactory getMessageFactory() {
    	return msgFactory;
    }

    // ************************************************************

    private void doPowerStateUpdate() throws IOException {
        // Synchronous power-state query. Result 0 updates the model, -16 becomes an
        // AuthenticationException for run, and any other code leaves the power state as it was
        // without logging.
        RequestMessage message = msgFactory.newGetPowerStateRequest();
        message.setTargetController(null);
        try {
            Response response = comms.postMessage(message);
            if (response.getResultCode() == 0) {
                updatePowerState((PropertyList)response.getContent());
            } else if (response.getResultCode() == -16) {
                throw new AuthenticationException(this, "authentication failure attempting to get power state");
            }
        } catch(PropertyListException ex) {
            // A malformed reply is only logged, so the cycle continues with the previous power
            // state.
            logger.error(ex);
        }

    }

    /**
     * Reads the same property set as connect and applies only the system-wide fields. A
     * command-level error status other than -16 and -28 makes updateStandbyProperties throw, and
     * that is logged here.
     */
    private void doStandbyUpdate() throws IOException {
        RequestMessage message = msgFactory.newGetPropertiesRequest(properties);
        message.setTargetController(null);

        try {
            updateStandbyProperties((PropertyList)comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
        	logger.error(ex);
        } catch (PropertyListException ex) {
        	logger.error(ex);
        }

    }

    /**
     * Sends four requests before parsing any reply: properties and then status, for the top and
     * then the bottom controller. One message object is reused by changing its target after
     * postMessage has returned the previous reply. Parsing stops at the first failure; for
     * example, a bad top properties reply leaves both status updates and the UPS status unapplied
     * for this cycle.
     */
    private void doSystemControllerUpdate() throws IOException {

        SystemController topController = system.getSystemController(1);
        SystemController bottomController = system.getSystemController(2);

        try {
            RequestMessage message = msgFactory.newGetPropertiesRequest(properties);

            // get top controller properties
            message.setTargetController(TARGET_TOP);
            Response responseTop = comms.postMessage(message);

            // get bottom controller properties
            message.setTargetController(TARGET_BOTTOM);
            Response responseBottom = comms.postMessage(message);

            // get top system controller status
            message = msgFactory.newGetStatusRequest();
            message.setTargetController(TARGET_TOP);
            Response statusResponseTop = comms.postMessage(message);

            // get bottom system controller status
            message.setTargetController(TARGET_BOTTOM);
            Response statusResponseBottom = comms.postMessage(message);

            // Properties before status for each controller; updateSystemStatus also writes the
            // RAID controller ready state that run checks after this method returns.
            updateSystemController(topController, (PropertyList) responseTop.getContent());
            updateSystemStatus(topController, (PropertyList) statusResponseTop.getContent());
            updateSystemController(bottomController, (PropertyList) responseBottom.getContent());
            updateSystemStatus(bottomController, (PropertyList) statusResponseBottom.getContent());
            // Needs both status replies at once, because the UPS status is a single combined value
            // for the whole system.
            updateUpsStatus((PropertyList) statusResponseTop.getContent(), (PropertyList) statusResponseBottom.getContent());
        } catch (AcpxCommandException ex) {
            logger.error(ex);
        } catch (PropertyListException ex) {
            logger.error(ex);
        }

    }

    /**
     * Reads the unit's clock; updateSystemTime turns the reading into an offset from the local
     * clock.
     */
    private void doTimeUpdate() throws IOException {
        RequestMessage message = msgFactory.newGetTimeRequest();
        message.setTargetController(null);
        try {
            updateSystemTime((PropertyList) comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
            logger.error(ex);
        } catch (PropertyListException ex) {
            logger.error(ex);
        }

    }
    
    /**
     * For each controller, asks only for events after the time of the last event the log already
     * holds for that controller's ID; when the log holds none for it, the request is built from a
     * null time. Each controller has its own try, so a bad top reply does not stop the bottom
     * read.
     */
    private void doEventLogUpdate() throws IOException {
        SystemController topController = null;
        SystemController bottomController = null;
        boolean topEventLogSupported = true;
        boolean bottomEventLogSupported = true;
        topController = system.getSystemController(1);
        bottomController = system.getSystemController(2);
        try {
            // If support cannot be determined, the read is still attempted; a controller that
            // reports no support is skipped.
            topEventLogSupported = OperationManager.isSupported(system, 1, OperationManager.OP_READ_EVENT_LOG);
        } catch (Exception ex) {
            topEventLogSupported = true;
            logger.error("Error determining top event log support: "+ex);
        }
        try {
            bottomEventLogSupported = OperationManager.isSupported(system, 2, OperationManager.OP_READ_EVENT_LOG);
        } catch (Exception ex) {
            bottomEventLogSupported = true;
            logger.error("Error determining bottom event log support: "+ex);
        }

        // The formatter is built only when info logging is on and is used only under the same
        // check.
        SimpleDateFormat formatter = null;
        if (logger.isInfoEnabled()) {
            // UTC timestamp used only in the log line; it does not affect the request.
            formatter = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        if ((topController != null) && topEventLogSupported) {
            RequestMessage message = null;
            Date time = null;
            RequestMessage.Target target = RequestMessage.TARGET_TOP;
            AcpEventLog.Event lastEvent = system.getEventLog().getLastEvent(topController.getId());
            // The time stays null when the log holds no event for this controller yet.
            if (lastEvent != null) {
                time = lastEvent.getTime();
                if (logger.isInfoEnabled()) logger.info("Getting top events > "+formatter.format(time));
            }
            message = msgFactory.newGetEventLogRequest(time);
            message.setTargetController(target);
            // A failure in this reply is logged, and the bottom controller is still read.
            try {
                updateEventLog(topController, (PropertyList) comms.postMessage(message).getContent());
            } catch (AcpxCommandException ex) {
                logger.error(ex);
            } catch (PropertyListException ex) {
                logger.error(ex);
            }
        }
        if ((bottomController != null) && bottomEventLogSupported) {
            RequestMessage message = null;
            Date time = null;
            RequestMessage.Target target = RequestMessage.TARGET_BOTTOM;
            AcpEventLog.Event lastEvent = system.getEventLog().getLastEvent(bottomController.getId());
            if (lastEvent != null) {
                time = lastEvent.getTime();
                if (logger.isInfoEnabled()) logger.info("Getting bottom events > "+formatter.format(time));
            }
            message = msgFactory.newGetEventLogRequest(time);
            message.setTargetController(target);
            try {
                updateEventLog(bottomController, (PropertyList) comms.postMessage(message).getContent());
            } catch (AcpxCommandException ex) {
                logger.error(ex);
            } catch (PropertyListException ex) {
                logger.error(ex);
            }
        }
    }
    
    /**
     * Four independent blocks, each with its own catch, so a failure in one device group does not
     * skip the others; within a group, a failure on the first reply skips the second.
     */
    private void doDeviceUpdate() throws IOException {

    	// system lock state
        
        try {
            // The keylock is read from the top controller only, and the result is stored on the
            // whole system.
            RequestMessage message = msgFactory.newGetDevicePropertiesRequest("keylock", null);
            message.setTargetController(TARGET_TOP);
            updateLockState((PropertyList) comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
        	logger.error(ex);
        } catch (PropertyListException ex) {
        	logger.error(ex);
        }

        // power supplies

        try {
        	// Power supplies are addressed by an ID in the request, not by target controller;
        	// updatePowerSupply checks the ID echoed in the reply against 1 and 2.
        	Integer id = new Integer(1);
            RequestMessage message = msgFactory.newGetDevicePropertiesRequest("power-supply", id);
            updatePowerSupply(1, (PropertyList) comms.postMessage(message).getContent());
            
            id = new Integer(2);
            message = msgFactory.newGetDevicePropertiesRequest("power-supply", id);
            updatePowerSupply(2, (PropertyList) comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
        	logger.error(ex);
        } catch (PropertyListException ex) {
        	logger.error(ex);
        }

        // batteries

        try {
        	// top
            RequestMessage message = msgFactory.newGetDevicePropertiesRequest("battery", null);
            // Batteries and fans carry no ID in the request; each is addressed by target
            // controller and stored under ID 1 for top and 2 for bottom.
            message.setTargetController(TARGET_TOP);
            updateBattery(1, (PropertyList) comms.postMessage(message).getContent());
            
            // bottom
            message = msgFactory.newGetDevicePropertiesRequest("battery", null);
            message.setTargetController(TARGET_BOTTOM);
            updateBattery(2, (PropertyList) comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
        	logger.error(ex);
        } catch (PropertyListException ex) {
        	logger.error(ex);
        }

        // fans

        try {

        	// top
            RequestMessage message = msgFactory.newGetDevicePropertiesRequest("blower", null);
            message.setTargetController(TARGET_TOP);
            updateFan(1, (PropertyList) comms.postMessage(message).getContent());
            
            // bottom
            message = msgFactory.newGetDevicePropertiesRequest("blower", null);
            message.setTargetController(TARGET_BOTTOM);
            updateFan(2, (PropertyList) comms.postMessage(message).getContent());
            
        } catch (AcpxCommandException ex) {
        	logger.error(ex);
        } catch (PropertyListException ex) {
        	logger.error(ex);
        }

    }
      
    /**
     * Reads four controller pages for controller 1 (top) or any other ID (bottom) in a fixed
     * order, each in its own try, then applies the cached slot list and LUN map. Page 0 caches the
     * LUN map, page 1 builds the RAID sets and slices and caches the slot list, the slot page
     * marks populated slots, and page 32 marks orphaned members; updatePage1Slots and updateLunMap
     * come last because they read all of that.
     */
    private void doRaidControllerUpdate(int id) throws IOException {
        
        int statusCount = 0;
        int i = 0, p = 0, s = 0, c = 0;
        boolean orphanSupported = false;
        
        // Cleared first, so a page that fails or lacks the list this time cannot leave data from
        // the previous controller or cycle to be applied below.
        page1SlotsArray = null;
        lunList = null;
            
    	RaidController raidController = system.getRaidController(id);
    	// Any ID other than 1 is sent to the bottom controller.
    	RequestMessage.Target target = (id == 1) ? TARGET_TOP : TARGET_BOTTOM;
    	
        try {
            // Page 32 is requested only when the OP_DELETE_ORPHAN operation is supported; if the
            // check throws, orphanSupported stays false and the page is skipped.
            orphanSupported = OperationManager.isSupported(system, OperationManager.OP_DELETE_ORPHAN);
    	} catch (Exception ex) {
    		logger.error(ex);
    	}

    	try {
            RequestMessage message = msgFactory.newGetControllerPageRequest(AcpxConstants.CONTROLLER_INFO);
            message.setTargetController(target);
            // Page 0 also sets lunList through updateHostInterface, and it sets the JBOD mask flag
            // that updatePage1Slots reads.
            processPage0(raidController, (PropertyList)comms.postMessage(message).getContent());
            statusCount++;
    	} catch (Exception ex) {
    		logger.error(ex);
    	}
    		
    	try {
            RequestMessage message = msgFactory.newGetControllerPageRequest(AcpxConstants.RAID_INFO);
            message.setTargetController(target);
            // Page 1 must come before updateLunMap, which looks up the slices created or resized
            // here; it also sets page1SlotsArray.
            processPage1(raidController, (PropertyList)comms.postMessage(message).getContent());
            statusCount++;
    	} catch (Exception ex) {
    		logger.error(ex);
    	}
    	
    	try {
            RequestMessage message = msgFactory.newGetControllerPageRequest(AcpxConstants.CONTROLLER_SLOT_PAGE_1);
            message.setTargetController(target);
            // The slot page runs before updatePage1Slots because it sets each slot's populated
            // flag, which decides whether a disk's online state is written. An Error thrown there
            // for an unknown disk ID is not a subclass of Exception, so this catch does not stop
            // it and it propagates out of this method and out of run.
            updateDisks(raidController, (PropertyList)comms.postMessage(message).getContent());
            statusCount++;
    	} catch (Exception ex) {
    		logger.error(ex);
    	}
    	
    	if (orphanSupported) {
            try {            	
                // Page 32 is requested by number, and processPage32 checks that the reply carries
                // that page ID.
                RequestMessage message = msgFactory.newGetControllerPageRequest(new Integer(32));
                message.setTargetController(target);
                processPage32(raidController, (PropertyList)comms.postMessage(message).getContent());
                statusCount++;
            } catch (Exception ex) {
                logger.error(ex);
        	}
    	} else {
            logger.info("Skipping page 32. Coprocessor below minimum version (" + OperationManager.OP_DELETE_ORPHAN + ").");
    	}

        // Null when page 1 failed or had no slots entry; the slot status update is then skipped
        // for this cycle.
        if (page1SlotsArray != null) {
            try {
                updatePage1Slots(raidController, page1SlotsArray);
            } catch (PropertyListException ex) {
                logger.error(ex);
            }
        }
        
        // Null when page 0 failed or no host interface carried a lun-map; existing LUN assignments
        // then stay as they were.
        if (lunList != null) {
            try {
                updateLunMap(raidController, lunList);
            } catch (PropertyListException ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * One temperature request is retargeted from the top to the bottom controller; a failure on
     * the top reply skips the bottom one.
     */
    private void doThermalUpdate() throws IOException {
    	
        SystemController top = system.getSystemController(1);
        SystemController bottom = system.getSystemController(2);
        RequestMessage message = msgFactory.newGetTemperatureRequest("ambient");
        try {
        	message.setTargetController(TARGET_TOP);
            updateThermal(top, (PropertyList)comms.postMessage(message).getContent());
            message.setTargetController(TARGET_BOTTOM);
            updateThermal(bottom, (PropertyList)comms.postMessage(message).getContent());
        } catch (AcpxCommandException ex) {
            logger.error(ex);
        } catch (PropertyListException ex) {
            logger.error(ex);
        }

    }

    // ************************************************************

    private int updatePowerState(PropertyList state) throws PropertyListException {
        // power-state values: 0 - off, 1 - on

        logger.info(hostAddress + " -> Updating power state");
        // The path through the reply is the root dictionary, then its power-state-get dictionary,
        // then the power-state integer.
        int powerState = PListUtils.toInteger(
                PListUtils.toDictionary(
                        PListUtils.toDictionary(state.getRootElement(), "power-state-get root dict").get("power-state-get"),
                        "power-state-get command dict"
                ).get("power-state"),
                "power-state"
        ).intValue();
        // Only 1 and 0 change the model; any other value is logged and the previous power state
        // kept, though the raw value is still returned.
        if (powerState == 1) {
            system.setPowerState(1);
        } else if (powerState == 0) {
            system.setPowerState(0);
        } else {
            String message = "Unknown power state \"" + powerState + "\"";
            logger.error(message);
        }
        return powerState;
    }

    /**
     * Applies a get-properties reply to the system as a whole. A top-level status key means the
     * command itself failed: -16 and -28 return that code without changing anything, and any other
     * value throws AcpxCommandException. Otherwise each key is a property code whose dictionary
     * holds a per-property status and its data, and 0 is returned after the full pass.
     */
    private int updateStandbyProperties(PropertyList propList) throws PropertyListException, AcpxCommandException {
        logger.info(hostAddress + " -> Updating standby ACP properties");
        Map root = PListUtils.toDictionary(propList.getRootElement(), "get-properties root dict");

        Object temp = root.get("status");
        if (temp != null) {
            int status = PListUtils.toInteger(temp, "get-properties status").intValue();

            if(status == -16) {
                // don't log this error
                return status;
            }

            if (status == -28) {
                // don't log this error
                return status;
            }

            String message = "ACP error for \"get-properties\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        Iterator iter = root.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();

            Map propData = PListUtils.toDictionary(entry.getValue(), "get-properties property dict");
            
            // Per-property status: -10 skips the entry with a warning, while any other non-zero
            // status is logged and the data is still applied if present.
            int statusCode = getCommandStatus(propData);
            if (statusCode != 0) {
                switch (statusCode) {
                case -10: // Unrecognized property
                    logger.warn("Unknown ACP property \"" + key + "\" (status = " + statusCode + ")");
                    continue;
                default:
                    String message = "ACP error for property \"" + key + "\" (status = " + statusCode + ")";
                    logger.error(message);
                }
            }
            // Entries without data are skipped, so a property the unit leaves empty does not clear
            // the model's value.
            Object value = propData.get("data");
            if(value == null) {
                logger.warn("ACP property \"" + key + "\" has no data");
                continue;
            }
            // Keys are the string form of the property codes. Only the presentation name (stored
            // as the system name), contact, description, location and up time are applied here;
            // the other requested codes have no effect.
            if(key.equals(AcpPropertyCode.SYS_PRESENTATION_NAME + "")) {
                system.setName(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_CONTACT + "")) {
                system.setContact(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_DESCRIPTION + "")) {
                system.setDescription(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_LOCATION + "")) {
                system.setLocation(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_UP_TIME + "")) {
                system.setUpTime(PListUtils.toInteger(value, key).intValue());
            }
        }
        return 0;
    }

    /**
     * Applies one controller's get-properties reply to that SystemController and its network
     * interface. Unlike updateStandbyProperties, any non-zero top-level status throws, including
     * -16 and -28. The three DNS values are gathered across the loop and applied together after
     * it.
     */
    private void updateSystemController(SystemController controller, PropertyList listparam) throws PropertyListException, AcpxCommandException {
        logger.info(hostAddress + " -> Updating ACP properties for " + controller.getName());

        NetworkInterface networkInterface = controller.getNetworkInterface();
        // Filled by the WAN_CURRENT_DNS entries in whatever order they arrive; an entry missing
        // from the reply stays null when setDns is called.
        String[] dns = new String[3];

        Map root = PListUtils.toDictionary(listparam.getRootElement(), "get-properties root dict");
        Object temp = root.get("status");
        if (temp != null) {
            int status = PListUtils.toInteger(temp, "get-properties status").intValue();
            
            if (status != 0) {
                String message = "ACP error for \"get-properties\" command (status = " + status + ")";
                logger.error(message);
                throw new AcpxCommandException(message);
            }
        }
        Iterator iter = root.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            
            Map propData = PListUtils.toDictionary(entry.getValue(), "get-properties property dict");
            
            int statusCode = getCommandStatus(propData);
            if (statusCode != 0) {
                switch (statusCode) {
                case -10: // Unrecognized property
                    logger.warn("Unknown ACP property \"" + key + "\" (status = " + statusCode + ")");
                    continue;
                default:
                    String message = "ACP error for property \"" + key + "\" (status = " + statusCode + ")";
                    logger.error(message);
                }
            }
            Object value = propData.get("data");
            if(value == null) {       
                logger.warn("ACP property \"" + key + "\" has no data");
                continue;
            }
            if(key.equals(AcpPropertyCode.SYS_NAME + "")) {
                controller.setSystemName(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_DNS_NAME + "")) {
                controller.setSystemDnsName(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_PRESENTATION_NAME + "")) {
                controller.setSystemPresentationName(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_CONTACT + "")) {
                controller.setSystemContact(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_DESCRIPTION + "")) {
                controller.setSystemDescription(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_LOCATION + "")) {
                controller.setSystemLocation(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_VERSION + "")) {
                controller.setSystemVersion(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SYS_PASSWORD_RO + "")) {
            	// don't report this
            } else if(key.equals(AcpPropertyCode.SYS_GUEST_PASSWORD + "")) {
            	// don't report this
            } else if(key.equals(AcpPropertyCode.SYS_UP_TIME + "")) {
                controller.setUpTime(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals(AcpPropertyCode.SYS_FLAGS + "")) {
            	int flags = PListUtils.toInteger(value, key).intValue();
            	boolean isMasterController = ((flags & 0x4000) != 0);
            	boolean isMaster = ((flags & 0x2000) != 0);
            	boolean isConnected = ((flags & 0x1000) != 0);
            } else if(key.equals(AcpPropertyCode.LAN_MAC_ADDRESS + "")) {
                networkInterface.setMacAddress(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.LAN_CONFIGURE_VIA + "")) {
                // Bits are tested in a fixed order and the first one set wins: for example, 0x0600
                // has both 0x200 and 0x400 set and gives 512. When none of the three is set, the
                // method is stored as -1.
                int method = PListUtils.toInteger(value, key).intValue();
                if((method & 0x200) != 0) {
                    networkInterface.setConfigurationMethod(512);
                } else if((method & 0x400) != 0) {
                    networkInterface.setConfigurationMethod(1024);
                } else if((method & 0x2000) != 0) {
                    networkInterface.setConfigurationMethod(8192);
                } else {
                    networkInterface.setConfigurationMethod(-1);
                    logger.warn("Unknown network interface configuration method \"" + method + "\"");
                }
            } else if(key.equals(AcpPropertyCode.LAN_IP_ADDRESS + "")) {
                // The address is written to the interface first; a value that differs from the
                // primary host address is also recorded as the system's secondary host address.
                String ip = PListUtils.toString(value, key);
                try {
                    logger.info(hostAddress + " setting " + networkInterface.getName() + " to " + ip);
                    networkInterface.setAddress(ip);
                    logger.info(hostAddress + " -> Comparing primary address " + system.getPrimaryHostAddress()+ " to " + ip);
                    
                    // remember an address differing from the primary as the secondary host address
                    if (!new IPAddress(ip).equals(new IPAddress(system.getPrimaryHostAddress()))) {
                        logger.info(hostAddress + " -> Setting secondary host address " + ip);
                        system.setSecondaryHostAddress(ip);
                    }
                } catch(UnknownHostException ex) {                    
                    logger.error("Failed to set LAN IP address : " + ex);
                }
            } else if(key.equals(AcpPropertyCode.LAN_SUBNET_MASK + "")) {
                try {
                    networkInterface.setSubnetMask(PListUtils.toString(value, key));
                } catch(UnknownHostException ex) {
                    logger.error("Failed to set LAN subnet mask : " + ex);
                }
            } else if(key.equals(AcpPropertyCode.LAN_ROUTER_ADDRESS + "")) {
                try {
                    networkInterface.setGateway(PListUtils.toString(value, key));
                } catch(UnknownHostException ex) {
                    logger.error("Failed to set LAN router address : " + ex);
                }
            } else if(key.equals(AcpPropertyCode.WAN_CURRENT_DNS_1 + "")) {
                dns[0] = PListUtils.toString(value, key);
            } else if(key.equals(AcpPropertyCode.WAN_CURRENT_DNS_2 + "")) {
                dns[1] = PListUtils.toString(value, key);
            } else if(key.equals(AcpPropertyCode.WAN_CURRENT_DNS_3 + "")) {
                dns[2] = PListUtils.toString(value, key);
            } else if(key.equals(AcpPropertyCode.LAN_DHCP_CLIENT_ID + "")) {
                networkInterface.setDhcpClientId(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.LAN_INTERFACE_STATE + "")) {
                // The low byte is a speed code, bit 0x0100 the link state and bit 0x0200 the
                // duplex flag. For example, 0x0302 gives speed code 2, stored as 1, with link 1
                // and duplex 1; code 0 and unknown codes both store -1, but only unknown codes are
                // logged.
                int lanState = PListUtils.toInteger(value, key).intValue();
                
                // low byte holds the speed
                int speed = lanState & 0xFF;
                if (speed == 0x01) {
                	networkInterface.setSpeed(0);
                } else if (speed == 0x02) {
                	networkInterface.setSpeed(1);
                } else if (speed == 0x03) {
                	networkInterface.setSpeed(2);
                } else if (speed == 0x00) {
                	networkInterface.setSpeed(-1);
                } else {
                	networkInterface.setSpeed(-1);
                    logger.warn("Unknown network interface speed \"" + speed + "\"");
                }
                
                // link state from bit 0x0100
                networkInterface.setLinkState( (lanState & 0x0100) != 0 ? 1 : 0);
                
                // duplex from bit 0x0200
                networkInterface.setDuplex( (lanState & 0x0200) != 0 ? 1 : 0);
                
            } else if(key.equals(AcpPropertyCode.SMTP_SERVER + "")) {
                try {
                    controller.setSmtpServerAddress(PListUtils.toString(value, key));
                } catch(UnknownHostException ex) {
                    logger.error("Failed to set SMTP server address : " + ex);
                }
            } else if(key.equals(AcpPropertyCode.NTP_CONFIG + "")) {
                controller.setNtpServerAddress(PListUtils.toString(value, key));
            } else if(key.equals(AcpPropertyCode.SNMP_ACCESS_FLAGS + "")) {
                // Bit 0x0002 set stores 0 and clear stores 1; for example, 3 gives 0 and 1 gives
                // 1.
                controller.setSnmpState(
                        (PListUtils.toInteger(value, key).intValue() & 0x0002) != 0x0000 ? 0 : 1
                );
            } else if(key.equals(AcpPropertyCode.SERVER_MODE + "")) {
                // Only the exact value 1 stores 1; any other value stores 0.
                controller.setAutoRebootState(PListUtils.toInteger(value, key).intValue() == 0x01 ? 1 : 0);
            } else if(key.equals(AcpPropertyCode.EFFECT_FLAGS + "")) {
                // Bit 0x0001 set stores 0 and clear stores 1; for example, 4 gives 1 and 5 gives
                // 0.
                controller.setAudibleAlarmState(
                        (PListUtils.toInteger(value, key).intValue() & 0x0001) != 0x0000 ? 0 : 1
                );
            } else if(key.equals(AcpPropertyCode.EMAIL_NOTIFICATION + "")) {
            	// XML data of the email notifications
                final StringReader reader = new StringReader(PListUtils.toString(value, key));
                // read the XML data and convert it to email notifications
                Object obj = null;
                // Data that cannot be parsed leaves obj null, so the controller keeps its previous
                // notification settings.
                try {
                    obj = PropertyListUtilities.readXML(reader);
                } catch (Exception ex) {
                	// couldn't read email notification data
                	obj = null;
                }
                // Only a list result is used, and only its first element, which
                // EmailNotifications.fromMap reads as a dictionary.
                if (obj != null && obj instanceof List) {
                	Object temp2 = ((List)obj).get(0);
                	EmailNotifications notifications = EmailNotifications.fromMap(PListUtils.toDictionary(temp2));
                    controller.setEmailNotificationsData(notifications);
                }
            } else {
                // Codes without a branch end up here, for example a property added to the array
                // with no matching case above.
                logger.warn("unrecognized ACP property \"" + key + "\" = \"" + value + "\"");
            }
        }

        try {
            // Applied once per reply, after every entry has been seen.
            networkInterface.setDns(dns);
        } catch(UnknownHostException ex) {
            logger.error("Failed to DNS addresses : " + ex);
        }
    }
    
    /**
     * Applies one controller's system-status reply. The RAID controller with the same ID gets its
     * fibre link and ready state, the system gets its service ID state when this controller
     * reports master, disks get their SMART state and data, and monitored values go to the
     * controller, fan, battery and RAID controller of that ID. The first response must name
     * /system/get-system-status and carry a zero status, or AcpxCommandException is thrown before
     * anything changes.
     */
    private void updateSystemStatus(SystemController controller, PropertyList list) throws PropertyListException, AcpxCommandException {
        int id = controller.getId();
    	RaidController raidController = system.getRaidController(id);
        // Host interface 1 is cast to FibreChannelInterface; processPage0 and updateLunMasks make
        // the same assumption.
        FibreChannelInterface hostInterface = (FibreChannelInterface)raidController.getHostInterface(1);
        // The fan and battery may be null when doDeviceUpdate found none; the monitor loop below
        // checks for that.
        Fan fan = system.getFan(id);
        Battery battery = system.getBattery(id);
        system.getPowerSupply(id);
        logger.info(hostAddress + " -> Updating system status for " + controller.getName());
        Map root = PListUtils.toDictionary(list.getRootElement(), "/system/get-system-status root dict");
        // Replies wrap their results in a responses array, and only its first entry is read.
        Map command = PListUtils.toDictionary(PListUtils.toArray(root.get("responses"), "/system/get-system-status response array").get(0), "/system/get-system-status response dict");
        String method = PListUtils.toString(command.get("method"), "method");
        if(! "/system/get-system-status".equals(method)) {
            String message = "Response method \"" + method + "\" does not match command \"" + "/system/get-system-status" + "\"";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        int statusCode = getCommandStatus(command);
        if(statusCode != 0) {
            String message = "ACP error for \"" + "/system/get-system-status" + "\" command (status = " + statusCode + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        Map outputs = PListUtils.toDictionary(command.get("outputs"), "/system/get-system-status outputs dict");
        Map status = PListUtils.toDictionary(outputs.get("status"), "status");
        
        Map dictionary = PListUtils.toDictionary(status.get("raid-controller"), "raid-controller");
        
        // Link state down gives 0 and up gives 1, ignoring case; anything else gives -1 with a
        // warning.
        String state = PListUtils.toString(dictionary.get("fibre-link-state"), "fibre-link-state");
        if (state.equalsIgnoreCase("down")) {
        	hostInterface.setLinkState(0);
        } else if (state.equalsIgnoreCase("up")) {
            hostInterface.setLinkState(1);
        } else {
            logger.warn("Unknown power Fibre Channel link state \"" + state + "\"");
            hostInterface.setLinkState(-1);
        }        
        
        state = PListUtils.toString(dictionary.get("state"), "state");
        logger.info(hostAddress + " -> RAID controller ready state \"" + state + "\"");
        // run checks ready states 1 and 0 to decide whether to read this controller's pages; an
        // unknown string leaves the previous value.
        if (state.equalsIgnoreCase("on")) {
            raidController.setReadyState(1);
        } else if (state.equalsIgnoreCase("off")) {
            raidController.setReadyState(0);
        } else {
            logger.warn("Unknown RAID controller ready state \"" + state + "\"");
        }
        
        dictionary = PListUtils.toDictionary(status.get("enclosure"), "enclosure");
        String xsync = PListUtils.toString(dictionary.get("xsync-state"), "xsync-state");
        // Read only from the controller whose xsync-state is master, so just one of the two
        // replies sets this system-wide value.
        if (xsync.equalsIgnoreCase("master")) {
            state = PListUtils.toString(dictionary.get("service-id"), "service-id");
            logger.info(hostAddress + " -> Service ID \"" + state + "\"");
            if (state.equalsIgnoreCase("on")) {
                system.setServiceIdState(1);
            } else if (state.equalsIgnoreCase("off")) {
                system.setServiceIdState(0);
            } else {
                logger.warn("Unknown service ID state \"" + state + "\"");
                system.setServiceIdState(-1);
            }
        }
        
        // Each SMART entry names a disk on the RAID controller that has this controller's ID.
        List array = PListUtils.toArray(status.get("smart"), "smart");
        Iterator iter = array.iterator();
        while (iter.hasNext()) {
            Map item = PListUtils.toDictionary(iter.next(), "smart dict");
            int id2 = PListUtils.toInteger(item.get("drive-id"), "drive-id").intValue();
            state = PListUtils.toString(item.get("state"), "state");
            statusCode = PListUtils.toInteger(item.get("status"), "status").intValue();
            // Empty slots and entries with a non-zero status are skipped and keep their previous
            // SMART values.
            if (!state.equalsIgnoreCase("slot-is-empty") && (statusCode == 0)) {
                Disk disk = raidController.getDisk(id2);
                if (disk == null) {
                    String message = "Failed to retrieve disk ID " + id2 + " from " + raidController.getName()
                            + "while processing SMART.";
                    logger.error(message);
                } else {
                    logger.info(hostAddress + " -> Updating SMART status for "+disk.getName() + " = "+state);
                    // SMART states map to 0 for tested ok, 2 for threshold exceeded and -1 for the
                    // not-ready or unknown states; an unrecognized state leaves the status
                    // unchanged, but the data below is still updated.
                    if (state.equalsIgnoreCase("drive-tested-ok")) {
                        disk.setSmartStatus(0);
                    } else if (state.equalsIgnoreCase("threshold-exceeded")) {
                        disk.setSmartStatus(2);
                    } else if (state.equalsIgnoreCase("controller-not-ready") ||
                            state.equalsIgnoreCase("slot-state-unknown") ||
                            state.equalsIgnoreCase("slot-failed-error") ||
                            state.equalsIgnoreCase("slot-enabled-smart"))
                    {
                        disk.setSmartStatus(-1);
                    } else {
                        logger.warn("Unrecognized SMART status (" + statusCode + ")");
                    }
                    // smart-data that cannot be read as data is stored as null, replacing any
                    // earlier data.
                    byte[] data = null;
                    try {
                        data = PListUtils.toData(item.get("smart-data"), "smart-data");
                    } catch (PropertyListException ex) {
                        logger.warn("Could not retrieve smart data.");
                    }
                    disk.setSmartData(data);
                }
            }
        }
        
        dictionary = PListUtils.toDictionary(status.get("monitor"), "monitor");
        boolean filterReceived = false;
        Iterator it = dictionary.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String variable = (String)entry.getKey();
            state = PListUtils.toString(entry.getValue(), variable);

            // Each monitored value maps ok to 0, bad to 2 and anything else to -1; a bad value
            // anywhere also sets filterReceived.
            int monitorStatus = -1;
            if(state.equalsIgnoreCase("ok")) {
                monitorStatus = 0;
            } else if (state.equalsIgnoreCase("bad")) {
                monitorStatus = 2;
                filterReceived = true;
            } else {
                monitorStatus = -1;
                logger.warn("Unknown monitor state \"" + state + "\"");
            }
            
            logger.info(hostAddress + " -> Monitored property \"" + variable + "\" = " + state);
            // Only the "emu-temperature", "blower-speed", "raid-controller-temperature" and
            // "battery" entries update the model; the other listed names are accepted without
            // effect, and unknown names are ignored without logging.
            if(variable.equalsIgnoreCase("emu-temperature")) {
                controller.setTemperatureStatus(monitorStatus);
            } else if (variable.equalsIgnoreCase("blower-speed")) {
                if (fan != null) {
                    fan.setSpeedStatus(monitorStatus);
                }
            } else if (variable.equalsIgnoreCase("raid-controller-temperature")) {
                if (raidController != null) {
                    raidController.setTemperatureStatus(monitorStatus);
                }
            } else if (variable.equalsIgnoreCase("blower-temperature")) {
            } else if(variable.equalsIgnoreCase("battery")) {
                if(battery != null) {
                    battery.setStatus(monitorStatus);
                }
            } else if(variable.equalsIgnoreCase("ambient-temperature")) {
            } else if(variable.equalsIgnoreCase("drive-temperature")) {
            } else if(variable.equalsIgnoreCase("raid-communication")) {
            } else if(variable.equalsIgnoreCase("smart")) {
            } else if(variable.equalsIgnoreCase("power-supply")) {
            }       
        }

        // if any status element is bad
        if (filterReceived) {
            // Set to 1 when any monitored value is bad; this method does not set it back.
            system.setEmailNotificationStatus(1);
        }
    }
    
    // Scan status variables and set the UPS status
    private void updateUpsStatus(PropertyList propListTop, PropertyList propListBottom) throws PropertyListException {
        int i;       
        // Each side starts at -1. When its ups dictionary is present, battery in use or line power
        // down gives 0, and a low battery gives 1, overriding 0. The system value is the worse
        // side: any 1 wins, then any 0, otherwise -1. For example, top in use and bottom low gives
        // 1; top in use and bottom without a ups dictionary gives 0.
        int[] upsStatus = new int[] {-1, -1};
        for (i = 0; i < upsStatus.length; i++) {
            // Walks the same path as updateSystemStatus, without its method and status checks.
            Map root = PListUtils.toDictionary((i == 0) ? propListTop.getRootElement() : propListBottom.getRootElement(), "/system/get-system-status root dict");
            Map command = PListUtils.toDictionary(PListUtils.toArray(root.get("responses"), "/system/get-system-status response array").get(0), "/system/get-system-status response dict");
            Map outputs = PListUtils.toDictionary(command.get("outputs"), "/system/get-system-status outputs dict");
            Map status = PListUtils.toDictionary(outputs.get("status"), "status");

            if (status.containsKey("ups")) {
                Map dictionary = PListUtils.toDictionary(status.get("ups"), "ups");
                boolean battery_in_use = PListUtils.toBoolean(dictionary.get("battery-in-use"), "battery-in-use");
                boolean battery_is_low = PListUtils.toBoolean(dictionary.get("battery-is-low"), "battery-is-low");
                boolean line_power_is_down = PListUtils.toBoolean(dictionary.get("line-power-is-down"), "line-power-is-down");
                upsStatus[i] = -1;
                if (battery_in_use || line_power_is_down) {
                    upsStatus[i] = 0;
                }
                // Higher priority
                if (battery_is_low) {
                    upsStatus[i] = 1;
                }
            } else {
                logger.error(hostAddress + " -> ERROR - no \"ups\" dictionary found in the "+((i == 0) ? "top" : "bottom")+" system status response plist");
            }
        }
        if ((upsStatus[0] == 1) || (upsStatus[1] == 1)) {
            system.setUpsStatus(1);
            logger.info(hostAddress + " -> Setting UPS status to UPS_POWER_FAILURE");
        } else if ((upsStatus[0] == 0) || (upsStatus[1] == 0)) {
            system.setUpsStatus(0);
            logger.info(hostAddress + " -> Setting UPS status to UPS_POWER_FAILURE");
        } else {
            system.setUpsStatus(-1);
        }
    }
    
    private void updateSystemTime(PropertyList list) throws PropertyListException, AcpxCommandException {
        // A non-zero get-rtc status throws before the clock value is read.
        Map data = PListUtils.toDictionary(PListUtils.toDictionary(list.getRootElement(), "get-rtc root dict").get("get-rtc"), "get-rtc command dict");

        int status = getCommandStatus(data);
        if(status != 0) {
            String message = "ACP error for \"" + "get-rtc" + "\" command (status = " + status + ")";
            throw new AcpxCommandException(message);
        }
        Date rtcTime = PListUtils.toDate(data.get("rtc"), "rtc");
        // The offset is local time minus unit time in milliseconds; for example, local 12:00:05
        // against unit 12:00:00 gives +5000.
        system.setTimeOffset((new Date()).getTime() - rtcTime.getTime());
        logger.info(hostAddress + " -> Xserve RAID Time "+rtcTime);
    }
    
    /**
     * Applies the slot page in two passes. First, each reported slot's disk gets its details and
     * its slot is marked populated. Then every disk not reported is cleared to state -2 and its
     * slot marked empty. The disks set holds the ones reported in this reply, so the second pass
     * can tell them apart.
     */
    private void updateDisks(RaidController raidController, PropertyList list) throws PropertyListException, AcpxCommandException {
        logger.info(hostAddress + " -> Processing slot page 1 for " + raidController.getName());

        Map root = PListUtils.toDictionary(list.getRootElement(), "get-page root dict");
        Map data = PListUtils.toDictionary(root.get("get-page"), "get-page command dict");

        int status = getCommandStatus(data);
        if (status != 0) {
            String message = "ACP error for \"" + "get-page" + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        List slots = PListUtils.toArray(data.get("slots"), "slots");
        
        // keep track of which disks are present
        Set disks = new HashSet();
        
        Iterator diskIter = slots.iterator();
        while (diskIter.hasNext()) {            
            Map slotToDiskProperties = PListUtils.toDictionary(diskIter.next(), "slot dict");
            int id = PListUtils.toInteger(slotToDiskProperties.get("id"), "id").intValue();
            Disk disk = raidController.getDisk(id);
            // A slot ID with no disk object throws Error rather than AcpxCommandException, and the
            // catch (Exception) blocks in doRaidControllerUpdate and run do not catch it.
            if(disk == null) {
                String message = "Disk ID " + id + " not found";
                logger.error(message);
                throw new Error(message);
            } else {
                updateDisk(disk, slotToDiskProperties);
                
                // mark slot as populated
                raidController.getDiskSlot(id).setPopulated(true);

                // this disk is present
                disks.add(disk);
            }
        }

        // fixup empty state for slots with no disk
        Iterator slotIterator = raidController.getDisks().iterator();
        while (slotIterator.hasNext()) {
        	Disk disk = (Disk) slotIterator.next();
        	DiskSlot slot = raidController.getDiskSlot(disk.getNativeId());
            // has this disk been counted?
            if (! disks.contains(disk)) {

                // is the disk still marked as present?
                if (disk.getState() != -2) {
                    // clear the disk
                    disk.clear();
                    // State -2 marks a cleared disk; the check above keeps a disk that is already
                    // cleared from being cleared and logged again on every cycle.
                    disk.setState(-2);
                    slot.setPopulated(false);
                    logger.info(hostAddress + " -> Clearing " + disk.getName());
                }                   
            }
        }
    }

    /**
     * Copies five slot-page fields onto the disk; the vendor ID is stored as the model.
     */
    private void updateDisk(Disk disk, Map diskProperties) throws PropertyListException {     
        logger.info(hostAddress + " -> Updating " + disk.getName());           
        disk.setModel(PListUtils.toString(diskProperties.get("disk-vendor-id"), "disk-vendor-id"));
        disk.setRevision(PListUtils.toString(diskProperties.get("disk-firmware-version"), "disk-firmware-version"));
        disk.setCapacity(PListUtils.toInteger(diskProperties.get("disk-sector-capacity"), "disk-sector-capacity").intValue());
        disk.setBadBlockCount(PListUtils.toInteger(diskProperties.get("disk-bad-block-count"), "disk-bad-block-count").intValue());
        disk.setRemappedBlockCount(PListUtils.toInteger(diskProperties.get("disk-remap-count"), "disk-remap-count").intValue());     
    }
    
    private void updateLockState(PropertyList list) throws PropertyListException, AcpxCommandException {
        // Keylock State: locked|unlocked
        Map data = getCommandDictionary(list, "get-device-properties");
        // Exact, case-sensitive match; anything other than locked or unlocked is logged, and the
        // lock state is kept.
        String state = PListUtils.toString(data.get("state"), "state");
        if (state.equals("locked")) {
            system.setLockState(1);
        } else if (state.equals("unlocked")) {
            system.setLockState(0);
        } else {
            logger.error("Unrecognized lock state \"" + state + "\"");
        }
    }
    
    /**
     * The reply's id must equal the requested one, or AcpxCommandException is thrown; an ID
     * unknown to the system throws Error. The states okay, predictive-failure and failed map to 0,
     * 1 and 2, ignoring case; anything else stores -1.
     */
    private void updatePowerSupply(int id, PropertyList list) throws PropertyListException, AcpxCommandException {
        Map data = getCommandDictionary(list, "get-device-properties");
        int psuId = PListUtils.toInteger(data.get("id"), "id").intValue();
        if(id != psuId) {
            String message = "Power supply ID returned in response (" + psuId +
                    ") does not match requested ID (" + id + ")";
            logger.error(message);
            throw new AcpxCommandException(message);            
        }
        PowerSupply ps = system.getPowerSupply(id);
        if(ps == null) {
            String message = "Power supply ID " + id + " does not exist";
            logger.error(message);
            throw new Error(message);
        }
        String state = PListUtils.toString(data.get("state"), "state");
             
        if (state.equalsIgnoreCase("okay")) {
            ps.setStatus(0);
        } else if (state.equalsIgnoreCase("predictive-failure")) {
            ps.setStatus(1);
        } else if (state.equalsIgnoreCase("failed")) {
            ps.setStatus(2);
        } else {
            logger.warn("Unknown power supply state \"" + state + "\"");
            ps.setStatus(-1);
        }
    }
    
    /**
     * Keeps the system's battery list in step with the reply. When the battery is present, a
     * Battery is created if none exists, filled, and only then added; when it is absent, an
     * existing one is removed. A reply without a charging key counts as charging.
     */
    private void updateBattery(int id, PropertyList list) throws PropertyListException, AcpxCommandException {
        Map data = getCommandDictionary(list, "get-device-properties");
        Battery battery = system.getBattery(id);
        boolean present = PListUtils.toBoolean(data.get("present"), "present");
        if (present) {
            boolean created = false;
            if(battery == null) {
                battery = new Battery(id);
                created = true;
            }
            
            if (data.containsKey("charging")) {
            	battery.setIsCharging(PListUtils.toBoolean(data.get("charging"), "charging"));
            } else {
                // no charging property reported, assume charging
                battery.setIsCharging(true);
            }
            
            // A new battery is added only after its fields are set, so a reply that fails part way
            // through adds nothing.
            battery.setChargePercent(PListUtils.toInteger(data.get("charge-percentage"), "charge-percentage").intValue());
            if(created) {
                system.addBattery(battery);
            }
        } else {
            // remove battery
        	if (battery != null) {
        	    // A null result from removeBattery is logged as a failed removal.
        	    if (system.removeBattery(id) == null) {
                    logger.error("Attempt to remove battery ID "+id+" failed");
        	    }
        	}
        }
    }
    
    /**
     * Same create, update or remove pattern as updateBattery, with the RPM as the only field.
     */
    private void updateFan(int id, PropertyList list) throws PropertyListException, AcpxCommandException {
        Map data = getCommandDictionary(list, "get-device-properties");
        Fan fan = system.getFan(id);
        boolean present = PListUtils.toBoolean(data.get("present"), "present");
        if (present) {
            boolean created = false;
            if(fan == null) {
                fan = new Fan(id);
                created = true;
            }
            fan.setRpm(PListUtils.toInteger(data.get("rpm"), "rpm").intValue());
            if(created) {
                system.addFan(fan);
            }
        } else {
            // remove fan
        	if (fan != null) {
        		if (system.removeFan(id) == null) {
                    logger.error("Attempt to remove fan ID "+id+" failed");
        		}
        	}
        }
    }

    private void updateSystemControllerLocation(SystemController controller, PropertyList list) throws PropertyListException, AcpxCommandException {
        // location values: top|bottom|unknown
        Map data = getCommandDictionary(list, "get-device-properties");
        String location = PListUtils.toString(data.get("location"), "location");
        if (! (location.equals("top") || location.equals("bottom") || location.equals("unknown"))) {
            String message = "Unrecognized system controller location \"" +location+ "\"";
            logger.error(message);
        }
    }

    private void updateDiskHandle(int diskSlotId, PropertyList list) throws PropertyListException, AcpxCommandException {
        // handle-state values: open|closed
        Map data = getCommandDictionary(list, "get-device-properties");
        
        RaidController raidController = system.getRaidControllerForDiskSlot(diskSlotId);
        if (raidController != null) {
           Disk disk = raidController.getDisk(diskSlotId);
            if (disk != null) {
                String state = PListUtils.toString(data.get("handle-state"), "handle-state");
                if (state.equalsIgnoreCase("open")) {
                    disk.setHandleState(0);
                } else if (state.equalsIgnoreCase("closed")) {
                    disk.setHandleState(1);
                } else {
                    logger.warn("Unknown disk handle state \"" + state + "\"");
                }
            }
        }
    }

    /**
     * Applies controller page 0. Scalar keys are applied as they come, but the drive channel, host
     * interface and LUN mask lists are only collected in the loop and handled after it, because
     * handling them uses the channel and interface counts, which may come later in the same
     * dictionary.
     */
    private void processPage0(RaidController raidController, PropertyList list) throws PropertyListException, AcpxCommandException {
        List driveChannels = null;
        List hostInterfaces = null;
        List lunMasks = null;
        
        // Host interface 1 is the Fibre Channel port that receives this page's port name and error
        // counters.
        FibreChannelInterface fcInterface = (FibreChannelInterface)raidController.getHostInterface(1);

        logger.info(hostAddress + " -> Processing RAID controller page 0 for " + raidController.getName());
        Map data = PListUtils.toDictionary(PListUtils.toDictionary(list.getRootElement(), "get-page root dict").get("get-page"), "get-page command dict");
        int status = getCommandStatus(data);
        if (status != 0) {
            String message = "ACP error for \"" + "get-page" + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        Iterator i = data.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            
            if(value == null) {
                logger.warn("raid controller property \"" + value + "\" has no data");
                continue;
            }
            if(key.equals("id")) {
                // don't care about page id
            } else if(key.equals("production-id")) {
                raidController.setProductId(PListUtils.toString(value, key));
            } else if(key.equals("model-name")) {
                raidController.setModelName(PListUtils.toString(value, key));
            } else if(key.equals("serial-number")) {
                raidController.setSerialNumber(PListUtils.toString(value, key));
            } else if(key.equals("stripe-size")) {
                raidController.setStripeSize(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("write-buffer-enabled")) {
                raidController.setWriteCacheState(PListUtils.toBoolean(value, key).booleanValue() ? 1 : 0);
            } else if(key.equals("host-interface-count")) {
                raidController.setHostInterfaceCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("drive-channel-count")) {
                raidController.setDiskChannelCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("slot-count")) {
                raidController.setSlotCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("memory-size")) {
                raidController.setMemorySize(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("cache-hit-ratio")) {
                raidController.setCacheHitRatio(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("ready-state")) {
                // handled in status
            } else if(key.equals("client-count")) {
                raidController.setClientCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("firmware-version")) {
                raidController.setFirmwareVersion(PListUtils.toString(value, key));
            } else if(key.equals("fibre-channel-mac-address")) {
                fcInterface.setWorldWidePortName(PListUtils.toString(value, key));
            } else if(key.equals("access-mode")) {
                // sequential gives 0 and random gives 1, ignoring case; anything else gives -1
                // with a warning.
                String mode = PListUtils.toString(value, key);
                if (mode.equalsIgnoreCase("sequential")) {
                    raidController.setAccessMode(0);
                } else if (mode.equalsIgnoreCase("random")) {
                    raidController.setAccessMode(1);
                } else {
                    raidController.setAccessMode(-1);
                    logger.warn("unknown RAID controller access mode  \"" + mode + "\"");
                }
            } else if(key.equals("prefetch-size")) {
                raidController.setPrefetchSize(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("auto-rebuild-enabled")) {
                raidController.setAutoRebuildEnabled(PListUtils.toBoolean(value, key));
            } else if(key.equals("rebuild-rate")) {
                raidController.setRebuildRate(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("check-data-generation-enabled")) {
                raidController.setCheckDataGenerationEnabled(PListUtils.toBoolean(value, key));
            } else if(key.equals("lun-mask-enabled")) {
                raidController.setLunMaskEnabled(PListUtils.toBoolean(value, key).booleanValue() ? 1 : 0);
            } else if(key.equals("jbod-mask-enabled")) {
                raidController.setJbodMaskEnabled(PListUtils.toBoolean(value, key));
            } else if(key.equals("jbod-enabled")) {
                raidController.setJbodModeState(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("diagnostic-function-status")) {
                // Only the string ready, in any case, gives 1; everything else gives -1.
                boolean ready = PListUtils.toString(value, key).equalsIgnoreCase("ready");
                if (ready) {
                    raidController.setDiagnosticFunctionStatus(1);
                } else {
                    raidController.setDiagnosticFunctionStatus(-1);
                }
            } else if(key.equals("protocol-error-count")) {
                fcInterface.setProtocolErrorCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("invalid-transmission-word-count")) {
                fcInterface.setInvalidTransmissionWordCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("invalid-crc-count")) {
                fcInterface.setInvalidCyclicRedundancyCodeCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("loss-of-signal-count")) {
                fcInterface.setLossOfSignalCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("loss-of-sync-count")) {
                fcInterface.setLossOfSyncCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("link-failure-count")) {
                fcInterface.setLinkFailureCount(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("bgrw-threshold")) {
                raidController.setBackgroundConditioningPriority(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("slow-read-bypass-mode")) {
                raidController.setSlowReadBypassModeState(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("synchronize-cache-mode")) {
                raidController.setSyncCacheState(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("drive-channels")) {
                driveChannels = PListUtils.toArray(value, key);
            } else if(key.equals("host-interfaces")) {
                hostInterfaces = PListUtils.toArray(value, key);
            } else if(key.equals("lun-masks")) {
                lunMasks = PListUtils.toArray(value, key);
            } else {
                logger.warn("unrecognized RAID controller property \"" + key + "\" = \"" + value + "\"");
            }
        }
        if (driveChannels != null) {
            // Uses the count that drive-channel-count set in the loop above; if the page lacked
            // that key, the controller's earlier count applies.
            updateDiskChannels(raidController, driveChannels, raidController.getDiskChannelCount());
        } else {
            logger.warn("\"drive-channels\" property was not encountered");
        }
        if(hostInterfaces != null) {
                updateHostInterfaces(raidController, hostInterfaces, raidController.getHostInterfaceCount());
        } else {
            logger.warn("\"host-interfaces\" property was not encountered");
        }

        if (lunMasks != null) {
            updateLunMasks(raidController, lunMasks);
        } else {
            logger.warn("\"lun-masks\" property was not encountered");
        }
        
    }
    
    /**
     * Copies DMA settings onto the disk slot with the same ID as each channel; IDs above
     * diskChannelCount are skipped, so with a count of 4 an entry with ID 5 is ignored. A channel
     * with no matching slot throws Error, and missing mode keys leave the slot's earlier values.
     */
    private void updateDiskChannels(RaidController controller, List channelList, int diskChannelCount) throws PropertyListException {
        
        Iterator ddchannelIter = channelList.iterator();
        while(ddchannelIter.hasNext()) {
            Map channelProperties = PListUtils.toDictionary(ddchannelIter.next(), "channel dict");
            int id = PListUtils.toInteger(channelProperties.get("id"), "id").intValue();
            
            // ignore channels beyond the model's capacity
            if(id > diskChannelCount) continue;
            
            DiskSlot diskSlot = controller.getDiskSlot(id);
            if(diskSlot == null) {
                String message = "disk slot " + id + " not found";
                logger.error(message);
                throw new Error(message);
            } else {
            	Object temp;
            	if ((temp = channelProperties.get("dma-mode")) != null) {
                    diskSlot.setDmaMode(PListUtils.toInteger(temp, "dma-mode").intValue());
            	}
            	if ((temp = channelProperties.get("ultra-dma-mode")) != null) {
            		diskSlot.setUltraDmaMode(PListUtils.toInteger(temp, "ultra-dma-mode").intValue());
            	}
                logger.info(hostAddress + " -> Disk channel " + id + " mode = "+temp);
            }
        }
    }
    
    /**
     * IDs above hostInterfaceCount are skipped, and an unknown interface only logs a warning,
     * whereas updateDiskChannels throws for a missing slot.
     */
    private void updateHostInterfaces(RaidController controller, List hostInterfaceList, int hostInterfaceCount) throws PropertyListException {
        Iterator iter = hostInterfaceList.iterator();
        while(iter.hasNext()) {
            Map interfaceProperties = PListUtils.toDictionary(iter.next(), "host interface dict");
            int id = PListUtils.toInteger(interfaceProperties.get("id"), "id").intValue();
            
            // ignore host interfaces beyond the model's capacity
            if(id > hostInterfaceCount) continue;
            
            HostInterface hostInterface = controller.getHostInterface(id);
            if(hostInterface == null) {
                logger.warn("host interface ID " + id + " not found");
                continue;
            }
            updateHostInterface(hostInterface, interfaceProperties);
        }
    }
    
    /**
     * Applies one interface dictionary; an interface that is not a FibreChannelInterface throws
     * Error after a fatal log. Topology and speed strings are mapped to codes, with -1 for unknown
     * strings.
     */
    private void updateHostInterface(HostInterface hostInterface, Map propertyList) throws PropertyListException {
        if (hostInterface == null) {
            throw new NullPointerException("host interface cannot be null");
        } else if (propertyList == null) {
            throw new NullPointerException("interface dictionary cannot be null");
        } else {
            if (! (hostInterface instanceof FibreChannelInterface)) {
                String message = "Only Fibre Channel host interfaces are supported: " + hostInterface.getClass();
                logger.fatal(message);
                throw new Error(message);
            }
            FibreChannelInterface iface = (FibreChannelInterface)hostInterface;
            logger.info(hostAddress + " -> Updating " + iface.getName());
            // A lun-map on any interface overwrites lunList, so with several interfaces the last
            // one processed is kept.
            Iterator i = propertyList.entrySet().iterator();
            while(i.hasNext()) {
                Map.Entry property = (Map.Entry)i.next();
                String key = (String)property.getKey();
                Object value = property.getValue();
                
                if(key.equals("id")) {
                    // ignored, we already have it
                } else if(key.equals("type")) {
                    // ignored, we already know it
                    
                } else if(key.equals("hard-loop-id")) {
                    iface.setHardLoopId(PListUtils.toInteger(value, key).intValue());
                } else if(key.equals("hard-loop-id-enabled")) {
                    if (PListUtils.toBoolean(value, key)) {
                        iface.setHardLoopIdEnabled(1);
                    } else {
                        iface.setHardLoopIdEnabled(0);
                    }
                } else if(key.equals("topology")) {
                    String topology = PListUtils.toString(value, key);
                    // Configured topology: arbitrated-loop gives 0, point-to-point 1 and auto 2;
                    // actual-topology below has no auto value.
                    if(topology.equalsIgnoreCase("arbitrated-loop")) {
                    	iface.setTopology(0);
                    } else if(topology.equalsIgnoreCase("point-to-point")) {
                    	iface.setTopology(1);
                    } else if(topology.equalsIgnoreCase("auto")) {
                    	iface.setTopology(2);
                    } else {
                    	iface.setTopology(-1);
                        logger.warn("unknown Fibre Channel topology \"" + topology + "\"");
                    }
                } else if(key.equals("actual-topology")) {
                    String topology = PListUtils.toString(value, key);
                    if(topology.equalsIgnoreCase("arbitrated-loop")) {
                    	iface.setActualTopology(0);
                    } else if(topology.equalsIgnoreCase("point-to-point")) {
                    	iface.setActualTopology(1);
                    } else {
                    	iface.setActualTopology(-1);
                        logger.warn("unknown Fibre Channel topology \"" + topology + "\"");
                    }                  
                } else if(key.equals("speed")) {
                    // Configured speed: auto-negotiated gives 0, 1Gb/sec 1 and 2Gb/sec 2; the
                    // actual and maximum speeds use only 1 and 2.
                    String speed = PListUtils.toString(value, key);
                    if (speed.equalsIgnoreCase("auto-negotiated")) {
                        iface.setSpeed(0);
                    } else if (speed.equalsIgnoreCase("1Gb/sec")) {
                        iface.setSpeed(1);
                    } else if (speed.equalsIgnoreCase("2Gb/sec")) {
                        iface.setSpeed(2);
                    } else {
                        iface.setSpeed(-1);
                        logger.warn("unknown Fibre Channel speed \"" + speed + "\"");
                    }
                } else if(key.equals("actual-speed")) {
                    String speed = PListUtils.toString(value, key);
                    if(speed.equalsIgnoreCase("1Gb/sec")) {
                    	iface.setActualSpeed(1);
                    } else if (speed.equalsIgnoreCase("2Gb/sec")) {
                    	iface.setActualSpeed(2);
                    } else {
                        iface.setActualSpeed(-1);
                        logger.warn("unknown Fibre Channel speed \"" + speed + "\"");
                    }                    
                } else if(key.equals("max-speed")) {
                    String speed = PListUtils.toString(value, key);
                    if(speed.equalsIgnoreCase("1Gb/sec")) {
                    	iface.setMaximumSpeed(1);
                    } else if (speed.equalsIgnoreCase("2Gb/sec")) {
                    	iface.setMaximumSpeed(2);
                    } else {
                        iface.setMaximumSpeed(-1);
                        logger.warn("unknown Fibre Channel maximum speed \"" + speed + "\"");
                    }
                } else if(key.equals("lun-map")) {                    
                    // the LUN map is processed after page 1 so that the slice
                    // information of the raid sets is available
                    lunList = PListUtils.toArray(value, key);
                    
                } else {
                    logger.warn("Unrecognized host interface property  \"" + key + "\" = \"" + value + "\"");
                }
            }

        }   
    }

    /**
     * Builds a new LUN mask list on each call and replaces the one on host interface 1, so masks
     * that the reply no longer lists disappear.
     */
    private void updateLunMasks(RaidController controller, List maskList) throws PropertyListException {
        logger.info(hostAddress + " -> Updating LUN masks");
        FibreChannelInterface iface = (FibreChannelInterface)controller.getHostInterface(1);    
        ArrayList masks = new ArrayList();
        Iterator maskIter = maskList.iterator();
        while(maskIter.hasNext()) {
            Map maskProperties = PListUtils.toDictionary(maskIter.next(), "mask dict");
            Integer id = new Integer(PListUtils.toInteger(maskProperties.get("id"), "id").intValue());
            String wwn = PListUtils.toString(maskProperties.get("fibre-channel-mac-address"), "fibre-channel-mac-address");
            List lunIds = PListUtils.toArray(maskProperties.get("lun-ids"), "lun-ids");
            masks.add(new LunMaskSetting(id, wwn, lunIds));
            logger.info("    Mask " + id + " wwn="+wwn+", LUN's="+lunIds);
        }
        iface.setLunMaskList(masks);
    }

    /**
     * Applies page 1: the controller status, the RAID sets with their slices and members, and the
     * CPU temperature. It also caches the slots array for updatePage1Slots, which runs after the
     * slot page and page 32.
     */
    private void processPage1(RaidController raidController, PropertyList list) throws PropertyListException, AcpxCommandException {
      
        logger.info(hostAddress + " -> Processing RAID controller page 1 for " + raidController.getName());
        Map data = PListUtils.toDictionary(PListUtils.toDictionary(list.getRootElement(), "get-page root dict").get("get-page"), "get-page command dict");
        int status = getCommandStatus(data);
        if (status != 0) {
            String message = "ACP error for \"" + "get-page" + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        
        Iterator i = data.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            if(value == null) {
                logger.warn("raid controller property \"" + value + "\" has no data");
                continue;
            }
            if(key.equals("id")) {
                // don't care about page id
            } else if(key.equals("controller")) {
                // Only the status dictionary nested under controller is used.
                Map controllerSatus = PListUtils.toDictionary(PListUtils.toDictionary(value, key).get("status"), "status");
                updateRaidControllerStatus(raidController, controllerSatus);
            } else if(key.equals("page-status")) {
                Map pageStatus = PListUtils.toDictionary(value, key);
                Object temp = pageStatus.get("changed");
                if (temp != null) {
                    boolean pageChanged = PListUtils.toBoolean(temp, "changed").booleanValue();
                }
                temp = pageStatus.get("checking-array");
                if (temp != null) {
                    boolean arrayChecking = PListUtils.toBoolean(temp, "checking-array").booleanValue();
                }
            } else if(key.equals("battery-status")) {
                // battery status already being monitored in status...
            } else if(key.equals("cpu-temperature")) {
                raidController.setCpuTemperature(PListUtils.toInteger(value, key).intValue());
            } else if(key.equals("arrays")) {
                updateRaidSets(raidController, PListUtils.toArray(value, key));
            } else if(key.equals("slots")) {
                page1SlotsArray = PListUtils.toArray(value, key);
            } else {
                logger.warn("Unrecognized RAID info (page 1) property  \"" + key + "\" = \"" + value + "\"");
            }
        }      
    }

    /**
     * The four known warnings are accepted without effect; only unknown keys produce a log line.
     */
    private void updateRaidControllerStatus(RaidController controller, Map status) throws PropertyListException {
        logger.info(hostAddress + " -> Updating " + controller.getName() + " status");
        Iterator i = status.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            
            if(value == null) {
                logger.warn("raid controller status \"" + value + "\" has no data");
                continue;
            }
            
            if (key.equals("ups-warning")) {
                // battery status already being monitored in status...
            } else if (key.equals("temperature-warning")) {
                // already being monitored in status
            } else if (key.equals("fan-warning")) {
                // already being monitored in status
            } else if (key.equals("power-warning")) {
                // already being monitored in status
            } else {
                logger.warn("Unrecognized raid controller status property \"" + key + "\" = \"" + value + "\"");
            }
        }        
    }

    /**
     * Brings the controller's RAID sets in line with the reply. Known IDs are updated in place,
     * new ones are created, filled and then added, and sets missing from the reply are removed
     * after their member disks are reset to -2. notifyRaidSetOnline is called on every poll for
     * each set in state 0 or 2, not only when the state changes.
     */
    private void updateRaidSets(RaidController controller, List setList) throws PropertyListException {
       
        Set raidSets = new HashSet();
        Iterator setIter = setList.iterator();
        while (setIter.hasNext()) {
            Map set = PListUtils.toDictionary(setIter.next(), "array dict");
            int rsid = PListUtils.toInteger(set.get("id"), "id").intValue();
            boolean isNewRaidSet = false;
            RaidSet raidSet = controller.getRaidSet(rsid);
            if (raidSet == null) {
                // The set is created with its controller, which updateSlices later uses to reach
                // the controller and system.
                raidSet = new RaidSet(rsid, controller);
                isNewRaidSet = true;
            }
            updateRaidSet(controller, raidSet, set);
            if(isNewRaidSet) {
                controller.addRaidSet(raidSet);
            }
            
            // notify when the raid set is online or degraded
            int rsstate = raidSet.getState();
            // States 0 and 2 are online and degraded, as set by updateRaidSet.
            if((rsstate == 0) || (rsstate == 2)) {                
                system.notifyRaidSetOnline(raidSet);
            }
            
            //mark the raid set
            raidSets.add(raidSet);
        }

        // remove missing raid sets
        Iterator i = controller.getRaidSets().iterator();
        while(i.hasNext()) {
            RaidSet rs = (RaidSet)i.next();
            if(! raidSets.contains(rs)) {                
                logger.info(hostAddress + " -> Removing " + rs.getName());
                Iterator iter = rs.getMembers().iterator();
                while (iter.hasNext()) {
                    Disk disk = ((Disk)iter.next());
                    // -2 detaches each member disk from the set being removed.
                    disk.setRaidSet(-2);
                }
                if (controller.removeRaidSet(rs.getNativeId()) == null) {
                    logger.warn("attempt to remove "+rs.getName()+" failed");
                }
            }
        }
    }

    /**
     * Applies one array dictionary to a RAID set. raid-level strings map to 0, 1, 3 and 5, with 6
     * for 0+1 and 255 for JBOD; raid-status maps to 0 online, 1 offline, 2 degraded and -1
     * otherwise. Slices, progress and members are passed to their own methods.
     */
    private void updateRaidSet(RaidController panel, RaidSet raidSet, Map raidSetProperties) throws PropertyListException {
      
        int null_value = 0;      
        logger.info(hostAddress + " -> Updating " + raidSet.getName());
        Iterator iter = raidSetProperties.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            
            if(value == null) {
                logger.warn("raid set property \"" + value + "\" has no data");
                continue;
            }
            
            if(key.equals("id")) {
                // we already know this
            } else if(key.equals("stripe-size")) {
                raidSet.setStripeSize(PListUtils.toInteger(value, key).intValue());
                
            } else if(key.equals("raid-level")) {
                String raidLevel = PListUtils.toString(value, key);
                if(raidLevel.equalsIgnoreCase("0")) {
                	raidSet.setRaidLevel(0);
                } else if(raidLevel.equalsIgnoreCase("1")) {
                	raidSet.setRaidLevel(1);
                } else if(raidLevel.equalsIgnoreCase("3")) {
                	raidSet.setRaidLevel(3);
                } else if(raidLevel.equalsIgnoreCase("5")) {
                	raidSet.setRaidLevel(5);
                } else if(raidLevel.equalsIgnoreCase("0+1")) { 
                	raidSet.setRaidLevel(6);
                } else if(raidLevel.equalsIgnoreCase("JBOD")) {  
                    raidSet.setRaidLevel(255);
                } else {
                	raidSet.setRaidLevel(-1);
                    logger.warn("unknown RAID level \"" + raidLevel + "\"");
                }
            } else if(key.equals("member-count")) {
                PListUtils.toInteger(value, key).intValue();
            } else if(key.equals("raid-type")) {
                String raidType = PListUtils.toString(value, key);
                if (raidType.equalsIgnoreCase("regular")) {
                    raidSet.setInitializationMode(0);
                } else if (raidType.equalsIgnoreCase("raid-now")) {
                    raidSet.setInitializationMode(1);
                } else {
                    raidSet.setInitializationMode(-1);
                    logger.warn("unknown raid set initialization mode \"" + raidType + "\"");
                }
            } else if(key.equals("sector-capacity")) {
                raidSet.setCapacity(PListUtils.toInteger(value, key));

            } else if(key.equals("slices")) {
                updateSlices(raidSet, PListUtils.toArray(value, key));
            } else if(key.equals("bgrw-status")) {
                String status = PListUtils.toString(value, key);
                // stop, pause and start map to 0, 1 and 2; an unknown value stores -1 and is
                // logged as an error, not a warning.
                if (status.equalsIgnoreCase("stop")) {
                	raidSet.setBackgroundConditioningState(0);
                } else if (status.equalsIgnoreCase("pause")) {
                	raidSet.setBackgroundConditioningState(1);
                } else if (status.equalsIgnoreCase("start")) {
                	raidSet.setBackgroundConditioningState(2);
                } else {
                	raidSet.setBackgroundConditioningState(-1);
                    logger.error("unknown bgrw-status \"" + status + "\"");
                }
            } else if(key.equals("progress")) {
                updateRaidSetProgress(raidSet, PListUtils.toDictionary(value, key));
            } else if(key.equals("members")) {
                updateRaidSetMembers(panel, raidSet, PListUtils.toArray(value, key));
            } else if(key.equals("raid-status")) {
                String state = PListUtils.toString(value, key);              
                // Offline is the only state that logs a warning; <unknown> and unrecognized
                // strings both store -1.
                if (state.equalsIgnoreCase("online")) {
                    raidSet.setState(0);
                } else if (state.equalsIgnoreCase("offline")) {
                    raidSet.setState(1);
                    logger.warn(hostAddress + " -> !!! WARNING: "+raidSet.getName()+" state = "+state);
                } else if (state.equalsIgnoreCase("degraded")) {
                    raidSet.setState(2);
                } else if (state.equalsIgnoreCase("<unknown>")) {
                    raidSet.setState(-1);
                } else {
                    raidSet.setState(-1);
                    logger.warn("unknown raid set state = " + state);
                }
            } else {
                logger.warn("Unrecognized raid set property \"" + key + "\" = \"" + value + "\"");
            }
        }         
    }

    /**
     * Each progress value starts at -1, and a value from 0 to 100 means that operation is running.
     * When several are running, the first in the order initialize, add member, verify, expand,
     * background read-write is stored; for example, verify 40 and expand 10 give operation 3 with
     * progress 40. A value outside 0 to 100, such as 255, counts as not running.
     */
    private void updateRaidSetProgress(RaidSet raidSet, Map propertyList) throws PropertyListException {       
        int initializeProgress = -1;
        int addDiskProgress = -1;
        int verifyProgress = -1;
        int expandProgress = -1;
        int bgReadWriteProgress = -1;
        
        logger.info(hostAddress + " -> Updating progress for " + raidSet.getName());
        Iterator iter = propertyList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String rsprop = (String)entry.getKey();
            Object value = entry.getValue();
            
            if(value == null) {
                logger.warn("raid set progress \"" + rsprop + "\" has no data");
                continue;
            }
            
            if(rsprop.equals("initialize")) {
                initializeProgress = PListUtils.toInteger(value, rsprop).intValue();
            } else if(rsprop.equals("add-member")) {
                addDiskProgress = PListUtils.toInteger(value, rsprop).intValue();
            } else if(rsprop.equals("verify")) {
                verifyProgress = PListUtils.toInteger(value, rsprop).intValue();
            } else if(rsprop.equals("expand")) {
                expandProgress = PListUtils.toInteger(value, rsprop).intValue();
            } else if(rsprop.equals("background-read-write")) {
                bgReadWriteProgress = PListUtils.toInteger(value, rsprop).intValue();
            } else {
                logger.warn("Unrecognized raid set progress \"" + rsprop + "\" = \"" + value + "\"");
            }
        }
        
        boolean inProgress = false;      
        if ((initializeProgress >= 0) && (initializeProgress <= 100)) {
        	raidSet.setOperation(1);
        	raidSet.setProgress(initializeProgress);
            inProgress = true;
        } else if ((addDiskProgress >= 0) && (addDiskProgress <= 100)) {
            raidSet.setOperation(2);
            raidSet.setProgress(addDiskProgress);
            inProgress = true;
        } else if ((verifyProgress >= 0) && (verifyProgress <= 100)) {
            raidSet.setOperation(3);
            raidSet.setProgress(verifyProgress);
            inProgress = true;
        } else if ((expandProgress >= 0) && (expandProgress <= 100)) {
            raidSet.setOperation(4);
            raidSet.setProgress(expandProgress);
            inProgress = true;
        } else if ((bgReadWriteProgress >= 0) && (bgReadWriteProgress <= 100)) {
            raidSet.setOperation(5);
            raidSet.setProgress(bgReadWriteProgress);
            inProgress = true;
        }
        
        if (!inProgress) {
            // With nothing running, a set whose last operation was 1 or 2 is marked online (state
            // 0) and then falls into the default branch, which clears operation and progress to -1
            // for every set.
            switch (raidSet.getOperation()) {
            case 2:
                // add member finished, fall through
            case 1:
                // initialization or add member finished: the raid set is online
                raidSet.setState(0);
            default:
                // no operation is in progress anymore
                raidSet.setOperation(-1);
                raidSet.setProgress(-1);
            }         
        }       
    }
    
    /**
     * Adds each reported disk to the set and records the set's ID on the disk; slot IDs of 0 or
     * less mark empty entries and are skipped. This method only adds members; sets removed in
     * updateRaidSets are where members get detached.
     */
    private void updateRaidSetMembers(RaidController controller, RaidSet raidSet, List memberList) throws PropertyListException {
        logger.info(hostAddress + " -> Updating members for " + raidSet.getName());
        Iterator iter = memberList.iterator();
        while (iter.hasNext()) {
              Map memberProperties = PListUtils.toDictionary(iter.next(), "member dict");
            int id = PListUtils.toInteger(memberProperties.get("slot-id"), "slot-id").intValue();
            
            // skip the empty slots in pages.
            if (id > 0) {
                Disk disk = controller.getDisk(id);
                if(disk == null) {
                    String message = "Failed to add disk " + id + " to " + raidSet.getName() + ". Disk does not exist";
                    logger.error(message);
                } else {
                	// addMember's result tells whether the disk joined just now, which changes
                	// only the log text.
                	boolean joining = raidSet.addMember(disk);
                	disk.setRaidSet(raidSet.getNativeId());
                    if (logger.isInfoEnabled()) logger.info(hostAddress + " -> "+disk.getName() + (joining ? " added to " : " member of ") + raidSet.getName()+" ("+raidSet.getNativeId()+")");
                }
            }
        }      
    }

    /**
     * Sets the size of each reported slice after translating its page ID through the system.
     * Translated IDs must lie in 0 to 7; the first one outside that range stops the loop, and
     * later slices keep their earlier sizes.
     */
    private void updateSlices(RaidSet raidSet, List sliceList) throws PropertyListException {       
        logger.info(hostAddress + " -> Updating slices for " + raidSet.getName()+" (ID "+raidSet.getNativeId()+")");
        // Controller and system are reached through the set itself, via the controller it was
        // created with.
        RaidController raidController = raidSet.getController();
        RaidSystem raidSystem = raidController.getRaidSystem();
        Iterator iter = sliceList.listIterator();
        while (iter.hasNext()) {
            Map sliceProperties = PListUtils.toDictionary(iter.next(), "slice dict");
            int sliceIndex = PListUtils.toInteger(sliceProperties.get("id"), "id").intValue();
            
            // translate slice ID into absolute ID
            int translatedSliceIndex = raidSystem.translateSliceId(sliceIndex, raidController.getId(), 1);
            // For example, a translation of -1 or 8 logs an error and returns; slices processed
            // before it keep their new sizes.
            if ((translatedSliceIndex < 0) || (translatedSliceIndex > 7)) {
            	logger.error("Error translating slice ID "+sliceIndex+" (was translated to "+translatedSliceIndex+"). Aborting slice updates.");
            	return;
            }
            if (sliceIndex != translatedSliceIndex) {
            	logger.info("updateSlices: Translated legacy slice ID " +sliceIndex + " to "+ translatedSliceIndex);
            }
            
            int capacity = PListUtils.toInteger(sliceProperties.get("size"), "size").intValue();
            logger.info("     Slice " + translatedSliceIndex + ": size = " + capacity);
            
            Slice slice = raidSet.getSlice(translatedSliceIndex);
            if(slice != null) {
                slice.setSize(capacity);
            } else {
                logger.error("Slice " + translatedSliceIndex + " was null");           
            }
        }      
    }
    
    /**
     * Applies page 1 slot status to disks. The controller counts as being in JBOD mode when it has
     * no RAID sets and its JBOD mask is off. A disk's online state is written only when the slot
     * page marked its slot populated, and its type is left alone for orphaned RAID members;
     * operation and cache state are written for every known disk.
     */
    private void updatePage1Slots(RaidController raidController, List slotList) throws PropertyListException {   
        logger.info(hostAddress + " -> Updating Page 1 slots for " + raidController.getName());
        boolean jbod = false;
        
        // if there are no raid sets configured and the JBOD mask is disabled, we assume the controller is in JBOD mode
        if ((raidController.getRaidSets().isEmpty()) && (!raidController.getJbodMaskEnabled())) {
        	jbod = true;
        }

        Iterator slotIterator = slotList.iterator();
        while (slotIterator.hasNext()) {
            Map slot = PListUtils.toDictionary(slotIterator.next(), "slot dict");
            Map status = PListUtils.toDictionary(slot.get("status"), "status");
            int id = PListUtils.toInteger(slot.get("id"), "id").intValue();
            boolean online = PListUtils.toBoolean(status.get("online"), "online");
            boolean member = PListUtils.toBoolean(status.get("array-member"), "array-member");
            boolean rebuilding = PListUtils.toBoolean(status.get("rebuilding"), "rebuilding");
            boolean cacheEnabled = PListUtils.toBoolean(status.get("disk-cache-enabled"), "disk-cache-enabled");

            Disk disk = raidController.getDisk(id);
            
            if (disk != null) {
            	if (raidController.getDiskSlot(id).isPopulated()) {
                    disk.setState(online ? 1 : 0);
            	}
           		// the type of an orphaned RAID member is left unchanged
				if (!disk.isOrphanRaidMember()) {
					// Outside JBOD mode a member or rebuilding disk is type 1 and any other disk
					// type 0; in JBOD mode an online disk is type 3 and an offline one type 0.
					if (!jbod) {
						if (member || rebuilding) {
							disk.setType(1);
							RaidSet rs = disk.getRaidSet();
							// A type 1 disk without a RAID set is only logged, and the type is
							// kept.
							if (rs == null) {
								logger
										.warn(disk.getName()
												+ " reported as type RAID_MEMBER with no associated RAID set");
							}
						} else {
							disk.setType(0);
						}
					}
					else {
						disk.setType(online ? 3 : 0);
						// a JBOD shouldn't be a member of an array
						if (member) {
							logger.error("Slot " + id + " reported as array member in JBOD mode!");
						}
					}
				}
                
                // Rebuilding gives operation 1, otherwise 0; this is written for orphaned members
                // too.
                disk.setOperation(rebuilding ? 1 : 0);
                disk.setCacheState(cacheEnabled ? 1 : 0);
                
            } else {
                logger.error("Disk " + id + " was null");
            }

            logger.info("    Slot " + id + ": online=" + online + ", member=" + member
                    + ", rebuilding=" + rebuilding
                    + ", cache=" + cacheEnabled + (jbod ? ", JBOD=true" : ""));

        }
    }
    
    /**
     * Checks the status, that the page ID is 32 and that a slots list exists, then records orphan
     * information. A non-zero reason stores a new OrphanMemberInfo on the disk, and a zero reason
     * clears it. Disks not listed in the page keep whatever orphan state they had.
     */
    private void processPage32(RaidController raidController, PropertyList list) throws PropertyListException, AcpxCommandException {
    	
        logger.info(hostAddress + " -> Processing RAID controller Page 32 for " + raidController.getName());
        Map data = PListUtils.toDictionary(PListUtils.toDictionary(list.getRootElement(), "get-page root dict").get("get-page"), "get-page command dict");
        int status = getCommandStatus(data);
        if (status != 0) {
            String message = "ACP error for \"" + "get-page" + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        int pageId = PListUtils.toInteger(data.get("id"), "page id").intValue();
        if (pageId != 32) {
            String message = "Expected page ID 32. Got page ID " + pageId;
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        List slotsArray = PListUtils.toArray(data.get("slots"), "page 32 slots");
        if (slotsArray == null) {
            String message = "Page 32 slots array is null";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        Iterator i = slotsArray.iterator();
        while(i.hasNext()) {
        	// Each item is cast to Map directly, so a non-dictionary entry throws
        	// ClassCastException, which doRaidControllerUpdate catches and logs.
        	Map item = (Map) i.next();
            int id = PListUtils.toInteger(item.get("id"), "slot id").intValue();
            int reason = PListUtils.toInteger(item.get("reason"), "reason").intValue();
            Disk disk = raidController.getDisk(id);
            if(reason != 0) {
                // a non-zero reason marks an orphaned RAID member
            	if (disk != null) {
                    Disk.OrphanMemberInfo info = new Disk.OrphanMemberInfo();
                    info.memberState = reason;
                    info.floatingId = PListUtils.toInteger(item.get("metadata-id-no"), "metadata-id-no");
                    info.raidSetId = PListUtils.toInteger(item.get("raid-no"), "raid-no").intValue();
                    info.raidLevel = PListUtils.toInteger(item.get("raid-level"), "raid-level").intValue();
                    info.diskCount = PListUtils.toInteger(item.get("disk-number"), "disk-number").intValue();
                    info.memberIndex = PListUtils.toInteger(item.get("member-no"), "member-no").intValue();
                    info.raidType = PListUtils.toInteger(item.get("raid-type"), "raid-type").intValue();
                    info.serialNumber = PListUtils.toString(item.get("sn-no"), "sn-no");
                    info.metaDataUpdateCount = PListUtils.toInteger(item.get("metadata-id-no-3"), "metadata-id-no-3");
                    disk.setOrphanRaidMember(info);
                    logger.info(hostAddress + " -> Page 32 - slotId=" + id +"," + info);
            	} else {
                    logger.error("No disk at reported orphan member slot ID "+id);
            	}
            } else {
            	if (disk != null) {
                    disk.setOrphanRaidMember(null);
            	}
            }       
        }
    }
  
    /**
     * Points slices at LUNs from the cached lun-map, then clears the LUN of every slice on this
     * controller that no entry assigned. Each LUN ID is translated through the system and must
     * fall in 0 to 7; the first failure returns at once, before the clearing pass, so earlier
     * assignments stand and no slice is unmapped. An array-id of 15 is logged as not mapped and
     * assigns nothing.
     */
    private void updateLunMap(RaidController raidController, List lunList) throws PropertyListException {    	
        HashSet assignedSlices = new HashSet();
    	logger.info(hostAddress + " -> Updating LUN mapping");
    	
    	if (lunList == null) {
    		throw new NullPointerException("LUN list cannot be null");
    	}
    	
        Iterator lunIter = lunList.iterator();
        while(lunIter.hasNext()) {
            Map lunProperties = PListUtils.toDictionary(lunIter.next(), "LUN dict");
            int lunIndex = PListUtils.toInteger(lunProperties.get("id"), "id").intValue();
            
            // translate LUN ID into absolute ID
            int translatedLunIndex = system.translateLunId(lunIndex, raidController.getId(), 1);
            if ((translatedLunIndex < 0) || (translatedLunIndex > 7)) {
            	logger.error("Error translating LUN ID "+lunIndex+" (was translated to "+translatedLunIndex+"). Aborting LUN map update.");
            	return;
            }
            if (lunIndex != translatedLunIndex) {
            	logger.info("updateLunMap: Translated LUN ID " + lunIndex + " to "+ translatedLunIndex);
            }
            
            int rsID = PListUtils.toInteger(lunProperties.get("array-id"), "array-id").intValue();
            int sliceID = PListUtils.toInteger(lunProperties.get("slice-id"), "slice-id").intValue();     
            logger.info("     LUN " + translatedLunIndex + (rsID != 15 ?
                    (" mapped to RAID set " + rsID + " slice " + sliceID) : " not mapped"));
            
            // For example, an entry with array-id 1 and slice-id 0 sets slice 0 of RAID set 1 to
            // the translated LUN; an unknown RAID set is skipped without logging, while an unknown
            // slice is logged.
            if(rsID != 15) {
            	RaidSet rs = raidController.getRaidSet(rsID);
            	if (rs != null) {
            		Slice slice = rs.getSlice(sliceID);
                    if (slice != null) {
                        slice.setLunId(translatedLunIndex);
                        assignedSlices.add(slice);
                    } else {
                    	logger.error("Null slice attempting to map LUN "+translatedLunIndex+" to RS "+rsID+", slice "+sliceID);
                    }
                }
            }
        }
        // clear the LUN assignment of every known slice that was not mapped above
        Iterator rsIter = raidController.getRaidSets().iterator();
        while(rsIter.hasNext()) {
        	RaidSet rs = (RaidSet)rsIter.next();
        	Iterator sliceIter = rs.getSlices().iterator();
        	while(sliceIter.hasNext()) {
        		Slice slice = (Slice) sliceIter.next();
        		// Only slices that were not assigned above and are not already -1 are cleared, so
        		// unchanged slices are not logged on every cycle.
        		if (!assignedSlices.contains(slice) && slice.getLunId() != -1) {
                    slice.setLunId(-1);
                    logger.info("     Unmapping RAID set " + slice.getRaidSet().getNativeId() + " slice " + slice.getId());
        		}
        	}
        }       
    }

    /**
     * Stores the ambient temperature after checking for a zero get-temperature status.
     */
    private void updateThermal(SystemController controller, PropertyList list) throws PropertyListException, AcpxCommandException {
        Map data = PListUtils.toDictionary(PListUtils.toDictionary(list.getRootElement(), "get-temperature root dict").get("get-temperature"), "get-temperature command dict");
        int status = getCommandStatus(data);
        if (status != 0) {
            String message = "ACP error for \"" + "get-temperature" + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        controller.setAmbientTemperature(PListUtils.toInteger(data.get("temperature"), "temperature").intValue());
    }

    /**
     * Appends the entries of a get-event-log reply to the system log under the controller's ID.
     * The method name must match, or AcpxCommandException is thrown; a non-zero status is logged,
     * but the entries are still read. Failures inside appendEvents are logged with their stack and
     * do not propagate.
     */
    private void updateEventLog(SystemController controller, PropertyList list) throws PropertyListException, AcpxCommandException {    	
    	logger.info(hostAddress + " -> Updating " + controller.getName() + " event log");
        Map root = PListUtils.toDictionary(PListUtils.toArray(PListUtils.toDictionary(list.getRootElement(), "/system/get-event-log root dict").get("responses"), "/system/get-event-log response array").get(0), "/system/get-event-log response dict");
        String method = PListUtils.toString(root.get("method"), "method");
        if(! "/system/get-event-log".equals(method)) {
            String message = "Response method \"" + method + "\" does not match command \"" + "/system/get-event-log" + "\"";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        int status = getCommandStatus(root);
        if(status != 0) {
            String message = "ACP error for \"" + "/system/get-event-log" + "\" command (status = " + status + ")";
            logger.error(message);
        }
        Map dictionary = PListUtils.toDictionary(root.get("outputs"), "/system/get-event-log outputs dict");
        List entries = PListUtils.toArray(dictionary.get("entries"), "/system/get-event-log entries dict");
        try {
            // An empty entries list adds nothing and logs nothing.
            if (entries.size() > 0) {
                logger.info(hostAddress + " -> Adding " + entries.size() + " events to event log");
                system.getEventLog().appendEvents(entries.iterator(), controller.getId());
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
    }

    /**
     * Marks the system as unreachable: user message 4, logged off, and link state and status -1 on
     * every network interface, followed by setChanged. Called after result -101 and on
     * ConnectException.
     */
    private void updateConnectionFailure() {
        system.setUserMessageIndex(4);
        system.setLoggedOn(false);
        Collection ifaces = system.getNetworkInterfaces();
        Iterator i = ifaces.iterator();
        while(i.hasNext()) {
            NetworkInterface nic = (NetworkInterface)i.next();
            nic.setLinkState(-1);
            nic.setStatus(-1);
        }
        system.setChanged();   
    }

    /**
     * Sets user message 5, the same index run sets for unexpected exceptions.
     */
    private void updateCommunicationsError() {
        system.setUserMessageIndex(5);
        system.setChanged();   
    }

    private void sendNoOpMessage() throws IOException {
        RequestMessage message = msgFactory.newNoOpRequest();
        message.setTargetController(null);
        Response response = comms.postMessage(message);
        Object content = response.getContent();
        if(content == null) {
            logger.info(hostAddress + " -> NO OP message sent successfully");
        } else {
            logger.info(hostAddress + " -> NO OP message failed");
        }
    }
    
    /**
     * Returns the dictionary stored under dictionaryName in the reply root, and throws
     * AcpxCommandException when the root carries a non-zero status.
     */
    private Map getCommandDictionary(PropertyList list, String dictionaryName) throws PropertyListException, AcpxCommandException {
        Map root = PListUtils.toDictionary(list.getRootElement(), dictionaryName + " root dict");
        Map data = PListUtils.toDictionary(root.get(dictionaryName), dictionaryName + " command dict");
        
        int status = getCommandStatus(root);
        if (status != 0) {
            String message = "ACP error for \"" + dictionaryName + "\" command (status = " + status + ")";
            logger.error(message);
            throw new AcpxCommandException(message);
        }
        return(data);
    }
    
    /**
     * A missing status counts as 0, success; a present value must convert to an integer, or
     * PropertyListException is thrown.
     */
    private int getCommandStatus(Map dictionary) throws PropertyListException {
        int status = 0;
        Object temp = null;
        if ((temp = dictionary.get("status")) != null) {
        	status = PListUtils.toInteger(temp, "status dict").intValue();
        }      
        return status;
    }
    
    /**
     * An IOException subtype, so the do* update methods can throw it through their IOException
     * clause; run catches it before the other exceptions in order to pause polling.
     */
    private static class AuthenticationException extends IOException {
    	
        private final RaidSystemAgent agent;

        public AuthenticationException(RaidSystemAgent agent) {
            this.agent = agent;            
        }
        
        public AuthenticationException(RaidSystemAgent agent, String message) {
            super(message);
            this.agent = agent;
        }

    }
    
    /**
     * Base for the asynchronous reply handlers. It keeps the caller's handler in principal, and
     * the anonymous subclasses in connect, authenticate and completeClientRequest override
     * handleResponse to update the model before forwarding to principal, which may be null.
     */
    private class DelegateHandler implements CommunicationHandler {
        
        CommunicationHandler principal;
        
        public DelegateHandler(CommunicationHandler principal) {
            this.principal = principal;
        }

        /**
         * Does nothing; each use overrides it.
         */
        public void handleResponse(RaidSystem source, Response response, Object context) {
        }
        
    }
    
}

package com.apple.xsr.net;

import com.apple.util.plist.PropertyList;
import com.apple.xsr.som.RaidSystem;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.util.LinkedList;

import org.apache.log4j.Logger;

import java.nio.charset.MalformedInputException;

/**
* This class implements a mechanism to send messages to a 
* {@link RaidSystem} over the network.  This mechanism provides guarantees regarding the 
* order in which messages sent using the {@link #postMessageAsync} method are
* processed.  They will be processed by the system in the order in which they
* are initiated. 
*/
public class CommunicationsManager implements Runnable {
    /**
     * Retry intervals grow only while at or below this value, so the last interval can reach about
     * one and a half times it (3600000 becomes 5400001).
     */
    private static final int CONNECT_BACKOFF_CEILING = 3600000; // 1 hour
    
    /**
     * Pending transactions, oldest first. All access is synchronized on this list, and the
     * dispatcher thread waits on it for new work.
     */
    private LinkedList queue = new LinkedList();
    private RaidSystem system;
    /**
     * Only the dispatcher thread replaces this, and only when doConnect succeeds. Its host address
     * decides which address doConnect tries first.
     */
    private AcpxConnection connection;
    private Thread thread;
    private boolean stopped = false;
    private boolean connected = false;
    /**
     * Set when doConnect has already reported a connect failure to the current handler, so run
     * does not also send that handler a shutdown response on the same pass.
     */
    private boolean connectionFailureSent = false;
    private String primary;
    private String secondary;
    private static final Logger logger = Logger.getLogger(CommunicationsManager.class);

    /**
    * Constructs a new <tt>CommunicationsManager</tt> form the given
    * <tt>RaidSystem</tt>.  The new object will commence dispatching messages.
    *
    * @param system The system for which to dispatch messages.
    */
    public CommunicationsManager(RaidSystem system) {
        this.system = system;
        
        // The dispatcher starts at once and runs until shutdown is called and the queue is empty.
        this.thread = new Thread(this);
        this.thread.setName("CommMgr");
        this.thread.start();
    }

    /**
    * Posts a message for asynchronous delivery to the system provided in the
    * constructor.
    *
    * @param handler The handler which will consume the system's response to the
    *        message.
    * @param message The message which is to be delivered.
    */
    public void postMessageAsync(CommunicationHandler handler, RequestMessage message) {
        postMessageAsync(handler, message, null);
    }
    
    /**
    * Posts a message for asynchronous delivery to the system provided in the
    * constructor.  This message pump maintains a receive queue of incoming
    * asynchronous responses, so responses will be delivered in order.
    *
    * @param handler The handler which will consume the system's response to the
    *        message.
    * @param message The message which is to be delivered.
    * @param context The object which will become the context for the delivered
    *        response.
    */
    public void postMessageAsync(CommunicationHandler handler, RequestMessage message, Object context) {
        // The add and the notify share the dispatcher's lock, so the wakeup cannot fall between
        // its size check and its wait.
        synchronized (queue) {
            // The queued transaction keeps its own copy of the message.
            queue.add(new Transaction(handler, (RequestMessage)message.clone(), context));
            
            queue.notifyAll();
        }
    }

    /**
     * Returns the response to the the given request message.  Posts the
     * message to the raid system and waits while the system processes the
     * message.  This method will block indefinitely (or until a Thread.interrupt() 
     * occurs) until the system has provided its Response.
     *
     * @param message The request to send to the system.
     * @return The system's response to the request.
     * @exception ConnectException Thrown to indicate that the connect
     *          attempt failed.
     * @exception IOException Thrown to indicate that an I/O error occured as a
     *          result of the message exchange.
     */
    public Response postMessage(RequestMessage message) throws IOException {
        // Refused up front: once the dispatcher has exited, a queued message would never be
        // answered and this call would block forever.
        if (isStopped()) {
            throw new CommShutdownException();
        }
        
        // The message is cloned, as in postMessageAsync.
        Response response = new SyncSender((RequestMessage)message.clone()).getResponse();
        
        // ConnectException and CommShutdownException keep their type. Any other exception becomes
        // a plain IOException that carries only the message. A null response is logged and
        // returned as null.
        if (response != null) {
            if (response.getException() != null) {
                Exception ex = response.getException();
                if (ex instanceof ConnectException) {
                    throw (ConnectException)ex;
                } else if (ex instanceof CommShutdownException) {
                    throw (CommShutdownException)ex;
                } else {
                    throw new IOException(response.getException().getMessage());
                }
            }
        } else {
            logger.error("Reponse for sync postMessage was null");
        }
        return response;
    }

    /**
    * Returns true if message pump is connected to the host.
    */
    public synchronized boolean isConnected() {
        // Both are needed, because a write failure clears the flag but leaves the old connection
        // object in place.
        return connected && (connection != null);
    }

    /**
    * Returns true if this message pump has been stopped.
    */
    public synchronized boolean isStopped() {
        return stopped;
    }
    
    /**
    * Signals this message pump to terminate.  Equivalent to shutdown().
    */
    public void exit() {
        shutdown();
    }

    /**
    * Signals this message pump to terminate.
    */
    public void shutdown() {
        // This only sets the flag and wakes the dispatcher. Transactions still queued get shutdown
        // responses, and the dispatcher closes the connection itself before it ends.
        synchronized (this) {
            stopped = true;
        }
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * Takes one transaction at a time, so messages are sent and answered in posting order. Ends
     * when stopped with an empty queue, or on interrupt.
     */
    public void run() {
        try {
            while (true) {
                Transaction transaction = null;

                // Retrieve transaction (or wait until we have one)
                synchronized (queue) {
                    // Rechecked in a loop to cover spurious wakeups and the wakeup from shutdown.
                    while (queue.size() == 0 && !isStopped()) {
                        queue.wait();
                    }
                    // After a stop, remaining transactions are still taken so that each handler
                    // gets a response.
                    if (queue.size() == 0 && isStopped()) {
                        break;
                    } else {
                        transaction = (Transaction)queue.removeFirst();
                    }
                }

                // This text is built only when debug logging is on, but it is written at info
                // level.
                if (logger.isDebugEnabled()) {
                    RequestMessage message = transaction.getMessage();
                    String command = message.getCommand();
                    RequestMessage.Target target = message.getTargetController();
                    logger.info(
                        "TX: Sending " + message.getPath() + ((command != null) ? ("/" + command) : "") + 
                        " to " + ((target != null) ? (target + "") : "default"));
                }
                
                Response response = null;
                CommunicationHandler handler = transaction.getHandler(); 
                Object context = null;

                // Post the message if successfully connected
                try {
                    if (!isConnected() && !isStopped()) {
                        // Not connected - connect first
                        doConnect(handler);
                    }
                    
                    if (!isStopped() && isConnected()) {
                        // Connected and not stopped (ie: not disconnecting) - post the message
                        RequestMessage message = transaction.getMessage();
                        PropertyList response_plist = null;
                        
                        response_plist = connection.send(transaction.getMessage());

                        response = new BasicResponse(2, response_plist);
                    } else {
                        // Stopped (disconnecting) or not connected - return "cancelled" response
                        if (!connectionFailureSent) {
                            CommShutdownException ex = new CommShutdownException();                            
                            response = new BasicResponse(2, null, -102, ex);
                        }
                    }

                } catch (MalformedInputException mie) {
                    logger.error(mie, mie);
                    response = new BasicResponse(2, null, -102, mie);
                } catch (IOException ex) {
                    // Ugly, but strings are all that we've got to work with...
                    String message = ex.getMessage();

                    // A property-list error counts as a bad reply, not a broken link. The error is
                    // returned and the connection is kept.
                    if (message != null && message.startsWith("PropertyListException")) {
                        response = new BasicResponse(2, null, -103, ex);
                        logger.error(ex, ex);
                    } else {
                        // If unable to write to our outstream, chances are connection has been
                        // broken and we are now disconnected.  Switch back to connect mode.
                        synchronized(this) {
                            connected = false;
                        }
                        
                        synchronized (queue) {
                            // The transaction goes back at the head, not the tail, so it is resent
                            // before anything posted later.
                            queue.addFirst(transaction);
                        }
                        
                        logger.error(ex, ex);
                        system.setUserMessageIndex(5);
                        doConnect(handler);
                        // No response is sent this round. The handler is answered when the
                        // requeued transaction is sent again.
                        handler = null;
                    }
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    response = new BasicResponse(2, null, -102, ex);
                }

                // Send response to handler (except in the case when we were connecting or reconnecting)
                if ((handler != null) && (response != null)) {
                    handler.handleResponse(system, response, transaction.getContext());
                }

                // Cleared after every transaction, so a reported failure suppresses only the
                // shutdown response of the pass that reported it.
                connectionFailureSent = false;
            }
        } catch (InterruptedException ex) {} // Do nothing, break out

         logger.info("Message dispatching stopped");
         // Closed on the dispatcher thread once the loop ends. Close errors are ignored.
         try {
            if (connection != null) {
                connection.close();
            }
         } catch (Exception ex) {};
    }

    /**
    * Connects to the corresponding <tt>RaidSystem</tt>.  The RaidSystem's
    * 'address' bean property signifies the current host.
    * @param handler The client's communications handler.
    */
    private void doConnect(CommunicationHandler handler) {
        // Blocks the dispatcher and retries until connected or stopped. It also returns,
        // unconnected, when no address is valid or the sleep is interrupted.
        int attempt = 0;
        int numAddresses = 0;
        String address = null;
        String otherAddress = null;
        boolean errorReported = false;  // so communications errors are reported only once
        connectionFailureSent = false;
        
        final long MIN_RETRY_INTERVAL = 5000;
        final long MAX_RETRY_INTERVAL = 10000;
        // The first wait is drawn from 5000 up to but not including 10000 ms, so different
        // managers do not retry in step.
        long retryInterval = MIN_RETRY_INTERVAL + (long)(Math.random() * (MAX_RETRY_INTERVAL - MIN_RETRY_INTERVAL));
        while (true) {
            if (isStopped()) {
                break;
            }
            
            // Determine the number of redundant addresses remaining
            final String address1 = system.getPrimaryHostAddress();
            final String address2 = system.getSecondaryHostAddress();
            if (isValidAddress(address1) && isValidAddress(address2)) {
                numAddresses = 2;
                
                String connected_address = null;
                if (connection != null) {
                    connected_address = connection.getHostAddress();
                }
                
                // Start with the secondary if the primary was connected,
                // otherwise start with the primary.
                if (connected_address == null) {
                    // nothing connected, so try connecting to address1 first.
                    address = address1;
                    otherAddress = address2;
                } else if (connected_address.equals(address1)) {
                    address = address2;
                    otherAddress = address1;
                } else {
                    // something is connected
                    address = address1;
                    otherAddress = address2;
                }
                
                // Now that we have addresses in order, alternate between them on each attempt.
                if ((attempt & 1) != 0) {
                    address = otherAddress;
                }
                
                String address_label = address.equals(address1) ? "primary" : "secondary";
                logger.info("Attempt " + attempt + " to connect to " + address + " (" + address_label + ")");
            } else if (isValidAddress(address1)) {
                numAddresses = 1;
                address = address1;
                logger.info("Attempt " + attempt + " to connect to " + address + " (secondary not available)");
            } else if (isValidAddress(address2)) {
                numAddresses = 1;
                address = address2;
                logger.info("Attempt " + attempt + " to connect to " + address + " (primary not available)");
            } else {
                numAddresses = 0;
            }

            if (numAddresses > 0) {

                try {
                    AcpxConnection newConnection = new AcpxConnection(address);
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (Exception cex) {}
                    }
                    connection = newConnection;

                    system.setHostAddress(address);
                    system.setPollingEnabled(true);
                    // Connected
                    synchronized (this) {
                        connected = true;
                    }
                    logger.info("Connected to " + address + " successfully");
                    return;
                } catch (IOException ex) {
                    synchronized (this) {
                        connected = false;
                    }
                    attempt++;
                    // A failure is reported at most once per call. With one address it is reported
                    // on the first failure. With two it is reported only once both have failed
                    // once (attempt reaches 2).
                    if (!errorReported && (handler != null) && ((numAddresses < 2) || (attempt > 1))) {
                        errorReported = true;
                        ConnectException ce = new ConnectException(ex.getMessage());
                        Response response = new BasicResponse(0, null, -101, ce);
                        handler.handleResponse(system, response, null);
                        connectionFailureSent = true;
                    }

                    if (isStopped()) {
                        break;
                    }
                    logger.warn("Failed to connect to " + address + ". Will retry in " + (retryInterval / 1000) + " secs.");

                    try {
                        Thread.sleep(retryInterval);
                        // Avoid overflow.  This should leave us with a max value
                        // which is *just* larger than CONNECT_BACKOFF_CEILING.
                        if (retryInterval <= CONNECT_BACKOFF_CEILING) {
                            retryInterval = ((retryInterval * 3) / 2) + 1; 
                        }
                    } catch (InterruptedException iex) {
                        break;
                    }
                }
            } else {
                // No retry happens here. The handler, if any, gets a connect failure, and the
                // method returns without connecting.
                String message = "No valid host address for system \"" + system.getName() + "\"";
                ConnectException ce = new ConnectException(message);
                Response response = new BasicResponse(0, null, -101, ce);
                logger.error(message);
                if (handler != null) {
                    handler.handleResponse(system, response, null);
                    connectionFailureSent = true;
                }
                return;
            } 
        }

        logger.info("Stopped while attempting to connect to " + address);
    }

    private boolean isValidAddress(String address) {
        boolean valid = false;
        if ((address != null) && (address.length() >= 7)) {
            // Disallow "0.0.0.0"
            if (!address.equals("0.0.0.0")) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Posts in the constructor and blocks until the dispatcher calls handleResponse. An interrupt
     * ends the wait with an InterruptedIOException response instead.
     */
    private class SyncSender implements CommunicationHandler {
        Response response;
        boolean handled = false;
        
        public SyncSender(RequestMessage message) {
            postMessageAsync(this, message);
            // handled is tested under the same lock that handleResponse takes, so a response that
            // arrives before wait() is not missed.
            synchronized(this) {
                while (!handled) {
                    try {
                        // Waiting on the dispatcher thread would never end, because only that
                        // thread delivers responses.
                        if (Thread.currentThread() == thread) {
                            throw new IllegalStateException("Attempt to post message synchronously from handler callback");
                        }
                        wait();
                    } catch (InterruptedException ex) {
                        InterruptedIOException ioex = new InterruptedIOException("communications shutdown");
                        response = new BasicResponse(2, null, -102, ioex);
                        handled = true;
                        break;
                    }
                }
            }
        }

        public synchronized void handleResponse(RaidSystem system, Response response, Object context) {
            this.response = response;
            handled = true;
            notifyAll();
        }
        
        public synchronized Response getResponse() {
            return response;
        }
    }

    /**
     * Holds one queued request: its handler, the cloned message, and the caller's context, which
     * is passed back with the response.
     */
    private static class Transaction {
        CommunicationHandler handler;
        RequestMessage message;
        Object context;
        
        public Transaction(CommunicationHandler handler, RequestMessage message, Object context) {
            this.handler = handler;
            this.message = message;
            this.context = context;
        }

        public CommunicationHandler getHandler() {
            return handler;
        }
        
        public RequestMessage getMessage() {
            return message;
        }

        public Object getContext() {
            return context;
        }
    }
}

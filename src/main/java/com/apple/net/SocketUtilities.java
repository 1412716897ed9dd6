package com.apple.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketUtilities
{
	public static void main(String[] args)
	{
	}

	public static final boolean DEBUG		= false;
	/**
	 * Compares the java.version property with "1.4" as strings. When true, connect uses the timed
	 * Socket.connect instead of a helper thread.
	 */
	public static final boolean JAVA_HAS_TIMEOUT = System.getProperty("java.version").compareTo("1.4") >= 0;

	/**
	 * Connects to a socket, throwing an exception if it takes
	 * too long. This is implemented as a wrapper around the
	 * Java 1.4 <code>Socket</code> connect where it can
	 * and as a kludge around version 1.3 where it can't.
	 *
	 * @param host			name of host to connect to
	 * @param port			port to connect to
	 * @param timeout		timeout in milliseconds
	 */
	static public Socket connect(String host,int port,int timeout)
	throws InterruptedIOException,IOException,InterruptedException,Exception
	{
		// The name lookup runs before the timeout starts and is not bounded by it.
		return connect(InetAddress.getByName(host),port,timeout);
	}

	/**
	 * Connects to a socket, throwing an exception if it takes
	 * too long. This is implemented as a wrapper around the
	 * Java 1.4 <code>Socket</code> connect where it can
	 * and as a kludge around version 1.3 where it can't.
	 *
	 * @param addr			address to connect to
	 * @param port			port to connect to
	 * @param timeout		timeout in milliseconds
	 */
	static public Socket connect(InetAddress addr,int port,int timeout)
	throws InterruptedIOException,IOException,InterruptedException,Exception
	{
		Socket socket;

		if (JAVA_HAS_TIMEOUT)
		{
			// This throws SocketTimeoutException once the timeout passes. A timeout of 0 waits
			// without limit.
			socket = new Socket();
			socket.connect(new InetSocketAddress(addr,port),timeout);
		}
		else
		{
			// The monitor that the thread will signal
			Object object = new Object();

			// Create thread and begin the connect attempt
			SocketThread thread;
			 
			// The thread starts while this monitor is held, so it cannot reach its notify until
			// wait below releases the monitor. The signal therefore cannot arrive before the wait
			// begins.
			synchronized (object)
			{
				thread = new SocketThread(object,addr,port);
				thread.start();

				// Wait to connect or for timeout to occur. Note that
				// if the connection time is too small, then it may be
				// an unreasonable time to expect the connection to
				// succeed. This will lead to unpredictable results.
				try
				{
					// wait(0) also waits without limit, like the timed branch.
					object.wait(timeout);
				}
				catch (InterruptedException ex)
				{
					throw ex;
				}
			}
		
			// If the connect attempt failed, rethrow the exception
			// captured by the thread.
			Exception ex = thread.getException();
			if (ex != null)
				throw ex;

			// If we timed out, then throw an exception.
			socket = thread.getSocket();
			// A null socket with no exception means the wait ended before the thread finished.
			if (socket == null)
				throw new InterruptedIOException("Connection timeout after " + timeout + " milliseconds");
		}

		return (socket);
	}

	static class SocketThread extends Thread
	{
		/**
		 * The object we're waiting on
		 */
		protected Object	object;

		/**
		 * The socket once we're done
		 */
		protected Socket	socket			= null;

		/**
		 * The address we're trying to connect to
		 */
		protected String 	host			= null;		// DNS address
		protected InetAddress addr			= null;		// binary IP address

		/**
		 * The port we're trying to connect to
		 */
		protected int port;

		/**
		 * Captured exception if the function fails
		 */
		protected Exception exception		= null;

		/**
		 * Creates this object. When started, the thread
		 * does the connect and then signals the monitor
		 * when it is complete.
		 *
		 * @param object		monitor object
		 * @param host			host to connect
		 * @param port			port to connect
		 */
		public SocketThread(Object object,String host,int port)
		{
			this.object = object;
			this.host = host;
			this.port = port;
		}

		public SocketThread(Object object,InetAddress addr,int port)
		{
			this.object = object;
			this.addr = addr;
			this.port = port;
		}

		public void run()
		{
			try
			{
				// connect only builds the thread with an InetAddress, so on that path host is null
				// and addr is used.
				if (host != null)
					socket = new Socket(host,port);
				else if (addr != null)
					socket = new Socket(addr,port);
				else
					exception = new IllegalArgumentException("no host name or address specified");
			}
			catch (IOException ex)
			{
				// If no error occured the exception will be null. If one
				// did, then assign the captured exception and the error
				// will be preset.
				exception = ex;
			}

			// Need to signal watchdog here
			synchronized (object)
			{
				// The notify runs after both success and failure, so the waiting caller is woken
				// in either case.
				object.notify();
			}
		}

		/**
		 * Gets the socket object once we're done
		 *
		 * @return			<code>Socket</code> of the connection.
		 *					<code>null</code> if the start() and wait()
		 *					methods were not completed.
		 */
		public Socket getSocket()
		{
			return socket;
		}

		/**
		 * Gets the exception which was thrown if there
		 * was one.
		 *
		 * @return			<code>null</code> if no exception was thrown,
		 *					otherwise the exception
		 */
		public Exception getException()
		{
			return exception;
		}
	}
}

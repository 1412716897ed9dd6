package com.apple.xsr.net;

import com.apple.util.plist.PListUtils;
import com.apple.util.plist.PropertyList;
import com.apple.util.plist.PropertyListException;

/**
 * The simple Response implementation.  The content is stored
 * in this object.
 */
public class BasicResponse implements Response {

	private int type;
	private Object content;
	private int result;
	private Exception exception;

	/**
	 * Creates a response to send information about a operation.
	 *
	 * @param type a general type to describe the response
	 * @param content the content of the response
	 */
	public BasicResponse(int type, Object content) {
		this(type, content, 0, null);
	}

	/**
	 * Creates a response to send information about a operation.
	 *
	 * @param type a general type to describe the response
	 * @param content the content of the response
	 * @param result the result code for the response
	 */
	public BasicResponse(int type, Object content, int result) {
		this(type, content, result, null);
	}

	/**
	 * Creates a response to send information about a operation.
	 *
	 * @param type a general type to describe the response
	 * @param content the content of the response
	 * @param result the result code for the response
	 * @param e the exception for the response
	 */
	public BasicResponse(int type, Object content, int result, Exception e) {
		// save params
		this.type = type;
		this.content = content;

		// set result
		this.result = result;

		// set exception
		this.exception = e;

		// check for PropertyList
		if( content instanceof PropertyList )
			this.result = getStatus( (PropertyList) content );
	}

	/**
	 * @see Response#getType
	 */
	public int getType() {
		return type;
	}

	/**
	 * @see Response#getContent
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * @see Response#getResultCode
	 */
	public int getResultCode() {
		return result;
	}

	/**
	 * @see Response#getException
	 */
	public Exception getException() {
		return exception;
	}

	// gets the status of a property list, if there is one
	private int getStatus(PropertyList plist) {
		int stat = -100;

		try {
			// get status from the root dictionary
			Object obj = PListUtils.toDictionary( plist.getRootElement() , "root dict").get("status");

			// get value
			if( obj != null )
				stat = PListUtils.toInteger(obj, "status").intValue();
			else
				stat = 0; // no status is a success

		} catch( PropertyListException pe ) {
			exception = pe;
		}

		// get status
		return stat;
	}
}

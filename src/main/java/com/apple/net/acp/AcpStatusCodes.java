package com.apple.net.acp;

/**
 * Status values for ACP results. Zero means success, and every error is a distinct negative
 * number, running consecutively from -1 down to -28. Any other value matches none of these names,
 * so a caller that switches on them needs a default branch. A new error code would continue the
 * run at -29, and an existing value must not be renumbered or reused.
 */
public class AcpStatusCodes {
    /**
     * No error occurred
     */
    final public static int NO_ERR = 0;
    /**
     * Unknown error
     */
    final public static int UNKNOWN_ERR = -1;
    /**
     * Bad request
     */
    final public static int BAD_REQUEST_ERR = -2;
    /**
     * Memory not available
     */
    final public static int NO_MEMORY_ERR = -3;
    /**
     * Parameter invalid
     */
    final public static int BAD_PARAM_ERR = -4;
    /**
     * Item not found
     */
    final public static int NOT_FOUND_ERR = -5;
    /**
     * Checksum does not match
     */
    final public static int BAD_CHECKSUM_ERR = -6;
    /**
     * Command not handled by server
     */
    final public static int COMMAND_NOT_HANDLED_ERR = -7;
    /**
     * Network error between client and server
     */
    final public static int NETWORK_ERR = -8;
    /**
     * Command handler already registered
     */
    final public static int DUPLICATE_COMMAND_HANDLER_ERR = -9;
    /**
     *  Unknown property specified
     */
    final public static int UNKNOWN_PROPERTY_ERR = -10;
    /**
     * Property is unchangeable
     */
    final public static int IMMUTABLE_PROPERTY_ERR = -11;
    /**
     * Invalid property value
     */
    final public static int BAD_PROPERTY_VALUE_ERR = -12;
    /**
     * No resources available
     */
    final public static int NO_RESOURCES_ERR = -13;
    /**
     * Unknown option specified
     */
    final public static int BAD_OPTION_ERR = -14;
    /**
     * Unknown size specified
     */
    final public static int BAD_SIZE_ERR = -15;
    /**
     * Password not valid
     */
    final public static int BAD_PASSWORD_ERR = -16;
    /**
     * Resource not initialized
     */
    final public static int NOT_INITIALIZED_ERR = -17;
    /**
     * Error trying to read property
     */
    final public static int NONREADABLE_PROPERTY_ERR = -18;
    /**
     * Version not valid
     */
    final public static int BAD_VERSION_ERR = -19;
    /**
     * Signature not valid
     */
    final public static int BAD_SIGNATURE_ERR = -20;
    /**
     * Index not valid
     */
    final public static int BAD_INDEX_ERR = -21;
    /**
     * Function not supported by server
     */
    final public static int UNSUPPORTED_ERR = -22;
    /**
     * Can't delete item in use
     */
    final public static int IN_USE_ERR = -23;
    /**
     * Invalid number of parameters
     */
    final public static int PARAM_COUNT_ERR = -24;
    /**
     * Unknown or invalid ID specified
     */
    final public static int ID_ERR = -25;
    /**
     * Bad format
     */
    final public static int FORMAT_ERR = -26;
    /**
     * Unknown user
     */
    final public static int UNKNOWN_USER_ERR = -27;
    /**
     * User does not have permission
     */
    final public static int ACCESS_DENIED_ERR = -28;  
    
}

/*
 * Collects the numeric codes shared by the ACP classes: product IDs, status codes, and the bit
 * values used in system, network, interface, drive, SNMP, effect and feature words. Every error
 * code is negative, and zero means no error. The flag groups are single-bit masks, so they are
 * combined with | and tested with &. The interface speed is the exception: it is a small number
 * held in the low byte. The constructor is private, so the class is never instantiated and is used
 * only through its static fields.
 */
package com.apple.net.acp;

/**
 * This class provides constants used by the various ACP classes. Generally,
 * they are all packaged together to simplify the amount of work involved.
 */
public class AcpConstants
{
	/**
	 * Product IDs to identify Apple devices.
	 */
	public static final int APPLE_PRODUCT_ID_INVALID			= 0;
	/**
	 * Product IDs run from 1 to 4 after the invalid value 0, so zero can be checked as the
	 * unassigned case.
	 */
	public static final int APPLE_PRODUCT_ID_P19				= 1;
	public static final int APPLE_PRODUCT_ID_P85				= 2;
	public static final int APPLE_PRODUCT_ID_P81				= 3;
	public static final int APPLE_PRODUCT_ID_Q57				= 4;

	///
	/// Error codes
	///
	public static final int ACP_NO_ERR							= 0;
	/**
	 * Error codes are consecutive negatives from -1 to -28, one per failure kind, so a returned
	 * status can be compared directly against them.
	 */
	public static final int ACP_UNKNOWN_ERR						= -1;
	public static final int ACP_BAD_REQUEST_ERR					= -2;
	public static final int ACP_NO_MEMORY_ERR					= -3;
	public static final int ACP_BAD_PARAM_ERR					= -4;
	public static final int ACP_NOT_FOUND_ERR					= -5;
	public static final int ACP_BAD_CHECKSUM_ERR				= -6;
	public static final int ACP_COMMNAD_NOT_HANDLED_ERR			= -7;
	public static final int ACP_NETWORK_ERR						= -8;
	public static final int ACP_DUPLICATE_COMMAND_HANDLER_ERR	= -9;
	public static final int ACP_UNKNOWN_PROPERTY_ERR			= -10;
	public static final int ACP_IMMUTABLE_PROPERTY_ERR			= -11;
	public static final int ACP_BAD_PROPERTY_VALUE_ERR			= -12;
	public static final int ACP_NO_RESOURCE_ERR					= -13;
	public static final int ACP_BAD_OPTION_ERR					= -14;
	public static final int ACP_BAD_SIZE_ERR					= -15;
	public static final int ACP_BAD_PASSWORD_ERR				= -16;
	public static final int ACP_NOT_INITIALIZED_ERR				= -17;
	public static final int ACP_NON_READABLE_PROPERTY_ERR		= -18;
	public static final int ACP_BAD_VERSION_ERR					= -19;
	public static final int ACP_BAD_SIGNATURE_ERR				= -20;
	public static final int ACP_BAD_INDEX_ERR					= -21;
	public static final int ACP_UNSUPPORTED_ERR					= -22;
	public static final int ACP_IN_USE_ERR						= -23;
	public static final int ACP_PARAM_COUNT_ERR					= -24;
	public static final int ACP_ID_ERR							= -25;
	public static final int ACP_FORMAT_ERR						= -26;
	public static final int ACP_UNKNOWN_USER_ERR				= -27;
	public static final int ACP_ACCESS_DENIED_ERR				= -28;

	///
	/// Update system
	///
	public static final int SYSTEM_FLAG_FORCE_RELOAD			= 0x4000;
	/**
	 * These are separate bits, so they can be OR'd together; e.g. 0x4000 | 0x2000 = 0x6000 sets
	 * both force reload and soft reset.
	 */
	public static final int SYSTEM_FLAG_SOFT_RESET				= 0x2000;
	public static final int SYSTEM_FLAG_TOP_MODULE				= 0x1000;

	///
	/// Network configuration
	///
	public static final int CONFIGURATION_TYPE_DYNAMIC			= 0x0100;
	/**
	 * Each configuration type is a single bit from 0x0100 up, so a value can be tested for any
	 * type with &.
	 */
	public static final int CONFIGURATION_TYPE_DHCP				= 0x0200;
	public static final int CONFIGURATION_TYPE_STATIC			= 0x0400;
	public static final int CONFIGURATION_TYPE_PPP				= 0x0800;
	public static final int CONFIGURATION_TYPE_BOOTP			= 0x2000;
	public static final int CONFIGURATION_TYPE_LINK_LOCAL_PRIVATE	= 0x4000;

	///
	/// Interfaces
	///
	public static final int INTERFACE_STATE_SPEED_MASK			= 0xFF;
	/**
	 * Speed codes are values, not bits, so mask first; e.g. a state of 0x0302 & 0xFF gives 0x02,
	 * which is 100 Mbit.
	 */
	public static final int INTERFACE_STATE_SPEED_UNKNOWN		= 0x00;
	public static final int INTERFACE_STATE_SPEED_10MBIT		= 0x01;
	public static final int INTERFACE_STATE_SPEED_100MBIT		= 0x02;
	public static final int INTERFACE_STATE_SPEED_1GBIT			= 0x03;

	///
	/// Drive capability
	///
	public static final int DRIVE_CACHE_FLAGS_ALL_DISABLED	 	= 0x00;
	/**
	 * ALL_ENABLED sets the low seven bits. UNINITIALIZED is -128, which as a byte is 0x80, the one
	 * bit those seven leave free, so it can never equal a mix of enable bits.
	 */
	public static final int DRIVE_CACHE_FLAGS_ALL_ENABLED	 	= 0x7F;
	public static final int DRIVE_CACHE_FLAGS_UNINITIALIZED	 	= -128;

	///
	/// Interface state
	///
	public static final int INTERFACE_STATE_LINK							= 0x00000100;
	/**
	 * State flags start at 0x100, above the 0xFF speed mask, so one value carries both; in 0x0302,
	 * 0x0100 is link and 0x0200 is full duplex.
	 */
	public static final int INTERFACE_STATE_FULL_DUPLEX						= 0x00000200;
	public static final int INTERFACE_STATE_INTERNAL_ANTENNA_IN_USE			= 0x00000400;
	public static final int INTERFACE_STATE_EXTERNAL_ANTENNA_PRESENT		= 0x00000800;
	public static final int INTERFACE_STATE_EXTERNAL_ANTENNA_IN_USE			= 0x00001000;
	public static final int INTERFACE_STATE_MAIN_ANTENNA_IN_USE				= 0x00002000;
	public static final int INTERFACE_STATE_AUX_ANTENNA_IN_USE				= 0x00004000;
	public static final int INTERFACE_STATE_DIVERSITY_ANTENNA_IN_USE		= 0x00008000;

	///
	/// SNMP
	///
	public static final int SNMP_ACCESS_FLAG_DISABLE_WAN					= 0x00000001;
	/**
	 * The two SNMP flags are bits 0 and 1, so 0x3 sets both disable flags at once.
	 */
	public static final int SNMP_ACCESS_FLAG_DISABLE_LAN					= 0x00000002;

	///
	/// Effects
	///
	public static final int EFFECT_FLAG_DISABLE_AUDIBLE_ALERTS 			= 0x00000001;

	///
	/// Feature bits
	///
	public static final int FEATURES_SNMP_ACCESS_CONTROL					= 0x00000001;
	/**
	 * Each feature is a single power of two up to 0x00800000, so a features value is tested one
	 * feature at a time, e.g. (features & FEATURES_WPA) != 0.
	 */
	public static final int FEATURES_REMOTE_DIAL_IN							= 0x00000002;
	public static final int	FEATURES_DHCP_MESSAGE							= 0x00000004;
	public static final int FEATURES_NAT_AOL_FILTER							= 0x00000008;
	public static final int	FEATURES_NO_MANAGEMENT_WAN						= 0x00000010;
	public static final int	FEATURES_AUTO_CHANNEL_SELECT					= 0x00000020;
	public static final int FEATURES_RADIO_ROBUSTNESS						= 0x00000040;
	public static final int FEATURES_SPEED_DUPLEX_WAN						= 0x00000080;
	public static final int FEATURES_MULTICAST_RATE							= 0x00000100;
	public static final int FEATURES_ALTERNATE_DHCP							= 0x00000200;
	public static final int FEATURES_ALTERNATE_IP_SEC						= 0x00000400;
	public static final int FEATURES_WPA									= 0x00000800;
	public static final int FEATURES_AES									= 0x00001000;
	public static final int FEATURES_SUPPORTS_SYS_LOG						= 0x00002000;
	public static final int FEATURES_SUPPORTS_NTP							= 0x00004000;
	public static final int FEATURES_RADIO_MODE_SELECTOR					= 0x00008000;
	public static final int FEATURES_RADIO_DENSITY							= 0x00010000;
	public static final int FEATURES_USB									= 0x00020000;
	public static final int FEATURES_TRANSMIT_POWER							= 0x00040000;
	public static final int FEATURES_WDS									= 0x00080000;
	public static final int FEATURES_NAT_PRIVATE_ADDRESSING					= 0x00100000;
	public static final int FEATURES_NAT_DEFAULT_HOST						= 0x00200000;
	public static final int FEATURES_DRIVE_CACHE							= 0x00800000;

	/**
	 * It is never instantiated
	 */
	private AcpConstants()
	{
	}
}

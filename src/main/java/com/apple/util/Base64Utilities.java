package com.apple.util;

import java.io.UnsupportedEncodingException;

public final class Base64Utilities {

	private static final char ENCODE_TABLE[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	private static final int  MAX_LINE_SIZE = 72;

	private static final int  PAD_CHAR_TOKEN = 99;

	private static final int  IGNORE_CHAR_TOKEN = 64;

	private static final byte DECODE_TABLE[] =
		{
			  IGNORE_CHAR_TOKEN, // 0x00
			  IGNORE_CHAR_TOKEN, // 0x01
			  IGNORE_CHAR_TOKEN, // 0x02
			  IGNORE_CHAR_TOKEN, // 0x03
			  IGNORE_CHAR_TOKEN, // 0x04
			  IGNORE_CHAR_TOKEN, // 0x05
			  IGNORE_CHAR_TOKEN, // 0x06
			  IGNORE_CHAR_TOKEN, // 0x07
			  IGNORE_CHAR_TOKEN, // 0x08
			  IGNORE_CHAR_TOKEN, // 0x09
			  IGNORE_CHAR_TOKEN, // 0x0a
			  IGNORE_CHAR_TOKEN, // 0x0b
			  IGNORE_CHAR_TOKEN, // 0x0c
			  IGNORE_CHAR_TOKEN, // 0x0d
			  IGNORE_CHAR_TOKEN, // 0x0e
			  IGNORE_CHAR_TOKEN, // 0x0f
			  IGNORE_CHAR_TOKEN, // 0x10
			  IGNORE_CHAR_TOKEN, // 0x11
			  IGNORE_CHAR_TOKEN, // 0x12
			  IGNORE_CHAR_TOKEN, // 0x13
			  IGNORE_CHAR_TOKEN, // 0x14
			  IGNORE_CHAR_TOKEN, // 0x15
			  IGNORE_CHAR_TOKEN, // 0x16
			  IGNORE_CHAR_TOKEN, // 0x17
			  IGNORE_CHAR_TOKEN, // 0x18
			  IGNORE_CHAR_TOKEN, // 0x19
			  IGNORE_CHAR_TOKEN, // 0x1a
			  IGNORE_CHAR_TOKEN, // 0x1b
			  IGNORE_CHAR_TOKEN, // 0x1c
			  IGNORE_CHAR_TOKEN, // 0x1d
			  IGNORE_CHAR_TOKEN, // 0x1e
			  IGNORE_CHAR_TOKEN, // 0x1f
			  IGNORE_CHAR_TOKEN, // 0x20
			  IGNORE_CHAR_TOKEN, // 0x21
			  IGNORE_CHAR_TOKEN, // 0x22
			  IGNORE_CHAR_TOKEN, // 0x23
			  IGNORE_CHAR_TOKEN, // 0x24
			  IGNORE_CHAR_TOKEN, // 0x25
			  IGNORE_CHAR_TOKEN, // 0x26
			  IGNORE_CHAR_TOKEN, // 0x27
			  IGNORE_CHAR_TOKEN, // 0x28
			  IGNORE_CHAR_TOKEN, // 0x29
			  IGNORE_CHAR_TOKEN, // 0x2a
			62, // 0x2b
			  IGNORE_CHAR_TOKEN, // 0x2c
			  IGNORE_CHAR_TOKEN, // 0x2d
			  IGNORE_CHAR_TOKEN, // 0x2e
			63, // 0x2f
			52, // 0x30
			53, // 0x31
			54, // 0x32
			55, // 0x33
			56, // 0x34
			57, // 0x35
			58, // 0x36
			59, // 0x37
			60, // 0x38
			61, // 0x39
			  IGNORE_CHAR_TOKEN, // 0x3a
			  IGNORE_CHAR_TOKEN, // 0x3b
			  IGNORE_CHAR_TOKEN, // 0x3c
			PAD_CHAR_TOKEN, // 0x3d
			  IGNORE_CHAR_TOKEN, // 0x3e
			  IGNORE_CHAR_TOKEN, // 0x3f
			  IGNORE_CHAR_TOKEN, // 0x40
			 0, // 0x41
			 1, // 0x42
			 2, // 0x43
			 3, // 0x44
			 4, // 0x45
			 5, // 0x46
			 6, // 0x47
			 7, // 0x48
			 8, // 0x49
			 9, // 0x4a
			0xa, // 0x4b
			0xb, // 0x4c
			0xc, // 0x4d
			0xd, // 0x4e
			0xe, // 0x4f
			0xf, // 0x50
			0x10, // 0x51
			0x11, // 0x52
			0x12, // 0x53
			0x13, // 0x54
			0x14, // 0x55
			0x15, // 0x56
			0x16, // 0x57
			0x17, // 0x58
			0x18, // 0x59
			0x19, // 0x5a
			  IGNORE_CHAR_TOKEN, // 0x5b
			  IGNORE_CHAR_TOKEN, // 0x5c
			  IGNORE_CHAR_TOKEN, // 0x5d
			  IGNORE_CHAR_TOKEN, // 0x5e
			  IGNORE_CHAR_TOKEN, // 0x5f
			  IGNORE_CHAR_TOKEN, // 0x60
			0x1a, // 0x61
			0x1b, // 0x62
			0x1c, // 0x63
			0x1d, // 0x64
			0x1e, // 0x65
			0x1f, // 0x66
			0x20, // 0x67
			0x21, // 0x68
			0x22, // 0x69
			0x23, // 0x6a
			0x24, // 0x6b
			0x25, // 0x6c
			0x26, // 0x6d
			0x27, // 0x6e
			0x28, // 0x6f
			0x29, // 0x70
			0x2a, // 0x71
			0x2b, // 0x72
			0x2c, // 0x73
			0x2d, // 0x74
			0x2e, // 0x75
			0x2f, // 0x76
			0x30, // 0x77
			0x31, // 0x78
			0x32, // 0x79
			0x33, // 0x7a
			  IGNORE_CHAR_TOKEN, // 0x7b
			  IGNORE_CHAR_TOKEN, // 0x7c
			  IGNORE_CHAR_TOKEN, // 0x7d
			  IGNORE_CHAR_TOKEN, // 0x7e
			  IGNORE_CHAR_TOKEN, // 0x7f
			  IGNORE_CHAR_TOKEN, // 0x80
			  IGNORE_CHAR_TOKEN, // 0x81
			  IGNORE_CHAR_TOKEN, // 0x82
			  IGNORE_CHAR_TOKEN, // 0x83
			  IGNORE_CHAR_TOKEN, // 0x84
			  IGNORE_CHAR_TOKEN, // 0x85
			  IGNORE_CHAR_TOKEN, // 0x86
			  IGNORE_CHAR_TOKEN, // 0x87
			  IGNORE_CHAR_TOKEN, // 0x88
			  IGNORE_CHAR_TOKEN, // 0x89
			  IGNORE_CHAR_TOKEN, // 0x8a
			  IGNORE_CHAR_TOKEN, // 0x8b
			  IGNORE_CHAR_TOKEN, // 0x8c
			  IGNORE_CHAR_TOKEN, // 0x8d
			  IGNORE_CHAR_TOKEN, // 0x8e
			  IGNORE_CHAR_TOKEN, // 0x8f
			  IGNORE_CHAR_TOKEN, // 0x90
			  IGNORE_CHAR_TOKEN, // 0x91
			  IGNORE_CHAR_TOKEN, // 0x92
			  IGNORE_CHAR_TOKEN, // 0x93
			  IGNORE_CHAR_TOKEN, // 0x94
			  IGNORE_CHAR_TOKEN, // 0x95
			  IGNORE_CHAR_TOKEN, // 0x96
			  IGNORE_CHAR_TOKEN, // 0x97
			  IGNORE_CHAR_TOKEN, // 0x98
			  IGNORE_CHAR_TOKEN, // 0x99
			  IGNORE_CHAR_TOKEN, // 0x9a
			  IGNORE_CHAR_TOKEN, // 0x9b
			  IGNORE_CHAR_TOKEN, // 0x9c
			  IGNORE_CHAR_TOKEN, // 0x9d
			  IGNORE_CHAR_TOKEN, // 0x9e
			  IGNORE_CHAR_TOKEN, // 0x9f
			  IGNORE_CHAR_TOKEN, // 0xa0
			  IGNORE_CHAR_TOKEN, // 0xa1
			  IGNORE_CHAR_TOKEN, // 0xa2
			  IGNORE_CHAR_TOKEN, // 0xa3
			  IGNORE_CHAR_TOKEN, // 0xa4
			  IGNORE_CHAR_TOKEN, // 0xa5
			  IGNORE_CHAR_TOKEN, // 0xa6
			  IGNORE_CHAR_TOKEN, // 0xa7
			  IGNORE_CHAR_TOKEN, // 0xa8
			  IGNORE_CHAR_TOKEN, // 0xa9
			  IGNORE_CHAR_TOKEN, // 0xaa
			  IGNORE_CHAR_TOKEN, // 0xab
			  IGNORE_CHAR_TOKEN, // 0xac
			  IGNORE_CHAR_TOKEN, // 0xad
			  IGNORE_CHAR_TOKEN, // 0xae
			  IGNORE_CHAR_TOKEN, // 0xaf
			  IGNORE_CHAR_TOKEN, // 0xb0
			  IGNORE_CHAR_TOKEN, // 0xb1
			  IGNORE_CHAR_TOKEN, // 0xb2
			  IGNORE_CHAR_TOKEN, // 0xb3
			  IGNORE_CHAR_TOKEN, // 0xb4
			  IGNORE_CHAR_TOKEN, // 0xb5
			  IGNORE_CHAR_TOKEN, // 0xb6
			  IGNORE_CHAR_TOKEN, // 0xb7
			  IGNORE_CHAR_TOKEN, // 0xb8
			  IGNORE_CHAR_TOKEN, // 0xb9
			  IGNORE_CHAR_TOKEN, // 0xba
			  IGNORE_CHAR_TOKEN, // 0xbb
			  IGNORE_CHAR_TOKEN, // 0xbc
			  IGNORE_CHAR_TOKEN, // 0xbd
			  IGNORE_CHAR_TOKEN, // 0xbe
			  IGNORE_CHAR_TOKEN, // 0xbf
			  IGNORE_CHAR_TOKEN, // 0xc0
			  IGNORE_CHAR_TOKEN, // 0xc1
			  IGNORE_CHAR_TOKEN, // 0xc2
			  IGNORE_CHAR_TOKEN, // 0xc3
			  IGNORE_CHAR_TOKEN, // 0xc4
			  IGNORE_CHAR_TOKEN, // 0xc5
			  IGNORE_CHAR_TOKEN, // 0xc6
			  IGNORE_CHAR_TOKEN, // 0xc7
			  IGNORE_CHAR_TOKEN, // 0xc8
			  IGNORE_CHAR_TOKEN, // 0xc9
			  IGNORE_CHAR_TOKEN, // 0xca
			  IGNORE_CHAR_TOKEN, // 0xcb
			  IGNORE_CHAR_TOKEN, // 0xcc
			  IGNORE_CHAR_TOKEN, // 0xcd
			  IGNORE_CHAR_TOKEN, // 0xce
			  IGNORE_CHAR_TOKEN, // 0xcf
			  IGNORE_CHAR_TOKEN, // 0xd0
			  IGNORE_CHAR_TOKEN, // 0xd1
			  IGNORE_CHAR_TOKEN, // 0xd2
			  IGNORE_CHAR_TOKEN, // 0xd3
			  IGNORE_CHAR_TOKEN, // 0xd4
			  IGNORE_CHAR_TOKEN, // 0xd5
			  IGNORE_CHAR_TOKEN, // 0xd6
			  IGNORE_CHAR_TOKEN, // 0xd7
			  IGNORE_CHAR_TOKEN, // 0xd8
			  IGNORE_CHAR_TOKEN, // 0xd9
			  IGNORE_CHAR_TOKEN, // 0xda
			  IGNORE_CHAR_TOKEN, // 0xdb
			  IGNORE_CHAR_TOKEN, // 0xdc
			  IGNORE_CHAR_TOKEN, // 0xdd
			  IGNORE_CHAR_TOKEN, // 0xde
			  IGNORE_CHAR_TOKEN, // 0xdf
			  IGNORE_CHAR_TOKEN, // 0xe0
			  IGNORE_CHAR_TOKEN, // 0xe1
			  IGNORE_CHAR_TOKEN, // 0xe2
			  IGNORE_CHAR_TOKEN, // 0xe3
			  IGNORE_CHAR_TOKEN, // 0xe4
			  IGNORE_CHAR_TOKEN, // 0xe5
			  IGNORE_CHAR_TOKEN, // 0xe6
			  IGNORE_CHAR_TOKEN, // 0xe7
			  IGNORE_CHAR_TOKEN, // 0xe8
			  IGNORE_CHAR_TOKEN, // 0xe9
			  IGNORE_CHAR_TOKEN, // 0xea
			  IGNORE_CHAR_TOKEN, // 0xeb
			  IGNORE_CHAR_TOKEN, // 0xec
			  IGNORE_CHAR_TOKEN, // 0xed
			  IGNORE_CHAR_TOKEN, // 0xee
			  IGNORE_CHAR_TOKEN, // 0xef
			  IGNORE_CHAR_TOKEN, // 0xf0
			  IGNORE_CHAR_TOKEN, // 0xf1
			  IGNORE_CHAR_TOKEN, // 0xf2
			  IGNORE_CHAR_TOKEN, // 0xf3
			  IGNORE_CHAR_TOKEN, // 0xf4
			  IGNORE_CHAR_TOKEN, // 0xf5
			  IGNORE_CHAR_TOKEN, // 0xf6
			  IGNORE_CHAR_TOKEN, // 0xf7
			  IGNORE_CHAR_TOKEN, // 0xf8
			  IGNORE_CHAR_TOKEN, // 0xf9
			  IGNORE_CHAR_TOKEN, // 0xfa
			  IGNORE_CHAR_TOKEN, // 0xfb
			  IGNORE_CHAR_TOKEN, // 0xfc
			  IGNORE_CHAR_TOKEN, // 0xfd
			  IGNORE_CHAR_TOKEN, // 0xfe
			  IGNORE_CHAR_TOKEN // 0xff
		};

	//
	// static
	//

	public static int encodedSize(
		int inSize ) {

		return ((inSize + 2) / 3) * 4;
	}

	public static String encode(
		byte inData[] ) {

		StringBuffer 	sb;
		int				index,
						bytesLeft;

		sb = new StringBuffer();
		bytesLeft = inData.length;
		index = 0;

		while ( bytesLeft >= 3 ) {

			sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
			sb.append( ENCODE_TABLE[ ((inData[ index ] & 0x03) << 4) + ((inData[ index + 1 ] & 0xFF) >>> 4) ] );
			sb.append( ENCODE_TABLE[ ((inData[ index + 1 ] & 0x0F) << 2) + ((inData[ index + 2 ] & 0xFF) >>> 6) ] );
			sb.append( ENCODE_TABLE[ inData[ index + 2 ] & 0x3F ] );

			index += 3;
			bytesLeft -= 3;
		}

		switch ( bytesLeft ) {

			case 1:
			
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0x03) << 4 ] );
				sb.append( '=' );
				sb.append( '=' );
				break;
			
			case 2:
			
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
				sb.append( ENCODE_TABLE[ ((inData[ index ] & 0x03) << 4) + ((inData[ index + 1 ] & 0xFF) >>> 4) ] );
				sb.append( ENCODE_TABLE[ (inData[ index + 1 ] & 0x0F) << 2 ] );
				sb.append( '=' );
				break;
			
			default:
				break;
		}

		return sb.toString();
	}

	public static String encodeLines(
		byte	inData[],
		int 	inIndentCount ) {

		StringBuffer 	sb;
		int				index,
						bytesLeft,
						lineSize,
						indentI;

		sb = new StringBuffer();
		bytesLeft = inData.length;
		index = 0;
		lineSize = 0;

		if ( bytesLeft >= 3 ) {

			while ( bytesLeft >= 3 ) {

				if ( lineSize >= MAX_LINE_SIZE ) {

					sb.append( '\n' );
					lineSize = 0;
				}
				if ( lineSize == 0 ) {

					for ( indentI = 0; indentI < inIndentCount; indentI++ ) {

						sb.append( '\t' );
					}
				}

				sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
				sb.append( ENCODE_TABLE[ ((inData[ index ] & 0x03) << 4) + ((inData[ index + 1 ] & 0xFF) >>> 4) ] );
				sb.append( ENCODE_TABLE[ ((inData[ index + 1 ] & 0x0F) << 2) + ((inData[ index + 2 ] & 0xFF) >>> 6) ] );
				sb.append( ENCODE_TABLE[ inData[ index + 2 ] & 0x3F ] );

				index += 3;
				bytesLeft -= 3;

				lineSize += 4;
			}
		}
		else if ( bytesLeft > 0 ) {

			for ( indentI = 0; indentI < inIndentCount; indentI++ ) {

				sb.append( '\t' );
			}
		}

		if ( (bytesLeft > 0) && (lineSize >= MAX_LINE_SIZE) ) {

			sb.append( '\n' );
			for ( indentI = 0; indentI < inIndentCount; indentI++ ) {

				sb.append( '\t' );
			}
		}

		switch ( bytesLeft ) {

			case 1:
			
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0x03) << 4 ] );
				sb.append( '=' );
				sb.append( '=' );
				break;
			
			case 2:
			
				sb.append( ENCODE_TABLE[ (inData[ index ] & 0xFF) >>> 2 ] );
				sb.append( ENCODE_TABLE[ ((inData[ index ] & 0x03) << 4) + ((inData[ index + 1 ] & 0xFF) >>> 4) ] );
				sb.append( ENCODE_TABLE[ (inData[ index + 1 ] & 0x0F) << 2 ] );
				sb.append( '=' );
				break;
			
			default:
				break;
		}

		if ( sb.length() > 0 ) {

			sb.append( '\n' );
		}

		return sb.toString();
	}

	public static int decodedMaxSize(
		int inSize ) {

		return ((inSize + 3) / 4) * 3;
	}

	public static byte[] decode(
		String	inString ) throws UnsupportedEncodingException {

		int		quantumSize,
				encodedDataSize,
				srcIndex,
				decodedSize;
		byte	quantum[],
				chunk[],
				encodedData[],
				decodedData[],
				trimmedData[],
				temp;

		quantumSize = 0;
		quantum = new byte[ 4 ];
		chunk = new byte[ 3 ];
		srcIndex = 0;
		decodedSize = 0;

		encodedDataSize = inString.length();
		encodedData = inString.getBytes( "US-ASCII" );

		decodedData = new byte[ decodedMaxSize( encodedData.length ) ];
		while ( srcIndex < encodedDataSize ) {

			temp = DECODE_TABLE[ encodedData[ srcIndex++ ] & 0xFF ];

			if ( temp != IGNORE_CHAR_TOKEN ) {

				int		writeCount;

				writeCount = 3;

				if ( temp == PAD_CHAR_TOKEN ) {

					if ( quantumSize == 0 ) {
					
						throw new IllegalArgumentException( "pad character with no previous characters in quantum" );
					}
					writeCount = ((quantumSize == 1) || (quantumSize == 2)) ? 1 : 2;
					quantumSize = 3;
				}

				quantum[ quantumSize++ ] = temp;

				if ( quantumSize == 4 ) {

					int		i;

					quantumSize = 0;

					chunk[ 0 ] = (byte)(((quantum[ 0 ] & 0xFF) << 2) | ((quantum[ 1 ] & 0x30) >>> 4));
					chunk[ 1 ] = (byte)(((quantum[ 1 ] & 0x0F) << 4) | ((quantum[ 2 ] & 0x3C) >>> 2));
					chunk[ 2 ] = (byte)(((quantum[ 2 ] & 0x03) << 6) | (quantum[ 3 ] & 0x3F));

					for ( i = 0; i < writeCount; i++ ) {

						decodedData[ decodedSize++ ] = chunk[ i ];
					}
				}

				if ( temp == PAD_CHAR_TOKEN ) {
				
					break;
				}
			}
		}

	   	trimmedData = new byte[ decodedSize ];
		System.arraycopy( decodedData, 0, trimmedData, 0, decodedSize );

		return trimmedData;
	}
}

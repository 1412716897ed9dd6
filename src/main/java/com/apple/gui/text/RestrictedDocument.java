package com.apple.gui.text;

import java.awt.Toolkit;
import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * RestrictedDocument defines a document which restricts the characters
 * which can be placed in the document. This is useful for preventing
 * invalid characters. For example, it does not make sense to have
 * any text in a field which holds integers. 
 *
 */
public class RestrictedDocument extends PlainDocument
{
	/**
	 * capitalization modes (default is normal)
	 */
	public static final int LOWERCASE_CAPITALIZATION				= -1;
	/**
	 * The three modes are -1, 0 and 1. setCapitalizationMode rejects any other value, and 0 stores
	 * inserted text unchanged.
	 */
	public static final int NORMAL_CAPITALIZATION					= 0;
	public static final int UPPERCASE_CAPITALIZATION				= 1;

	/**
	 * unlimited maximum value (default)
	 */
	public static final int LENGTH_UNLIMITED						= 0;

	/**
	 * encoding for translating characters into bytes
	 */
	public static final String ENCODING								= "UTF-8";

	/**
	 * maximum permitted length (0=unlimited)
	 */
	private int maxLength										= 0;

	/**
	 * maximum permitted bytes (0=unlimited)
	 */
	private int maxBytes										= 0;

	/**
	 * characters permitted in document
	 */
	private String allowedCharacters							= null;	// complete set

	/**
	 * current capitalization mode
	 */
	private int capitalizationMode										= 0;

	/**
	 * flag indicating whether beeping should be enabled when a rejection
	 * occurs. Default is on (true)
	 */
	private boolean errorFeedbackEnabled									= true;

	/**
	 * Creates a restricted document which agrees to the default Java
	 * character set and does not limit string length
	 */
	public RestrictedDocument()
	{
		// A null character set and a limit of 0 leave the document unrestricted, so every
		// non-empty insert reaches PlainDocument unchanged.
		this(null,0);
	}

	/**
	 * Creates a restricted document which agrees to permit the given
	 * set of characters. A null set permits any character.
	 *
	 * @param allowedCharacters		characters which are allowed
	 * @param maxLength				maximum length of string. 0 = unlimited
	 */
	public RestrictedDocument(String allowedCharacters,int maxLength)
	{
		// The set is searched one char at a time with indexOf, so the order of its characters and
		// any duplicates make no difference.
		this.allowedCharacters = allowedCharacters;
		this.maxLength = maxLength;
	}

	/**
	 * Specifies the character set which is allowed in the document.
	 * Setting it to null is allowable, saying that any character is
	 * in the set of acceptable characters.
	 *
	 * @param allowedCharacters		characters which are allowed
	 */
	public void setAllowedCharacters(String allowedCharacters)
	{
		this.allowedCharacters = allowedCharacters;
	}

	/**
	 * Sets the maximum length of a string in the document. The string
	 * length is measured in characters (java chars) rather than bytes.
	 * The string length must be at least 0.
	 *
	 * @param maxLength			maximum length of string. 0 = unlimited
	 */
	public void setMaxLength(int maxLength)
	{
		// 0 is accepted and means unlimited; only negative values throw. A new limit does not
		// shorten text already in the document. It applies only to later inserts.
		if (maxLength < 0)
			throw new IllegalArgumentException("maximum length must be positive (" +
										maxLength + ")");

		this.maxLength = maxLength;
	}

	/**
	 * Sets the maximum number of bytes which this string may use in
	 * the UTF-8 byte representation. Strings which will not fit in
	 * this amount of space will be rejected. Depending on the actual
	 * string, the number of characters in a string may be substantially
	 * less than the number of bytes. The maximum byte length must be
	 * at least 0.
	 *
	 * @param maxBytes			maximum length of string. 0 = unlimited
	 */
	public void setMaxLengthBytes(int maxBytes)
	{
		// 0 turns the byte check off. Example: with a limit of 4, "ab" plus "é" is 2 + 2 = 4 bytes
		// and fits, but a further "c" would make 5 and is rejected.
		if (maxBytes < 0)
			throw new IllegalArgumentException("maximum bytes must be positive (" +
										maxBytes + ")");

		this.maxBytes = maxBytes;
	}

	/**
	 * Sets the mode that characters are capitalized. Legal values
	 * are LOWERCASE_CAPITALIZATION, NORMAL_CAPITALIZATION,
	 * and UPPERCASE_CAPITALIZATION.
	 *
	 * @param capitalizationMode	mode of capitalization
	 */
	public void setCapitalizationMode(int capitalizationMode)
	{
		// Only the three constants are valid. Any other value throws and keeps the current mode.
		if (capitalizationMode != NORMAL_CAPITALIZATION &&
			capitalizationMode != LOWERCASE_CAPITALIZATION &&
			capitalizationMode != UPPERCASE_CAPITALIZATION)
		{
			throw new IllegalArgumentException("illegal capitalization mode (" +
										capitalizationMode + ")");
		}
		
		this.capitalizationMode = capitalizationMode;
	}

	/**
	 * Sets a flag which indicates whether a sound should be generated
	 * when a user attempts to insert characters beyond those permitted
	 * by the restricted document. Using true turns on the error feedback
	 * sound. Using false turns it off. By default, a sound is generated.
	 *
	 * @param enabled			<code>true</code> indicates the sound should be
	 *							heard when an error occurs. <code>false</code>
	 *							indicates no audible indication of errors.
	 */
	public void setErrorFeedbackEnabled(boolean enabled)
	{
		this.errorFeedbackEnabled = enabled;
	}

	/**
	 * Override insert string to call swing
	 *
	 * @param offset			offset within doc to insert string
	 * @param str				string to insert
	 * @param attributes		attributes of string
	 */
	public void insertString(int offset,String str,AttributeSet attributes)
	throws BadLocationException
	{
		// Null or empty text is ignored without the rejection beep.
		if (str == null || str.length() == 0)
			return;

		// Only if there is an exclusive list
		// should we check characters in the string. If we get an illegal
		// character then reject the whole string.
		if (allowedCharacters != null)
		{
			// The allowed set is checked before case conversion. In uppercase or lowercase mode it
			// must therefore contain the characters as typed, not as stored. One disallowed char
			// rejects the whole string and nothing is inserted.
			char[] chars = str.toCharArray();
			for (int i=0;i<chars.length;i++)
			{
				if (allowedCharacters.indexOf(chars[i]) == -1)
				{
					rejectInsert();
					return;
				}
			}
		}

		// If character length or string length are non-zero,
		// then check if there is space in the document to insert
		// the string.
		if ( (maxBytes == 0 && maxLength == 0) || lengthPermitted(str))
		{
			// The text is permissible so we insert it. In lowercase
			// or uppercase mode we modify the inserted text. Internally
			// swing supports character insertion but we only handle it
			// as a string insertion.
			if (capitalizationMode == UPPERCASE_CAPITALIZATION)
			{
				// Case conversion runs after the length checks, so the limits are measured on the
				// text as passed in rather than as stored.
				str = str.toUpperCase();
			}
			else if (capitalizationMode == LOWERCASE_CAPITALIZATION)
			{
				str = str.toLowerCase();
			}

			// The next thing to do is to simply call the super class
			// to complete the operation
			super.insertString(offset,str,attributes);
		}
		else
		{
			// This happens if the string is too long. (It could also
			// happen if a string of a given length is too high in bytes).
			// We issue an alert to the user to let them know of the problem.
			rejectInsert();
		}
	}

	/**
	 * Rejects the insertion of the given string by beeping
	 * the speaker.
	 */
	private void rejectInsert()
	{
		// Rejection only gives feedback. The document is unchanged whether or not the beep sounds.
		if (errorFeedbackEnabled)
			Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Determines if the string will fit in the allocated character
	 * and/or byte length.
	 *
	 * @return				<code>true</code> iff the string fits
	 */
	private boolean lengthPermitted(String str)
	throws BadLocationException
	{
		// Byte limitation - the byte length may be significantly
		// different from the character length, so the UTF-8
		// representation is measured.
		if (maxBytes != 0)
		{
			// The whole current text is encoded again on every insert, so the byte check takes
			// time proportional to the document length.
			String oldContent = getText(0,getLength());
			if (oldContent != null)
			{
				// Determine the byte length including the text which
				// would be inserted. Use the UTF-8 character encoding
				// since it is multi-byte and handles the localization
				// case. If not supported, default to locale.
				try
				{
					// UTF-8 uses one byte for each ASCII char and more for other chars, e.g. "é"
					// takes 2 bytes. A byte limit can therefore reject text that fits the
					// character limit.
					int newBytes = oldContent.getBytes(ENCODING).length +
							str.getBytes(ENCODING).length;
					
					if (newBytes > maxBytes)
						return false;
				}
				catch (UnsupportedEncodingException ignore)
				{
					// Uses the platform default encoding, whose byte counts can differ from UTF-8.
					int newBytes = oldContent.getBytes().length +
							str.getBytes().length;

					if (newBytes > maxBytes)
						return false;
				}
			}
		}
				
		// Standard length limitation - if the string would be longer than
		// permitted then it is a rejection.
		if (maxLength != 0)
			if (getLength() + str.length() > maxLength)
				return false;

		// Made it through the gauntlet - the string is acceptable.
		return true;
	} 
}

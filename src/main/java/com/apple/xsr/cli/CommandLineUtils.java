package com.apple.xsr.cli;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * CommandLineUtils provides a utility interface for parsing
 * command line arguments.
 *
 */
public class CommandLineUtils
{
    /**
     * Parses the passed in member list String and returns a list of the
     * member identification numbers.
     * 
     * @param members String containing a delimited list of member
     *   identification numbers.
     * @return Array of Integers containing the member identification
     *   numbers.
     * @throws MemberListFormatException
     */
    static public Integer[] parseMembers(String members)
        throws MemberListFormatException
    {
        // The set drops duplicates, so "1,1-3" yields 1, 2 and 3 once each. The order of the
        // returned array is not defined.
        Set        set = new HashSet();
        Integer    from = null;
        Integer    to = null;
        boolean    range;

        int    i;

        range = false;

        StringBuffer buffer = null;
        // Ensure member list ends with a comma
        if (!members.endsWith(",")) {
            buffer = new StringBuffer();
            buffer.append(members);
            buffer.append(",");
            members = buffer.toString();
        }

        // Delimiters are returned as tokens, so "-" is always a range dash and never a sign; a
        // negative number cannot be written.
        StringTokenizer tokenizer = new StringTokenizer(members, ",-", true);

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();

            // Is it a dash?
            if (token.equals("-")) {
                if (from == null || range)
                    throw new MemberListFormatException("Dash in illegal location");

                // The number before the dash moves to `to`, so the number after it lands in
                // `from`.
                to = from;
                from = null;
                range = true;
            } 
            // Is it a comma?
            else if (token.equals(",")) {
                if (from == null)
                    throw new MemberListFormatException("Comma in illegal location");

                try {
                    // Ranges are inclusive in either direction: "3-5" and "5-3" both add 3, 4 and
                    // 5. A dash with no number after it ("3-,") fails on the comma.
                    if (range) {
                        if (to.compareTo(from) < 0) {
                            for (i = to.intValue(); i <= from.intValue(); i++) {
                                set.add(new Integer(i));
                            }
                        } else if (to.compareTo(from) > 0) {
                            for (i = to.intValue();  i >= from.intValue(); i--) {
                                set.add(new Integer(i));
                            }
                        } else {
                            set.add(from);
                        }
                        to = null;
                        range = false;
                    } else {
                        set.add(from);
                    }
                    // Cleared so an empty item such as "1,,2" fails at the second comma.
                    from = null;
                } catch (IllegalArgumentException iae) {
                    throw new MemberListFormatException("Illegal member: " + from);
                }
            } 
            // Assume it's a number
            else {
                try {
                    // No trimming is done, so "1, 2" fails with "Not a number:  2".
                    from = new Integer(token);
                } catch (NumberFormatException nfe) {
                    throw new MemberListFormatException("Not a number: " + token);
                }
            }
        }

        return (Integer[]) set.toArray(new Integer[0]);
    }

 
    /**
     * Unchecked, so callers of parseMembers are not forced to catch it.
     */
    public static class MemberListFormatException extends IllegalArgumentException
    {
        public MemberListFormatException()
        {
            super();
        }

        public MemberListFormatException(String message)
        {
            super(message);
        }
    }
}

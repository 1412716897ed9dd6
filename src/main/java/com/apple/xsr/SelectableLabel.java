/*
 * A read-only text field that keeps the full text in actualText but displays a copy cut to the
 * current width with a trailing ellipsis. A resize listener reapplies the cut whenever the width
 * changes, and the preferred and minimum widths are fixed at 130 so the text length does not widen
 * layouts.
 */
package com.apple.xsr;

import com.apple.gui.TextField;
import com.apple.util.Gestalt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;

/**
 * Same as TextField except that:
 * - no border is displayed by default (can still be overridden)
 * - truncation of text if it is too long to fit
 * 
 */
public class SelectableLabel extends TextField
{
	private static String ellipsis   = "\u2026"; 
	private static int    LABEL_WIDTH = 130;
	
	String				actualText	= "";
	
	public SelectableLabel()
	{
		this(null);
	}
	
	public SelectableLabel(String text)
	{
		super(text);
		setEditable(false);
		setOpaque(false);
        // Newer Java runtimes get no border; older ones get an empty border with 2 pixels at the
        // bottom.
        if(Gestalt.isJava141OrLater)
        {
            setBorder(null);
        }
        else
        {
            setBorder(BorderFactory.createEmptyBorder(0,0,2,0));
        }
        
        // re-truncate the text whenever the width changes
        addComponentListener
        (new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                setText(actualText);
            }});
	}
	
	public void setText(String text)
	{
		actualText = text;
		super.setText(truncateText(text));
	}
	
    public Dimension getPreferredSize()
    {
        return new Dimension(LABEL_WIDTH, getFontMetrics(getFont()).getHeight());
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(LABEL_WIDTH, getFontMetrics(getFont()).getHeight());
    }
    
	private String						truncateText(String text)
	{
		FontMetrics metrics = getFontMetrics(getFont());
		
		// Before layout the width is 0, so the text will not pass the fit test below.
		int labelWidth = getWidth();

		if(metrics.stringWidth(text) < labelWidth)
		{
			return text;
		}

		// Leaves room for the ellipsis: with a width of 100 and an ellipsis 10 wide, characters
		// are added while the running width plus the next character stays under 90.
		int actualWidth = labelWidth - metrics.stringWidth(ellipsis);
		String croppedText = "";
		int count = text.length();
		for(int i = 0; i < count; i++)
		{
			String chr = text.substring(i, i+1);
			if((metrics.stringWidth(croppedText) + metrics.stringWidth(chr)) < actualWidth)
			{
				croppedText += chr;
			}
			else
			{
				break;
			}
		}
		// Trailing spaces are trimmed so the ellipsis follows a visible character.
		croppedText = croppedText.trim();
		croppedText += ellipsis;		
		return croppedText;
	}
}

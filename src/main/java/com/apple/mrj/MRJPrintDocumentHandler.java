package com.apple.mrj;

import java.io.File;

/**
 * Stands in for the Mac toolkit's handler interface of the same name, like MRJApplicationUtils
 * beside it: its register method ignores the handler, so nothing calls it on this platform.
 */
public interface MRJPrintDocumentHandler
{
	public void handlePrintFile(File file);
}

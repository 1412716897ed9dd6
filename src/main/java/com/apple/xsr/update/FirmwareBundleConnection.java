/*
 * Wraps a connection to a jar-scheme URL so callers can read one archive entry's stream, its
 * attributes and the archive manifest. The constructors validate the URL and open the connection
 * once, and every accessor delegates to that stored connection.
 */
package com.apple.xsr.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class FirmwareBundleConnection
	{
	private JarURLConnection jarConnection;

	public FirmwareBundleConnection(String urlString) throws MalformedURLException, IOException
		{
		this(new URL(urlString));
		}

	public FirmwareBundleConnection(URL url) throws IOException
		{
		if (url == null)
			throw new NullPointerException("url cannot be null");
        
        // The case-insensitive check also accepts "JAR:" and guards the cast below, which would
        // otherwise fail with ClassCastException for other schemes.
        if (!url.getProtocol().equalsIgnoreCase("jar"))
            throw new IllegalArgumentException("Not a JAR URL!");
	
		jarConnection = (JarURLConnection) url.openConnection();
		}

	public Attributes getAttributes() throws IOException 
		{
		return jarConnection.getAttributes();
		}

	public String getEntryName()
		{
		return jarConnection.getEntryName();
		}

	public Attributes getMainAttributes() throws IOException
		{
		return jarConnection.getMainAttributes();
		}

	public Manifest getManifest() throws IOException
		{
		return jarConnection.getManifest();
		}
	
	public InputStream getInputStream() throws IOException
		{
		return jarConnection.getInputStream();
		}
	}

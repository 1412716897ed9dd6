/*
 * Loads the saved list of monitored RAID systems from preferences at construction, connects to
 * each, and rewrites the list whenever the registry changes. Connection results come back through
 * handleResponse, which sets each system's user message index from the result code. update and
 * every remove override call synchronizePrefs after the superclass, so the stored list follows the
 * in-memory one.
 */
package com.apple.xsr;

import com.apple.util.prefs.Preferences;
import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.RaidSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;

/**
 * Extends SystemRegistry to keep the monitored systems in the list saved in preferences.
 */
public class DefaultSystemRegistry extends SystemRegistry implements CommunicationHandler
{
	public DefaultSystemRegistry()
	{
		Preferences prefs = Preferences.getPreferences( "com.apple.RAIDAdmin.plist" );

		if (prefs.exists("Systems"))
		{
			ArrayList systems = prefs.getArray("Systems", null);

			if (systems != null)
			{
				String ipAddress = null;
				Map sysData = null;
				Object value = null;

				for (ListIterator i = systems.listIterator(); i.hasNext(); )
				{
                    String password =null;
					RaidSystem system = null;

					// Each entry is a map; only the first address in its IPAddress list is used,
					// and entries without that list are skipped.
					sysData = (Map)i.next();

					ArrayList addresses = (ArrayList) sysData.get( "IPAddress" );

					if (addresses != null)
					{
						ipAddress = (String) addresses.get( 0 );

						system = new RaidSystem( ipAddress );
						system.setName((String) sysData.get( "Name" ));

						// Rate is read as a Long and narrowed to int for the poll delay.
						value = sysData.get( "Rate" );
						if (value != null)
						{
							long defaultRate = ((Long) value).longValue();

							system.setPollDelay((int) defaultRate);
						}

						system.setUserMessageIndex( 2 );
						
						// A missing Attributes value connects with an empty password and leaves
						// the monitoring password unset.
						password = (String) sysData.get( "Attributes" );
						if( password == null ) password = "";
						else system.setMonitoringPassword(password);
						// This registry is the response handler, so the connection result arrives
						// in handleResponse.
						system.connect(this, "guest", password, false);
						
						add( system );
					}
				}
			}
		}

	}

	public void handleResponse( RaidSystem system, Response response, Object clientData )
	{
		int resultCode =response.getResultCode();

		// Result codes not listed here leave the message index as it was.
		if (resultCode == 0)
		{			
			system.setUserMessageIndex( 3 );
		}
		else if (resultCode == -101 )
		{
			system.setUserMessageIndex( 4 );
		} else if (resultCode == -16 || resultCode == -27 || resultCode == -28 ) 
		{    
            system.setUserMessageIndex( 11 );
		}
	}
	
	/**
	 * Handles the case where the monitor has changed
	 * and writes out the new values to persistent data store.
	 */
	public void update(Observable o, Object arg)
	{
		super.update( o, arg );
		synchronizePrefs();
	}
	
	public void synchronizePrefs()
	{
		Preferences prefs = Preferences.getPreferences( "com.apple.RAIDAdmin.plist" );
		
		ArrayList sysArray = new ArrayList();		
		
		ArrayList prevState = prefs.getArray("Systems", null);

		// Holds the list's lock while copying it, so the list cannot change mid-iteration.
		synchronized (list)
		{
			for (Iterator i = list.iterator(); i.hasNext(); )
			{
				RaidSystem system = (RaidSystem)i.next();

				sysArray.add( SOMLocalizer.toPrefsContainer( system ) );
			}
		}
		
		// Only write the preferences when the systems differ from the stored list.
		
		if (sysArray.equals(prevState) == false)
		{
			prefs.setArray("Systems", sysArray);
		
			prefs.synchronize();
		}
	}
	
	public void remove(String systemName)
	{
		super.remove(systemName);
		synchronizePrefs();
	}
	
	public void remove(RaidSystem system)
	{
		super.remove(system);
		synchronizePrefs();
	}
	
	public void remove(RaidSystem[] selectedSystems)
	{
		super.remove(selectedSystems);
		synchronizePrefs();
	}

}

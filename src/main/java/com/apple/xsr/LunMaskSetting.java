/*
 * Holds a host ID, a world wide name and a list of LUN IDs, and turns them into a map for the rest
 * of the program. The constructors differ in ownership: the int-and-ArrayList form keeps the
 * caller's list, the List form copies it into a new list, and the int array form boxes each entry
 * into a new list.
 */
package com.apple.xsr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunMaskSetting
{
  Integer hostID;
  String  worldWideName;
  ArrayList lunIDs;

  /**
   * Leaves hostID null, so toMap then puts null under "host-id".
   */
  public LunMaskSetting ()
  {
    lunIDs = new ArrayList ();
    worldWideName = new String ("");
  }

  public LunMaskSetting (int hostID, String worldWideName, ArrayList arrayOfIDs)
  {
    this.hostID = new Integer (hostID);
    this.worldWideName = worldWideName;
    this.lunIDs = arrayOfIDs;
  }

  public LunMaskSetting (Integer hostID, String worldWideName, List arrayOfIDs)
  {
    this.hostID = hostID;
    this.worldWideName = worldWideName;
    lunIDs = new ArrayList();
    if (arrayOfIDs != null && arrayOfIDs.size () > 0)
      lunIDs.addAll (arrayOfIDs);
  }

  public LunMaskSetting (int hostID, String worldWideName, int[] arrayOfIDs)
  {
    this.hostID = new Integer (hostID);
    this.worldWideName = worldWideName;
    lunIDs = new ArrayList();
    if (arrayOfIDs != null) {
      for (int i = 0; i < arrayOfIDs.length; i++) {
        lunIDs.add (new Integer(arrayOfIDs[i]));
      }
    }
  }

  public Integer getHostID () {
    return hostID;
  }

  public String getWorldWideName () {
    return worldWideName;
  }

  public ArrayList getLUNMaskArray () {
    return lunIDs;
  }

	/**
	 * The map holds the live lunIDs list, not a copy.
	 */
	public Map toMap()
	{
	  Map returnMap = new HashMap();
    returnMap.put ("host-id", hostID);
    returnMap.put ("fibre-channel-mac-address", worldWideName);
	  returnMap.put ("lun-ids", lunIDs);
		return returnMap;
	}
}

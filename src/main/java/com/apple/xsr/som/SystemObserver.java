package com.apple.xsr.som;

import java.util.Observer;

/**
 * An implementation of this interface receives RAID system events.
 */
public interface SystemObserver extends Observer {

}

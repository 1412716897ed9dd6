/*
 * A menu action that switches a RAID system's power. actionPerformed asks the controller to show
 * an authentication sheet for this action. performMenuSelection turns power off when the state is
 * 1 and on otherwise; it sends the same power request first to the companion controller and then
 * to the default target. A response handler renames the menu item to match the state the system
 * then reports.
 */
package com.apple.xsr;

import com.apple.xsr.net.CommunicationHandler;
import com.apple.xsr.net.MessageFactory;
import com.apple.xsr.net.RequestMessage;
import com.apple.xsr.net.Response;
import com.apple.xsr.som.RaidSystem;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class ShutdownAction extends AbstractShutdownAction implements AuthenticatedMenu {

  private SystemMonitorController controller = null;
  /**
   * Given in seconds and multiplied by 1000 for Thread.sleep.
   */
  private static final int POWER_ON_DELAY = 5;
  private static final Logger logger = Logger.getLogger( ManagementController.class );

  public ShutdownAction( ) {}

  public ShutdownAction( SystemMonitorController controller ) {
    this.controller = controller;
  }

  /**
   * An action built with the no-argument constructor has no controller, so it does nothing.
   */
  public void actionPerformed( ActionEvent event ) {
    if ( controller != null )
      controller.showManagementAuthenticationSheet( this );
  }

  public void performMenuSelection( RaidSystem system, String password ) {
    final MessageFactory messageFactory = system.getMessageFactory( );
    final String messageString;

    final int powerState = system.getPowerState( );
    if ( powerState == 1 ) {
      system.setUserMessageIndex( 8 );
      messageString = "off";
    } else {
      system.setUserMessageIndex( 9 );
      messageString = "on";
    }

    // updates the menu item name once the power request has been answered
    final CommunicationHandler handler = new CommunicationHandler() {
      public void handleResponse( RaidSystem system, Response response, Object context ) {
        final int powerState = system.getPowerState( );
        if ( powerState == 1 )
          ShutdownAction.this.putValue( Action.NAME, Resources.getString( "application.menu.system.shutdown" ) );
        else if ( powerState == 0 )
          ShutdownAction.this.putValue( Action.NAME, Resources.getString( "application.menu.system.powerOn" ) );
      }
    };

    RequestMessage message = messageFactory.newPowerRequest( messageString );
    message.setTargetController( RequestMessage.Target.COMPANION );
    // The companion request is posted without a handler, so only the second request updates the
    // menu name.
    system.postMessageAsync( null, message );

    // Only power-on waits 5 seconds (5 × 1000 ms), blocking the calling thread. An interrupt ends
    // the wait early and is swallowed.
    if ( messageString == "on" ) {
      logger.info( "Waiting " + POWER_ON_DELAY + " seconds before powering on primary coprocessor" );
      try {
        Thread.sleep( POWER_ON_DELAY * 1000 );
      } catch ( InterruptedException ie ) {
      }
    }

    // The same message object is reused; clearing its target sends it to the default controller.
    message.setTargetController( null );
    system.postMessageAsync( handler, message );

    // The state is recorded as soon as the requests are posted, before any response arrives.
    system.setPowerState( messageString.equals( "on" ) ? 1 : 0 );
  }

}

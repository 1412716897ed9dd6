/*
 * Wraps a given panel and hooks itself as key listener on every component in the tree, so key
 * presses, releases and typed keys from any of them reach each registered key listener in
 * registration order. It also watches every container for added or removed children, hooking new
 * subtrees and unhooking removed ones.
 */
package com.apple.xsr;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

class KeyPressForwardingPanel extends JPanel
  implements KeyListener, ContainerListener
{
  /**
   * Hooks this panel before adding inPanel, so the add fires componentAdded here and hooks
   * inPanel's whole subtree.
   */
  public KeyPressForwardingPanel( JPanel inPanel )
  {  // Set up all registered key and container listeners, such that
    // all registered key listeners will get notified of key stroke
    // events from any component on the panel.
    addKeyAndContainerListenerRecursively( this );
    add( inPanel );
  } // KeyPressForwardingPanel

  /**
   * Listeners to forward to; duplicates are kept, so a listener registered twice receives each
   * event twice.
   */
  private ArrayList registeredKeyListeners= new ArrayList( );
  
  /**
   * Same as the one-argument constructor, then registers inListener as the first forwarding
   * target.
   */
  public KeyPressForwardingPanel( JPanel inPanel, KeyListener inListener )
  {
    this( inPanel );
    registerForKeyPressEvents( inListener );
  } // KeyPressForwardingPanel
  
  /**
   * Synchronized with the forwarding methods so the list is not changed while an event is being
   * handed out.
   */
  public synchronized void registerForKeyPressEvents( KeyListener inListener )
  {
    registeredKeyListeners.add( inListener );
  } // registerForKeyPressEvents
  
  public void componentAdded( ContainerEvent inEvent )
  {
    addKeyAndContainerListenerRecursively( inEvent.getChild( ) );
  } // componentAdded
  
  public void componentRemoved( ContainerEvent inEvent )
  {
    removeKeyAndContainerListenerRecursively( inEvent.getChild( ) );
  } // componentRemoved
  
  /**
   * Depth-first walk: every component gets this as key listener, and every container also gets
   * this as container listener before its current children are visited.
   */
  private void addKeyAndContainerListenerRecursively( Component inComponent )
  {
    inComponent.addKeyListener( this );
    if( inComponent instanceof Container )
    {
      Container cont= ((Container) inComponent);
      cont.addContainerListener( this );
      Component[] children= cont.getComponents( );
      for( int i= 0; i < children.length; i++ )
      {
        addKeyAndContainerListenerRecursively( children[ i ] );
      } // for
    } // if
  } // addKeyAndContainerListenerRecursively
  
  /**
   * Mirror of the add walk, unhooking a removed child and all its descendants.
   */
  private void removeKeyAndContainerListenerRecursively( Component inComponent )
  {
    inComponent.removeKeyListener( this );
    if( inComponent instanceof Container )
    {
      Container cont= ((Container) inComponent);
      cont.removeContainerListener( this );
      Component[] children= cont.getComponents( );
      for( int i= 0; i < children.length; i++ )
      {
        removeKeyAndContainerListenerRecursively( children[ i ] );
      } // for
    } // if
  } // removeKeyAndContainerListenerRecursively
  
  /**
   * Hands the same event object to every registered listener in order; with none registered the
   * event is simply dropped.
   */
  public synchronized void keyPressed( KeyEvent inEvent )
  {
    for( Iterator iter= registeredKeyListeners.iterator( ); iter.hasNext( ); )
    {
      KeyListener keyListener= (KeyListener) iter.next( );
      keyListener.keyPressed( inEvent );
    } // for
  } // keyPressed
  
  public synchronized void keyReleased( KeyEvent inEvent )
  {
    for( Iterator iter= registeredKeyListeners.iterator( ); iter.hasNext( ); )
    {
      KeyListener keyListener= (KeyListener) iter.next( );
      keyListener.keyReleased( inEvent );
    } // for
  } // keyReleased
  
  public synchronized void keyTyped( KeyEvent inEvent )
  {
    for( Iterator iter= registeredKeyListeners.iterator( ); iter.hasNext( ); )
    {
      KeyListener keyListener= (KeyListener) iter.next( );
      keyListener.keyTyped( inEvent );
    } // for
  } // keyTyped
  
} // KeyPressForwardingPanel

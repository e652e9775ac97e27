/*
 * Stand-in for the OMA management host's registration engine, which cannot be had here. It keeps
 * the plug-ins' listeners; start() and shutdown() are the host's own part.
 */
package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;

import java.util.ArrayList;
import java.util.List;

public class OMARegistrationEngine
{
  private static final OMARegistrationEngine INSTANCE = new OMARegistrationEngine();

  private final List<IOMAServerListener> m_serverListeners = new ArrayList<IOMAServerListener>();
  private final List<IOMASessionListener> m_sessionListeners = new ArrayList<IOMASessionListener>();
  private volatile boolean m_started = false;

  public static OMARegistrationEngine getInstance()
  {
    return INSTANCE;
  }

  /**
   * A listener added after start() gets serverStart at once.
   */
  public synchronized void addServerListener( IOMAServerListener listener )
  {
    m_serverListeners.add( listener );
    if ( m_started )
    {
      listener.serverStart( new OMAServerEvent() );
    }
  }

  public synchronized void addSessionListener( IOMASessionListener listener )
  {
    m_sessionListeners.add( listener );
  }

  public boolean isStarted()
  {
    return m_started;
  }

  public synchronized void start()
  {
    m_started = true;
    for ( IOMAServerListener listener : m_serverListeners )
    {
      listener.serverStart( new OMAServerEvent() );
    }
  }

  public void shutdown()
  {
    List<IOMAServerListener> listeners;
    synchronized ( this )
    {
      listeners = new ArrayList<IOMAServerListener>( m_serverListeners );
    }
    for ( IOMAServerListener listener : listeners )
    {
      listener.serverShutdown( new OMAServerEvent() );
    }
  }

  /**
   * Logs the tree, each component with its menu items, indented by depth.
   */
  public static void dumpComponent( OMAComponent component )
  {
    dumpComponent( component, "" );
  }

  private static void dumpComponent( OMAComponent component, String indent )
  {
    OMALogging.getInstance().write( 9, new StringBuffer( indent ).append( "Component " )
        .append( component.getComponentName() ).toString() );
    dumpMenuItems( component.getMenuItems(), indent + "  " );
    for ( OMAComponent child : component.getComponents() )
    {
      dumpComponent( child, indent + "  " );
    }
  }

  private static void dumpMenuItems( List<OMAMenuItem> items, String indent )
  {
    for ( OMAMenuItem item : items )
    {
      OMALogging.getInstance().write( 9, new StringBuffer( indent ).append( "Menu " )
          .append( item.getItemName() ).append( " \"" ).append( item.getDisplayName() )
          .append( "\" application=" ).append( item.getApplicationName() )
          .append( " url=" ).append( item.getContextURL() )
          .append( " help=" ).append( item.getHelpContext() )
          .append( " rights=" ).append( item.getRequiredUserRights() )
          .append( item.isDefault() ? " default" : "" ).toString() );
      dumpMenuItems( item.getMenuItems(), indent + "  " );
    }
  }
}

/*
 * Stand-in for the diagnostic engine's remote session, which cannot be had here: its state is read
 * from the engine's settings at each call, and after shutdown() its calls throw InvalidSessionException.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.rmi.RemoteException;

public class RemoteDiagnosticSession implements IDiagnosticSession
{
  private boolean m_shutdown = false;

  /**
   * The stand-in has no engine to connect to, so the flag changes nothing.
   */
  public RemoteDiagnosticSession( boolean connect ) throws RemoteException
  {
  }

  static boolean isSet( String key )
  {
    return Boolean.parseBoolean( DiagnosticEngine.getResourceBundle().getString( key ) );
  }

  private void checkOpen() throws InvalidSessionException
  {
    if ( m_shutdown )
    {
      throw new InvalidSessionException( "The diagnostic session is shut down" );
    }
  }

  public boolean hasSystemDifference() throws InvalidSessionException
  {
    checkOpen();
    return isSet( "SYSTEM_DIFFERENCE" );
  }

  public Scheduler getScheduler() throws RemoteException, DiagnosticMutexException, InvalidSessionException
  {
    checkOpen();
    return new Scheduler();
  }

  public SystemContext getCurrentSystemContext() throws InvalidSessionException
  {
    checkOpen();
    return new SystemContext();
  }

  public boolean isTestingMutexPossessed() throws InvalidSessionException
  {
    checkOpen();
    return isSet( "TESTING_MUTEX_POSSESSED" );
  }

  public TestCollection getTestCollection() throws DiagnosticMutexException, InvalidSessionException
  {
    checkOpen();
    return new TestCollection();
  }

  public void shutdown() throws DiagnosticMutexException, InvalidSessionException
  {
    checkOpen();
    m_shutdown = true;
  }
}

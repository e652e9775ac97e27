/* Stand-in for the diagnostic engine's session type, which cannot be had here. */
package com.selnenia.diagnostic.session;

import java.rmi.RemoteException;

public interface IDiagnosticSession
{
  boolean hasSystemDifference() throws InvalidSessionException;

  Scheduler getScheduler() throws RemoteException, DiagnosticMutexException, InvalidSessionException;

  SystemContext getCurrentSystemContext() throws InvalidSessionException;

  boolean isTestingMutexPossessed() throws InvalidSessionException;

  TestCollection getTestCollection() throws DiagnosticMutexException, InvalidSessionException;

  void shutdown() throws DiagnosticMutexException, InvalidSessionException;
}

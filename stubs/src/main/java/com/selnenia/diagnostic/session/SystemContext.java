/* Stand-in for the diagnostic engine's system context, which cannot be had here: reads its state from the settings at each call. */
package com.selnenia.diagnostic.session;

public class SystemContext
{
  public boolean containsDefault()
  {
    return RemoteDiagnosticSession.isSet( "CONTAINS_DEFAULT" );
  }
}

/* Stand-in for the OMA management host's server listener type, which cannot be had here. */
package com.selnenia.oma.registration;

public interface IOMAServerListener
{
  void serverStart( OMAServerEvent event );

  void serverShutdown( OMAServerEvent event );
}

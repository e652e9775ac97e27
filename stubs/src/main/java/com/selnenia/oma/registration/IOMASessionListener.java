/* Stand-in for the OMA management host's user session listener type, which cannot be had here. */
package com.selnenia.oma.registration;

public interface IOMASessionListener
{
  void userLoggedIn( OMASessionEvent event );

  void userLoggedOut( OMASessionEvent event );

  void userTimedOut( OMASessionEvent event );
}

/* Stand-in for the OMA management host, which cannot be had here: checked exception with a message. */
package com.selnenia.oma.common;

public class InitializationException extends Exception
{
  public InitializationException( String message )
  {
    super( message );
  }
}

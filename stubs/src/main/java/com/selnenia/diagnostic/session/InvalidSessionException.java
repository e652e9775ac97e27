/* Stand-in for the diagnostic engine, which cannot be had here: checked exception with a message. */
package com.selnenia.diagnostic.session;

public class InvalidSessionException extends Exception
{
  public InvalidSessionException( String message )
  {
    super( message );
  }
}

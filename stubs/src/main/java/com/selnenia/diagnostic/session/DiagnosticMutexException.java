/* Stand-in for the diagnostic engine, which cannot be had here: checked exception with a message. */
package com.selnenia.diagnostic.session;

public class DiagnosticMutexException extends Exception
{
  public DiagnosticMutexException( String message )
  {
    super( message );
  }
}

/* Stand-in for the OMA management host's log, which cannot be had here: writes to standard error. */
package com.selnenia.oma.common;

public class OMALogging
{
  private static final OMALogging INSTANCE = new OMALogging();

  public static OMALogging getInstance()
  {
    return INSTANCE;
  }

  public void write( int level, String message )
  {
    System.err.println( new StringBuffer( "[" ).append( level ).append( "] " ).append( message ).toString() );
  }
}

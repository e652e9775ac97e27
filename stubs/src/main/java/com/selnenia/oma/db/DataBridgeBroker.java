/*
 * Stand-in for the OMA management host's data bridge broker, which cannot be had here. It serves
 * only the host's own "hipda" bridge; no other application (so no asset manager) is installed.
 */
package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.Arrays;

public class DataBridgeBroker
{
  private static final DataBridgeBroker INSTANCE = new DataBridgeBroker();

  public static DataBridgeBroker getInstance()
  {
    return INSTANCE;
  }

  public IOMADataBridge getDataBridge( final String name ) throws InitializationException
  {
    if ( !"hipda".equals( name ) )
    {
      throw new InitializationException( new StringBuffer(
          "No data bridge installed for <" ).append( name ).append( ">" ).toString() );
    }
    return new IOMADataBridge()
    {
      public String sendCmd( String[] args ) throws InvalidRequestException
      {
        if ( !Arrays.asList( args ).contains( "omacmd=issmilsvrready" ) )
        {
          throw new InvalidRequestException( new StringBuffer(
              "hipda: unknown command in " ).append( Arrays.asList( args ) ).toString() );
        }
        return String.valueOf( OMARegistrationEngine.getInstance().isStarted() );
      }
    };
  }
}

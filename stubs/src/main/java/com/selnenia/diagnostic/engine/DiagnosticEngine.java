/*
 * Stand-in for the diagnostic engine, which cannot be had here: its settings are
 * DiagnosticEngine.properties, and a Java system property of the same key, when set, wins.
 */
package com.selnenia.diagnostic.engine;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class DiagnosticEngine
{
  public static ResourceBundle getResourceBundle()
  {
    final ResourceBundle settings = ResourceBundle.getBundle( "DiagnosticEngine" );
    return new ResourceBundle()
    {
      protected Object handleGetObject( String key )
      {
        String value = System.getProperty( key );
        if ( value == null && settings.containsKey( key ) )
        {
          value = settings.getString( key );
        }
        return value;
      }

      public Enumeration<String> getKeys()
      {
        return settings.getKeys();
      }
    };
  }
}

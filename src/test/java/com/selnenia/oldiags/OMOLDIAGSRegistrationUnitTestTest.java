/*
 * Captures what OMOLDIAGSRegistration.unitTest prints to standard output and checks it in three
 * runs: with no argument, then with getComponentList before and after the shared engine starts. It
 * needs a JVM of its own because it starts the process-wide engine.
 */
package com.selnenia.oldiags;

import static org.junit.Assert.assertTrue;

import com.selnenia.oma.registration.OMARegistrationEngine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The registration's own unitTest, in a JVM of its own: it shuts its registrations down itself.
 */
public class OMOLDIAGSRegistrationUnitTestTest
{
  private static String unitTestOutput(String... args)
  {
    // System.out is swapped for an auto-flushing buffer and restored in finally, so a throwing
    // unitTest can't leave output redirected.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut( new PrintStream( buffer, true ) );
    try
    {
      OMOLDIAGSRegistration.unitTest( args );
    } finally
    {
      System.setOut( out );
    }
    return buffer.toString();
  }

  @Test(timeout = 60000)
  public void usageWithoutArgumentThenListsBeforeAndAfterTheHostStarts()
  {
    assertTrue( unitTestOutput().startsWith( "Usage: OMOLDIAGSRegistration.unitTest" ) );
    assertTrue( unitTestOutput( "getComponentList" ).endsWith( "Done!" + System.lineSeparator() ) );

    // Only the run after start() is required to contain "Beginning testing"; both runs must end
    // with Done!.
    OMARegistrationEngine.getInstance().start();
    String output = unitTestOutput( "getComponentList" );
    assertTrue( output, output.contains( "Beginning testing" ) );
    assertTrue( output, output.endsWith( "OMOLDIAGSRegistration.unitTest(): Done!" + System.lineSeparator() ) );
  }
}

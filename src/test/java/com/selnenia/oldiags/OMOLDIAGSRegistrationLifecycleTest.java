package com.selnenia.oldiags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMAServerEvent;

import java.util.Locale;

import org.junit.Test;

/**
 * A registration through the host's whole life, in a JVM of its own: before start, started, shut down.
 */
public class OMOLDIAGSRegistrationLifecycleTest
{
  @Test(timeout = 60000)
  public void enumeratesOnServerStartAndDropsTheSessionOnShutdown() throws Exception
  {
    OMOLDIAGSRegistration registration = new OMOLDIAGSRegistration();

    // Started and shut down while the host's readiness service does not yet answer true.
    OMOLDIAGSRegistration unready = new OMOLDIAGSRegistration();
    unready.serverStart( new OMAServerEvent() );
    unready.serverShutdown( new OMAServerEvent() );
    assertEquals( 0, unready.getHealth() );

    assertTrue( registration.getComponentList( Locale.ENGLISH ).isEmpty() );
    assertEquals( 3, registration.getHealth() );
    assertNull( registration.getHealthURL() );
    assertNull( registration.getHealthURL( "System", "", "" ) );

    OMOLDIAGSRegistrationTest.startHost( registration );
    assertEquals( 2, registration.getHealth() );
    assertEquals( 1, registration.getComponentList( Locale.ENGLISH ).size() );

    OMARegistrationEngine.getInstance().shutdown();
    assertEquals( 0, registration.getHealth() );
  }
}

/*
 * Tests one OMOLDIAGSRegistration, which the shared engine starts once before the class and shuts
 * down after it, so every test sees an enumerated registration. Tests steer the diagnostic engine
 * through Java system properties, which win over its settings file while set. After each test,
 * every key a test may set is cleared, so no setting leaks into the next test, whatever the order.
 * The checks cover identity, the component tree and its menus, health, health URLs, email
 * attachments and the data bridge.
 */
package com.selnenia.oldiags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One registration, started by the host once for the whole class; the engine settings each test
 * changes are cleared after it.
 */
public class OMOLDIAGSRegistrationTest
{
  /**
   * Each of these keys, set to true on its own, raises health from 2 to 3.
   */
  private static final String[] HEALTH_CHECKS = { "SYSTEM_DIFFERENCE", "SCHEDULED_OBJECTS_RUN",
      "CONTAINS_DEFAULT", "TESTING_MUTEX_POSSESSED" };

  /**
   * Shared by all tests; created once before any test runs and never replaced.
   */
  private static OMOLDIAGSRegistration registration;

  /**
   * Starts the host and waits, bounded, until the registration has enumerated.
   */
  static void startHost(OMOLDIAGSRegistration registration) throws InterruptedException
  {
    // Package-private, so the lifecycle test reuses it. After start() the registration's health
    // URL stays null until enumeration finishes, so it is polled every 100 ms for at most 300
    // rounds, about 30 seconds.
    OMARegistrationEngine.getInstance().start();
    for ( int i = 0; i < 300 && registration.getHealthURL() == null; i++ )
    {
      Thread.sleep( 100L );
    }
    // Reaching the bound fails the class setup, so no test runs against a registration that hasn't
    // enumerated.
    assertNotNull( "enumeration did not complete", registration.getHealthURL() );
  }

  @BeforeClass
  public static void start() throws InterruptedException
  {
    registration = new OMOLDIAGSRegistration();
    startHost( registration );
  }

  @AfterClass
  public static void shutdown()
  {
    OMARegistrationEngine.getInstance().shutdown();
  }

  @After
  public void clearSettings()
  {
    // Clearing a property lets the settings-file value show through again, because the engine uses
    // a system property only while it is set.
    for ( String key : HEALTH_CHECKS )
    {
      System.clearProperty( key );
    }
    for ( String key : new String[] { "SCHEDULER_SUPPORTED", "EMAILFILESTOBEATTACHED", "A_LOG", "B_LOG", "COMPONENTTREE_FILENAME" } )
    {
      System.clearProperty( key );
    }
  }

  /**
   * Names are kept in list order, so the assertions check the menus' order as well as their
   * contents.
   */
  private static List<String> itemNames(List<OMAMenuItem> items)
  {
    List<String> names = new ArrayList<String>();
    for ( OMAMenuItem item : items )
    {
      names.add( item.getItemName() );
    }
    return names;
  }

  private static OMAComponent systemTree() throws Exception
  {
    // Asks for a new list on each call, so a setting changed between calls takes effect. Exactly
    // one root, System, is required.
    Vector components = registration.getComponentList( Locale.ENGLISH );
    assertEquals( 1, components.size() );
    return (OMAComponent) components.get( 0 );
  }

  @Test
  public void identity()
  {
    assertEquals( "oldiags", registration.getName() );
    assertEquals( "Online Diagnostics", registration.getDisplayName() );
    assertEquals( "OMSA", registration.getProgramName() );
    assertEquals( 3, registration.getRequiredUserRights() );
    assertEquals( "1.0.0", registration.getVersion() );
  }

  @Test
  public void componentListAddsMenusInsideEngineGroupsOnly() throws Exception
  {
    OMAComponent system = systemTree();
    assertEquals( "System", system.getComponentName() );
    assertTrue( "System lies outside every group", system.getMenuItems().isEmpty() );

    // Children are taken by position: the first child of System is the chassis, and the chassis's
    // second child is Memory.
    OMAComponent chassis = system.getComponents().get( 0 );
    OMAComponent memory = chassis.getComponents().get( 1 );
    assertEquals( "Memory", memory.getComponentName() );
    assertEquals( Arrays.asList( "Diagnostics" ), itemNames( memory.getMenuItems() ) );
    List<OMAMenuItem> diagnostics = memory.getMenuItems().get( 0 ).getMenuItems();
    assertEquals( Arrays.asList( "View", "History", "DiffHistory", "Settings", "Schedule", "DiagDiff" ),
        itemNames( diagnostics ) );
    // The context URL ends with the group path, whose parts are joined by "!".
    assertTrue( diagnostics.get( 0 ).getContextURL().endsWith( "componentGroupField=System!Main System Chassis!Memory" ) );

    // Storage gets a Properties menu whose Health item belongs to the host application oma,
    // besides its oldiags Diagnostics menu; Memory gets only Diagnostics.
    OMAComponent storage = system.getComponents().get( 1 );
    assertEquals( Arrays.asList( "Properties", "Diagnostics" ), itemNames( storage.getMenuItems() ) );
    OMAMenuItem health = storage.getMenuItems().get( 0 ).getMenuItems().get( 0 );
    assertEquals( "Health", health.getItemName() );
    assertEquals( "oma", health.getApplicationName() );
    assertEquals( "oldiags", storage.getMenuItems().get( 1 ).getApplicationName() );

    // With the scheduler unsupported, the Schedule item is left out of Storage's Diagnostics menu;
    // the other items keep their order.
    System.setProperty( "SCHEDULER_SUPPORTED", "false" );
    OMAComponent unscheduled = systemTree().getComponents().get( 1 );
    assertEquals( Arrays.asList( "View", "History", "DiffHistory", "Settings", "DiagDiff" ),
        itemNames( unscheduled.getMenuItems().get( 1 ).getMenuItems() ) );

    // The path names no existing file, so the list must fail with an exception whose message names
    // that file.
    System.setProperty( "COMPONENTTREE_FILENAME", "stubs/missing.xml" );
    try
    {
      systemTree();
      fail( "a tree file that can't be read gives no list, nor the last one read" );
    } catch ( OMAComponentListCreationException expected )
    {
      assertTrue( expected.getMessage().contains( "missing.xml" ) );
    }
  }

  @Test
  public void healthIsThreeWhenAnyCheckIsTrue()
  {
    // 2 is the health while every check is false. Each key is set alone and cleared at once, so
    // every check starts again from 2.
    assertEquals( 2, registration.getHealth() );
    for ( String key : HEALTH_CHECKS )
    {
      System.setProperty( key, "true" );
      assertEquals( key, 3, registration.getHealth() );
      System.clearProperty( key );
    }
  }

  @Test
  public void healthURLsForSystemAndGroupIdentifiersOnly()
  {
    // The URL uses &amp; rather than a bare &, and it equals the URL for component System.
    // Storage, a group identifier, gets the same form with its own name. Memory is not a group
    // identifier, so it gets null.
    assertEquals( "/servlet/SelectServlet?component=System&amp;snb=Diagnostics", registration.getHealthURL() );
    assertEquals( registration.getHealthURL(), registration.getHealthURL( "System", "", "" ) );
    assertEquals( "/servlet/SelectServlet?component=Storage&amp;snb=Diagnostics",
        registration.getHealthURL( "Storage", "", "" ) );
    assertNull( registration.getHealthURL( "Memory", "", "" ) );
  }

  @Test
  public void emailAttachesTheFileEachListedKeyNames()
  {
    // The listed value names other keys, separated by commas. The value of each named key is a
    // file path, and it is attached in list order.
    System.setProperty( "EMAILFILESTOBEATTACHED", "A_LOG,B_LOG" );
    System.setProperty( "A_LOG", "/var/log/a.log" );
    System.setProperty( "B_LOG", "/var/log/b.log" );
    OMSAEmail email = new OMSAEmail();
    registration.updateEmail( email );
    assertEquals( Arrays.asList( "/var/log/a.log", "/var/log/b.log" ), email.getAttachments() );
  }

  @Test
  public void dataBridgeAnswersGetsummaryAndRefusesOtherCommands() throws Exception
  {
    // Each call builds a new bridge.
    assertNotSame( registration.getDataBridge(), registration.getDataBridge() );
    // The two groups come out in the order Main System Chassis, then Storage. The extra omausrmask
    // argument doesn't change the answer.
    assertEquals( "<OLDiags><ComponentGroup identifier=\"Main System Chassis\" path=\"System!Main System Chassis\"/>"
        + "<ComponentGroup identifier=\"Storage\" path=\"System!Storage\"/></OLDiags>",
        registration.getDataBridge().sendCmd( new String[] { "omacmd=getsummary", "omausrmask=OLDiags" } ) );
    try
    {
      registration.getDataBridge().sendCmd( new String[] { "omacmd=reboot" } );
      fail( "reboot is no oldiags command" );
    } catch ( InvalidRequestException expected )
    {
      assertTrue( expected.getMessage().contains( "reboot" ) );
    }
  }
}

/*
 * Plays the OMA host's part for one OMOLDIAGSRegistration, on the shared OMARegistrationEngine
 * singleton. It creates the registration, starts the engine, and waits until the registration
 * reports a system health URL. It then prints each of the registration's answers and walks every
 * component tree for health URLs. Next it fills a support email and sends getsummary to a data
 * bridge. Last it shuts the engine down and reads the health once more.
 */
package com.selnenia.oldiags.example;

import com.selnenia.oldiags.OMOLDIAGSRegistration;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.util.Locale;
import java.util.Vector;

/**
 * Does the OMA host's part, and no more: creates the registration, starts the host, prints what
 * each of the registration's jobs gives, then shuts the host down.
 *
 * @param args a language for the component list; the machine's by default
 */
public final class OMAHostExample
{
  public static void main(String[] args) throws Exception
  {
    // Only args[0] is used, as a language for new Locale(String); "de", for example, gives German.
    // Further arguments are ignored.
    Locale locale = args.length > 0 ? new Locale( args[0] ) : Locale.getDefault();
    OMOLDIAGSRegistration registration = new OMOLDIAGSRegistration();
    OMARegistrationEngine.getInstance().start();

    // run() polls the host 3 seconds after start before it enumerates.
    for ( int i = 0; i < 300 && registration.getHealthURL() == null; i++ )
    {
      Thread.sleep( 100L );
    }
    // The 300 polls of 100 ms bound the wait to about 30 seconds. A null URL after that means
    // enumeration never finished, so the example stops here rather than print empty answers.
    if ( registration.getHealthURL() == null )
    {
      throw new IllegalStateException( "The registration did not finish enumerating" );
    }

    System.out.println( "Name: " + registration.getName() );
    System.out.println( "Display name: " + registration.getDisplayName() );
    System.out.println( "Program: " + registration.getProgramName() );
    System.out.println( "Required user rights: " + registration.getRequiredUserRights() );
    System.out.println( "Version: " + registration.getVersion() );
    System.out.println( "Health: " + registration.getHealth() );
    System.out.println( "System health URL: " + registration.getHealthURL() );

    // The list is a raw Vector, so each root is cast to OMAComponent. size() counts only roots,
    // and printHealthURLs reaches their children.
    Vector components = registration.getComponentList( locale );
    System.out.println( "Component list (" + locale + "): " + components.size() + " root(s), tree in the log" );
    for ( Object component : components )
    {
      printHealthURLs( registration, (OMAComponent) component );
    }

    OMSAEmail email = new OMSAEmail();
    registration.updateEmail( email );
    System.out.println( "Email attachments: " + email.getAttachments() );

    System.out.println( "Data bridge getsummary: " + registration.getDataBridge().sendCmd(
        new String[] { "omacmd=getsummary", "omausrmask=OLDiags", "omausrinfo=OLDiags" } ) );

    // After shutdown the registration's health is read again; the lifecycle test expects it to
    // fall to 0 at this point.
    OMARegistrationEngine.getInstance().shutdown();
    System.out.println( "Health after shutdown: " + registration.getHealth() );
  }

  /**
   * Depth-first, each parent before its children. The category and description arguments are
   * passed empty. The registration answers null for components that are neither System nor a
   * component-group identifier, such as Memory.
   */
  private static void printHealthURLs(OMOLDIAGSRegistration registration, OMAComponent component)
  {
    System.out.println( "Health URL of " + component.getComponentName() + ": "
        + registration.getHealthURL( component.getComponentName(), "", "" ) );
    for ( OMAComponent child : component.getComponents() )
    {
      printHealthURLs( registration, child );
    }
  }
}

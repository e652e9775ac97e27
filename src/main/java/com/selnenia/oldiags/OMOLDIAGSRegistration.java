package com.selnenia.oldiags;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.session.DiagnosticMutexException;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.diagnostic.session.InvalidSessionException;
import com.selnenia.diagnostic.session.RemoteDiagnosticSession;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMAComponent;
import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.IOMAServerListener;
import com.selnenia.oma.registration.IOMASessionListener;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMAServerEvent;
import com.selnenia.oma.registration.OMASessionEvent;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class provides the necessary implementation for OMA to be able to communicate with OLDIAGS.
 * It implements the <code>IOMAApplicationRegistration</code>, <code>IOMASessionListener</code>
 * and the <code>IOMAServerListener</code> interfaces.  In addition, this class also allows OMA to
 * parse the component tree file and get all the necessary information about the categories and
 * components in the system.
 */
public final class OMOLDIAGSRegistration implements IOMAApplicationRegistration, IOMASessionListener, IOMAServerListener, Runnable
{
  public static final String APPLICATION_NAME                   = "oldiags";

  /**
   * Reference to a <code>IDiagnosticSession</code> object
   */
  private IDiagnosticSession m_idiagnosticsession             = null;

  /**
   * List of <code>ComponentGroup</code> objects
   */
  private List m_componentgroups                              = null;

  /**
   * DOM Document Object
   */
  private Document m_componentTree                            = null;

  /**
   * DOM Document Object (File Representation)
   */
  private File m_componentTreeFile                            = null;

  /**
   * Thread object used to get and save the Diagnostic Session data
   */
  private Thread m_thread                                     = null;

  /**
   * Boolean flag used to determine whether or not the enumeration has completed.
   */
  private volatile boolean enumerationComplete                = false;

  /**
   * The reference to the Locale instance that was passed in.
   */
  private Locale m_locale                                     = null;

  /**
   * Default Constructor.
   */
  public OMOLDIAGSRegistration()
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.OMOLDIAGSRegistration()" );

    // Registers for server and session events here. The server start event is what launches
    // enumeration in run().
    OMARegistrationEngine oma = OMARegistrationEngine.getInstance();
    oma.addServerListener(this);
    oma.addSessionListener(this);
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getDataBridge()
   */
  public IOMADataBridge getDataBridge()
  {
    // Each call returns a new data bridge instance.
    return new OMOLDIAGSDataBridge();
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getName()
   */
  public String getName()
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.getName()" );

    return APPLICATION_NAME;
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getDisplayName()
   */
  public String getDisplayName()
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.getDisplayName()" );

    // getDisplayName can be called before any tree build has stored a locale, so English is used
    // then.
    if ( m_locale == null )
    {
      m_locale = Locale.ENGLISH;
    }

    ResourceBundle resourcebundle = ResourceBundle.getBundle( "Omaha",
        m_locale );
    return resourcebundle.getString( "OMAAPPLICATIONNAME" );
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getRequiredUserRights()
   */
  public int getRequiredUserRights()
  {
    return 3;
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getHealthURL(java.lang.String, java.lang.String, java.lang.String)
   */
  public String getHealthURL(String componentName,String categoryName, String componentDesc)
  {
    // Returns null until run() has finished enumerating, because m_componentgroups is still null
    // before then.
    if ( !enumerationComplete )
    {
      return null;
    }
    boolean found = false;
    for ( Iterator iterator = m_componentgroups.iterator(); iterator.hasNext(); )
    {
      ComponentGroup componentgroup = (ComponentGroup) iterator.next();
      if ( !componentgroup.getIdentifier().equals(componentName) )
      {
        continue;
      }
      found = true;
      break;
    }

    // "System" is accepted even when no component group has that identifier, so the top-level
    // entry always gets a URL.
    if ( !found && !componentName.equalsIgnoreCase("System") )
    {
      return null;
    }
    StringBuffer stringbuffer = new StringBuffer(
        "/servlet/SelectServlet?component=");
    stringbuffer.append(componentName);
    // The separator is written as the literal "&amp;" rather than a bare "&", the same as the
    // other URLs in this class.
    stringbuffer.append("&amp;snb=Diagnostics" );
    return stringbuffer.toString();
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getHealthURL()
   */
  public String getHealthURL()
  {
    if ( !enumerationComplete )
    {
      return null;
    }
    return "/servlet/SelectServlet?component=System&amp;snb=Diagnostics";
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getHealth()
   */
  public int getHealth()
  {
    if ( m_idiagnosticsession != null )
    {
      try
      {
        // Returns 2 only when all four checks are false: no system difference, no scheduled
        // objects run, a current context without a default, and the testing mutex not held. Any
        // check that is true gives 3.
        if ( !m_idiagnosticsession.hasSystemDifference()
            && !m_idiagnosticsession.getScheduler().scheduledObjectsRun()
            && !m_idiagnosticsession.getCurrentSystemContext().containsDefault()
            && !m_idiagnosticsession.isTestingMutexPossessed() )
        {
          return 2;
        }
        return 3;
      } catch ( InvalidSessionException invalidsessionexception )
      {
        OMALogging.getInstance().write(
            9,
            new StringBuffer(
                "OMOLDIAGSRegistration.getHealth(): " ).append(
                invalidsessionexception.getMessage() ).toString() );
      } catch ( DiagnosticMutexException diagnosticmutexexception )
      {
        OMALogging.getInstance().write(
            9,
            new StringBuffer(
                "OMOLDIAGSRegistration.getHealth(): " ).append(
                diagnosticmutexexception.getMessage() ).toString() );
      } catch ( RemoteException remoteexception )
      {
        OMALogging.getInstance().write(
            9,
            new StringBuffer(
                "OMOLDIAGSRegistration.getHealth(): " ).append(
                remoteexception.getMessage() ).toString() );
      }
    }
    // Reached with no session, or after a session call threw. The result then depends only on
    // whether enumeration finished: 0 if it did, 3 if not.
    if ( enumerationComplete )
    {
      return 0;
    } else
    {
      return 3;
    }
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getVersion()
   */
  public String getVersion()
  {
    // The version string is the BUILD entry of the diagnostic engine bundle.
    return DiagnosticEngine.getResourceBundle().getString( "BUILD" );
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getComponentList(java.util.Locale)
   */
  public Vector getComponentList(Locale locale)
      throws OMAComponentListCreationException
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.getComponentList()" );

    String validLocales = DiagnosticEngine.getResourceBundle().getString(
        "VALID_LOCALES" );
    StringTokenizer tokenizer = new StringTokenizer( validLocales, "," );
    Locale tempLocale = null;
    boolean localeFound = false;
    // Matches on language only, against the comma-separated VALID_LOCALES. For example, with
    // "en,fr,de" a request for French (Canada) is accepted. The loop does not stop at the first
    // hit.
    while ( tokenizer.hasMoreTokens() )
    {
      tempLocale = new Locale( tokenizer.nextToken(), "", "" );
      if ( tempLocale.getLanguage().equals(
          locale.getLanguage() ) )
      {
        localeFound = true;
      }
    }

    // Unsupported languages fall back to English for the Omaha bundle and for every locale passed
    // down the tree.
    if ( !localeFound )
    {
      locale = Locale.ENGLISH;
    }

    ResourceBundle resourcebundle = ResourceBundle.getBundle( "Omaha",
        locale );

    // The tree file is re-read on every call, so edits to it show up in the next component list.
    // Each call parses it only once.
    m_componentTreeFile = new File( DiagnosticEngine
        .getResourceBundle().getString( "COMPONENTTREE_FILENAME" ) );

    // Parsing the component tree file a single time to avoid
    // parsing the file multiple times
    parseComponentTemplate();

    Vector<OMAComponent> vector = new Vector<OMAComponent>();

    // The tree is built only once enumeration has completed and while a diagnostic session exists,
    // because getComponentTree needs the session and the component groups. Otherwise the returned
    // vector is empty.
    if ( enumerationComplete && m_idiagnosticsession != null )
    {
      vector.addElement(getComponentTree( locale,
          m_componentTree.getDocumentElement(), "", resourcebundle ));

      OMARegistrationEngine.dumpComponent( vector.elementAt(0) );
    }

    return vector;
  }

  /**
   * Parses the DOM tree and creates the OMAComponent objects needed for OMA.
   *
   * @param locale the <code>Locale</code> object to be used for getting locale specific strings
   * @param node the <code>Node</code> pointing to the current level of the DOM tree
   * @param path the current path within the DOM tree
   * @param resourcebundle the <code>ResourceBundle</code> object for the Omaha<code>Locale</code> object
   * @return an <code>OMAComponent</code> object representing the current component to be added
   * @throws OMAComponentListCreationException
   */
  private OMAComponent getComponentTree(Locale locale, Node node, String path,
      ResourceBundle resourcebundle) throws OMAComponentListCreationException
  {
    OMALogging.getInstance().write(
        9,
        new StringBuffer(
            "OMOLDIAGSRegistration.getComponentTree(Locale locale<=" ).append(
            locale ).append( ">, Node node<=" ).append( node ).append( ">, String path<=" ).append(
            path).append( ">)" ).toString() );
    // The locale stored here is what getDisplayName uses afterwards. Until the first tree build it
    // is null, and getDisplayName falls back to English.
    m_locale = locale;
    OMAComponent omacomponent = new OMAComponent( this );
    // The component name is taken from the node's first attribute, so the name attribute must come
    // first on every element of the component tree file.
    omacomponent.setComponentName( ( (Attr) node.getAttributes().item( 0 ) ).getValue() );

    OMALogging.getInstance().write(
        9,
        new StringBuffer(
            "OMOLDIAGSRegistration.getComponentTree(): currentComponent name: " ).append(
            ( (Attr) node.getAttributes().item( 0 ) ).getValue() ).toString() );

    ComponentGroup componentgroup = new ComponentGroup( omacomponent
        .getComponentName() );
    // Paths join ancestor names with "!". For example, root "System" with child "Storage" gives
    // "System!Storage". The root has an empty path, so it gets no leading separator.
    if ( !path.equalsIgnoreCase( "" ) )
    {
      componentgroup.setPath( new StringBuffer( path ).append( "!" ).append(
          omacomponent.getComponentName() ).toString() );
    } else
    {
      componentgroup.setPath( omacomponent.getComponentName() );
    }

    OMALogging
        .getInstance()
        .write( 9,
            new StringBuffer(
                "OMOLDIAGSRegistration.getComponentTree(): ComponentGroup built! <path=" ).append(
                componentgroup.getPath() ).append( ">" ).toString() );

    Iterator iterator = m_componentgroups.iterator();
    ComponentGroup sessioncomponentgroup = null;

    boolean schedulerSupported = false;

    // Any failure while asking about scheduler support is logged and treated as unsupported, so
    // the Schedule item is left out and the tree is still built.
    try
    {
      schedulerSupported = m_idiagnosticsession.getScheduler().isSchedulerSupported();
    } catch ( DiagnosticMutexException diagnosticmutexexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.getComponentTree(): " ).append(
              diagnosticmutexexception.getMessage() ).toString() );
    } catch ( InvalidSessionException invalidsessionexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.getComponentTree(): " ).append(
              invalidsessionexception.getMessage() ).toString() );
    } catch ( RemoteException remoteexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.getComponentTree(): " ).append(
              remoteexception.getMessage() ).toString() );
    }

    // Only the first component group that contains this one adds menus. The break stops the same
    // items from being added twice.
    do
    {
      if ( !iterator.hasNext() )
      {
        break;
      }
      sessioncomponentgroup = (ComponentGroup) iterator.next();

      OMALogging
          .getInstance()
          .write( 9,
              new StringBuffer(
                  "OMOLDIAGSRegistration.getComponentTree(): Try to match CG<=" ).append(
                  sessioncomponentgroup.getPath() ).toString() );

      if ( sessioncomponentgroup.contains( componentgroup ) )
      {
        OMALogging
            .getInstance()
            .write(
                9,
                "OMOLDIAGSRegistration.getComponentTree(): ComponentGroup match found, adding menu items..." );
         /*
         *  Menu Item: Diagnostics
         */
        OMAMenuItem diagnosticsmenu = new OMAMenuItem( this );
        diagnosticsmenu.setItemName( "Diagnostics" );
        diagnosticsmenu.setDisplayName( resourcebundle.getString( "DIAGNOSEMENU_ITEM" ) );
        diagnosticsmenu.setRequiredUserRights( 3 );

        OMAMenuItem viewitem = new OMAMenuItem( this );
        viewitem.setDisplayName( resourcebundle.getString( "VIEW_ITEM" ));
        viewitem.setItemName("View");
        // View is the default entry under Diagnostics. Both View and Schedule carry the component
        // group path so the target page knows which group is meant.
        viewitem.setContextURL(new StringBuffer("/servlet/DiagDispatch?transition=FromOMA&amp;componentGroupField=").append(componentgroup.getPath()).toString());
        viewitem.setHelpContext("view");
        viewitem.setDefault(true);
        diagnosticsmenu.addMenuItem(viewitem);

        OMAMenuItem historyitem = new OMAMenuItem( this );
        historyitem.setDisplayName( resourcebundle.getString( "HISTORY_ITEM" ));
        historyitem.setItemName("History");
        historyitem.setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticHistoryWebPlugin");
        historyitem.setHelpContext("result");
        diagnosticsmenu.addMenuItem(historyitem);

        OMAMenuItem diffhistoryitem = new OMAMenuItem( this );
        diffhistoryitem.setDisplayName( resourcebundle.getString( "DIFFHISTORY_ITEM" ));
        diffhistoryitem.setItemName("DiffHistory");
        diffhistoryitem.setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffHistoryWebPlugin");
        diffhistoryitem.setHelpContext("hwchhist");
        diagnosticsmenu.addMenuItem(diffhistoryitem);

        OMAMenuItem settingsitem = new OMAMenuItem( this );
        settingsitem.setDisplayName( resourcebundle.getString( "SETTINGS_ITEM" ));
        settingsitem.setItemName("Settings");
        settingsitem.setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticSettingsWebPlugin");
        settingsitem.setHelpContext("settings");
        diagnosticsmenu.addMenuItem(settingsitem);

        // Schedule is inserted only when the scheduler is supported. It sits between Settings and
        // DiagDiff, because items appear in the order they are added.
        if(schedulerSupported){
	        OMAMenuItem scheduleitem = new OMAMenuItem(this);
	        scheduleitem.setDisplayName(resourcebundle.getString("SCHEDULE_ITEM"));
	        scheduleitem.setItemName("Schedule");
	        scheduleitem.setContextURL( new StringBuffer("/servlet/DiagSchedule?componentGroupField=")
	        .append(componentgroup.getPath()).toString());
	        scheduleitem.setHelpContext("schedule");
	        diagnosticsmenu.addMenuItem(scheduleitem);
        }
        
        OMAMenuItem diagdiffitem = new OMAMenuItem( this );
        diagdiffitem.setDisplayName( resourcebundle.getString( "DIAGDIFF_ITEM" ));
        diagdiffitem.setItemName("DiagDiff");
        diagdiffitem.setContextURL("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffWebPlugin");
        diagdiffitem.setHelpContext("hwconfch");
        diagnosticsmenu.addMenuItem(diagdiffitem);

        
        // A component named "Storage" (any case) gets the Properties menu, which is added before
        // Diagnostics. Its Health item points to the "oma" application rather than this one.
        if(omacomponent.getComponentName().equalsIgnoreCase("Storage"))
        {
         /*
        *  Menu Item: Properties
        * */
	        OMAMenuItem propertiesmenu = new OMAMenuItem(this);
	        propertiesmenu.setItemName("Properties");
	        propertiesmenu.setDisplayName(resourcebundle.getString("PROPERTIESMENU_ITEM"));
	        propertiesmenu.setRequiredUserRights(3);
	
	        OMAMenuItem healthitem = new OMAMenuItem(this);
	        healthitem.setDisplayName(resourcebundle.getString("HEALTH_ITEM"));
	        healthitem.setItemName("Health");
	        healthitem.setContextURL(new StringBuffer("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.OverallHealthWebPlugin&amp;component=").append(omacomponent.getComponentName()).toString());
	        healthitem.setApplicationName("oma");
	        healthitem.setHelpContext("OverallHealth");
	        healthitem.setDefault(true);
	        propertiesmenu.addMenuItem(healthitem);
	        omacomponent.addMenuItem(propertiesmenu);
        }
        omacomponent.addMenuItem( diagnosticsmenu );
        break;
      }
    } while ( true );

    NodeList nodelist = node.getChildNodes();
    for ( int i = 0; i < nodelist.getLength(); i++ )
    {
      // Text, whitespace and comment children are skipped, so only elements become subcomponents.
      if ( nodelist.item( i ).getNodeType() == Node.ELEMENT_NODE )
      {
        omacomponent.addComponent(getComponentTree( locale,
            nodelist.item( i ), componentgroup.getPath(), resourcebundle ));
      }
    }

    return omacomponent;
  }

  /**
   * Initializes the <code>Document</code> object with the <code>DocumentBuilder</code>
   * and the <code>File</code> object.
   *
   * @throws OMAComponentListCreationException if the file cannot be read or parsed
   */
  private void parseComponentTemplate() throws OMAComponentListCreationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    DocumentBuilder builder = null;

    try
    {
      // Keep external entities out of the parsed component tree
      factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
    } catch ( ParserConfigurationException pce )
    {
      OMALogging.getInstance().write( 1, new StringBuffer(
          pce.toString() ).append( pce.getMessage() ).toString() );
    }

    try
    {
      builder = factory.newDocumentBuilder();
    } catch ( ParserConfigurationException pce )
    {
      OMALogging.getInstance().write( 1, new StringBuffer(
          pce.toString() ).append( pce.getMessage() ).toString() );
    }

    // A read or parse failure is logged and thrown, so no earlier tree is used in its place.
    try
    {
      m_componentTree = builder.parse( m_componentTreeFile );
    } catch ( IOException ioe )
    {
      OMALogging.getInstance().write( 1, new StringBuffer(
          ioe.toString() ).append( ioe.getMessage() ).toString() );
      throw new OMAComponentListCreationException( ioe.toString() );
    } catch ( SAXException saxe )
    {
      OMALogging.getInstance().write( 1, new StringBuffer(
          saxe.toString() ).append( saxe.getMessage() ).toString() );
      throw new OMAComponentListCreationException( saxe.toString() );
    }
  }

  /**
   * Finalizing the OMOLDIAGSRegistration object.  Shuts down the Diagnostic Session if one
   * is still open and releases the held references.
   *
   * @throws Throwable
   */
  protected void finalize() throws Throwable
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.finalize()" );

    // Without a session there is nothing to shut down, so serverShutdown is called only when one
    // exists.
    if ( m_idiagnosticsession != null )
    {
      this.serverShutdown( new OMAServerEvent() );
    }

    // References are cleared after the shutdown attempt, which itself needs the session.
    m_componentTreeFile = null;
    m_componentTree = null;
    m_componentgroups = null;
    m_idiagnosticsession = null;
    m_thread = null;
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMASessionListener#userLoggedIn(com.selnenia.oma.registration.OMASessionEvent)
   */
  public void userLoggedIn(OMASessionEvent omasessionevent)
  {
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMASessionListener#userLoggedOut(com.selnenia.oma.registration.OMASessionEvent)
   */
  public void userLoggedOut(OMASessionEvent omasessionevent)
  {
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMASessionListener#userTimedOut(com.selnenia.oma.registration.OMASessionEvent)
   */
  public void userTimedOut(OMASessionEvent omasessionevent)
  {
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAServerListener#serverShutdown(com.selnenia.oma.registration.OMAServerEvent)
   */
  public synchronized void serverShutdown(OMAServerEvent omaserverevent)
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.serverShutdown()" );
    try
    {
      // While the startup thread has not yet ended, waits for it, interrupting its polling of the
      // host so that it goes on at once. Interrupts of this thread are swallowed and the loop
      // re-checks. run() holds this object's lock except while it waits between polls, so a call
      // made meanwhile waits for the lock. Without a session there is nothing to shut down.
      while ( m_idiagnosticsession == null && m_thread != null )
      {
        try
        {
          m_thread.interrupt();
          wait();
        } catch ( InterruptedException e )
        {
          // ignore
        }
      }
      if ( m_idiagnosticsession != null )
      {
        m_idiagnosticsession.shutdown();
      }
    } catch ( DiagnosticMutexException diagnosticmutexexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.serverShutdown(): " ).append(
              diagnosticmutexexception.getMessage() ).toString() );
    } catch ( InvalidSessionException invalidsessionexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.serverShutdown(): " ).append(
              invalidsessionexception.getMessage() ).toString() );
    }

    m_idiagnosticsession = null;
    m_thread = null;
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAServerListener#serverStart(com.selnenia.oma.registration.OMAServerEvent)
   */
  public synchronized void serverStart(OMAServerEvent omaserverevent)
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.serverStart()" );
    // Startup work runs on its own thread so this callback returns at once. The polling in run()
    // can take many seconds.
    m_thread = new Thread( this );
    m_thread.start();
  }

  /**
   * This is the <code>Runnable</code> interface that gets run with it's own thread to initialize the <code>IDiagnosticSession</code>
   * object and perform an enumeration.
   */
  public synchronized void run()
  {
    OMALogging.getInstance().write( 9,
        "OMOLDIAGSRegistration.run()" );
    boolean isResponsive = false;
    IOMADataBridge hipdadatabridge = null;

    try
    {
      hipdadatabridge = DataBridgeBroker.getInstance()
          .getDataBridge( "hipda" );
      String[] sReadyCommand = { "omacmd=issmilsvrready",
          "omausrmask=OLDiags", "omausrinfo=OLDiags" };
      // Polls the "hipda" bridge until its reply contains "true". The wait comes before each
      // send, so the first query is made no sooner than 3 seconds after start. The wait releases
      // this object's lock, so serverShutdown can interrupt it. Any exception, that interrupt
      // included, ends polling, and startup continues regardless.
      while ( !isResponsive )
      {
        wait( 3000L );
        String sReadyResponse = hipdadatabridge.sendCmd( sReadyCommand );
        if ( sReadyResponse.indexOf( "true" ) != -1 )
        {
          isResponsive = true;
        }
      }
    } catch ( InitializationException ie )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append( ie.getMessage() ).toString() );
    } catch ( InvalidRequestException ir )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append( ir.getMessage() ).toString() );
    } catch ( InterruptedException e )
    {
    } catch ( Exception exception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append(
              exception.getMessage() ).toString() );
    }

    // The "dcsif" summary query only decides what gets logged. A null reply and an
    // InitializationException are both logged, and the enumeration below runs in every case.
    IOMADataBridge dcsifdatabridge = null;
    String[] sSummaryCommand = { "omacmd=getsummary", "omausrmask=OLDiags",
        "omausrinfo=OLDiags" };
    try
    {
      dcsifdatabridge = DataBridgeBroker.getInstance()
          .getDataBridge( "dcsif" );
      String sSummaryResponse = dcsifdatabridge.sendCmd( sSummaryCommand );
      if ( sSummaryResponse == null )
      {
        OMALogging
            .getInstance()
            .write(
                9,
                "OMOLDIAGSRegistration.run(): AM Service not running.  Starting enumeration..." );
      }
    } catch ( InitializationException ie )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append( ie.getMessage() ).toString() );
      OMALogging
          .getInstance()
          .write(
              1,
              "OMOLDIAGSRegistration.run(): AM not installed.  Starting enumeration..." );
    } catch ( InvalidRequestException ir )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append( ir.getMessage() ).toString() );
    } catch ( Exception exception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append(
              exception.getMessage() ).toString() );
    }
    // serverShutdown gets this object's lock only once run() has returned. It then finds the
    // session, or, with m_thread null, knows that startup ended without one.
    m_thread = null;
    notify();
    try
    {
      m_idiagnosticsession = new RemoteDiagnosticSession(true);
    } catch ( RemoteException remoteexception )
    {
      OMALogging.getInstance()
          .write(
              1,
              new StringBuffer(
                  "OMOLDIAGSRegistration.run(): " ).append(
                  remoteexception.getMessage() ).toString() );
      return;
    }
    try
    {
      m_componentgroups = Arrays.asList( m_idiagnosticsession
          .getTestCollection().getAllComponentGroups() );
      // Sets the flag only after m_componentgroups is assigned, so getHealthURL never iterates a
      // null list once the flag is true.
      enumerationComplete = true;
    } catch ( DiagnosticMutexException diagnosticmutexexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append(
              diagnosticmutexexception.getMessage() ).toString() );
    } catch ( InvalidSessionException invalidsessionexception )
    {
      OMALogging.getInstance().write(
          1,
          new StringBuffer(
              "OMOLDIAGSRegistration.run(): " ).append(
              invalidsessionexception.getMessage() ).toString() );
    }

  }

  /**
   * Unit Test method.
   *
   * @param args the arguments needed for unit testing OMOLDIAGSRegistration
   */
  public static void unitTest(String[] args)
  {
    // Only the argument "getComponentList" (any case) runs a test. Any other argument just prints
    // Done.
    String UNIT_TEST_KEY = "getComponentList";

    if ( args.length > 0 )
    {
      if ( args[0].equalsIgnoreCase( UNIT_TEST_KEY ) )
      {
        System.out
            .println( "OMOLDIAGSRegistration.unitTest(): Beginning testing of OMOLDIAGSRegistration.getComponentList()" );
        try
        {
          OMOLDIAGSRegistration diagreg = new OMOLDIAGSRegistration();

          diagreg.getComponentList( Locale
              .getDefault() );

          diagreg.serverShutdown( new OMAServerEvent() );
        } catch ( Exception e )
        {
          System.out.println( new StringBuffer(
              "OMOLDIAGSRegistration.unitTest(): " ).append( e.getMessage() ).toString() );
        }
      }

      System.out.println( "OMOLDIAGSRegistration.unitTest(): Done!" );
    } else
    {
      System.out
          .println( "Usage: OMOLDIAGSRegistration.unitTest( [methodName] )" );
    }
  }

  /**
   * Updates the email to be sent out, with the <code>OMSAEmail</code> object,
   * after appending the log files to the email.
   *
   * @param email the <code>OMSAEmail</code> object to be appended with the
   * 				DIAGS log files
   */
  public void updateEmail( OMSAEmail email )
  {
    OMALogging.getInstance().write(9 , "OMOLDIAGSRegistration.updateEmail()");

    // EMAILFILESTOBEATTACHED holds comma-separated bundle keys, not file names. Each key is looked
    // up again to get the path. For example, "A,B" attaches the files named by keys A and B.
    StringTokenizer stringToken =
      new StringTokenizer(DiagnosticEngine.getResourceBundle()
          .getString("EMAILFILESTOBEATTACHED"), ",");

    while (stringToken.hasMoreElements())
    {
      String symbol = (String) stringToken.nextElement();
      String fileName = DiagnosticEngine.getResourceBundle().getString(symbol);
      OMALogging.getInstance().write(9,
          new StringBuffer("OMOLDIAGSRegistration.updateEmail() - ").append(
          "Added file :<").append(fileName).append(">").toString());
      email.addAttachment(fileName);
    }
  }

  /* (non-Javadoc)
   * @see com.selnenia.oma.registration.IOMAApplicationRegistration#getProgramName()
   */
  public String getProgramName()
  {
    return "OMSA";
  }

}

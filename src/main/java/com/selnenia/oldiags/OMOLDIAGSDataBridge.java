/*
 * Answers the oldiags data bridge's one command, getsummary. It opens a diagnostic session, writes
 * every component group of the session's test collection as an XML element, and shuts the session
 * down. Any other omacmd value, or a missing one, is refused with InvalidRequestException. Session
 * exceptions are rewrapped the same way, keeping only their message.
 */
package com.selnenia.oldiags;

import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.session.DiagnosticMutexException;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.diagnostic.session.InvalidSessionException;
import com.selnenia.diagnostic.session.RemoteDiagnosticSession;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.IOMADataBridge;

import java.rmi.RemoteException;
import java.util.Arrays;

/**
 * The oldiags application's data bridge.  OMA sends it commands in the form
 * <code>omacmd=NAME</code>, <code>omausrmask=...</code>, <code>omausrinfo=...</code>.
 */
public final class OMOLDIAGSDataBridge implements IOMADataBridge
{
  /* (non-Javadoc)
   * @see com.selnenia.oma.db.IOMADataBridge#sendCmd(java.lang.String[])
   */
  public String sendCmd(String[] args) throws InvalidRequestException
  {
    // The raw arguments are logged at level 9 before parsing, so refused requests are traced as
    // well.
    OMALogging.getInstance().write( 9,
        new StringBuffer( "OMOLDIAGSDataBridge.sendCmd(String[] args<=" ).append(
            Arrays.asList( args ) ).append( ">)" ).toString() );

    String command = null;
    // When several omacmd= arguments are given, the last one wins. No code here reads the other
    // arguments, such as omausrmask.
    for ( int i = 0; i < args.length; i++ )
    {
      if ( args[i].startsWith( "omacmd=" ) )
      {
        command = args[i].substring( "omacmd=".length() );
      }
    }

    // The literal comes first, so a missing omacmd (command still null) is refused instead of
    // throwing NullPointerException; the message then reads <null>.
    if ( !"getsummary".equals( command ) )
    {
      throw new InvalidRequestException( new StringBuffer(
          "OMOLDIAGSDataBridge.sendCmd(): unknown command <" ).append( command ).append( ">" ).toString() );
    }

    // The summary lists the component groups of the diagnostic session's test collection.
    try
    {
      IDiagnosticSession session = new RemoteDiagnosticSession( true );
      ComponentGroup[] componentgroups = session.getTestCollection().getAllComponentGroups();
      StringBuffer summary = new StringBuffer( "<OLDiags>" );
      for ( int i = 0; i < componentgroups.length; i++ )
      {
        // Identifier and path are appended as they are. For example, a group Storage with path
        // System!Storage gives <ComponentGroup identifier="Storage" path="System!Storage"/> inside
        // <OLDiags>...</OLDiags>.
        summary.append( "<ComponentGroup identifier=\"" ).append( componentgroups[i].getIdentifier() )
            .append( "\" path=\"" ).append( componentgroups[i].getPath() ).append( "\"/>" );
      }
      // The session is shut down before the result is returned. Exceptions from shutdown() are
      // caught and wrapped by the same catch.
      session.shutdown();
      return summary.append( "</OLDiags>" ).toString();
    } catch ( RemoteException | DiagnosticMutexException | InvalidSessionException exception )
    {
      throw new InvalidRequestException( new StringBuffer(
          "OMOLDIAGSDataBridge.sendCmd(): " ).append( exception.getMessage() ).toString() );
    }
  }
}

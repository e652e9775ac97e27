/* Stand-in for the diagnostic engine's test collection, which cannot be had here: its groups are the COMPONENTGROUPS setting. */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.ComponentGroup;

public class TestCollection
{
  /**
   * One group per comma-separated "!" path; its identifier is the path's last part.
   */
  public ComponentGroup[] getAllComponentGroups()
  {
    String[] paths = DiagnosticEngine.getResourceBundle().getString( "COMPONENTGROUPS" ).split( "," );
    ComponentGroup[] groups = new ComponentGroup[paths.length];
    for ( int i = 0; i < paths.length; i++ )
    {
      groups[i] = new ComponentGroup( paths[i].substring( paths[i].lastIndexOf( '!' ) + 1 ) );
      groups[i].setPath( paths[i] );
    }
    return groups;
  }
}

/* Stand-in for the OMA management host's plug-in type, which cannot be had here. */
package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

public interface IOMAApplicationRegistration
{
  IOMADataBridge getDataBridge();

  String getName();

  String getDisplayName();

  int getRequiredUserRights();

  String getHealthURL( String componentName, String categoryName, String componentDesc );

  String getHealthURL();

  int getHealth();

  String getVersion();

  Vector getComponentList( Locale locale ) throws OMAComponentListCreationException;

  String getProgramName();
}

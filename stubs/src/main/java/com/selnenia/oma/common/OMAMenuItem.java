/* Stand-in for the OMA management host's menu item, which cannot be had here: what was set, and its sub-items. */
package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.ArrayList;
import java.util.List;

public class OMAMenuItem
{
  private final IOMAApplicationRegistration m_registration;
  private String m_itemName;
  private String m_displayName;
  private String m_contextURL;
  private String m_helpContext;
  private String m_applicationName;
  private int m_requiredUserRights;
  private boolean m_default;
  private final List<OMAMenuItem> m_menuItems = new ArrayList<OMAMenuItem>();

  public OMAMenuItem( IOMAApplicationRegistration registration )
  {
    m_registration = registration;
  }

  public String getItemName()
  {
    return m_itemName;
  }

  public void setItemName( String itemName )
  {
    m_itemName = itemName;
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  public void setDisplayName( String displayName )
  {
    m_displayName = displayName;
  }

  public String getContextURL()
  {
    return m_contextURL;
  }

  public void setContextURL( String contextURL )
  {
    m_contextURL = contextURL;
  }

  public String getHelpContext()
  {
    return m_helpContext;
  }

  public void setHelpContext( String helpContext )
  {
    m_helpContext = helpContext;
  }

  /**
   * The application set, else the registration's own.
   */
  public String getApplicationName()
  {
    return m_applicationName != null ? m_applicationName : m_registration.getName();
  }

  public void setApplicationName( String applicationName )
  {
    m_applicationName = applicationName;
  }

  public int getRequiredUserRights()
  {
    return m_requiredUserRights;
  }

  public void setRequiredUserRights( int requiredUserRights )
  {
    m_requiredUserRights = requiredUserRights;
  }

  public boolean isDefault()
  {
    return m_default;
  }

  public void setDefault( boolean isDefault )
  {
    m_default = isDefault;
  }

  public List<OMAMenuItem> getMenuItems()
  {
    return m_menuItems;
  }

  public void addMenuItem( OMAMenuItem menuItem )
  {
    m_menuItems.add( menuItem );
  }
}

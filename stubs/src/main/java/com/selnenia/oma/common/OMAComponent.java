/* Stand-in for the OMA management host's component, which cannot be had here: a named node with menus and children. */
package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.ArrayList;
import java.util.List;

public class OMAComponent
{
  private String m_componentName;
  private final List<OMAMenuItem> m_menuItems = new ArrayList<OMAMenuItem>();
  private final List<OMAComponent> m_components = new ArrayList<OMAComponent>();

  /**
   * The owning registration matters to the stand-in only on menu items.
   */
  public OMAComponent( IOMAApplicationRegistration registration )
  {
  }

  public String getComponentName()
  {
    return m_componentName;
  }

  public void setComponentName( String componentName )
  {
    m_componentName = componentName;
  }

  public List<OMAMenuItem> getMenuItems()
  {
    return m_menuItems;
  }

  public void addMenuItem( OMAMenuItem menuItem )
  {
    m_menuItems.add( menuItem );
  }

  public List<OMAComponent> getComponents()
  {
    return m_components;
  }

  public void addComponent( OMAComponent component )
  {
    m_components.add( component );
  }
}

/* Stand-in for the diagnostic engine's component group, which cannot be had here: an identifier and a "!" path. */
package com.selnenia.diagnostic.obj;

public class ComponentGroup
{
  private final String m_identifier;
  private String m_path;

  public ComponentGroup( String identifier )
  {
    m_identifier = identifier;
  }

  public String getIdentifier()
  {
    return m_identifier;
  }

  public String getPath()
  {
    return m_path;
  }

  public void setPath( String path )
  {
    m_path = path;
  }

  /**
   * True when the group is this one or lies below it.
   */
  public boolean contains( ComponentGroup group )
  {
    return group.getPath().equals( m_path ) || group.getPath().startsWith( m_path + "!" );
  }
}

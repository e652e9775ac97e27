/* Stand-in for the OMA management host's support email, which cannot be had here: keeps the attachments to send. */
package com.selnenia.oma.common;

import java.util.ArrayList;
import java.util.List;

public class OMSAEmail
{
  private final List<String> m_attachments = new ArrayList<String>();

  public void addAttachment( String fileName )
  {
    m_attachments.add( fileName );
  }

  public List<String> getAttachments()
  {
    return m_attachments;
  }
}

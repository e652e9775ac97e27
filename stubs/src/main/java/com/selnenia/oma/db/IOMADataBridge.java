/* Stand-in for the OMA management host's data bridge type, which cannot be had here. */
package com.selnenia.oma.db;

import com.selnenia.oma.common.InvalidRequestException;

public interface IOMADataBridge
{
  String sendCmd( String[] args ) throws InvalidRequestException;
}

/* Stand-in for the OMA management host's user session event, which cannot be had here. */
package com.selnenia.oma.registration;

public class OMASessionEvent
{
}

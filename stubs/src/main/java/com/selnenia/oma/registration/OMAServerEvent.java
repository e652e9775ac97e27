/* Stand-in for the OMA management host's server event, which cannot be had here. */
package com.selnenia.oma.registration;

public class OMAServerEvent
{
}

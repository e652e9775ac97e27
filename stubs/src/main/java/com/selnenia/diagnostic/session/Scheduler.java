/* Stand-in for the diagnostic engine's scheduler, which cannot be had here: reads its state from the settings at each call. */
package com.selnenia.diagnostic.session;

public class Scheduler
{
  public boolean isSchedulerSupported()
  {
    return RemoteDiagnosticSession.isSet( "SCHEDULER_SUPPORTED" );
  }

  public boolean scheduledObjectsRun()
  {
    return RemoteDiagnosticSession.isSet( "SCHEDULED_OBJECTS_RUN" );
  }
}

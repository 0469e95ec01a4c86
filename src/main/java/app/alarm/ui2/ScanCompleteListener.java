/*
 * Counts the given latch down once for each completed media scan, so a thread waiting on the latch
 * resumes after as many scans as the latch's starting count.
 */
package app.alarm.ui2;

import java.util.concurrent.CountDownLatch;

public final class ScanCompleteListener implements android.media.MediaScannerConnection.OnScanCompletedListener
{
	public final CountDownLatch latch;

	public ScanCompleteListener( CountDownLatch latch )
	{
		super();
		this.latch = latch;
	}

	@Override
	public final void onScanCompleted( java.lang.String path, android.net.Uri uri )
	{
		latch.countDown();
	}
}

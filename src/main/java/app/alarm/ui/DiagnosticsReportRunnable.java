/*
 * Main-thread half of DiagnosticsReportTask: hands the problem-report dialog what was collected
 * in the background. The update-diagnostics file goes into the one-slot array both send options
 * read, and its note shows when there is one. The history checkbox is offered only while the
 * alarm history is being recorded, checked as restored from a saved choice (attached when there
 * is none). Then both send options are enabled. Nothing is done once the dialog's views are gone.
 */
package app.alarm.ui;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class DiagnosticsReportRunnable implements Runnable {
    public final WeakReference historyBoxRef;
    public final WeakReference historyHelpRef;
    public final Uri[] attachments;
    public final Uri diagnostics;
    public final WeakReference errorNoteRef;
    public final WeakReference withBackupRef;
    public final WeakReference withoutBackupRef;
    /** Whether the history is recorded; null when that could not be read. */
    public final Boolean historyRecorded;
    /** The history choice saved with the activity, or null. */
    public final Boolean savedChoice;

    public DiagnosticsReportRunnable(WeakReference historyBoxRef, WeakReference historyHelpRef, Uri[] attachments, Uri diagnostics, WeakReference errorNoteRef, WeakReference withBackupRef, WeakReference withoutBackupRef, Boolean historyRecorded, Boolean savedChoice) {
        this.historyBoxRef = historyBoxRef;
        this.historyHelpRef = historyHelpRef;
        this.attachments = attachments;
        this.diagnostics = diagnostics;
        this.errorNoteRef = errorNoteRef;
        this.withBackupRef = withBackupRef;
        this.withoutBackupRef = withoutBackupRef;
        this.historyRecorded = historyRecorded;
        this.savedChoice = savedChoice;
    }

    @Override
    public final void run() {
        CheckBox historyBox = (CheckBox) historyBoxRef.get();
        TextView historyHelp = (TextView) historyHelpRef.get();
        TextView errorNote = (TextView) errorNoteRef.get();
        View withBackup = (View) withBackupRef.get();
        View withoutBackup = (View) withoutBackupRef.get();
        if (historyBox == null || historyHelp == null || errorNote == null || withBackup == null || withoutBackup == null) {
            return;
        }
        attachments[0] = diagnostics;
        errorNote.setVisibility(diagnostics != null ? View.VISIBLE : View.GONE);
        boolean recorded = Boolean.TRUE.equals(historyRecorded);
        historyBox.setChecked(recorded && (savedChoice == null || savedChoice.booleanValue()));
        historyBox.setEnabled(recorded);
        historyHelp.setVisibility(recorded ? View.VISIBLE : View.GONE);
        withBackup.setEnabled(true);
        withoutBackup.setEnabled(true);
    }
}

/*
 * Applies a history-recording check result to a settings screen, reading every view through weak
 * references so that a screen already gone is skipped. It stores the URI into the shared uris[0]
 * slot and shows or hides the URI section. It then enables the two related views and sets the
 * check box and summary from the tri-state recording value.
 */
package app.alarm.ui2;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingsActivity;

/**
 * チェックボックスと説明文の表示・有効状態を更新するRunnable
 */
public final class HistoryViewUpdater implements Runnable {
    public final WeakReference<CheckBox> checkBoxRef;
    public final WeakReference<TextView> viewRef;
    public final Uri[] uris;
    public final Uri uri;
    public final WeakReference<TextView> visibleViewRef;
    public final WeakReference<View> enabledViewRefA;
    public final WeakReference<View> enabledViewRefB;
    public final Boolean recording;
    public final Boolean overrideChecked;

    public HistoryViewUpdater(WeakReference<CheckBox> ref1, WeakReference<TextView> ref2, Uri[] uri_store, Uri uri, WeakReference<TextView> viewRef, WeakReference<View> ref3, WeakReference<View> ref4, Boolean recording, Boolean ac) {
        this.checkBoxRef = ref1; this.viewRef = ref2; this.uris = uri_store; this.uri = uri; this.visibleViewRef = viewRef;
        this.enabledViewRefA = ref3; this.enabledViewRefB = ref4; this.recording = recording; this.overrideChecked = ac;
    }

    @Override
    public void run() {
        String[] initialSetupKeys = SettingsActivity.initialSetupKeys;

        // 画面が表示されている場合のみ処理する
        final CheckBox checkBox = this.checkBoxRef.get();
        final TextView textView = this.viewRef.get();
        // When either required view has been collected, nothing is written at all, not even
        // uris[0].
        if (checkBox == null || textView == null) return;

        // 表示するURIをuris配列のインデックス0に格納する
        uris[0] = uri;
        // URIセクションを表示・非表示する
        TextView visibleView = this.visibleViewRef.get();
        // A null URI hides the section, and any other URI shows it.
        if (visibleView != null) visibleView.setVisibility(uri == null ? View.GONE : View.VISIBLE);

        // ビューを有効化する
        final View v1 = this.enabledViewRefA.get(), v2 = this.enabledViewRefB.get();
        if (v1 != null) v1.setEnabled(true);
        if (v2 != null) v2.setEnabled(true);

        // 結果に基づいてスイッチの状態と説明文を更新する
        checkBox.setEnabled(Boolean.TRUE.equals(recording));
        // recording null gives the error text and a disabled, unchecked box, and FALSE gives the
        // stopped text. TRUE enables the box and checks it unless overrideChecked is exactly
        // FALSE, so a null override counts as checked.
        checkBox.setChecked(Boolean.TRUE.equals(recording) && !Boolean.FALSE.equals(overrideChecked));
        textView.setText(recording == null ? R.string.history_error : recording ? R.string.history_attach_summary : R.string.history_recording_stopped);
    }
}

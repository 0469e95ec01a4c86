/*
 * Runs a two-page timer screen: a custom tab header above a ViewPager2, plus a button whose label,
 * icon and background follow the keepScreenOn flag. It also hosts fragments itself, so every
 * Android lifecycle callback is forwarded, in a fixed order, to the fragment manager reached
 * through fragmentController and to lifecycleRegistry. keepScreenOn is saved under
 * "quick_timer_keep_screen", restored in onCreate and applied to the window's keep-screen-on flag,
 * and updateKeepScreenUi repaints the button from it. The created, resumed and stopped flags
 * record where the activity is in its lifecycle, and dump prints them.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.viewpager2.widget.ViewPager2;

import aware.ContextListenerHelper;
import loader.LoadersViewModel;
import app.log.AppLog;
import savedstate.StateRegistry;
import app.timer.TimerActionAdapter;
import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.QuickTimerPagerAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import util.ActivityHelper;
import util.SparseValues;
import viewmodel.EmptyExtras;
import viewmodel.Extras;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuickTimerActivity extends androidx.activity.k_2 {

    public ImageView keepScreenIcon;
    public TextView keepScreenLabel;
    /**
     * Read from the saved-state bundle in onCreate, false on a fresh start, and written back in
     * onSaveInstanceState; updateKeepScreenUi and the window flag both follow it.
     */
    public boolean keepScreenOn;
    /**
     * Set by the first onStart so the one-time t(4) step there runs only once; nothing in this
     * class resets it.
     */
    public boolean created;
    /**
     * True between onResume and onPause; only dump reads it here.
     */
    public boolean resumed;
    public QuickTimerTabHeaderView tabHeader;
    public ViewPager2 pager;
    public View keepScreenButton;
    public final androidx.fragment.app.v_2 fragmentController;
    public final androidx.lifecycle.t_2 lifecycleRegistry;
    /**
     * Starts true because the activity has not been started yet; onStart clears it and onStop sets
     * it again.
     */
    public boolean stopped;

    /**
     * Builds the fragment controller over host callbacks bound to this activity, then registers a
     * saved-state provider under "android:support:lifecycle" and attaches two callbacks and a
     * context listener, all before any lifecycle method can run.
     */
    public QuickTimerActivity() {
        androidx.fragment.app.s_2 hostCallbacks = new androidx.fragment.app.s_2(this);
        fragmentController = new androidx.fragment.app.v_2(0, hostCallbacks);
        lifecycleRegistry = new androidx.lifecycle.t_2(this);
        stopped = true;
        ((StateRegistry) f.c).registerProvider("android:support:lifecycle", new androidx.activity.e(1, this));
        d(new androidx.fragment.app.r_2(this, 0));
        n.add(new androidx.fragment.app.r_2(this, 1));
        androidx.activity.f_2 contextListener = new androidx.activity.f_2(this, 1);
        ContextListenerHelper contextHelper = this.c;
        // Notify at once if a context is already available, then keep the listener registered.
        if (contextHelper.currentContext != null) {
            contextListener.a();
        }
        contextHelper.listeners.add(contextListener);
    }

    /**
     * Walks every fragment the manager reports, skipping null entries, and recurses into the h0_2
     * returned by i() when t.g is set. Any fragment lifecycle or view lifecycle at STARTED or
     * later is moved back to CREATED. The result is true if anything changed, so onStop calls this
     * again until a pass changes nothing. Example: a started fragment with a started view gets
     * both lowered and returns true; the next pass finds both at CREATED and returns false.
     */
    public static boolean markFragmentsCreated(androidx.fragment.app.h0_2 fragmentManager) {
        boolean didSomething = false;
        for (androidx.fragment.app.q_2 fragment : fragmentManager.c_2.h()) {
            if (fragment == null) {
                continue;
            }
            if ((fragment.t == null ? null : fragment.t.g) != null) {
                didSomething |= markFragmentsCreated(fragment.i());
            }
            androidx.fragment.app.p0_2 viewLifecycleOwner = fragment.O;
            if (viewLifecycleOwner != null) {
                viewLifecycleOwner.d();
                // Only states at or past STARTED are lowered; CREATED and earlier states are left
                // alone, which is what lets the repeated passes in onStop come to an end.
                if (viewLifecycleOwner.d.c.compareTo(androidx.lifecycle.m_2.STARTED) >= 0) {
                    androidx.lifecycle.t_2 viewLifecycle = fragment.O.d;
                    viewLifecycle.c("setCurrentState");
                    viewLifecycle.e(androidx.lifecycle.m_2.CREATED);
                    didSomething = true;
                }
            }
            if (fragment.N.c.compareTo(androidx.lifecycle.m_2.STARTED) >= 0) {
                androidx.lifecycle.t_2 fragmentLifecycle = fragment.N;
                fragmentLifecycle.c("setCurrentState");
                fragmentLifecycle.e(androidx.lifecycle.m_2.CREATED);
                didSomething = true;
            }
        }
        return didSomething;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped before the superclass sees it, so every resource lookup made
        // by this activity goes through the wrapped context.
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(base));
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        // Some commands are left to the platform: --autofill on API 26+, --contentcapture on 29+,
        // --translation on 31+ and the two dumpable commands on 33+ return right after the
        // superclass output. On older levels they fall through and the full local dump is printed.
        if (args != null && args.length > 0) {
            String cmd = args[0];
            switch (cmd) {
                case "--autofill":
                    if (Build.VERSION.SDK_INT >= 26) {
                        return;
                    }
                    break;
                case "--contentcapture":
                    if (Build.VERSION.SDK_INT >= 29) {
                        return;
                    }
                    break;
                case "--translation":
                    if (Build.VERSION.SDK_INT >= 31) {
                        return;
                    }
                    break;
                case "--list-dumpables":
                case "--dump-dumpable":
                    if (Build.VERSION.SDK_INT >= 33) {
                        return;
                    }
                    break;
            }
        }
        writer.print(prefix);
        writer.print("Local FragmentActivity ");
        writer.print(Integer.toHexString(System.identityHashCode(this)));
        writer.println(" State:");
        String innerPrefix = prefix + "  ";
        writer.print(innerPrefix);
        writer.print("mCreated=");
        writer.print(created);
        writer.print(" mResumed=");
        writer.print(resumed);
        writer.print(" mStopped=");
        writer.print(stopped);
        // The LoadersViewModel is looked up in the view model store and, if it is missing or of
        // another type, a new one is created and stored; a() is called on any value that it
        // replaced.
        if (getApplication() != null) {
            androidx.lifecycle.r0_2 viewModelStore = e();
            Extras extras = EmptyExtras.INSTANCE;
            Class<LoadersViewModel> modelClass = LoadersViewModel.class;
            String canonicalName = modelClass.getCanonicalName();
            if (canonicalName == null) {
                AppLog.error("Local and anonymous classes can not be ViewModels");
                return;
            }
            // Example: the key is this fixed prefix plus the class's canonical name, so each model
            // class gets exactly one slot in the store.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            androidx.lifecycle.p0_2 viewModel = (androidx.lifecycle.p0_2) viewModelStore.a.get(key);
            if (!modelClass.isInstance(viewModel)) {
                Map extrasMap = new LinkedHashMap<>();
                extrasMap.putAll(extras.values);
                extrasMap.put(androidx.lifecycle.q0_2.b, key);
                try {
                    viewModel = new LoadersViewModel();
                } catch (AbstractMethodError e) {
                    viewModel = new LoadersViewModel();
                }
                androidx.lifecycle.p0_2 previous = (androidx.lifecycle.p0_2) viewModelStore.a.put(key, viewModel);
                if (previous != null) {
                    previous.a();
                }
            }
            SparseValues loaders = ((LoadersViewModel) viewModel).loaders;
            if (loaders.size > 0) {
                writer.print(innerPrefix);
                writer.println("Loaders:");
                if (loaders.size > 0) {
                    if (loaders.values[0] != null) {
                        AppLog.unreachable();
                        return;
                    }
                    writer.print(innerPrefix);
                    writer.print("  #");
                    writer.print(loaders.keys[0]);
                    writer.print(": ");
                    throw null;
                }
            }
        }
        // Fragment state comes last and uses the caller's prefix, not the indented one.
        h0_2 fragmentManager = ((androidx.fragment.app.s_2) this.fragmentController.c_2).f;
        fragmentManager.v(prefix, fd, writer, args);
    }

    /**
     * Runs the superclass onCreate, then sends ON_CREATE to lifecycleRegistry before the fragment
     * manager's t(1), so the activity's observers see creation before its fragments do. The same
     * three flags (E, F and L.h) are cleared the same way before the t calls in onStart and
     * onPostResume.
     */
    public final void dispatchCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_CREATE);
        h0_2 fragmentManager = ((androidx.fragment.app.s_2) this.fragmentController.c_2).f;
        fragmentManager.E = false;
        fragmentManager.F = false;
        fragmentManager.L.h = false;
        fragmentManager.t(1);
    }

    /**
     * Teardown runs in the reverse order of creation: the fragment manager's k() runs before
     * lifecycleRegistry gets ON_DESTROY.
     */
    public final void dispatchDestroy() {
        super.onDestroy();
        ((androidx.fragment.app.s_2) this.fragmentController.c_2).f.k();
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_DESTROY);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View result = ((androidx.fragment.app.s_2) fragmentController.c_2).f.f.onCreateView(parent, name, context, attrs);
        if (result == null) {
            return super.onCreateView(parent, name, context, attrs);
        }
        return result;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        View result = ((androidx.fragment.app.s_2) fragmentController.c_2).f.f.onCreateView(null, name, context, attrs);
        if (result == null) {
            return super.onCreateView(name, context, attrs);
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like onRequestPermissionsResult, onResume, onStart and onStateNotSaved, this calls
        // fragmentController.t() before doing anything else.
        fragmentController.t();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        dispatchCreate(savedInstanceState);
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.quick_timer_activity);
        SettingsUtils.applyWindowInsets(this, false);
        ActivityHelper.setUp(this);

        tabHeader = findViewById(R.id.quick_timer_header);
        pager = findViewById(R.id.quick_timer_pager);
        keepScreenButton = findViewById(R.id.quick_timer_keep_screen);
        keepScreenIcon = findViewById(R.id.quick_timer_keep_screen_icon);
        keepScreenLabel = findViewById(R.id.quick_timer_keep_screen_text);
        // A null bundle means a fresh start, so the flag begins false.
        keepScreenOn = savedInstanceState != null && savedInstanceState.getBoolean("quick_timer_keep_screen", false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int textColor = SettingsUtils.getSettingsTextColor(settings);
        // The shadow contrasts with the text: translucent white (alpha 119 of 255, about 47%) when
        // the stored text colour is dark, and translucent black otherwise.
        int textShadow = SettingsUtils.isTextColorDark(settings)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        keepScreenLabel.setTextColor(textColor);
        keepScreenLabel.setShadowLayer(2.0f, 1.0f, 1.0f, textShadow);
        keepScreenIcon.setColorFilter(textColor);
        SettingsUtils.setSingleLineText(keepScreenLabel, 10, 15);
        keepScreenButton.setOnClickListener(new ActivityCloseListener(this, 2));
        updateKeepScreenUi();
        // Both branches are explicit, so the window flag always matches the restored keepScreenOn
        // value.
        if (keepScreenOn) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        updateKeepScreenUi();

        pager.setAdapter(new QuickTimerPagerAdapter(this));
        // A limit of 2 keeps up to two pages on each side of the current one; with two pages, both
        // stay attached.
        pager.setOffscreenPageLimit(2);
        tabHeader.setOnTabSelectedListener(new TimerActionAdapter(this));
        ((ArrayList) pager.d.b).add(new androidx.viewpager2.adapter.a_2(2, this));
        // Only a fresh launch reads the initial tab; after recreation the page is not reset here.
        if (savedInstanceState == null) {
            int initialPage = getIntent().getIntExtra("quick_timer_initial_tab", 0);
            // Any extra other than 1 falls back to page 0. For example, a missing extra, 5 or -1
            // all open page 0, and only 1 opens the second page.
            if (initialPage != 1) {
                initialPage = 0;
            }
            pager.c(initialPage, false);
        }
    }

    @Override
    public final void onDestroy() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dispatchDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        ((androidx.fragment.app.s_2) this.fragmentController.c_2).f.t(5);
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_PAUSE);
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        if (featureId != 6) {
            return false;
        }
        return ((androidx.fragment.app.s_2) fragmentController.c_2).f.i();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_RESUME);
        h0_2 fragmentManager = ((androidx.fragment.app.s_2) this.fragmentController.c_2).f;
        fragmentManager.E = false;
        fragmentManager.F = false;
        fragmentManager.L.h = false;
        fragmentManager.t(7);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fragmentController.t();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        fragmentController.t();
        super.onResume();
        resumed = true;
        ((androidx.fragment.app.s_2) fragmentController.c_2).f.x(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("quick_timer_keep_screen", keepScreenOn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        fragmentController.t();
        androidx.fragment.app.s_2 host = (androidx.fragment.app.s_2) fragmentController.c_2;
        super.onStart();
        stopped = false;
        if (!created) {
            created = true;
            h0_2 fragmentManager = host.f;
            fragmentManager.E = false;
            fragmentManager.F = false;
            fragmentManager.L.h = false;
            fragmentManager.t(4);
        }
        host.f.x(true);
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_START);
        h0_2 fragmentManager = host.f;
        fragmentManager.E = false;
        fragmentManager.F = false;
        fragmentManager.L.h = false;
        fragmentManager.t(5);
    }

    @Override
    public final void onStateNotSaved() {
        fragmentController.t();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopped = true;
        // Repeat until no started fragment is left to move back to CREATED.
        while (markFragmentsCreated(((androidx.fragment.app.s_2) fragmentController.c_2).f)) {
        }
        h0_2 fragmentManager = ((androidx.fragment.app.s_2) fragmentController.c_2).f;
        fragmentManager.F = true;
        fragmentManager.L.h = true;
        fragmentManager.t(4);
        lifecycleRegistry.d(androidx.lifecycle.l_2.ON_STOP);
    }

    /**
     * Repaints the button from keepScreenOn: the release text and filled bulb when on, the keep
     * text and outline bulb when off. The content description copies whichever label was just set,
     * so screen readers follow the state.
     */
    public final void updateKeepScreenUi() {
        keepScreenLabel.setText(keepScreenOn ? R.string.timer_screen_keep_release : R.string.timer_screen_keep);
        keepScreenIcon.setImageResource(keepScreenOn ? R.drawable.ic_lightbulb : R.drawable.ic_lightbulb_outline);
        keepScreenButton.setContentDescription(keepScreenLabel.getText());
        int accentColor;
        // Palette values; only the accent colour is used here.
        if (DialogTheme.isLightTheme(this)) {
            Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248);
            Color.rgb(8, 8, 10);
            Color.rgb(0, 0, 0);
            Color.argb(46, 60, 60, 67);
            Color.rgb(8, 8, 10);
            accentColor = Color.argb(128, 0, 122, 255);
            Color.argb(180, 100, 200, 250);
            Color.argb(118, 150, 150, 167);
            Color.argb(170, 200, 200, 208);
            Color.argb(210, 200, 200, 200);
            Color.argb(40, 60, 60, 67);
            Color.argb(120, 150, 170, 216);
            Color.argb(150, 185, 185, 193);
            Color.argb(120, 185, 185, 193);
            Color.rgb(255, 59, 48);
            Color.argb(115, 0, 0, 0);
        } else {
            Color.argb(Build.VERSION.SDK_INT < 31 ? 255 : 185, 10, 20, 20);
            Color.rgb(250, 250, 252);
            Color.rgb(210, 210, 216);
            Color.argb(60, 235, 235, 245);
            Color.rgb(250, 250, 252);
            accentColor = Color.argb(200, 10, 132, 255);
            Color.argb(175, 50, 145, 225);
            Color.argb(80, 120, 120, 120);
            Color.argb(175, 150, 150, 150);
            Color.argb(210, 50, 50, 54);
            Color.argb(54, 235, 235, 245);
            Color.argb(105, 68, 98, 174);
            Color.argb(135, 82, 82, 88);
            Color.argb(50, 152, 152, 158);
            Color.rgb(255, 95, 87);
            Color.argb(145, 0, 0, 0);
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int textColor = SettingsUtils.getSettingsTextColor(settings);
        boolean darkText = ThemeColors.isDarkColor(textColor);
        if (darkText) {
            Color.argb(34, 0, 0, 0);
        } else {
            Color.argb(34, 255, 255, 255);
        }
        if (darkText) {
            Color.argb(48, 0, 0, 0);
        } else {
            Color.argb(48, 255, 255, 255);
        }
        if (darkText) {
            Color.argb(80, 255, 255, 255);
        } else {
            Color.argb(100, 0, 0, 0);
        }
        Color.argb(99, 255, 255, 255);
        // buttonColor is the off-state fill: translucent white over dark text and translucent
        // black otherwise, both at alpha 80.
        int buttonColor = darkText ? Color.argb(80, 255, 255, 255)
                : Color.argb(80, 0, 0, 0);
        int buttonStrokeColor = Color.argb(99, 255, 255, 255);
        // When on, the fill and stroke reuse the accent's RGB at alpha 64 and 90. For example, the
        // light accent (0,122,255) gives a fill of argb(64,0,122,255). The remaining colour and
        // float also differ, rgb(0,122,255) with 1.0f against gray rgb(142,142,147) with 0.5f,
        // while 15 is the same in both.
        if (keepScreenOn) {
            keepScreenButton.setBackground(SettingsUtils.createStrokedStateDrawable(
                    this,
                    Color.argb(64, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)),
                    Color.argb(90, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)),
                    Color.rgb(0, 122, 255),
                    1.0f,
                    15
            ));
        } else {
            keepScreenButton.setBackground(SettingsUtils.createStrokedStateDrawable(
                    this,
                    buttonColor,
                    buttonStrokeColor,
                    Color.rgb(142, 142, 147),
                    0.5f,
                    15
            ));
        }
    }
}

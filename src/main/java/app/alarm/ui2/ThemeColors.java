/*
 * Derives translucent overlay colors for settings screens from the user's settings text color, and
 * styles activities, preference categories, tagged surface views and list dividers. A text color
 * that isDarkColor counts as dark gives dark surface and divider tints, a white highlight and the
 * light preference theme.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.cytanex.SmartAlarm.R;

public final class ThemeColors
{
    public final int surfaceColor;
    public final int dividerColor;
    public final int highlightColor;
    public final int accentColor;

    public ThemeColors( Context context )
    {
        this( UiHelper.getSettingsTextColor( PreferenceManager.getDefaultSharedPreferences( context ) ) );
    }

    public ThemeColors( int base )
    {
        // Alpha 34 and 48 keep the surface and divider tints faint; the highlight takes the
        // opposite tone from those two, and the accent is the same translucent white in both
        // cases.
        boolean dark = isDarkColor( base );
        surfaceColor = dark ? Color.argb( 34, 0, 0, 0 )  : Color.argb( 34, 255, 255, 255 );
        dividerColor = dark ? Color.argb( 48, 0, 0, 0 )  : Color.argb( 48, 255, 255, 255 );
        if( dark )
        {
            Color.argb( 80, 255, 255, 255 );
        }
        else
        {
            Color.argb( 100, 0, 0, 0 );
        }
        Color.argb( 99, 255, 255, 255 );
        highlightColor = dark ? Color.argb( 80, 255, 255, 255 ) : Color.argb( 80, 0, 0, 0 );
        accentColor = Color.argb( 99, 255, 255, 255 );
    }

    public static void applyTheme( Activity activity )
    {
        // A dark text color selects the light preference theme and a light text color selects the
        // dark one.
        int styleId = isDarkColor( UiHelper.getSettingsTextColor( PreferenceManager.getDefaultSharedPreferences( activity ) ) )
                ? R.style.PreferenceActivityLightTheme
                : R.style.PreferenceActivityDarkTheme;
        activity.setTheme( styleId );
        android.content.res.Resources resources = activity.getResources();
        android.content.res.Resources.Theme theme = resources.newTheme();
        theme.applyStyle( styleId, true );
        // After setTheme, a new Theme with the style applied is copied onto the activity's current
        // Theme with setTo, so that object carries the style as well.
        activity.getTheme().setTo( theme );
    }

    public static void styleCategories( PreferenceGroup group )
    {
        if( group == null ) return;
        for( int i = 0; i < group.getPreferenceCount(); i++ )
        {
            android.preference.Preference pref = group.getPreference( i );
            if( pref instanceof PreferenceCategory )
            {
                pref.setLayoutResource( R.layout.app_preference_category );
            }
            // Nested groups are walked recursively, so categories at any depth get the custom
            // layout.
            if( pref instanceof PreferenceGroup )
            {
                styleCategories( ( PreferenceGroup ) pref );
            }
        }
    }

    public static boolean isDarkColor( int color )
    {
        // Weighted brightness on a 0 to 255 scale, counted as dark below 160: white scores 255 and
        // is light, mid gray 128 is dark, pure green scores about 150 and is dark, and pure yellow
        // scores about 226 and is light.
        double luminance = Color.red( color ) * 0.299
                + Color.green( color ) * 0.587
                + Color.blue( color ) * 0.114;
        return luminance < 160.0;
    }

    public final void applySurfaceBackground( View view )
    {
        if( view == null ) return;
        // Only views tagged with the string "app_surface_bar" are painted, but the whole subtree
        // is searched, including the children of tagged views.
        if( "app_surface_bar".equals( view.getTag() ) )
        {
            view.setBackgroundColor( surfaceColor );
        }
        if( view instanceof ViewGroup )
        {
            ViewGroup group = ( ViewGroup ) view;
            for( int i = 0; i < group.getChildCount(); i++ )
            {
                applySurfaceBackground( group.getChildAt( i ) );
            }
        }
    }

    public final void applyDividers( ListView listView )
    {
        if( listView == null ) return;
        int height = listView.getDividerHeight();
        // With no divider height set, half a dp is used, rounded and at least 1 pixel: density 3
        // gives 2 pixels and density 1 gives 1.
        if( height <= 0 )
        {
            float density = listView.getResources().getDisplayMetrics().density;
            height = Math.max( 1, Math.round( density * 0.5f ) );
        }
        listView.setDivider( new ColorDrawable( dividerColor ) );
        listView.setDividerHeight( height );
    }
}

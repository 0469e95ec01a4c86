/*
 * Library internals (appcompat's animated state-list drawable), reached only from the
 * animation-start branch of app.log.ImageLoadTask. The least that compiles.
 */
package drawable;

import android.graphics.drawable.Drawable;

public abstract class ContainerDrawable extends Drawable {
    public abstract void animate(boolean start);
}

/*
 * Library internals (viewpager2's FragmentStateAdapter, its stale-fragment clean-up), reached only
 * from the fragment clean-up branch of app.log.ImageLoadTask. The least that compiles: k marks
 * pending clean-up, l() runs it.
 */
package androidx.viewpager2.adapter;

public abstract class d_2 {
    public boolean k;

    public void l() {
        k = false;
    }
}

/*
 * Library internals (a Room query as the invalidation tracker builds it), reached only from case 0
 * of app.log.ImageLoadTask: the SQL text, the merged class's case and a flag. The least that
 * compiles.
 */
package androidx.emoji2.text;

public final class s_2 {
    public final String sql;
    public final int kind;
    public final boolean flag;

    public s_2(String sql, int kind, boolean flag) {
        this.sql = sql;
        this.kind = kind;
        this.flag = flag;
    }
}

/*
 * Immutable record of an integer type, a numeric id and a label; note the constructor takes the
 * type first, before the id.
 */
package app.alarm.ui2;

public final class AlarmRecord2 {
   public final long id;
   public final String label;
   public final int type;

   public AlarmRecord2(int type, long id, String label) {
      this.id = id;
      this.label = label;
      this.type = type;
   }
}

/*
 * IOException subtype that carries a message and, optionally, a cause.
 */
package app.alarm.ui2;

import java.io.IOException;

/** Exception for io errors. */
public class IoErrorException extends IOException {
   public IoErrorException(String str) {
      super(str);
   }

   public IoErrorException(String str, Throwable th) {
      super(str, th);
   }
}

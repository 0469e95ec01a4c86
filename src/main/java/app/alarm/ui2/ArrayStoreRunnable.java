/*
 * Runnable that stores a fixed text into slot 0 of a shared string array and then runs element 0
 * of a shared runnable array. The index picks a case, but every case does the same two steps, so
 * the result does not depend on the index.
 */
package app.alarm.ui2;

public final class ArrayStoreRunnable implements Runnable {
    public final int index;
    /**
     * Only index 0 is ever written; any other slots are left as they are.
     */
    public final String[] strings;
    public final String text;
    /**
     * Only element 0 is run, and it must be non-null when run is called or a NullPointerException
     * is thrown. Because the text is stored first, that action already sees the new value in
     * strings[0].
     */
    public final Runnable[] runnables;

    public ArrayStoreRunnable(String[] strings, String text, Runnable[] runnables, int index) {
        this.index = index;
        this.strings = strings;
        this.text = text;
        this.runnables = runnables;
    }

    @Override
    public final void run() {
        // Every variant stores the text in the shared slot and runs the follow-up action
        switch (index) {
            case 0: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                return;
            }
            case 1: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                return;
            }
            case 2: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                return;
            }
            case 3: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                return;
            }
            case 4: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                return;
            }
            default: {
                String text = this.text;
                strings[0] = text;
                runnables[0].run();
                break;
            }
        }
    }
}

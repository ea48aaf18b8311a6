/*
 * Runnable that delivers one Item to one ResultCallback, letting TabClickListener post each
 * delivery to the UI thread.
 */
package app.file.tabs;

public class CallbackRunnable implements Runnable {

    public final ResultCallback callback;
    public final Item item;

    public CallbackRunnable(CodeEditBarAdapter codeEditBarAdapter, ResultCallback consumer, Item item) {
        this.callback = consumer;
        this.item = item;
    }

    public void run() {
        callback.accept(item);
    }
}

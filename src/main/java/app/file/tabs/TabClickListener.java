/*
 * Wraps the tab text once in an Item and posts it to each callback registered on the owner's
 * adapter, one UI-thread runnable per callback; with no callbacks registered, nothing is posted.
 */
package app.file.tabs;

import android.app.Activity;
import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final CodeEditBarContext owner;
    public final String tabName;


    public TabClickListener(CodeEditBarContext owner, String tabName) {
        this.owner = owner;
        this.tabName = tabName;
    }

    public void onClick(View view) {
        Item item = new Item(10, tabName);
        CodeEditBarAdapter adapter = owner.adapter;
        for (ResultCallback<Item> consumer : adapter.callbacks) {
            ((Activity) adapter.context).runOnUiThread(new CallbackRunnable(adapter, consumer, item));
        }
    }
}

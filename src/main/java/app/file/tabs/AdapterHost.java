/*
 * Abstract base whose adapter field the CodeEditBarAdapter constructor fills with itself.
 */
package app.file.tabs;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterHost<ListItemType, ViewHolderType extends RecyclerView.ViewHolder> {
    public CodeEditBarAdapter adapter;

    public AdapterHost() {
        adapter = null;
    }
}

/*
 * RecyclerView adapter for the symbol bar: it copies CodeEditBarContext.symbols into tabs, binds
 * each entry to a label, and attaches a TabClickListener that hands the clicked text to every
 * registered callback. The host must be a CodeEditBarContext, because binding and view creation
 * cast it.
 */
package app.file.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelio.ide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class CodeEditBarAdapter extends RecyclerView.Adapter {

    public Context context;
    public RecyclerView recyclerView;
    public AdapterHost host;
    public ArrayList tabs = new ArrayList();
    /**
     * Read by TabClickListener; each click posts one CallbackRunnable per entry here.
     */
    public ArrayList<ResultCallback> callbacks = new ArrayList<>();

    public CodeEditBarAdapter(Context context, AdapterHost host) {
        this.context = context;
        this.host = host;
        // Linking the host back to this adapter lets onCreateViewHolder reach
        // barContext.adapter.recyclerView.
        host.adapter = this;
        ArrayList arrayList = new ArrayList(Arrays.asList(CodeEditBarContext.symbols));
        // tabs is still empty at this point, so the copy and the refresh run whenever symbols is
        // non-empty; the context must be an Activity for the cast.
        if (!arrayList.equals(this.tabs)) {
            this.tabs.clear();
            this.tabs.addAll(arrayList);
            ((Activity) this.context).runOnUiThread(this::notifyDataSetChanged);
        }
    }

    public int getItemCount() {
        return tabs.size();
    }

    public int getItemViewType(int i) {
        Objects.requireNonNull(host);
        return 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (tabs.size() > i) {
            CodeEditBarContext barContext = (CodeEditBarContext) host;
            Objects.requireNonNull(barContext);
            CodeEditBarContext.Holder holder = (CodeEditBarContext.Holder) viewHolder;
            String text = (String) tabs.get(i);
            // a four-space entry is shown as "TAB"
            holder.label.setText(text.equals("    ") ? "TAB" : text);
            holder.label.setOnClickListener(new TabClickListener(barContext, text));

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CodeEditBarContext barContext = (CodeEditBarContext) host;
        Objects.requireNonNull(barContext);
        // Inflation uses the RecyclerView's context, so recyclerView must be set before the first
        // holder is created.
        return new CodeEditBarContext.Holder(LayoutInflater.from(barContext.adapter.recyclerView.getContext()).inflate(R.layout.edit_item_symbol, viewGroup, false));
    }
}

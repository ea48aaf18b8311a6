package app.file.tabs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The symbol bar's host: the symbols it offers ("    " is TAB) and the holder of one symbol.
 */
public class CodeEditBarContext extends AdapterHost<String, CodeEditBarContext.Holder> {
    public static final String[] symbols = {"    ", "{", "}", "(", ")", ";", ",", ".", "=", "\"", "<", ">", "[", "]", "+", "-", "/", "*", "&", "|", "!", ":", "?", "_"};

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView label;

        public Holder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }
}

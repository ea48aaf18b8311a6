package app.file.tabs;

/**
 * Pairs a type code with a value; a tab click sends type 10 with the tab text.
 */
public class Item<Type> {
    public int type;
    public Type value;

    public Item(int type, Type value) {
        this.type = type;
        this.value = value;
    }
}

package app.file.tabs;

/**
 * Pairs an int with a value; a tab click sends 10 with the tab text.
 */
public class Item<Type> {
    public int size;
    public Type value;

    public Item(int size, Type value) {
        this.size = size;
        this.value = value;
    }
}

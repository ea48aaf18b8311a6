/*
 * Single-method listener that receives one value of type Type.
 */
package app.file.tabs;

public interface ResultCallback<Type> {
    void accept(Type t);
}

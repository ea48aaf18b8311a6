/*
 * Template class exposing the project's name as the NAME constant.
 */
package __PACKAGE__;

public class MainActivity {
    public static final String NAME = "__NAME__";
}

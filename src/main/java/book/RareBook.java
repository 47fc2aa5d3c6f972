/*
 * Book subclass whose constructor only forwards its four arguments.
 */
package book;

public class RareBook extends Book {
    public RareBook(String categoryNo, String serialNo, int copyNo, String inter) {
        super(categoryNo, serialNo, copyNo, inter);

    }
}

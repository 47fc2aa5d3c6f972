/*
 * Book subclass adding no state or behaviour of its own.
 */
package book;

//B
public class RestrictedBook extends Book {
    public RestrictedBook(String categoryNo, String serialNo, int copyNo, String inter) {
        super(categoryNo, serialNo, copyNo, inter);
    }
}

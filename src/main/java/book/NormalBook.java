/*
 * Book subclass that adds nothing beyond forwarding its constructor arguments.
 */
package book;

//C
public class NormalBook extends Book {
    public NormalBook(String categoryNo, String serialNo, int copyNo, String interSchool) {
        super(categoryNo, serialNo, copyNo,interSchool);
    }
}

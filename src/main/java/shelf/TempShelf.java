/*
 * Holds the books of one category keyed by serial number, merging copies of the same serial into
 * one Book entry; getAll empties the whole shelf at once.
 */
package shelf;

import book.Book;

import java.util.ArrayList;
import java.util.HashMap;

public class TempShelf {
    private final String categoryNo;
    private final HashMap<String, Book> serial2book = new HashMap<>();

    public TempShelf(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public boolean containBook(String serial) {
        if (!serial2book.containsKey(serial)) {
            return false;
        }
        // A serial that has an entry but zero copies counts as absent.
        return serial2book.get(serial).getCopyNo() > 0;
    }

    public void addBook(Book book) {
        if (book == null) {
            return;
        }
        // For a serial already present, the incoming copy count is added to the stored entry;
        // otherwise the passed Book object itself becomes the entry.
        if (serial2book.containsKey(book.getSerialNo())) {
            serial2book.get(book.getSerialNo()).put(book.getCopyNo());
        } else {
            serial2book.put(book.getSerialNo(), book);
        }
    }

    public ArrayList<Book> getAll() {
        ArrayList<Book> books = new ArrayList<>(serial2book.values());
        serial2book.clear();
        return books;
    }

    public String categoryNo() {
        return categoryNo;
    }

    /**
     * Returns the live map, which BookShelf reads and changes directly.
     */
    public HashMap<String, Book> serialNo2book() {
        return serial2book;
    }

    public void checkNum() {
        for (String serial:serial2book.keySet()) {
            serial2book.get(serial).checkNum();
        }
    }
}

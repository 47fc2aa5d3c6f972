/*
 * Builds Book subclasses by category letter and keeps two shared static registries. Every makeBook
 * overload runs the same dispatch: "A" gives RareBook, "B" RestrictedBook, "C" NormalBook, and
 * anything else a plain Book. The BookInformation overloads always pass "Y" as the fourth
 * argument, while the others pass what the caller gives.
 */
package tool;

import book.Book;
import book.NormalBook;
import book.RareBook;
import book.RestrictedBook;

import java.util.ArrayList;
import java.util.HashMap;

import structure.Library;

public class Factory {
    /**
     * Static and shared by all callers; the final modifier fixes the reference, not the contents.
     */
    public final static HashMap<String,Library> SchoolList =new HashMap<>();
    public final static ArrayList<String> SchoolOrder = new ArrayList<>();

    public static Book makeBook (String categoryNo,String serialNo,int copyNo,String interSchool) {
        return switch (categoryNo) {
            case "A" -> new RareBook(categoryNo,serialNo,copyNo,interSchool);
            case "B" -> new RestrictedBook(categoryNo,serialNo,copyNo,interSchool);
            case "C" -> new NormalBook(categoryNo,serialNo,copyNo,interSchool);
            default -> new Book(categoryNo,serialNo,copyNo,interSchool);
        };
    }

    /**
     * Maps true to "Y" and false to "N" before dispatching.
     */
    public static Book makeBook (String categoryNo,String serialNo,int copyNo,boolean interSchool) {
        return makeBook(categoryNo,serialNo,copyNo,interSchool ? "Y" : "N");
    }

    /**
     * Defaults the copy number to 1.
     */
    public static Book makeBook (BookInformation bookInformation) {
        return makeBook(bookInformation,1);
    }

    public static Book makeBook (BookInformation bookInformation,int copyNo) {
        return switch (bookInformation.categoryNo()){
            case "A" -> new RareBook(bookInformation.categoryNo(),bookInformation.serialNo(),copyNo,"Y");
            case "B" -> new RestrictedBook(bookInformation.categoryNo(),bookInformation.serialNo(),copyNo,"Y");
            case "C" -> new NormalBook(bookInformation.categoryNo(),bookInformation.serialNo(),copyNo,"Y");
            default -> new Book(bookInformation.categoryNo(),bookInformation.serialNo(),copyNo,"Y");
        };
    }
}

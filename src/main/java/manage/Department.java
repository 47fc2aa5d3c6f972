/*
 * Base for the library departments. Each owns two temp shelves, one for "B" and one for "C" books,
 * where books wait until the arranging librarian collects them through fetchAll. ret is the shared
 * return routine, and refresh is a hook for subclasses.
 */
package manage;

import book.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import shelf.TempShelf;

import tool.BookInformation;
import tool.Factory;
import tool.Print;
import tool.Time;

public class Department {
    private final String departmentName;
    private final TempShelf tempRestricted;
    private final TempShelf tempNormal;

    Department(String departmentName) {
        this.departmentName = departmentName;
        this.tempRestricted = new TempShelf("B");
        this.tempNormal = new TempShelf("C");
    }

    /**
     * Lazily adds an empty set for id so that later map.get(id) calls do not return null; an
     * existing set is left untouched.
     */
    public <T> void register(String id, HashMap<String, HashSet<T>> map) {
        if (!map.containsKey(id)) {
            map.put(id, new HashSet<>());
        }
    }

    public ArrayList<Book> fetchAll() {
        ArrayList<Book> bookList = new ArrayList<>();
        bookList.addAll(tempRestricted.getAll());
        bookList.addAll(tempNormal.getAll());
        return bookList;
    }

    /**
     * Books of a category other than B or C are not staged anywhere.
     */
    public void stageBook(Book book) {
        switch (book.getCategoryNo()) {
            case "B":
                tempRestricted.addBook(book);
                break;
            case "C":
                tempNormal.addBook(book);
                break;
            default:
                break;
        }
    }

    public void checkNum() {
        tempRestricted.checkNum();
        tempNormal.checkNum();
    }

    public void ret(Time time, BookInformation info, BorrowReturnLibrarian borrowReturnLibrarian, LogisticsDivision logisticsDivision, PurchasingDepartment purchasingDepartment, String schoolName) {
        if (info.notMySchool()) { //外校的书，还完要运回原校
            // A non-zero state is handled as damage, with a fine and then a repair record. The
            // foreign book is queued with purchasing for shipping home instead of being staged
            // here.
            if (info.getState() != 0) {
                borrowReturnLibrarian.fine(time, info);
            }
            Print.print(time, "returned", info, departmentName());
            Print.print(time, "collected", info, departmentName());
            if (info.getState() != 0) {
                Print.print(time, "state", info, "InHome", "BadBook");
                logisticsDivision.repairBook(time, info, schoolName);
                Print.print(time, "state", info, "BadBook", "InTempShelf");
            }
            purchasingDepartment.addRetInfo(info);
            return;
        }
        // Own-school returns first clear the borrower record through refresh. An undamaged copy is
        // staged on this department's temp shelf, while a damaged one is fined and handed to
        // logistics, which repairs it and stages it there.
        refresh(info);
        if (info.getState() == 0) {
            stageBook(Factory.makeBook(info));
        } else {
            borrowReturnLibrarian.fine(time, info);
        }
        Print.print(time, "returned", info, departmentName());
        Print.print(time, "collected", info, departmentName());
        if (info.getState() != 0) {
            Print.print(time, "state", info, "InHome", "BadBook");
            logisticsDivision.getBook(time, info, schoolName);
            Print.print(time, "state", info, "BadBook", "InTempShelf");
        } else {
            Print.print(time, "state", info, "InHome", "InTempShelf");
        }
    }

    /**
     * Does nothing here; BorrowReturnLibrarian overrides it.
     */
    public void refresh(BookInformation info) {

    }

    public String departmentName() {
        return departmentName;
    }
}

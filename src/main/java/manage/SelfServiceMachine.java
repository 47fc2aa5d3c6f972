/*
 * Acts as the self-service desk for one library: it keeps per-serial copy counts for categories A,
 * B and C, and records which category C serials each borrower holds from it. The BookShelf objects
 * update those counts through change. Library first calls inquire for the remaining count, then
 * borrowCheck to lend a category C copy. refresh drops a borrower's record when a book is reported
 * lost.
 */
package manage;

import book.Book;

import java.util.HashMap;
import java.util.HashSet;

import shelf.BookShelf;

import structure.Home;

import tool.BookInformation;
import tool.Print;
import tool.Time;

public class SelfServiceMachine extends Department {
    /**
     * Remaining copies per serial number, with one map per category; a serial that is absent reads
     * as 0 in inquire.
     */
    private final HashMap<String,Integer> rareSerial2Num = new HashMap<>();
    private final HashMap<String,Integer> restrictedSerial2Num = new HashMap<>();
    private final HashMap<String,Integer> normalSerial2Num = new HashMap<>();

    /**
     * Keyed by nickId, not by the Pair id that Home uses; the lookup methods call register before
     * each get on this map.
     */
    private final HashMap<String,HashSet<String>> studentId2normalBorrowState = new HashMap<>();//借哪些普通书

    public SelfServiceMachine() {
        super("self-service machine");
    }

    public boolean borrowCheck(Time time, BookInformation info, BookShelf normalShelf, Home home) {
        String id = info.nickId();
        // The copy is taken off the shelf, and its count lowered, before any check runs. On
        // refusal it goes to stageBook rather than back onto the shelf. On success it is not kept
        // here, because the caller stores goalInfo in Home.
        Book book = normalShelf.getOne(info.serialNo());
        //判断是否能借
        if (innerCheck(id, info.serialNo()) && home.checkBorrowOk(info.id(), info)) {
            studentId2normalBorrowState.get(id).add(info.serialNo());
            Print.print(time, "lent", info, departmentName());
            Print.print(time, "state", info, "InBookShelf", "InHome");
            Print.print(time, "borrowed", info, departmentName());
            return true;
        }
        stageBook(book);
        Print.print(time, "refused lending", info, departmentName());
        Print.print(time, "state", info, "InBookShelf","InTempShelf");
        return false;
    }

    public boolean innerCheck(String id, String serial) {
        register(id, studentId2normalBorrowState);
        // True when this borrower does not already hold this serial from the machine, so a second
        // copy of the same C book is refused.
        return !studentId2normalBorrowState.get(id).contains(serial);
    }

    public HashSet<String> getStateSet(String id) {
        register(id, studentId2normalBorrowState);
        return studentId2normalBorrowState.get(id);
    }

    public int inquire(Time time, BookInformation bookInfo) {
        Print.print(time, "queried", bookInfo, departmentName());
        Print.print(time, "provided", bookInfo, departmentName());
        switch (bookInfo.categoryNo()) {
            case "A": return rareSerial2Num.getOrDefault(bookInfo.serialNo(), 0);
            case "B": return restrictedSerial2Num.getOrDefault(bookInfo.serialNo(), 0);
            case "C": return normalSerial2Num.getOrDefault(bookInfo.serialNo(), 0);
        }
        return 0;
    }

    /**
     * Adds num to the stored count: shelving 3 copies gives 3, and a later getOne passes -1 and
     * leaves 2. Categories other than A, B or C are ignored.
     */
    public void change(String categoryNo, String serialNo, int num) {
        switch (categoryNo) {
            case "A":rareSerial2Num.put(serialNo, rareSerial2Num.getOrDefault(serialNo, 0) + num);
                break;
            case "B":restrictedSerial2Num.put(serialNo, restrictedSerial2Num.getOrDefault(serialNo, 0) + num);
                break;
            case "C": normalSerial2Num.put(serialNo, normalSerial2Num.getOrDefault(serialNo, 0) + num);
                break;
        }
    }

    public boolean checkBorrowState(String id, String serialNo) {
        register(id, studentId2normalBorrowState);
        return studentId2normalBorrowState.get(id).contains(serialNo);
    }

    @Override
    public void refresh(BookInformation book) {
        // Unlike the lookups above, this makes no register call, so an entry for nickId must
        // already exist.
        studentId2normalBorrowState.get(book.nickId()).remove(book.serialNo());
    }
}

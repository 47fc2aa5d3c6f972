/*
 * Handles desk borrowing of category B books, plus fines. It keeps the set of students currently
 * holding a B book, and a student in that set is refused another until a return clears them.
 */
package manage;

import book.Book;

import java.util.HashSet;

import shelf.BookShelf;

import structure.Home;

import tool.BookInformation;
import tool.Print;
import tool.Time;

public class BorrowReturnLibrarian extends Department {
    private final HashSet<String> restrictedBorrowers; // 借了B类书还没还的学生

    public BorrowReturnLibrarian() {
        super("borrowing and returning librarian");
        restrictedBorrowers = new HashSet<>();
    }

    public boolean borrowCheck(Time time, BookInformation info, OrderingLibrarian orderingLibrarian, BookShelf restrictedShelf, Home home, PurchasingDepartment purchasingDepartment) {
        String id = info.nickId();
        // A copy is taken off the shelf before the checks. On refusal it is staged on this desk's
        // temp shelf instead of being reshelved, so only arranging brings it back.
        Book book = restrictedShelf.getOne(info.serialNo());
        if (innerCheck(id) && home.checkBorrowOk(info.id(),info)) {
            restrictedBorrowers.add(id);
            // print
            Print.print(time, "lent", info, departmentName());
            Print.print(time, "state", info, "InBookShelf", "InHome");
            Print.print(time, "borrowed", info, departmentName());
            // Once the student gets a B book, their other pending B reservations and B purchase
            // requests are withdrawn.
            HashSet<String> needCancel = new HashSet<>();
            needCancel.add(id);
            orderingLibrarian.deleteReq(needCancel);
            purchasingDepartment.delBuyListB(info, restrictedShelf);
            return true;
        } else { //不给借
            stageBook(book);
            Print.print(time, "refused lending", info, departmentName());
            Print.print(time, "state", info, "InBookShelf", "InTempShelf");
            return false;
        }
    }

    public boolean innerCheck(String id) {
        return !restrictedBorrowers.contains(id);
    }

    public void addStudent(String id) {
        restrictedBorrowers.add(id);
    }

    public boolean checkBorrowState(String id) {
        return restrictedBorrowers.contains(id);
    }

    public void fine(Time time, BookInformation info) {
        Print.print(time, "punished", info, departmentName());
        Print.print(time, "fine", info, departmentName());
    }

    /**
     * Department.ret calls this for own-school books, so a return handled by this librarian lets
     * the student borrow a B book again.
     */
    @Override
    public void refresh(BookInformation book) {
        restrictedBorrowers.remove(book.nickId());
    }
}

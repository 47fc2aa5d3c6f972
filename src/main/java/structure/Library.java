/*
 * Models one school's library and, through static methods, the exchange between all schools listed
 * in Factory.SchoolList. A local borrow asks the SelfServiceMachine for the count. It then lends
 * through the machine for category C or the borrow-return librarian for category B, or records the
 * request in the static tryList. solveInterBorrow prunes that list and takes a copy from any
 * library that can lend it out. It sends the rest to ordering in Factory.SchoolOrder order, and
 * transIn later reads the same list. All three shelves report into the one SelfServiceMachine, so
 * its counts cover every category.
 */
package structure;

import book.Book;
import book.RareBook;
import book.RestrictedBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import manage.ArrangingLibrarian;
import manage.BorrowReturnLibrarian;
import manage.LogisticsDivision;
import manage.OrderingLibrarian;
import manage.PurchasingDepartment;
import manage.SelfServiceMachine;

import shelf.BookShelf;

import tool.BookInformation;
import tool.Factory;
import tool.Time;

public class Library {
    private final String name;
    private final Home home;

    /**
     * Static, so requests from every school share one list of borrow requests that found no local
     * copy; filterTryList rewrites it and clearTryList empties it.
     */
    private static final ArrayList<BookInformation> tryList = new ArrayList<>();

    //各部门，shelf等
    private final LogisticsDivision logisticsDivision = new LogisticsDivision();

    /**
     * Must come before the shelves below, which receive it in their constructors, because field
     * initializers run in textual order.
     */
    private final SelfServiceMachine selfServiceMachine = new SelfServiceMachine();
    private final BookShelf rareShelf = new BookShelf("A", selfServiceMachine);
    private final BookShelf restrictedShelf = new BookShelf("B", selfServiceMachine);
    private final BookShelf normalShelf = new BookShelf("C", selfServiceMachine);

    private final BorrowReturnLibrarian borrowReturnLibrarian = new BorrowReturnLibrarian();
    private final OrderingLibrarian orderingLibrarian = new OrderingLibrarian();
    private final ArrangingLibrarian arrangingLibrarian = new ArrangingLibrarian();
    private final PurchasingDepartment purchasingDepartment = new PurchasingDepartment();

    public Library(String name, Home home) {
        this.name = name;
        this.home = home;
    }

    /**
     * Dispatch is by Book subclass, so anything that is neither a RareBook nor a RestrictedBook
     * goes onto the normal shelf.
     */
    public void initBook(Book book) {
        if (book instanceof RareBook) {
            rareShelf.addBook(book);
        } else if (book instanceof RestrictedBook) {
            restrictedShelf.addBook(book);
        } else {
            normalShelf.addBook(book);
        }
    }

    public void borrow(Time time, BookInformation goalInfo) {
        int remainNum = selfServiceMachine.inquire(time, goalInfo);

        if (remainNum != 0) {//有书
            switch (goalInfo.categoryNo()) {
                case "A": //暂时不考虑珍贵图书
                    break;
                case "B":
                    if (borrowReturnLibrarian.borrowCheck(
                    time, goalInfo, orderingLibrarian, restrictedShelf, home
                            , purchasingDepartment)) {
                        home.store(goalInfo);
                        // On success every pending B request from the same borrower is dropped,
                        // matching Home's one-B-book rule; for C only requests equal to this one
                        // are dropped.
                        tryList.removeIf(orderInfo -> orderInfo.id()
                                .equals(goalInfo.id()) && orderInfo.categoryNo()
                                .equals("B"));
                    }
                    break;
                case "C":
                    if (selfServiceMachine.borrowCheck(time, goalInfo, normalShelf, home)) {
                        home.store(goalInfo);
                        tryList.removeIf(orderInfo -> orderInfo.equals(goalInfo));
                    }
                    break;
            }
        } else {//tryList->try to order->transIn
            tryList.add(goalInfo);//记录要借的书
        }
    }

    /**
     * Removes one copy from the matching shelf, lowering this library's machine count; the
     * returned Book is not kept.
     */
    public void selectOut(BookInformation goalInfo) {
        if (goalInfo.categoryNo().equals("B")) {//借限制借阅的
            restrictedShelf.getOne(goalInfo.serialNo());
        } else {//借普通书
            normalShelf.getOne(goalInfo.serialNo());
        }
    }

    /**
     * Rebuilds tryList, keeping only requests that can still be granted. For B, only the first
     * request per borrower id survives, and only if the home library's librarian and Home allow
     * it. For C, duplicates by equals are dropped, and the machine must not already show the
     * serial as held. Category A requests are always dropped. Example: two B requests from one
     * borrower for different serials keep just the first.
     */
    public static void filterTryList() {
        ArrayList<BookInformation> tmpList = new ArrayList<>();
        for (BookInformation goalInfo:tryList) {
            // The checks use the borrower's own school, looked up by name.
            Library lib = Factory.SchoolList.get(goalInfo.school());
            if (goalInfo.categoryNo().equals("B")) {
                boolean notHas = true;
                for (BookInformation info:tmpList) {
                    if (info.categoryNo().equals("B") && info.id().equals(goalInfo.id())) {
                        notHas = false;
                    }
                }
                if (notHas && lib.borrowReturnLibrarian.innerCheck(goalInfo.nickId())
                        && lib.home.checkBorrowOk(goalInfo.id(), goalInfo)) {
                    tmpList.add(goalInfo);
                }
            } else if (goalInfo.categoryNo().equals("C") && !tmpList.contains(goalInfo)
                    && lib.selfServiceMachine.innerCheck(goalInfo.nickId(), goalInfo.serialNo())
                    && lib.home.checkBorrowOk(goalInfo.id(), goalInfo)) {
                tmpList.add(goalInfo);
            }
        }
        tryList.clear();
        tryList.addAll(tmpList);
    }

    public static void solveInterBorrow(Time time) {
        filterTryList();
        HashMap<String, ArrayList<BookInformation>> school2order = new HashMap<>();
        for (String name:Factory.SchoolOrder) {
            school2order.put(name, new ArrayList<>());
        }
        // An explicit iterator lets requests with no lending library be removed during the loop.
        Iterator<BookInformation> it = tryList.iterator();
        while(it.hasNext()) {
            BookInformation info = it.next();
            boolean has = false;
            // The first library in SchoolList iteration order that can lend it wins; selectOut
            // takes the copy at once and setFrom records the source library's name.
            for (Library lib: Factory.SchoolList.values()) {
                if (lib.couldBorrowOut(info)) {
                    lib.selectOut(info);
                    info.setFrom(lib.name);
                    has = true;
                    break;
                }
            }
            // Requests that no school can supply leave tryList and are grouped under the
            // requester's school for ordering.
            if (!has) {
                school2order.get(info.school()).add(info);
                it.remove();
            }
        }
        //for each school in order, order the books nobody could lend out
        for (String name:Factory.SchoolOrder) {
            for (BookInformation info:school2order.get(name)) {
                Factory.SchoolList.get(name).order(info, time);
            }
        }
        //剩下在tryList中有来源馆的书先transOut
        for (BookInformation info: tryList) {
            // transOut is run by the requesting school's purchasing department, given the source
            // library's name.
            if (info.getFrom() != null) {
                Factory.SchoolList.get(info.school()).purchasingDepartment.transOut(info.getFrom(), info, time);
            }
        }
        //retOut
        for (Library lib: Factory.SchoolList.values()) {
            // Runs for each library only after all transOut calls have finished.
            lib.getPurDepartment().retOut(time, lib.name);
        }
    }

    /**
     * Category A requests are never ordered. B and C requests are ordered only when the
     * department's checkBorrowState returns false and Home allows the book.
     */
    private void order(BookInformation info, Time time) {
        switch (info.categoryNo()) {
            case "A": {
               break;
            }
            case "B": {
                if (!borrowReturnLibrarian.checkBorrowState(info.nickId()) && home.checkBorrowOk(info.id(), info)) {
                    orderingLibrarian.order(time, info, purchasingDepartment, restrictedShelf);
                }
            }
            break;
            case "C":
                if (!selfServiceMachine.checkBorrowState(info.nickId(),info.serialNo()) && home.checkBorrowOk(info.id(), info)) {
                    orderingLibrarian.order(time, info, purchasingDepartment, normalShelf);
                }
                break;
        }
    }

    /**
     * Needs both a copy on the shelf (more than zero copies) and the book's inter-school flag; any
     * category other than B is checked against the normal shelf.
     */
    public boolean couldBorrowOut(BookInformation info) {
        if (info.categoryNo().equals("B")) {
            if (restrictedShelf.containBook(info.serialNo())) {
                return restrictedShelf.quireCouldOut(info.serialNo());
            }
        } else {
            if (normalShelf.containBook(info.serialNo())) {
                return normalShelf.quireCouldOut(info.serialNo());
            }
        }
        return false;
    }

    public void lost(Time time, BookInformation book){
        if (!book.notMySchool()) {//说明是本馆的书
            if (book.categoryNo().equals("B")) {
                borrowReturnLibrarian.refresh(book);
            } else {
                selfServiceMachine.refresh(book);
            }
        } else {//不是本馆的书，由来源馆调整
            // A book from another school is adjusted at its source library by passing -1 to
            // changeShouldBe on that library's shelf.
            Library lib = Factory.SchoolList.get(book.getFrom());
            if (book.categoryNo().equals("B")) {
                lib.restrictedShelf.changeShouldBe(book, -1);
            } else {
                lib.normalShelf.changeShouldBe(book, -1);
            }
        }
        // The fine is charged in both branches.
        borrowReturnLibrarian.fine(time, book);
    }

    public void ret(Time time, BookInformation book) {
        if (book == null) {
            return;
        }
        // B books go back through the librarian and every other category through the machine's
        // ret, both given the same departments and this library's name.
        if (book.categoryNo().equals("B")) {
            borrowReturnLibrarian.ret(time, book, borrowReturnLibrarian,
                    logisticsDivision, purchasingDepartment, name);
        } else {//普通的
            selfServiceMachine.ret(time, book, borrowReturnLibrarian,
                    logisticsDivision, purchasingDepartment, name);
        }
    }

    public void buyBook(Time time) {
        purchasingDepartment.buyBook(time);
    }
    public void tidy() {
        arrangingLibrarian.arrange(borrowReturnLibrarian, selfServiceMachine,
                logisticsDivision, purchasingDepartment, restrictedShelf, normalShelf);
    }

    public void fetchList(Time time) {
        orderingLibrarian.fetchList(borrowReturnLibrarian, selfServiceMachine, time, home, restrictedShelf, normalShelf);
    }

    /**
     * Passes the shared static tryList, which holds requests from all schools.
     */
    public void transIn(Time tomorrow) {
        purchasingDepartment.transIn(tomorrow, tryList, orderingLibrarian, home, name);
    }

    public void sendOut(Time tomorrow) {
        purchasingDepartment.sendOut(tomorrow);
    }

    public static void clearTryList() {
        tryList.clear();
    }

    public PurchasingDepartment getPurDepartment() {
        return purchasingDepartment;
    }

    public void retIn(BookInformation info) {
        purchasingDepartment.retIn(info);
    }

}

/*
 * Handles purchasing and inter-school traffic. Purchase requests collect in buyList and become
 * books on buying days. Books borrowed from other schools pass through transOut, transIn and
 * sendOut. Foreign books returned here wait in retBookList until retOut hands them to their owner,
 * whose recBookList holds them until its next transIn stages them.
 */
package manage;

import book.Book;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import shelf.BookShelf;

import structure.Home;
import structure.Library;

import tool.BookInformation;
import tool.Factory;
import tool.Pair;
import tool.Print;
import tool.Time;

public class PurchasingDepartment extends Department {
    private final LinkedList<BookInformation> buyList;
    private final ArrayList<BookInformation> retBookList;
    private final ArrayList<BookInformation> recBookList; //校际流通还回来的书
    private final ArrayList<BookInformation> printInfo; //打印信息的book，来源于借别人的书

    public PurchasingDepartment() {
        super("purchasing department");
        this.buyList = new LinkedList<>();
        this.retBookList = new ArrayList<>();
        this.recBookList = new ArrayList<>();
        this.printInfo = new ArrayList<>();
    }

    public void addBuyList(BookInformation info, BookShelf bookShelf) {
        // Each request raises the shelf's target count by one.
        bookShelf.changeShouldBe(info, 1);
        buyList.add(info); //这里按序报的书
    }

    /**
     * Removes every B request placed by the same student, calling changeShouldBe with -1 once for
     * each removed entry.
     */
    public void delBuyListB(BookInformation info, BookShelf bookShelf) {
        Iterator<BookInformation> it = buyList.iterator();
        while (it.hasNext()) {
            BookInformation mayDel = it.next();
            if (mayDel.categoryNo().equals("B")) {
                if (mayDel.id().equals(info.id())) {
                    bookShelf.changeShouldBe(info, -1);
                    it.remove(); //可以删除
                }
            }
        }
    }

    public void transOut(String from, BookInformation info, Time time) {
        // Records the lending school in the info; retOut later looks up the destination library
        // through getFrom.
        info.setFrom(from);
        Print.print(time, "transported", info, departmentName(), from);
        Print.print(time, "state", info, "InBookShelf", "InRoad");
    }

    public void transIn(Time time, ArrayList<BookInformation> tryList, OrderingLibrarian orderingLibrarian, Home home, String libName) {
        HashSet<String> restrictedBorrowers = new HashSet<>();
        // Only entries requested by this library are handled. B arrivals are gathered for a single
        // deleteReq after the loop, C arrivals cancel their own reservation, and purchase requests
        // by the same student for the same title are dropped.
        for (BookInformation info : tryList) {
            if (!info.school().equals(libName)) {
                continue; //这是去别的学校拉的书，不用动
            }
            if (info.categoryNo().equals("B")) {
                restrictedBorrowers.add(info.nickId()); //谁的B
            } else {
                orderingLibrarian.deleteNormalReq(info.nickId(), info.serialNo());
            }
            home.store(info);
            buyList.removeIf(buyInfo -> buyInfo.getPair().equals(info.getPair()) && buyInfo.id().equals(info.id()));
            printInfo.add(info); //到时候印学生借阅
            Print.print(time, "received", info, departmentName(), libName);
            Print.print(time, "state", info, "InRoad", "InOtherSchool");
        }
        orderingLibrarian.deleteReq(restrictedBorrowers);
        for (BookInformation info : recBookList) { //校际循环回来的书
            Print.print(time, "received", info, departmentName(), libName);
            Print.print(time, "state", info, "InRoad", "InTempShelf");
            // Own books shipped back are staged on this department's temp shelf for arranging.
            stageBook(Factory.makeBook(info));
        }
        recBookList.clear();
    }

    private void sendInnerBook(Time time, BookInformation info) {
        Print.print(time, "lent", info, departmentName());
        Print.print(time, "state", info, "InOtherSchool", "InHome");
        Print.print(time, "borrowed", info, departmentName());
    }

    public void buyBook(Time time) {
        Department tempDepartment = new Department("buy");// 造了一个临时部门来放新书
        HashSet<Pair> set = new HashSet<>();
        // One book is staged per request, but 'purchased' is printed once per distinct title.
        // Three requests for the same title stage three books and print one record.
        for (BookInformation info : buyList) {
            tempDepartment.stageBook(Factory.makeBook(info));
            if (!set.contains(info.getPair())) {
                Print.print(time, "purchased", info, departmentName()); //这里打印的是买了这书
            }
            set.add(info.getPair());
        }
        // checkNum runs on the temporary shelves before the books move to this department's own
        // temp shelves.
        tempDepartment.checkNum();
        for (Book book : tempDepartment.fetchAll()) {
            stageBook(book);
        } //这里的进入购置部，是添加这个book进入tempShelf
        buyList.clear();
    }

    public void addRetInfo(BookInformation info) {
        retBookList.add(info);
    }

    public void retOut(Time time, String from) {
        for (BookInformation info : retBookList) {
            Print.print(time, "transported", info, departmentName(), from);
            Print.print(time, "state", info, "InTempShelf", "InRoad");
            // The receiving library is found by the school name stored through setFrom.
            Library lib = Factory.SchoolList.get(info.getFrom());
            lib.retIn(info);
        }
        retBookList.clear();
    }

    public void retIn(BookInformation info) { //收到外校还回来的书
        recBookList.add(info);
    }

    /**
     * Runs after every school's transIn on a morning, printing the lending of each received book
     * once and then clearing the list.
     */
    public void sendOut(Time time) {
        for (BookInformation borrow : printInfo) {
            sendInnerBook(time, borrow);
        }
        printInfo.clear();
    }
}

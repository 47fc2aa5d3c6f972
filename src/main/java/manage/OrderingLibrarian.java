/*
 * Manages reservations. Accepted orders wait in a first-in first-out queue. A per-student set of
 * pending title pairs rejects duplicates, and a per-day counter, cleared when the order date
 * changes, caps each student at three accepted orders a day. fetchList walks the queue on
 * arranging days and lends reserved titles found on the shelves. deleteReq and deleteNormalReq
 * drop entries that were satisfied by other routes.
 */
package manage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import shelf.BookShelf;

import structure.Home;

import tool.BookInformation;
import tool.Pair;
import tool.Print;
import tool.Time;

public class OrderingLibrarian extends Department {
    private Time clock;
    private final HashMap<String, HashSet<Pair>> student2orderSet;
    private final LinkedList<BookInformation> order;
    private final HashMap<String, Integer> student2orderNo;

    public OrderingLibrarian() {
        super("ordering librarian");
        // Starts at a zero date, so the first real order's date differs from it and opens a new
        // day.
        this.clock = new Time("0", "0", "0");
        this.student2orderSet = new HashMap<>();
        this.order = new LinkedList<>();
        student2orderNo = new HashMap<>();
    }

    public void order(Time time, BookInformation orderInfo, PurchasingDepartment purchasingDepartment, BookShelf bookShelf) {
        if (!time.equals(clock)) { // 当天的order同学只能接收3本
            student2orderNo.clear();
            clock = time; // 一天只报三本
        }
        // Registering first keeps the get below from returning null for a new student.
        register(orderInfo.nickId(), student2orderSet);
        // Only accepted orders are counted. Ordering titles X, X, Y, Z, W on one day accepts X, Y
        // and Z, silently ignores the repeated X, and rejects W at the cap.
        if (student2orderNo.getOrDefault(orderInfo.nickId(), 0) >= 3) {
            return;
        }
        if (student2orderSet.get(orderInfo.nickId()).contains(orderInfo.getPair())) {
            return;
        }
        student2orderNo.put(orderInfo.nickId(), student2orderNo.getOrDefault(orderInfo.nickId(), 0) + 1);
        student2orderSet.get(orderInfo.nickId()).add(orderInfo.getPair());
        order.addLast(orderInfo); //预约链表
        // When the shelf reports that a purchase is needed, the request also goes to purchasing,
        // which raises the shelf's target count.
        if (bookShelf.shouldBuy(orderInfo)) {
            purchasingDepartment.addBuyList(orderInfo, bookShelf);
        }

        Print.print(time, "ordered", orderInfo, departmentName());
        Print.print(time, "recorded", orderInfo, departmentName());
    }


    // 把书架上已有的预约书借给预约的学生
    public void fetchList(BorrowReturnLibrarian borrowReturnLibrarian, SelfServiceMachine selfServiceMachine, Time time,
                          Home home, BookShelf restrictedShelf, BookShelf normalShelf) {
        // For B, finding a copy on the shelf marks the student for cancelling all their B
        // reservations, even if Home refuses the loan; the entry itself is removed by that
        // cancellation. For C, an available copy removes that entry and its pending pair whether
        // or not the loan succeeds.
        Iterator<BookInformation> iterator = order.iterator();
        HashSet<String> needCancel = new HashSet<>();
        while (iterator.hasNext()) {
            BookInformation info = iterator.next();
            switch (info.categoryNo()) {
                case "B": // B
                    if (restrictedShelf.containBook(info.serialNo())) { //没书就别动了
                        needCancel.add(info.nickId());
                        if (home.checkBorrowOk(info.id(), info)) {
                            restrictedShelf.getOne(info.serialNo());
                            borrowReturnLibrarian.addStudent(info.nickId());
                            Print.print(time, "lent", info, departmentName());
                            Print.print(time, "state", info, "InBookShelf", "InHome");
                            Print.print(time, "borrowed", info, departmentName());
                            home.store(info);
                        }
                    }
                    break;
                case "C": // C
                    if (normalShelf.containBook(info.serialNo())) {
                        if (home.checkBorrowOk(info.id(), info)) {
                            normalShelf.getOne(info.serialNo());
                            selfServiceMachine.register(info.nickId(), student2orderSet);
                            selfServiceMachine.getStateSet(info.nickId()).add(info.serialNo());
                            // print
                            Print.print(time, "lent", info, departmentName());
                            Print.print(time, "state", info, "InBookShelf", "InHome");
                            Print.print(time, "borrowed", info, departmentName());
                            home.store(info);
                        } //这里可能借不到
                        student2orderSet.get(info.nickId()).remove(info.getPair());
                        iterator.remove();
                    }
                    break;
                default:
                    break;
            }
        }
        // 除去id相同的其他预约的B。
        deleteReq(needCancel);
    }

    /**
     * Removes every B entry of the listed students from the queue and from their pending sets,
     * while C entries stay. An empty set returns at once.
     */
    public void deleteReq(HashSet<String> set) {
        if (set.size() == 0) {
            return;
        }
        Iterator<BookInformation> iterator = order.iterator();
        while (iterator.hasNext()) {
            BookInformation ticket = iterator.next();
            if (ticket.categoryNo().equals("B")) {
                if (set.contains(ticket.nickId())) {
                    student2orderSet.get(ticket.nickId()).remove(ticket.getPair());
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Removes the C entries for one student and serial; transIn uses it when that title reaches
     * the student from another school.
     */
    public void deleteNormalReq(String stuId, String serial) {
        Iterator<BookInformation> iterator = order.iterator();
        while (iterator.hasNext()) {
            BookInformation info = iterator.next();
            if (info.categoryNo().equals("C")) {
                if (info.serialNo().equals(serial)) {
                    if (info.nickId().equals(stuId)) {
                        student2orderSet.get(stuId).remove(new Pair("C", serial));
                        iterator.remove();
                    }
                }
            }
        }
    }
}

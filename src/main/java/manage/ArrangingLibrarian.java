/*
 * Puts every staged book from four departments back on the shelves, sending category "B" to the
 * restricted shelf and "C" to the normal shelf.
 */
package manage;

import book.Book;

import java.util.ArrayList;

import shelf.BookShelf;

public class ArrangingLibrarian extends Department {
    public ArrangingLibrarian() {
        super("arranging librarian");
    }

    public void arrange(BorrowReturnLibrarian borrowReturnLibrarian,
                        SelfServiceMachine selfServiceMachine,
                        LogisticsDivision logisticsDivision,
                        PurchasingDepartment purchasingDepartment,
                        BookShelf restrictedShelf,
                        BookShelf normalShelf) {
        // Books are gathered in a fixed department order, so each shelf receives them in that
        // order.
        ArrayList<Book> collector = new ArrayList<>();
        collector.addAll(borrowReturnLibrarian.fetchAll());
        collector.addAll(selfServiceMachine.fetchAll());
        collector.addAll(logisticsDivision.fetchAll());
        collector.addAll(purchasingDepartment.fetchAll());
        for (Book book : collector) {
            switch (book.getCategoryNo()) {
                case "B":
                    restrictedShelf.addBook(book);
                    break;
                case "C":
                    normalShelf.addBook(book);
                    break;
                // Books of any other category end up on neither shelf.
                default:
                    break;
            }
        }
    }
}

/*
 * A shelf for one category that writes every change in its stock into the shared
 * SelfServiceMachine counts, so inquire matches what addBook and getOne did. It also answers
 * whether a serial may be lent to another school. It tracks a shouldBe figure that shouldBuy
 * reads.
 */
package shelf;

import book.Book;

import manage.SelfServiceMachine;

import tool.BookInformation;
import tool.Factory;

public class BookShelf extends TempShelf{
    private final SelfServiceMachine selfServiceMachine;

    public BookShelf(String categoryNo, SelfServiceMachine selfServiceMachine) {
        super(categoryNo);
        this.selfServiceMachine = selfServiceMachine;
    }

    @Override
    public void addBook(Book book) {
        super.addBook(book);
        selfServiceMachine.change(categoryNo(), book.getSerialNo(), book.getCopyNo());
    }

    /**
     * Returns null only when the serial was never shelved. It does not check the copy count, so
     * Library callers first use inquire or containBook. The returned Book is a new single-copy
     * object that carries the inter-school flag.
     */
    public Book getOne(String serialNo) {
        if (!serialNo2book().containsKey(serialNo)) {
            return null;
        } else {
            serialNo2book().get(serialNo).fetchOne();
            selfServiceMachine.change(categoryNo(), serialNo, -1);
            return Factory.makeBook(categoryNo(), serialNo, 1, quireCouldOut(serialNo));
        }
    }

    public boolean quireCouldOut(String serialNo) {
        if (!serialNo2book().containsKey(serialNo)) {
            return false;
        }
        return serialNo2book().get(serialNo).isInterSchool();
    }

    public void changeShouldBe(BookInformation info, int shouldBe) {
        if (!serialNo2book().containsKey(info.serialNo())) {//要新建一个
            // A placeholder entry with zero copies, so shouldBe can be tracked for a serial that
            // is not yet on the shelf.
            serialNo2book().put(info.serialNo(), Factory.makeBook(info, 0));
        }
        serialNo2book().get(info.serialNo()).changeShouldBe(shouldBe);
    }

    public boolean shouldBuy(BookInformation info) {
        if (!serialNo2book().containsKey(info.serialNo())) {
            return true;
        }
        // A serial with no entry, or with shouldBe at zero or below, counts as needing a purchase.
        return serialNo2book().get(info.serialNo()).getShouldBe() <= 0;
    }
}

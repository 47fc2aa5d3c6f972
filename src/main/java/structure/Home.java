/*
 * Tracks, for each borrower Pair, the books that borrower currently holds, keyed by a Pair of
 * category and serial number as built in store. Library calls checkBorrowOk before lending and
 * store after, while fetch, smear and lost look the book up again. buyHome creates each borrower's
 * map on first use, so the first call for any id still finds a map.
 */
package structure;

import java.util.HashMap;

import tool.BookInformation;
import tool.Pair;

public class Home {
    private final HashMap<Pair, HashMap<Pair, BookInformation>> id2property = new HashMap<>();

    private void buyHome(Pair id) {
        if (!id2property.containsKey(id)) {
            id2property.put(id, new HashMap<>());
        }
    }

    public boolean checkBorrowOk(Pair pair, BookInformation info) {
        buyHome(pair);
        HashMap<Pair, BookInformation> property = id2property.get(pair);
        if (info.categoryNo().equals("B")) {//借限制借阅书
            // Owned keys hold the category in their first component, so getSchool() here reads the
            // category: any B book already held blocks a second one.
            for (Pair p: property.keySet()) {
                if (p.getSchool().equals("B")) {//要借就只能借一本
                    return false;
                }
            }
            return true;
        }
        // Other categories are refused only when the same book, by getPair, is already held.
        return !property.containsKey(info.getPair());
    }

    private boolean checkNotOwner(Pair id, Pair pair) {
        // Needs buyHome to have run for id, as every public caller does first; a missing item is
        // reported on standard output.
        if (!id2property.get(id).containsKey(pair)) {
            System.out.println(id.getSchool() + ":" + id.getId()+ " not have " + pair.getSchool() + pair.getId());
            return true;
        }
        return false;
    }

    public void store(BookInformation book) {
        if (book == null) {
            return;
        }
        buyHome(book.id());
        id2property.get(book.id()).put(new Pair(book.categoryNo(),book.serialNo()), book);
    }

    public BookInformation fetch(Pair id, Pair pair) {
        buyHome(id);
        if (checkNotOwner(id, pair)) {
            System.out.println("cant fetch!");
            return null;
        }
        BookInformation book = id2property.get(id).get(pair);
        id2property.get(id).remove(pair);
        return book;
    }

    public void smear(Pair id, Pair pair) {
        buyHome(id);
        if (checkNotOwner(id, pair)) {
            return;
        }
        id2property.get(id).get(pair).smear();
    }

    public void lost(Pair id, Pair pair) {
        buyHome(id);
        if (checkNotOwner(id, pair)) {
            return;
        }
        id2property.get(id).get(pair).lost();
        id2property.get(id).remove(pair);
    }
}

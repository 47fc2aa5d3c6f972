/*
 * Handles damaged books. repairBook only prints a repaired record for the school, while getBook
 * also rebuilds the book from its information and stages it on this division's temp shelf for
 * arranging.
 */
package manage;

import tool.BookInformation;
import tool.Factory;
import tool.Print;
import tool.Time;

public class LogisticsDivision extends Department {
    public LogisticsDivision() {
        super("logistics division");
    }

    public void getBook(Time time, BookInformation info, String schoolName) {
        repairBook(time, info, schoolName);
        stageBook(Factory.makeBook(info));
    }

    public void repairBook(Time time, BookInformation info, String schoolName) {
        Print.print(time, "repaired", info, departmentName(), schoolName);
    }
}

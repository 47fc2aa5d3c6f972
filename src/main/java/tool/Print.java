/*
 * Formats one event line on standard output, starting with the time, chosen by the op string.
 * Book, person and origin texts are built before the switch, so bookInformation must be non-null
 * even for events that print none of them.
 */
package tool;

public class Print {
    public static void print(Time time, String op, BookInformation bookInformation, String... departments){
        // Throws if no department is passed, since index 0 is read first.
        String department=departments[0];
        String book=bookInformation.categoryNo()+"-"+ bookInformation.serialNo();
        String student=bookInformation.school()+"-"+bookInformation.nickId();
        // With from unset, school "S1", category "A" and serial "0001" this gives "S1-A-0001".
        String withSchoolBook=bookInformation.getFrom()+"-"+book;

        switch (op){
            // Catches every op not listed below, including misspellings, and prints the arranging
            // message.
            default -> System.out.println(time+" "+department+" arranged all the books");
            case "punished" -> System.out.println(time+" "+student+" got punished by "+ department);
            case "returned" -> System.out.println(time+" "+student+" "+op+" "+withSchoolBook+" to "+department);
            case "provided" -> System.out.println(time+" "+department+" provided information of "+book);
            case "refused lending","lent" -> System.out.println(time+" "+department+" "+op+" "+withSchoolBook+" to "+student);
            case "queried" -> System.out.println(time+" "+student+" "+op+" "+book+" from "+department);
            case "borrowed","ordered" -> System.out.println(time+" "+student+" "+op+" "+withSchoolBook+" from "+department);
            case "recorded" -> System.out.println(time+" ordering librarian recorded "+student+"'s order of "+withSchoolBook);
            case "fine" -> System.out.println(time+" "+department+" received "+student+"'s fine");
            case "collected" -> System.out.println(time+" "+department+" collected "+withSchoolBook+" from "+student);
            // Reads departments[1], so these ops need a second department argument.
            case "received","transported","repaired" -> System.out.println(time+" "+withSchoolBook+" got "+op+" by "+department+" in "+ departments[1]);
            // Prints nothing.
            case "state" -> {}
            // Uses the person's school in place of a second department.
            case "purchased" -> System.out.println(time+" "+withSchoolBook+" got "+op+" by "+department+" in "+bookInformation.school());

        }
    }
}

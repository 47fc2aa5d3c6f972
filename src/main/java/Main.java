/*
 * Drives a day-by-day simulation of several school libraries from standard input. init reads each
 * school with its starting stock and registers it in Factory.SchoolList and Factory.SchoolOrder,
 * and that order fixes the school order of every batch step. run then reads dated messages. On a
 * date change it settles the previous day's inter-school requests and runs next-morning transfers,
 * checkDate catches up the three-day arranging cycles, and each message goes to its school's
 * library or to the shared Home.
 */
import java.util.Calendar;
import java.util.Scanner;
import java.util.StringTokenizer;

import structure.Home;
import structure.Library;

import tool.BookInformation;
import tool.Factory;
import tool.Pair;
import tool.Print;
import tool.Time;

public class Main {
    public static void main(String[] args) {
        Scanner scanner = new Scanner(System.in);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2023, 0, 1); //任务开始的那一天
        // One Home is given to every Library and is also used directly by run for smear, loss and
        // return messages.
        Home home = new Home();
        init(scanner, home);
        run(calendar, home, scanner);
        scanner.close();
    }

    /**
     * Expects a school count, then for each school a line 'name bookCount' followed by that many
     * lines 'category-serial copies flag'; without a leading integer nothing is read.
     */
    private static void init(Scanner scanner, Home home) {
        int schoolNum = 0;
        if (scanner.hasNextInt()) {
            schoolNum = scanner.nextInt();
            scanner.nextLine();
        }
        for (int i = 0; i < schoolNum; i++) {
            StringTokenizer schoolString = new StringTokenizer(scanner.nextLine());
            String schoolName = schoolString.nextToken();
            Library library = new Library(schoolName, home); //创建新的图书馆对象
            Factory.SchoolList.put(schoolName, library); //把新的图书馆加进学校集合里
            Factory.SchoolOrder.add(schoolName);
            int bookNum = Integer.parseInt(schoolString.nextToken());
            for (int j = 0; j < bookNum; j++) {
                StringTokenizer stringTokenizer = new StringTokenizer(scanner.nextLine());
                StringTokenizer identifier = new StringTokenizer(stringTokenizer.nextToken(), "-");
                String categoryNo = identifier.nextToken();
                String serialNo = identifier.nextToken();
                String copyNo = stringTokenizer.nextToken();
                String interSchool = stringTokenizer.nextToken();
                library.initBook(Factory.makeBook(categoryNo, serialNo, Integer.parseInt(copyNo), interSchool));
            }
        }
    }

    private static void run(Calendar calendar, Home home, Scanner scanner) {
        Print.print(new Time(calendar), "arranged", new BookInformation(), "arranging librarian");
        int messageNum = 0;
        if (scanner.hasNextInt()) {
            messageNum = scanner.nextInt();
            scanner.nextLine();
        }
        // Holds the previous message's date, starting at the first day, so messages on that day
        // cause no date-change work.
        Time tmpTime = new Time("2023", "01", "01");
        for (int i = 0; i < messageNum; i++) {
            StringTokenizer stringTokenizer = new StringTokenizer(scanner.nextLine());
            // The delimiters are the single characters '[', '-' and ']', so a token shaped
            // [yyyy-mm-dd] splits into year, month and day.
            StringTokenizer timeString = new StringTokenizer(stringTokenizer.nextToken(), "[-]");
            String year = timeString.nextToken();
            String month = timeString.nextToken();
            String date = timeString.nextToken();
            Time time = new Time(year, month, date);
            if (!time.equals(tmpTime)) {
                // 日期更新
                Library.solveInterBorrow(tmpTime);
                // These steps use the previous date and run before checkDate, so transfers for the
                // day after it come before any arranging days up to the new date.
                tomorrowMorning(tmpTime); //这里往前走一天开始执行当天的定时事件
                Library.clearTryList();
                tmpTime = time;
            }
            StringTokenizer studentString = new StringTokenizer(stringTokenizer.nextToken(), "-");
            String school = studentString.nextToken();
            checkDate(calendar, time);
            String studentId = studentString.nextToken();
            Pair id = new Pair(school, studentId);
            String operation = stringTokenizer.nextToken();
            StringTokenizer identifier = new StringTokenizer(stringTokenizer.nextToken(), "-");
            String categoryNo = identifier.nextToken();
            String serialNo = identifier.nextToken();
            // 'smeared' only touches Home, 'lost' updates both the library and Home, 'returned'
            // takes the copy out of Home first, and any other operation is ignored.
            switch (operation) {
                case "borrowed":
                    Factory.SchoolList.get(school).borrow(time, new BookInformation(categoryNo, serialNo, id));
                    break;
                case "smeared":
                    home.smear(id, new Pair(categoryNo, serialNo));
                    break;
                case "lost":
                    Factory.SchoolList.get(school).lost(time, new BookInformation(categoryNo, serialNo, id));
                    home.lost(id, new Pair(categoryNo, serialNo));
                    break;
                case "returned":
                    Factory.SchoolList.get(school).ret(time, home.fetch(id, new Pair(categoryNo, serialNo)));
                    break;
                default:
                    break;
            }
        }
        Library.solveInterBorrow(tmpTime); //最后要把最后一天的try最后一次执行了
    }

    /**
     * Every school runs transIn before any school runs sendOut, so all arrivals are recorded
     * before any lending is printed.
     */
    private static void tomorrowMorning(Time time) {
        Calendar tomo = Calendar.getInstance();
        tomo.set(Integer.parseInt(time.getYear()), Integer.parseInt(time.getMonth()) - 1, Integer.parseInt(time.getDate()));
        tomo.add(Calendar.DAY_OF_MONTH, 1); //向后调一天
        Time tomorrow = new Time(tomo);
        for (String school : Factory.SchoolOrder) {
            Factory.SchoolList.get(school).transIn(tomorrow);
        }
        for (String school : Factory.SchoolOrder) {
            Factory.SchoolList.get(school).sendOut(tomorrow);
        }
    }

    /**
     * calendar holds the last arranging date and moves in three-day steps while it is behind the
     * message date. Each step that does not pass that date purchases, tidies, prints the arranged
     * record and fetches reservations across all schools. Example: calendar on day 1 and a message
     * on day 8 give arranging on days 4 and 7; the step to day 10 overshoots, ends the loop and is
     * undone below.
     */
    private static void checkDate(Calendar calendar, Time time) {
        Calendar now = Calendar.getInstance();
        now.set(Integer.parseInt(time.getYear()), Integer.parseInt(time.getMonth()) - 1, Integer.parseInt(time.getDate()));
        while (now.after(calendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            if (calendar.after(now)) {
                break;
            }
            Time tidyTime = new Time(calendar);
            for (String school : Factory.SchoolOrder) {
                Factory.SchoolList.get(school).buyBook(tidyTime);
            }
            for (String school : Factory.SchoolOrder) {
                Factory.SchoolList.get(school).tidy();
            }
            Print.print(tidyTime, "arranged", new BookInformation(), "arranging librarian");
            for (String school : Factory.SchoolOrder) {
                Factory.SchoolList.get(school).fetchList(tidyTime);
            }
        }
        if (calendar.after(now)) { // 越过了当前日期就退回一个整理周期
            calendar.add(Calendar.DAY_OF_MONTH, -3);
        }
    }

}

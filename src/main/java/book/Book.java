/*
 * Holds one title's identity, its current copy count, a target count and an inter-school lending
 * flag.
 */
package book;

/**
 * 抽象出的基类
 */
public class Book {
    private final String categoryNo;
    private final String serialNo;
    /**
     * Current copies on hand; fetchOne and put change it.
     */
    private int copyNo;
    /**
     * Target count, starting equal to the initial copies and moved by changeShouldBe.
     */
    private int shouldBe;

    private final boolean interSchool;

    public Book(String categoryNo, String serialNo, int copyNo, String interSchool) {
        this.categoryNo = categoryNo;
        this.serialNo = serialNo;
        this.copyNo = copyNo;
        this.shouldBe = copyNo;
        // Only the exact text "Y" enables inter-school lending.
        this.interSchool = interSchool.equals("Y");
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getCopyNo() {
        return copyNo;
    }

    public void fetchOne() {
        if (copyNo <= 0) {
            System.out.println("cant fetch!");
        }
        copyNo--;
    }

    public void put(int num) {
        copyNo += num;
    }

    public boolean isInterSchool() {
        return interSchool;
    }

    public void changeShouldBe(int i) {
        shouldBe += i;
    }

    public int getShouldBe() {
        return shouldBe;
    }

    /**
     * Raises the count to at least three: 1 becomes 3, while 5 stays 5.
     */
    public void checkNum() {
        copyNo = Math.max(3, copyNo);
    }
}

/*
 * Holds one book record tied to a person's Pair, with an optional origin school and a condition
 * state. The first element of stuInfo is read as the school and the second as the id. getFrom and
 * notMySchool both treat the literal "null" in from as unset. Equality covers category, serial and
 * stuInfo only, so from and state changes never alter it.
 */
package tool;

import java.util.Objects;

public class BookInformation {
    private final String categoryNo;
    private final String serialNo;
    /**
     * Its first element is returned by school() and its second by nickId().
     */
    private final Pair stuInfo;

    /**
     * Sentinel "null" marks no origin; getFrom then reports school() instead.
     */
    private String from="null";
    //0:正常 1:被损坏未修复 2:丢失
    private int state;

    public BookInformation(String categoryNo, String serialNo, Pair stuInfo) {
        this.categoryNo = categoryNo;
        this.serialNo = serialNo;
        this.stuInfo = stuInfo;
        this.state=0;
    }

    public BookInformation() {
        this.categoryNo = "categoryNo";
        this.serialNo = "serialNo";
        stuInfo = new Pair(" ", " ");
        this.state=0;
    }

    public String categoryNo() {
        return categoryNo;
    }

    public String serialNo() {
        return serialNo;
    }

    public Pair id() {
        return stuInfo;
    }

    public String nickId() {
        return stuInfo.getId();
    }

    public String getFrom() {
        if(from.equals("null")) return school();
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String school() {
        return stuInfo.getSchool();
    }

    /**
     * Builds a new Pair from the book's own numbers, unlike id(), which returns the stored person
     * Pair.
     */
    public Pair getPair() {
        return new Pair(categoryNo, serialNo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookInformation that = (BookInformation) o;
        return Objects.equals(categoryNo, that.categoryNo) && Objects.equals(serialNo, that.serialNo) && Objects.equals(stuInfo, that.stuInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(categoryNo, serialNo, stuInfo);
    }

    public void smear(){
        this.state=1;
    }

    public void lost(){
        this.state=2;
    }

    public int getState(){
        return state;
    }

    /**
     * False while from is unset; with from "S2" and school "S1" it returns true.
     */
    public boolean notMySchool(){
        if(from.equals("null")) return false;
        return (!from.equals(school()));
    }
}

/*
 * Immutable pair of strings compared by value. getSchool returns the first string and getId the
 * second, so callers read meaning into order.
 */
package tool;

import java.util.Objects;

public class Pair {
    private final String category;

    private final String serial;

    public Pair(String category, String serial) {
        this.category = category;
        this.serial = serial;
    }

    public String getSchool() {
        return category;
    }

    public String getId(){
        return serial;
    }

    /**
     * Both fields take part here and in hashCode, so equal pairs work as the same HashMap key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Pair pair = (Pair) o;
        return Objects.equals(category, pair.category) && Objects.equals(serial, pair.serial);
    }

    @Override
    public int hashCode() {
        return Objects.hash(category, serial);
    }
}

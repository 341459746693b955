/*
 * Pairs a feature index with its value; sorting orders them by index alone, so two entries with
 * the same index compare as equal whatever their values.
 */
package DataStructures;

/**
 * A feature index with its value, ordered by ascending index.
 */
public class SortableFeature implements Comparable<SortableFeature> {

    private final int index;
    private final double value;

    public SortableFeature(int index, double value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public int compareTo(SortableFeature other) {
        return Integer.compare(index, other.index);
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }
}

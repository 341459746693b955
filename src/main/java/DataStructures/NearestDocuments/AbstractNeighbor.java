/*
 * Keeps a fixed class id and a similarity score that subclasses fill in, and orders neighbors from
 * highest to lowest score, so sorting a list of them puts the most similar first.
 */
package DataStructures.NearestDocuments;

import java.io.Serializable;

public abstract class AbstractNeighbor implements Comparable, Serializable {

    protected final int classId;
    protected double similarity;

    public AbstractNeighbor(int cId){
        this.classId = cId;
    }

    @Override
    public int compareTo(Object o) {
        AbstractNeighbor otherN = (AbstractNeighbor) o;
        double difference = getSimilarity() - otherN.getSimilarity();
        // For example, 0.8 against 0.5 gives -1, and a NaN score compares equal to everything.
        if (0 < difference) {
            return -1;
        } else if (difference < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getClassId(){
        return classId;
    }

    public double getSimilarity(){
        return similarity;
    }

}

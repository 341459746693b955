/*
 * Copies the containment, size and value scores out of a GraphSimilarity at construction into
 * private fields, giving a Serializable snapshot that has only getters and so cannot change
 * afterwards.
 */
package DataStructures;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

public class SerializableGraphSimilarity implements Serializable{

    private double ContainmentSimilarity;
    private double SizeSimilarity;
    private double ValueSimilarity;

    public SerializableGraphSimilarity(GraphSimilarity gs){
        ContainmentSimilarity = gs.ContainmentSimilarity;
        SizeSimilarity = gs.SizeSimilarity;
        ValueSimilarity = gs.ValueSimilarity;
    }

    public double getContainmentSimilarity(){
        return ContainmentSimilarity;
    }

    public double getSizeSimilarity(){
        return SizeSimilarity;
    }

    public double getValueSimilarity(){
        return ValueSimilarity;
    }
}

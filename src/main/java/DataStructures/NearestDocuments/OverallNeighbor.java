/*
 * Scores a neighbor by the Euclidean length of its containment and value similarities, ignoring
 * size similarity; containment 0.6 and value 0.8 give sqrt(0.36 + 0.64) = 1.0.
 */
package DataStructures.NearestDocuments;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

public class OverallNeighbor extends AbstractGraphNeighbor implements Serializable {

    public OverallNeighbor(int dId, GraphSimilarity sims){
        super(dId, sims);
    }

    @Override
    protected void setSimilarity(GraphSimilarity graphSim){
        similarity = 0;
        similarity += Math.pow(graphSim.ContainmentSimilarity, 2);
        similarity += Math.pow(graphSim.ValueSimilarity, 2);
        similarity = Math.sqrt(similarity);
    }
}

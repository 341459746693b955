package DataStructures.NearestDocuments;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

/**
 *
 * This class represents a neighbor document according to the Value Similarity
 * metric between class graphs and document graphs
 */
public class ValueNeighbor extends AbstractGraphNeighbor implements Serializable {

    public ValueNeighbor(int dId, GraphSimilarity sims){
        super(dId, sims);
    }

    @Override
    protected void setSimilarity(GraphSimilarity graphSim) {
        // Uses the raw value similarity, without the division by size done in NormValueNeighbor.
        similarity = graphSim.ValueSimilarity;
    }
}

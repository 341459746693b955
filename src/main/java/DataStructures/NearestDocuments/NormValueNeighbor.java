package DataStructures.NearestDocuments;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

/**
 *
 * This class represents a neighbor document according to the Normalized Value
 * Similarity metric between class graphs and document graphs
 */

public class NormValueNeighbor extends AbstractGraphNeighbor implements Serializable {

    public NormValueNeighbor(int dId, GraphSimilarity sims){
        super(dId, sims);
    }

    @Override
    protected void setSimilarity(GraphSimilarity graphSim) {
        similarity = 0;
        // A zero size similarity leaves the score at 0 instead of dividing by zero; for example
        // value 0.2 over size 0.4 gives 0.5.
        if (graphSim.SizeSimilarity != 0) {
            similarity = graphSim.ValueSimilarity / graphSim.SizeSimilarity;
        }
    }
}

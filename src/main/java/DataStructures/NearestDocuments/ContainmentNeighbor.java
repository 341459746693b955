package DataStructures.NearestDocuments;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

/**
 *
 * This class represents a neighbor document according to the Containment Similarity
 * metric between class graphs and document graphs
 */

public class ContainmentNeighbor extends AbstractGraphNeighbor implements Serializable {

    /**
     * The id is passed on as the class id returned by getClassId.
     */
    public ContainmentNeighbor(int dId, GraphSimilarity sims){
        super(dId, sims);
    }

    @Override
    protected void setSimilarity(GraphSimilarity graphSim){
        // Ranks neighbours by containment similarity alone; size and value scores are ignored.
        similarity = graphSim.ContainmentSimilarity;
    }

}

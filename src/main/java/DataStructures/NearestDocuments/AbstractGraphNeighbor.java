package DataStructures.NearestDocuments;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.Serializable;

public abstract class AbstractGraphNeighbor extends AbstractNeighbor implements Comparable, Serializable {

    public AbstractGraphNeighbor(int cId, GraphSimilarity gSims){
        super(cId);
        // Runs during construction, before subclass fields are initialised, so implementations
        // should only write the inherited similarity field.
        setSimilarity(gSims);
    }

    /**
     * Extract the specific similarity value from the overall similarity results
     *
     * @param graphSim
     */
    protected abstract void setSimilarity(GraphSimilarity graphSim);

}

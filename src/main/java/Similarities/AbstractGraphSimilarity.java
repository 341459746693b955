package Similarities;

import Models.GraphModel;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.List;

/**
 * The similarities between two n-gram graphs, with |G| the number of edges of a graph:
 * size = min(|a|,|b|) / max(|a|,|b|), containment = shared edges / min(|a|,|b|), and value = the
 * sum over shared edges of min(wa,wb) / max(wa,wb), divided by max(|a|,|b|). All three are 0 when
 * either graph is empty.
 */
public abstract class AbstractGraphSimilarity {

    public static GraphSimilarity getAllSimilarities(GraphModel model1, GraphModel model2) {
        GraphSimilarity similarity = new GraphSimilarity();
        GraphModel smaller = model1.getSize() <= model2.getSize() ? model1 : model2;
        GraphModel larger = smaller == model1 ? model2 : model1;
        if (smaller.getSize() == 0) {
            return similarity;
        }
        int sharedEdges = 0;
        double valueRatios = 0;
        for (List<String> edge : smaller.getEdges()) {
            double largerWeight = larger.getWeight(edge);
            if (largerWeight != 0) {
                double smallerWeight = smaller.getWeight(edge);
                sharedEdges++;
                valueRatios += Math.min(smallerWeight, largerWeight) / Math.max(smallerWeight, largerWeight);
            }
        }
        similarity.SizeSimilarity = (double) smaller.getSize() / larger.getSize();
        similarity.ContainmentSimilarity = (double) sharedEdges / smaller.getSize();
        similarity.ValueSimilarity = valueRatios / larger.getSize();
        return similarity;
    }
}

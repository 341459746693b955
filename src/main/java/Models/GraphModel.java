package Models;

import Utilities.RepresentationModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The n-gram graph of one or more documents. Each n-gram is joined by a directed edge to each of
 * the n-grams that start within the next n positions, weighted by how often that pair occurs. A
 * graph merged from several documents keeps, for each edge, the mean of its weight over those
 * documents, 0 standing for a document that lacks it.
 */
public class GraphModel {

    private final RepresentationModel modelType;
    //the sum of each edge's weights over the merged documents
    private final Map<List<String>, Double> edgeWeightSums = new HashMap<>();
    //the number of merged documents
    private int noOfDocuments;

    public GraphModel(RepresentationModel type) {
        this.modelType = type;
    }

    /**
     * The model becomes the graph of the given text alone.
     */
    public void setModel(String text) {
        edgeWeightSums.clear();
        noOfDocuments = 0;
        updateModel(text);
    }

    /**
     * Merges the graph of the given text into the model.
     */
    public void updateModel(String text) {
        List<String> nGrams = modelType.getNGrams(text);
        int n = modelType.getN();
        for (int i = 0; i < nGrams.size(); i++) {
            for (int j = i + 1; j <= i + n && j < nGrams.size(); j++) {
                edgeWeightSums.merge(Arrays.asList(nGrams.get(i), nGrams.get(j)), 1.0, Double::sum);
            }
        }
        noOfDocuments++;
    }

    /**
     * Merges the graph of another model into this one, counted as a single document.
     */
    public void updateModel(GraphModel other) {
        for (Map.Entry<List<String>, Double> edge : other.edgeWeightSums.entrySet()) {
            edgeWeightSums.merge(edge.getKey(), edge.getValue() / other.noOfDocuments, Double::sum);
        }
        noOfDocuments++;
    }

    /**
     * The number of edges.
     */
    public int getSize() {
        return edgeWeightSums.size();
    }

    /**
     * The mean weight of the edge over the merged documents, 0 when the graph lacks it.
     */
    public double getWeight(List<String> edge) {
        Double sum = edgeWeightSums.get(edge);
        return sum == null ? 0 : sum / noOfDocuments;
    }

    public Iterable<List<String>> getEdges() {
        return edgeWeightSums.keySet();
    }
}

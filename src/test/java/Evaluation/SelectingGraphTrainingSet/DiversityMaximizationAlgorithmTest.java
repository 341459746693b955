/*
 * Checks the diversity-maximization selection methods by the graph each returns: it must equal, in
 * size, containment and value similarity, a graph merged directly from the documents expected to
 * be selected. Token bigram graphs are compared, and the variants that rank through vector models
 * use raw token unigrams with cosine similarity.
 */
package Evaluation.SelectingGraphTrainingSet;

import static org.junit.Assert.assertEquals;

import Evaluation.TestData;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.RepresentationModel;
import Utilities.SimilarityName;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.Arrays;

import org.junit.Test;

public class DiversityMaximizationAlgorithmTest {

    private static final RepresentationModel GRAPHS = RepresentationModel.TOKEN_BIGRAM_GRAPHS;
    private static final RepresentationModel VECTORS = RepresentationModel.RAW_TOKEN_UNIGRAMS;
    private static final SimilarityName COSINE = SimilarityName.COSINE_SIMILARITY;

    /**
     * Merges the documents in order, one update each, so a repeated document counts again in the
     * mean edge weights.
     */
    private static GraphModel merge(String... documents) {
        GraphModel model = (GraphModel) RepresentationModel.getModel(GRAPHS, "expected");
        for (String document : documents) {
            model.updateModel(document);
        }
        return model;
    }

    /**
     * All three similarities reach 1, within 1e-9, only when both graphs hold the same edges with
     * equal mean weights.
     */
    private static void assertSameGraph(GraphModel expected, GraphModel actual) {
        GraphSimilarity similarity = AbstractGraphSimilarity.getAllSimilarities(expected, actual);
        assertEquals(1.0, similarity.SizeSimilarity, 1e-9);
        assertEquals(1.0, similarity.ContainmentSimilarity, 1e-9);
        assertEquals(1.0, similarity.ValueSimilarity, 1e-9);
    }

    @Test
    public void everyMethodMergesEachSelectedDocumentOnce() {
        // With 20 documents and a ratio of 1.0, every method selects all of them: the efficient
        // ones take 2 documents a round after the seed, and only 1 in the tenth.
        String[][] classes = TestData.getDocuments(2, 12, 16);
        // copyOf takes the 12 documents of class 0 and pads to 20, and the padding is then filled
        // with the first 8 documents of class 1.
        String[] documents = Arrays.copyOf(classes[0], 20);
        System.arraycopy(classes[1], 0, documents, 12, 8);
        GraphModel expected = merge(documents);

        assertSameGraph(expected, DiversityMaximizationAlgorithm.getDiversityGraph(1.0, 0, GRAPHS, documents));
        assertSameGraph(expected, DiversityMaximizationAlgorithm.getDiversityGraphThroughVectorModel(1.0, 0,
                GRAPHS, VECTORS, COSINE, documents));
        assertSameGraph(expected, DiversityMaximizationAlgorithm.buildEfficientDiversityGraph(1.0, 0, GRAPHS,
                VECTORS, COSINE, documents));
        assertSameGraph(expected, DiversityMaximizationAlgorithm.buildEfficientDiversityGraph(1.0, 0, GRAPHS,
                documents));
    }

    @Test
    public void theLeastSimilarDocumentJoinsTheSeed() {
        // Iteration 0 seeds with document 0; the only document unlike it is the last one.
        String same = "the team won the match";
        String different = "bake the cake with sugar";
        String[] documents = {same, same, same, same, different};
        // The expected graph holds each of the two documents once, so a selection that took a
        // repeated document would differ in its mean weights.
        GraphModel expected = merge(same, different);

        assertSameGraph(expected, DiversityMaximizationAlgorithm.getDiversityGraph(0.4, 0, GRAPHS, documents));
        assertSameGraph(expected, DiversityMaximizationAlgorithm.getDiversityGraphThroughVectorModel(0.4, 0,
                GRAPHS, VECTORS, COSINE, documents));
    }
}

/*
 * Scores a neighbor by applying a vector similarity metric either to two vector models or to a
 * model and raw text, computing the value once in the constructor. Constructors taking a
 * SimilarityName first resolve the metric through SimilarityName.getMetric.
 */
package DataStructures.NearestDocuments;

import Models.VectorModel;

import Similarities.AbstractSimilarity;

import Utilities.SimilarityName;

import java.io.Serializable;

public class VectorSimilarityNeighbor extends AbstractNeighbor implements Serializable {

    public VectorSimilarityNeighbor(int cId, AbstractSimilarity simMetric, VectorModel model1, VectorModel model2){
        super(cId);
        setSimilarity(simMetric, model1, model2);
    }

    public VectorSimilarityNeighbor(int cId, SimilarityName simName, VectorModel model1, VectorModel model2){
        super(cId);
        AbstractSimilarity simMetric = SimilarityName.getMetric(simName);
        setSimilarity(simMetric, model1, model2);
    }

    public VectorSimilarityNeighbor(int cId, SimilarityName simName, String text, VectorModel model){
        super(cId);
        AbstractSimilarity simMetric = SimilarityName.getMetric(simName);
        setSimilarity(simMetric, text, model);
    }

    private void setSimilarity(AbstractSimilarity simMetric, VectorModel model1, VectorModel model2) {
        similarity = simMetric.getValue(model1, model2);
    }

    private void setSimilarity(AbstractSimilarity simMetric, String text, VectorModel model) {
        // The model is passed before the text here, the reverse of this method's own parameter
        // order.
        similarity = simMetric.getValue(model, text);
    }

}

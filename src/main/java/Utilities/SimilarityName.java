package Utilities;

import Similarities.AbstractSimilarity;
import Similarities.CosineSimilarity;

/**
 * The similarity metrics between vector models.
 */
public enum SimilarityName {

    COSINE_SIMILARITY;

    public static AbstractSimilarity getMetric(SimilarityName name) {
        return new CosineSimilarity();
    }
}

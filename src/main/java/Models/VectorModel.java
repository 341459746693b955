package Models;

import Utilities.RepresentationModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The n-gram counts of one or more documents: how often each n-gram occurs (item frequency) and in
 * how many documents (document frequency).
 */
public class VectorModel {

    private final RepresentationModel modelType;
    private final Map<String, Double> itemsFrequency = new HashMap<>();
    private final Map<String, Double> documentFrequency = new HashMap<>();

    public VectorModel(RepresentationModel type) {
        this.modelType = type;
    }

    /**
     * Adds the n-grams of one document.
     */
    public void updateModel(String text) {
        List<String> nGrams = modelType.getNGrams(text);
        for (String nGram : nGrams) {
            itemsFrequency.merge(nGram, 1.0, Double::sum);
        }
        for (String nGram : new HashSet<>(nGrams)) {
            documentFrequency.merge(nGram, 1.0, Double::sum);
        }
    }

    /**
     * Adds the item and document frequencies of another model.
     */
    public void mergeModel(VectorModel other) {
        other.itemsFrequency.forEach((nGram, count) -> itemsFrequency.merge(nGram, count, Double::sum));
        other.documentFrequency.forEach((nGram, count) -> documentFrequency.merge(nGram, count, Double::sum));
    }

    public Map<String, Double> getDocumentFrequency() {
        return documentFrequency;
    }

    public Map<String, Double> getItemsFrequency() {
        return itemsFrequency;
    }

    public RepresentationModel getModelType() {
        return modelType;
    }
}

/*
 * Computes the cosine of two models' item-frequency maps as their dot product over the product of
 * their Euclidean norms.
 */
package Similarities;

import Models.VectorModel;

import java.util.Map;

/**
 * The cosine of the item-frequency vectors of two models, 0 when either is empty.
 */
public class CosineSimilarity extends AbstractSimilarity {

    @Override
    public double getValue(VectorModel model1, VectorModel model2) {
        Map<String, Double> items1 = model1.getItemsFrequency();
        Map<String, Double> items2 = model2.getItemsFrequency();
        // Returning early here avoids dividing by a zero norm.
        if (items1.isEmpty() || items2.isEmpty()) {
            return 0;
        }
        double dotProduct = 0;
        // Only n-grams of the first model add to the dot product, and one missing from the second
        // counts as 0, so models sharing no n-gram give 0.
        for (Map.Entry<String, Double> entry : items1.entrySet()) {
            dotProduct += entry.getValue() * items2.getOrDefault(entry.getKey(), 0.0);
        }
        return dotProduct / (getNorm(items1) * getNorm(items2));
    }

    private double getNorm(Map<String, Double> items) {
        double sum = 0;
        for (double value : items.values()) {
            sum += value * value;
        }
        return Math.sqrt(sum);
    }
}

package Similarities;

import Models.VectorModel;

import Utilities.RepresentationModel;

/**
 * A similarity metric between vector models.
 */
public abstract class AbstractSimilarity {

    public abstract double getValue(VectorModel model1, VectorModel model2);

    /**
     * Compares the model with the text, represented as a model of the same type.
     */
    public double getValue(VectorModel model, String text) {
        VectorModel textModel = (VectorModel) RepresentationModel.getModel(model.getModelType(), "textModel");
        textModel.updateModel(text);
        return getValue(model, textModel);
    }
}

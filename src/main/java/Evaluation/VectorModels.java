/*
 * Turns each class's documents into one vector model per document, then into classification
 * features over all classes. buildModels must run before buildFeatures, which reads the model
 * array it fills, and each getter returns null until its builder has run. Row i of the input, of
 * the models and of the features all stand for class i.
 */
package Evaluation;

import Features.ClassificationVectorFeatures;

import Models.VectorModel;

import Utilities.RepresentationModel;

/**
 * Keeps one vector model per document, by class, and builds the classification features from
 * them.
 */
public class VectorModels {

    private final double maximumCoverage;

    private final double minimumCoverage;

    private final int noOfClasses;

    private ClassificationVectorFeatures cvf;

    private VectorModel[][] vectorModels;

    private final String[][] originalDocuments;

    public VectorModels(double maxCov, double minCov, String[][] instances) {
        maximumCoverage = maxCov;
        minimumCoverage = minCov;
        originalDocuments = instances;
        noOfClasses = originalDocuments.length;
    }

    /**
     * Builds and keeps the model of every document.
     */
    public void buildModels(RepresentationModel model) {
        System.out.println("\n\nBuilding models...");
        vectorModels = new VectorModel[noOfClasses][];
        for (int i = 0; i < noOfClasses; i++) {
            int classSize = originalDocuments[i].length;
            vectorModels[i] = new VectorModel[classSize];
            for (int j = 0; j < classSize; j++) {
                // The type must be a vector representation, since getModel returns a GraphModel
                // for graph types and this cast would throw; labels reuse position j, so documents
                // of different classes share labels.
                vectorModels[i][j] = (VectorModel) RepresentationModel.getModel(model, "document" + j);
                vectorModels[i][j].updateModel(originalDocuments[i][j]);
            }
        }
    }

    /**
     * Collects and filters the features of the models kept by buildModels.
     */
    public void buildFeatures(RepresentationModel model) {
        System.out.println("\n\nBuilding features...");
        cvf = new ClassificationVectorFeatures(maximumCoverage, minimumCoverage, noOfClasses, model);
        for (int i = 0; i < noOfClasses; i++) {
            // Each class's models go in as one array, in class order, and filterFeatures runs only
            // once all classes are in.
            cvf.updateFeatures(vectorModels[i]);
        }
        cvf.filterFeatures();
    }

    public ClassificationVectorFeatures getClassificationVectorFeatures() {
        return cvf;
    }

    public VectorModel[][] getVectorModels() {
        return vectorModels;
    }
}

/*
 * Runs Weka classification over vector representations of documents, where row i of the input
 * array holds the documents of class i. prepareData has to run first. Its buildFeatures step makes
 * a pass over every document to collect and filter features in a ClassificationVectorFeatures
 * object. buildAttributes turns those features into Weka attributes, and buildInstances makes a
 * second pass that turns each document into an instance. The cross-validation methods, getInstance
 * and storeInstances read the cvf or instances fields set there.
 */
package Evaluation;

import Classifier.LibLinear;

import Features.ClassificationVectorFeatures;

import Models.VectorModel;

import Utilities.EvaluationUtilities;
import Utilities.RepresentationModel;
import Utilities.SerializationUtilities;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.bayes.NaiveBayesMultinomial;
import weka.core.Instances;
import weka.core.SparseInstance;

/**
 * This class applies classification over vector-based representation models.
 */
public class EfficientVectorModels {

    /**
     * Two decimals with at least one integer digit, e.g. 0.5 prints as 0.50.
     */
    private static final NumberFormat doubleFormat = new DecimalFormat("#0.00");
    
    /**
     * Both coverage bounds are passed unchanged to ClassificationVectorFeatures in buildFeatures;
     * the one-argument constructor uses 1.0 and 0.0.
     */
    private double maximumCoverage;

    private double minimumCoverage;
    
    private final int noOfClasses;

    /**
     * Total document count over all classes, used as the initial capacity of the Instances set.
     */
    private final int noOfInstances;
    
    /**
     * Created by buildFeatures; null until then.
     */
    private ClassificationVectorFeatures cvf;
    
    /**
     * Filled by buildInstances; null before prepareData.
     */
    private Instances instances;
    
    private final String [][] originalDocuments;

    public EfficientVectorModels(double maxCov, double minCov, String [][] instances) {
        maximumCoverage = maxCov;
        minimumCoverage = minCov;
        originalDocuments = instances;
        
        // Each row is one class, so the class count is the row count and the instance count is the
        // sum of the row lengths.
        noOfClasses = originalDocuments.length;
        // Kept as a double so the percentage below uses floating division: 30 of 120 documents
        // gives 25.00% rather than an integer 0. If every class is empty, the ratio is 0/0.0 and
        // so NaN.
        double documentsNo = 0;
        for (int i = 0 ; i < noOfClasses ; i++) {
            documentsNo += instances[i].length;
        }
        noOfInstances = (int) documentsNo;

        System.out.println("\n\nNo of classes\t:\t" + noOfClasses);
        System.out.println("No of instances\t:\t" + noOfInstances);
        
        System.out.println("Class distribution");
        System.out.println("------------------------------------");
        for (int i = 0 ; i < noOfClasses ; i++) {
            double portion = instances[i].length / documentsNo * 100;
            System.out.println("Class " + (i+1) + "\t:\t" +  instances[i].length + " (" + doubleFormat.format(portion) + "%)");
        }
    }
    
    public EfficientVectorModels(String[][] instances) {
        this(1.0, 0.0, instances);
    }
    
    /**
     * Leave-one-out: the fold count equals the number of instances, so each document is tested
     * alone against a model trained on all the others. Needs prepareData first, and returns
     * percent correct (0–100).
     */
    public double applyLeaveOneOutCrossValidation(Classifier classifier) throws Exception {
        Evaluation eval = new Evaluation(instances);
        eval.crossValidateModel(classifier, instances, instances.size(), new Random(1), new Object[] {});
        System.out.println(eval.toSummaryString("\nResults\n======\n", false));
        System.out.println(eval.toMatrixString());
        System.out.println("Average accuracy\t:\t" + eval.pctCorrect());
        return eval.pctCorrect();
    }
    
    /**
     * Ten folds with fixed seed 1, so repeated runs get the same split; the printed time, in
     * milliseconds, covers only the cross-validation.
     */
    public double applyTenFoldCrossValidation(Classifier classifier) throws Exception {
        long beginningTime = System.currentTimeMillis();
        Evaluation eval = new Evaluation(instances);
        eval.crossValidateModel(classifier, instances, 10, new Random(1), new Object[] {});
        long endingTime = System.currentTimeMillis();
        System.out.println(eval.toSummaryString("\nResults\n======\n", false));
        System.out.println(eval.toMatrixString());
        System.out.println("Average accuracy\t:\t" + eval.pctCorrect());
        System.out.println("Classification time\t:\t" + (endingTime - beginningTime));

        return eval.pctCorrect();
    }

    private void buildAttributes() {
        // cvf exists only after buildFeatures, which prepareData calls before this.
        cvf.buildWekaAttributes();
    }
    
    public void buildFeatures(RepresentationModel model) {
        System.out.println("\n\nBuilding features...");
        cvf = new ClassificationVectorFeatures(maximumCoverage, minimumCoverage, noOfClasses, model);
        // First pass: every document is parsed into a fresh vector model and fed to cvf.
        // filterFeatures runs only after the loop, so it sees the updates from all documents.
        for (int i = 0 ; i < noOfClasses ; i++) {
            int classSize = originalDocuments[i].length;
            for (int j = 0 ; j < classSize ; j++) {
                VectorModel tempModel = (VectorModel) RepresentationModel.getModel(model, "tempModel");
                tempModel.updateModel(originalDocuments[i][j]);
                cvf.updateFeatures(tempModel);
            }
        }
        cvf.filterFeatures();
    }

    private void buildInstances(RepresentationModel model) {
        System.out.println("\n\nBuilding instances...");

        // The three character n-gram models get weighted instances; every other model gets
        // frequency instances.
        boolean frequencyVectors = false;
        if (!model.equals(RepresentationModel.CHARACTER_BIGRAMS) && !model.equals(RepresentationModel.CHARACTER_TRIGRAMS)
                && !model.equals(RepresentationModel.CHARACTER_FOURGRAMS))
        {
            frequencyVectors = true;
        }
        
        instances = new Instances("frequencyInstances", cvf.getAttributes(), noOfInstances);
        // Second pass re-parses each document, since buildFeatures keeps no per-document models;
        // the row index i is the document's class value.
        for (int i = 0 ; i < noOfClasses ; i++) {
            int classSize = originalDocuments[i].length;
            for (int j = 0 ; j < classSize ; j++) {
                VectorModel tempModel = (VectorModel) RepresentationModel.getModel(model, "tempModel");
                tempModel.updateModel(originalDocuments[i][j]);
                if (frequencyVectors) {
                    instances.add(cvf.getFrequencyInstance(1.0, i, tempModel));
                } else {
                    instances.add(cvf.getWeightedInstance(1.0, i, tempModel));
                }
            }
        }
        
        // The class attribute is the last one in cvf's list.
        int classIndex = cvf.getAttributes().size() - 1;
        instances.setClassIndex(classIndex);
    }    
    
    public ClassificationVectorFeatures getClassificationVectorFeatures() {
        return cvf;
    }

    /**
     * Builds an instance for any document against the already-built feature set. To match
     * buildInstances, pass false for the three character n-gram models and true otherwise.
     */
    public SparseInstance getInstance(boolean frequencyInstance, int classIndex, RepresentationModel model, String document) {
        VectorModel vectorModel = (VectorModel) RepresentationModel.getModel(model, "testingInstance");
        vectorModel.updateModel(document);
        if (frequencyInstance) {
            return cvf.getFrequencyInstance(1.0, classIndex, vectorModel);
        } else {
            return cvf.getWeightedInstance(1.0, classIndex, vectorModel);
        }
    }
    
    public Instances getInstances() {
        return instances;
    }
    
    public void prepareData(RepresentationModel model) {
        // Order matters: attributes need the features, and instances need the attributes. The
        // printed time covers all three steps.
        long beginningTime = System.currentTimeMillis();
        buildFeatures(model);
        buildAttributes();
        buildInstances(model);
        long endingTime = System.currentTimeMillis();
        System.out.println("Instances processing time\t:\t" + (endingTime - beginningTime));
    }
    
    public void storeInstances(String outputPath) {
        System.out.println("Storing instances to " + outputPath + "...");
        SerializationUtilities.storeInstances(instances, outputPath);
        System.out.println("Instances were successfully stored!");
    }

    public static void main(String[] args) throws Exception {
        // The input directory is fixed in code; each row of documents holds one class.
        String inputDir = "/home/bjones/Data/topicDetection/sampledSerializedTwitter/";

        String [][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir);
                
        RepresentationModel [] vectorModelTypes = new RepresentationModel[] {
           RepresentationModel.CHARACTER_FOURGRAMS, RepresentationModel.RAW_TOKEN_UNIGRAMS,
           RepresentationModel.RAW_TOKEN_BIGRAMS, RepresentationModel.RAW_TOKEN_TRIGRAMS };

        for (int i = 0 ; i < vectorModelTypes.length ; i++) {
            System.out.println("\n\nCurrent model\t:\t" + vectorModelTypes[i]);
            // A new object per model, since features and instances are rebuilt for each
            // representation; coverage bounds are 1.0 and 0.001.
            EfficientVectorModels evm = new EfficientVectorModels(1.0, 0.001, documents);

            evm.prepareData(vectorModelTypes[i]);
            // Both classifiers run on the same prepared instances with the same seed-1 folds.
            evm.applyTenFoldCrossValidation(new NaiveBayesMultinomial());
            evm.applyTenFoldCrossValidation(new LibLinear());
        }
    }
}

/*
 * Runs a repeated evaluation of Weka classifiers on features derived from per-class graph models.
 * In each iteration a graph model is built for every class from a random share of its training
 * documents. The subclass's getInstance then turns every training and testing document into a Weka
 * instance, and each requested classifier is trained on the training set and scored on the testing
 * set. The constructor counts classes and instances before calling the subclass's getAttributes,
 * so noOfClasses is already set there. applyProcessing drives the loop and prints each
 * classifier's mean accuracy and standard deviation, and storeIterationInstances writes the sets
 * it last built to ARFF files.
 */
package Evaluation;

import Models.GraphModel;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;
import Utilities.StatisticsUtilities;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;
import weka.core.converters.ArffSaver;

/**
 * Subclasses supply getAttributes, which must fill attributes, classLabels, classAttribute and
 * noOfAttributes with the class attribute last, and getInstance, which must return values in that
 * same attribute order.
 */
public abstract class AbstractTwoStageGraphModels {
    
    //---- main components -----------------------------------------------------
    
    protected final String[][] testingInstances;
    /**
     * Row k holds the documents of class k; the row position is the class value written into each
     * instance, and testingInstances uses the same row order.
     */
    protected final String[][] trainingInstances;
    protected RepresentationModel modelType; 

    /**
     * Built by the subclass's getAttributes; both Weka datasets share this header, and the last
     * entry is the class attribute.
     */
    protected ArrayList<Attribute> attributes;
    protected Attribute classAttribute;
    protected ArrayList <String> classLabels;
    /**
     * Rebuilt from scratch in every iteration, one model per class, and read by getInstance when
     * documents are scored against each class.
     */
    protected GraphModel[] trainingModels;
    protected Instances wekaTrainingInstances;
    protected Instances wekaTestingInstances;
    
    //---- meta info -----------------------------------------------------------
    
    protected int noOfClasses;
    /**
     * Counts the class attribute as well, which is why both datasets set their class index to
     * noOfAttributes - 1.
     */
    protected int noOfAttributes;
    protected int noOfTrainingInstances;
    protected int noOfTestingInstances;
    
    //---- parameters ----------------------------------------------------------
    
    protected static final String  CLASS_ATTRIBUTE = "class";
    protected static final NumberFormat doubleFormat = new DecimalFormat("#0.00");
    protected static final int NO_OF_FOLDS = 10;
    /**
     * Set from the discreteSims argument at the start of each applyProcessing call.
     */
    protected boolean discretizedSimilarities;
    
    //---- constructor ---------------------------------------------------------
    
    public AbstractTwoStageGraphModels (RepresentationModel repModel, String[][] testingSet, String[][] trainingSet) {
        
        // The fields are assigned before countInstances runs, because it reads both arrays.
        this.modelType = repModel;        
        this.testingInstances = testingSet;
        this.trainingInstances = trainingSet;

        countInstances();
        // Runs after countInstances, so the subclass can size its attributes by noOfClasses;
        // subclass fields with initializers are not yet initialized at this point.
        getAttributes();
    }
    
    //---------------------------------------------------------------------------------------
    //      Performs the main flow of the workflow:
    //          1. For every iteration (a single one if the training probability exceeds 0.98):
    //              A. Prepare testing and training weka instances.
    //              B. Apply each specified classifier.
    //              C. Keep the accuracy of each specified classifier.
    //          2. Print the mean accuracy and standard deviation of each classifier.
    //---------------------------------------------------------------------------------------
    
    public void applyProcessing(boolean discreteSims, double trainingProbability, int iterations, ArrayList<ClassifierName> classifiers) throws Exception {
        
        // Each iteration draws a new training selection with the iteration number as seed, so runs
        // are repeatable. Every classifier gets a fresh instance per iteration and is scored on
        // the same two datasets. accuracies is indexed by position in the list, so a name listed
        // twice gets two separate slots.
        System.out.println("\n\nApplying processing...");
        // Stored before getIterationInstances builds any instance, so every getInstance call in
        // this run sees the new value.
        this.discretizedSimilarities = discreteSims;
        int noOfClassifiers = classifiers.size();
        
        //---- Accuracy holders ------------------------------------------------
        
        // accuracies[k] collects one accuracy per iteration for the k-th classifier of the list.
        ArrayList<Double>[] accuracies = new ArrayList[noOfClassifiers];
        for (int i = 0; i < noOfClassifiers; i++)
            accuracies[i] = new ArrayList<>();
        
        // Above 0.98 the skip threshold 1 - p falls below 0.02 (p = 0.99 gives 0.01), so nearly
        // every training document enters its model whatever the seed, and only one iteration is
        // run.
        if (0.98 < trainingProbability)
            iterations = 1;
        
        //---- Iterations ------------------------------------------------------
        
        for (int i = 0; i < iterations; i++) {
            
            // Replaces trainingModels and both Weka datasets, so the classifiers below always see
            // the sets of the current iteration.
            getIterationInstances(trainingProbability, i);
   
            int index = 0;
            for (ClassifierName name : classifiers) {
                // A new classifier object per iteration, so no model trained in an earlier
                // iteration carries over.
                Classifier classifier = ClassifierName.getClassifier(name);
                double accuracy = applyClassifier(classifier);
                System.out.println("Accuracy of " + name + "\t:\t" + accuracy);
                // index follows the order of the classifiers list, matching the order the summary
                // loop reads it back.
                accuracies[index++].add(accuracy);
            }
        }
        
        // The summary walks the list in the same order as the iterations did, so each accuracies
        // entry is paired with its own classifier name.
        int index = 0;
        System.out.println("Experimental outcomes");
        System.out.println("------------------------------------------");
        for (ClassifierName name : classifiers) {
            double meanValue = StatisticsUtilities.getMeanValue(accuracies[index]);
            // index is read here before being incremented, so the mean and the standard deviation
            // come from the same list.
            double standardDeviation = StatisticsUtilities.getStandardDeviation(meanValue, accuracies[index++]); 
            System.out.println("\n\nCurrent classifier\t:\t" + name);
            System.out.println("Accuracy\t:\t" + doubleFormat.format(meanValue) + "+-" + doubleFormat.format(standardDeviation));
        }
    }
    
    //---------------------------------------------------------------------------------------
    //      Builds the given classifier on the training instances and returns its
    //      accuracy (percent correct) on the testing instances.
    //---------------------------------------------------------------------------------------
   
    private double applyClassifier(Classifier classifier) throws Exception {

        //---- build the classifier on the training set -----------------------

        classifier.buildClassifier(wekaTrainingInstances);
        
        //---- performance evaluation -----------------------------------------

        Evaluation eval = new Evaluation(wekaTrainingInstances); 	
        // The Evaluation takes its header and class priors from the training set, then scores the
        // model on the testing set, which must share the same attribute header. pctCorrect reports
        // a percentage from 0 to 100, not a fraction.
        eval.evaluateModel(classifier, wekaTestingInstances, new Object[0]); 

        return eval.pctCorrect(); 
    }
    
    //---------------------------------------------------------------------------------------
    //      Counts classes, training and testing instances.
    //---------------------------------------------------------------------------------------
    
    private void countInstances() {
        
        // noOfClasses is taken from the training array, and row i of both arrays is read together,
        // so testingInstances needs at least as many rows as trainingInstances.
        System.out.println("\n\nCounting instances...");
        
        noOfTestingInstances = 0;
        noOfTrainingInstances = 0;
        // Each row of the training array is one class, so with three rows noOfClasses is 3.
        this.noOfClasses = trainingInstances.length;
        
        for (int i = 0; i < noOfClasses; i++) {
            noOfTestingInstances +=  testingInstances[i].length;
            noOfTrainingInstances +=  trainingInstances[i].length;
        }
        
        System.out.println("No of classes\t:\t" + noOfClasses);
        System.out.println("No of testing instances\t:\t" + noOfTestingInstances);
        System.out.println("No of training instances\t:\t" + noOfTrainingInstances);
    }
    
    //---- get attributes ------------------------------------------------------

    protected abstract void getAttributes();
        
    //---------------------------------------------------------------------------------------
    //      Retrieves training models for all classes.
    //
    //      Parameters:                 
    //      @trainingProbability : probability of a training instance to be integrated into its class model,
    //      @iteration : current iteration, used as the random seed.
    //---------------------------------------------------------------------------------------
    
    private void getClassTrainingModels(double trainingProbability, int iteration) {

        // Each training document is added to its class model only if its random draw reaches the
        // threshold, so it is kept with probability trainingProbability. With p = 0.3 the
        // threshold is 0.7: a draw of 0.65 skips the document and 0.81 keeps it.
        System.out.println("\n\n\n\n\nGetting full training models...");

        // A single generator seeded with the iteration number serves every class in turn, so draws
        // continue from one class to the next, and rerunning an iteration repeats the same
        // selection.
        Random random = new Random(iteration);
        double threshold = 1.0 - trainingProbability;
        trainingModels = new GraphModel[noOfClasses];
        
        for (int classIndex = 0; classIndex < noOfClasses; classIndex ++) {
            
            System.out.println("\n\nCurrent class\t:\t" + (classIndex+1));
            int selectedTweets = 0;
            // The model name carries the 1-based class and iteration numbers; class index 1 in
            // iteration 2 gives trainingClass2It3.
            trainingModels[classIndex] = (GraphModel)RepresentationModel.
                    getModel(modelType, "trainingClass" + (classIndex+1) + "It" + (iteration+1));
            int classSize =  trainingInstances[classIndex].length;
            
            for (int i = 0; i < classSize; i++) {               
                if (random.nextDouble() < threshold)
                    continue;
                selectedTweets++;
                // Only the kept documents change the class model; the whole training set still
                // becomes Weka instances later.
                trainingModels[classIndex].updateModel(trainingInstances[classIndex][i]);
            }
            System.out.println("Class " + (classIndex+1) + "selected tweets\t:\t" + selectedTweets);
        }        
    }
    
    //---- get weka instance ---------------------------------------------------
         
    protected abstract DenseInstance getInstance(int classIndex, String document);
    
    //---------------------------------------------------------------------------------------
    //      Prepares weka training & testing instances for current iteration by setting an 
    //      appropriate training probability.        
    //
    //      Parameters:                 
    //      @trainingProbability : probability of a training instance to be integrated into its class model
    //---------------------------------------------------------------------------------------

    private void getIterationInstances(double trainingProbability, int iteration) {

        // Models are built before either dataset because getInstance scores each document against
        // trainingModels. Building instances first would use the previous iteration's models, or
        // null on the first iteration.
        System.out.println("\n\nCurrent fold\t:\t" + (iteration + 1));
        System.out.println("Current training probability\t:\t" + trainingProbability);
        
        //---- integrate "stochastically" training documents into models ------
        
        getClassTrainingModels(trainingProbability, iteration);
        
        //---- prepare weka training and testing instances --------------------
        
        wekaTrainingInstances = getTrainingInstances();  
        // Testing instances are produced with the same freshly built models as the training
        // instances, so both sets describe one iteration.
        wekaTestingInstances = getTestingInstances();
        System.out.println("Instances were successfully prepared!");
    }
    
    //---------------------------------------------------------------------------------------
    //      Returns weka testing instances.
    //---------------------------------------------------------------------------------------

    private Instances getTestingInstances() {
        
        // Every testing document becomes one instance labelled with its row index as class value,
        // and the capacity is set to the known total.
        Instances wekaTestInstances = new Instances("testingInstances", attributes, noOfTestingInstances);

        for (int classIndex = 0; classIndex < noOfClasses; classIndex ++) {
            
            int classSize =  testingInstances[classIndex].length;
            
            for (int i = 0; i < classSize; i++) {
                DenseInstance instance = getInstance(classIndex, testingInstances[classIndex][i]);
                wekaTestInstances.add(instance);
            }
        }
        // The class attribute is the last one in the header built by getAttributes.
        wekaTestInstances.setClassIndex(noOfAttributes - 1);
        
        return wekaTestInstances;
    }

    //---------------------------------------------------------------------------------------
    //      Returns weka training instances.
    //---------------------------------------------------------------------------------------

    private Instances getTrainingInstances() {

        // Converts every training document, not only those drawn into the class models, so the
        // classifier learns from the full training set.
        System.out.println("\n\n\n\n\nGetting training instances...");

        // The capacity is the full training count from countInstances.
        Instances wekaTrainInstances = new Instances("testingInstances", attributes, noOfTrainingInstances);

        for (int classIndex = 0; classIndex < noOfClasses; classIndex ++) {
            
            System.out.println("\n\nCurrent class\t:\t" + classIndex);            
            int classSize =  trainingInstances[classIndex].length;
            
            for (int i = 0; i < classSize; i++) {
                DenseInstance instance = getInstance(classIndex, trainingInstances[classIndex][i]);
                wekaTrainInstances.add(instance);
            }
        }
        // Must match the testing set's class index, or evaluateModel would compare against a
        // different attribute.
        wekaTrainInstances.setClassIndex(noOfAttributes - 1);
        
        return wekaTrainInstances;
    }
    
    //---------------------------------------------------------------------------------------
    //      Stores the testing and training instances of the current iteration into two
    //      ARFF files.
    //
    //      Parameters:
    //      @outputDir : output directory.
    //---------------------------------------------------------------------------------------
    
    public void storeIterationInstances(String outputDir) {
        
        // Writes the datasets held from the latest iteration of applyProcessing. outputDir is
        // joined to the file names by plain concatenation, so it must end with a path separator.
        try {
            String testingOutputPath = outputDir + "testingInstances.arff";
            ArffSaver testingSaver = new ArffSaver();
            testingSaver.setInstances(wekaTestingInstances);
            testingSaver.setFile(new File(testingOutputPath));
            // The testing file is written first; an IOException here skips the training file as
            // well.
            testingSaver.writeBatch();
            
            String trainingOutputPath = outputDir + "trainingInstances.arff";
            ArffSaver trainingSaver = new ArffSaver();
            trainingSaver.setInstances(wekaTrainingInstances);
            trainingSaver.setFile(new File(trainingOutputPath));
            trainingSaver.writeBatch();
        } 
        catch (IOException ex) {
            // The error is only printed, so the caller is not told that a file was not written.
            ex.printStackTrace();
        }
    }
    
}

package Evaluation.NearestNeighbor;

import DataStructures.NearestDocuments.AbstractGraphNeighbor;
import DataStructures.NearestDocuments.ContainmentNeighbor;
import DataStructures.NearestDocuments.OverallNeighbor;
import DataStructures.NearestDocuments.ValueNeighbor;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.EvaluationUtilities;
import Utilities.RepresentationModel;
import Utilities.SerializationUtilities;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * Encapsulates the implementation of two-stage k-nearest neighbor classification using graph-based models.
 * 
 */

public class TwoStageGraphClassification {

    /**
     * The vote loops try k only below this bound.
     */
    private static final int MAXIMUM_K = 100;                                                   // the maximum number of nearest neighbors finally estimated
    private int noOfCategories;                                                                 // the total number of categories
    private int noOfTestingInstances;                                                           // the total number of testing instances
    /**
     * After conversion, index 0 of each inner array holds the most similar neighbor.
     */
    private AbstractGraphNeighbor[][][] arrayContainmentNNs,                                    // stores for every testing instance of every category the maximum-k most similar training instances according to containment similarity 
                arrayOverallNNs,                                                                // stores for every testing instance of every category the maximum-k most similar training instances according to overall similarity
                arrayValueNNs;                                                                  // stores for every testing instance of every category the maximum-k most similar training instances according to value similarity
    private GraphModel[][] testingGraphs;                                                       // stores for every testing instance of every category the respective graph representation
    private final RepresentationModel modelType;                                                // the selected graph model
    private PriorityQueue<ContainmentNeighbor>[][] containmentNNs;                              // stores for every testing instance of every category the maximum-k most similar training instances according to containment similarity 
    private PriorityQueue<OverallNeighbor>[][] overallNNs;                                      // stores for every testing instance of every category the maximum-k most similar training instances according to overall similarity    
    private PriorityQueue<ValueNeighbor>[][] valueNNs;                                          // stores for every testing instance of every category the maximum-k most similar training instances according to value similarity
    private final String[][] testingInstances,                                                  // stores for every category the full set of testing instances
            trainingInstances;                                                                  // stores for every category the full set of training instances        
       
    /**
     * Initializes the class.
     * @param repModel the type of the representation model to build.
     * @param testingSet the full set of testing documents.
     * @param trainingSet the full set of training documents.
     */
    public TwoStageGraphClassification(RepresentationModel repModel, String[][] testingSet, String[][] trainingSet) {
        modelType = repModel;
        testingInstances = testingSet;
        trainingInstances = trainingSet;
        
        // All testing graphs are built here, before any training document is processed.
        initialization();
    }
    
    /**
     * Inserts a new neighbor to the priority queue of nearest neighbors.
     * @param neighbor the new neighbor to insert.
     * @param queue the priority queue to update.
     */
    private void addNeighbor(AbstractGraphNeighbor neighbor, PriorityQueue queue) {
        queue.add(neighbor);

        // Adding before trimming means a new neighbor weaker than all kept ones is dropped at
        // once. The queue never holds more than MAXIMUM_K entries after this method returns.
        if (MAXIMUM_K < queue.size()) {
            // This drops the queue head, so the neighbor ordering must put the least similar
            // neighbor at the head. Only then does the queue keep the MAXIMUM_K most similar
            // training instances.
            queue.poll();
        }
    }

    /**
     * Estimates the similarities between the test instances and the training instances.
     */
    public void applyProcessing() {
        System.out.println("\n\nApplying processing...");
        // One graph is reused for all training documents and rebuilt by setModel for each, so only
        // one training graph exists at a time.
        GraphModel tempGraph = (GraphModel)RepresentationModel.getModel(modelType, "tempInstance");
                      
        for (int i = 0; i < noOfCategories; i++) {                                              // for every category of training documents
            System.out.println("\n\nCurrent category\t:\t" + (i+1));
            int categorySize = trainingInstances[i].length;
            
            for (int j = 0; j < categorySize; j++) {                                            // for all the training instances of the current category
                if (j%10000 == 0) {                                                            // prints the processing status
                    System.out.println(j);
                }
               
                tempGraph.setModel(trainingInstances[i][j]);
                // Training documents form the outer loops, so each training graph is built once
                // and compared with all prebuilt testing graphs.
                for (int k = 0; k < noOfCategories; k++) {                                      // for every category of testing documents
                    int innerCategorySize = testingInstances[k].length;
                    
                    for (int l = 0; l < innerCategorySize; l++) {                              // for all the testing instances of the current testing category
                        // The similarities are computed once and shared by the three neighbor
                        // kinds.
                        GraphSimilarity similarities = AbstractGraphSimilarity.getAllSimilarities(tempGraph, testingGraphs[k][l]);
                        
                        // The neighbor records the training category i, which later votes for the
                        // testing instance at [k][l].
                        addNeighbor(new ContainmentNeighbor(i, similarities), containmentNNs[k][l]);
                        addNeighbor(new OverallNeighbor(i, similarities), overallNNs[k][l]);
                        addNeighbor(new ValueNeighbor(i, similarities), valueNNs[k][l]);
                    }
                }
            }
        }
        
        // The estimate methods read only the converted arrays, so this step must finish before
        // either of them runs.
        convertQueuesToArrays();
        System.out.println("Processing was successfully completed!");
    }	
    
    /**
     * Converts the priority queues to arrays, ordered from the most to the least similar neighbor.
     */
    private void convertQueuesToArrays() {
        System.out.println("\n\nConverting queues to arrays...");
        arrayContainmentNNs = new AbstractGraphNeighbor[noOfCategories][][];
        arrayOverallNNs = new AbstractGraphNeighbor[noOfCategories][][];
        arrayValueNNs = new AbstractGraphNeighbor[noOfCategories][][];
        
        for (int i = 0; i < noOfCategories; i++) {
            int categorySize = testingInstances[i].length;
            arrayContainmentNNs[i] = new AbstractGraphNeighbor[categorySize][];
            arrayOverallNNs[i] = new AbstractGraphNeighbor[categorySize][];
            arrayValueNNs[i] = new AbstractGraphNeighbor[categorySize][];
            
            for (int j = 0; j < categorySize; j++) {
                arrayContainmentNNs[i][j] = new AbstractGraphNeighbor[MAXIMUM_K];
                arrayOverallNNs[i][j] = new AbstractGraphNeighbor[MAXIMUM_K];
                arrayValueNNs[i][j] = new AbstractGraphNeighbor[MAXIMUM_K];
                
                // Polling empties every queue, so the queues hold nothing once this loop ends.
                for (int k = 0; k < MAXIMUM_K; k++) {
                    // The polls come out from least to most similar, so they are written from the
                    // last slot backwards and index 0 ends up as the most similar. For example,
                    // with MAXIMUM_K = 100 the first poll goes to index 99.
                    arrayContainmentNNs[i][j][MAXIMUM_K-k-1] = containmentNNs[i][j].poll();
                    arrayOverallNNs[i][j][MAXIMUM_K-k-1] = overallNNs[i][j].poll();
                    arrayValueNNs[i][j][MAXIMUM_K-k-1] = valueNNs[i][j].poll();
                }
            }
        }
        System.out.println("Queues were converted to arrays successfully!");
    }
    
    /**
     * Uses absolute votes to estimate the total accuracy of all models.
     */
    public void estimateAbsoluteVotesAccuracy() {
        System.out.println("\n\nEstimating absolute votes accuracy...");
        int[] contCategoryCounters, overCategoryCounters, valCategoryCounters;
        int containmentClassId, maxK, overallClassId, valueClassId;
        // The best accuracy and its k are tracked separately for each similarity type.
        double containmentAccuracy, maxContAccuracy = Double.MIN_VALUE, maxContK = -1, maxOverAccuracy = Double.MIN_VALUE,
                maxOverK = -1, maxValAccuracy = Double.MIN_VALUE, maxValK = -1, overallAccuracy, valueAccuracy;
        
        // Only odd k values below MAXIMUM_K are tried, so with two categories the votes can never
        // split evenly. k stays below MAXIMUM_K, so it never reads past the converted arrays.
        for (maxK = 1; maxK < MAXIMUM_K; maxK+=2 ) {
            containmentAccuracy = 0.0;
            overallAccuracy = 0.0;
            valueAccuracy = 0.0;

            for (int i = 0; i < noOfCategories; i++) {
                int categorySize = testingInstances[i].length;
                
                for (int j = 0; j < categorySize; j++) {
                    contCategoryCounters = new int[noOfCategories];
                    overCategoryCounters = new int[noOfCategories];
                    valCategoryCounters = new int[noOfCategories];

                    for (int k = 0; k < maxK; k++) {
                        containmentClassId = arrayContainmentNNs[i][j][k].getClassId();
                        contCategoryCounters[containmentClassId]++;
                        overallClassId = arrayOverallNNs[i][j][k].getClassId();
                        overCategoryCounters[overallClassId]++;
                        valueClassId = arrayValueNNs[i][j][k].getClassId();
                        valCategoryCounters[valueClassId]++;
                    }
                    
                    // A prediction counts as correct only when it equals the category index of the
                    // testing instance. Training and testing categories must therefore share the
                    // same index order.
                    if (getMostFrequentClass(contCategoryCounters) == i) {
                        containmentAccuracy++;
                    }
                    if (getMostFrequentClass(overCategoryCounters) == i) {
                        overallAccuracy++;
                    }
                    if (getMostFrequentClass(valCategoryCounters) == i) {
                        valueAccuracy++;
                    }
                }
            }
            
            // Correct predictions become a percentage of all testing instances. For example, 850
            // correct out of 1000 gives 85.0.
            containmentAccuracy = containmentAccuracy / noOfTestingInstances * 100.0;           // find accuracy for containment similarity
            
            // The strict comparison keeps the smallest k when two k values give the same accuracy.
            if (maxContAccuracy < containmentAccuracy) {                                      // updates the maximum containment accuracy
                maxContAccuracy = containmentAccuracy;
                maxContK = maxK;
            }
            
            overallAccuracy = overallAccuracy / noOfTestingInstances * 100.0;           // find accuracy for overall similarity
            
            if (maxOverAccuracy < overallAccuracy) {                                      // updates the maximum overall accuracy
                maxOverAccuracy = overallAccuracy;
                maxOverK = maxK;
            }
            
            valueAccuracy = valueAccuracy / noOfTestingInstances * 100.0;           // find accuracy for value similarity
            
            if (maxValAccuracy < valueAccuracy) {                                    // updates the maximum value accuracy
                maxValAccuracy = valueAccuracy;
                maxValK = maxK;
            }
            
            System.out.println("\n\nCurrent max-k\t:\t" + maxK);
            System.out.println("Average containment accuracy\t:\t" + containmentAccuracy);          // prints the accuracy for every considered similarity type
            System.out.println("Average overall accuracy\t:\t" + overallAccuracy);
            System.out.println("Average value accuracy\t:\t" + valueAccuracy);
        }
        
        System.out.println("\n\nMax containment accuracy for " + maxContK + "\t:\t" + maxContAccuracy);          // prints the maximum accuracy for every considered similarity type
        System.out.println("Max overall value accuracy for " + maxOverK + "\t:\t" + maxOverAccuracy);
        System.out.println("Max value accuracy for " + maxValK + "\t:\t" + maxValAccuracy);
    }
    
    /**
     * Uses similarity-weighted votes to estimate the total accuracy of all models.
     */
    public void estimateWeightedVotesAccuracy() {
        System.out.println("\n\nEstimating weighted votes accuracy...");
        double[] containmentCategoryWeights, overCategoryWeights, valCategoryWeights;
        double containmentAccuracy, maxContAccuracy = Double.MIN_VALUE, maxContK = -1, maxOverAccuracy = Double.MIN_VALUE,
                maxOverK = -1, maxValAccuracy = Double.MIN_VALUE, maxValK = -1, overallAccuracy, valueAccuracy;
        
        // Here every k below MAXIMUM_K is tried, not only odd values, because similarity-weighted
        // sums rarely tie.
        for (int maxK = 1; maxK < MAXIMUM_K; maxK++ ) {
            containmentAccuracy = 0.0;
            overallAccuracy = 0.0;
            valueAccuracy = 0.0;

            for (int i = 0; i < noOfCategories; i++) {
                int categorySize = testingInstances[i].length;
                
                for (int j = 0; j < categorySize; j++) {
                    containmentCategoryWeights = new double[noOfCategories];
                    overCategoryWeights = new double[noOfCategories];
                    valCategoryWeights = new double[noOfCategories];

                    for (int k = 0; k < maxK; k++) {
                        // Each neighbor adds its similarity to its own class, so closer neighbors
                        // weigh more in the vote.
                        containmentCategoryWeights[arrayContainmentNNs[i][j][k].getClassId()] += arrayContainmentNNs[i][j][k].getSimilarity();
                        overCategoryWeights[arrayOverallNNs[i][j][k].getClassId()] += arrayOverallNNs[i][j][k].getSimilarity();
                        valCategoryWeights[arrayValueNNs[i][j][k].getClassId()] += arrayValueNNs[i][j][k].getSimilarity();
                    }
                    
                    if (getMostWeightedClass(containmentCategoryWeights) == i) {
                        containmentAccuracy++;
                    }
                    
                    if (getMostWeightedClass(overCategoryWeights) == i) {
                        overallAccuracy++;
                    }
                    
                    if (getMostWeightedClass(valCategoryWeights) == i) {
                        valueAccuracy++;
                    }
                }
            }
            
            containmentAccuracy = containmentAccuracy / noOfTestingInstances * 100.0;           // find accuracy for containment similarity
            
            if (maxContAccuracy < containmentAccuracy) {                                      // updates the maximum containment accuracy
                maxContAccuracy = containmentAccuracy;
                maxContK = maxK;
            }
            
            overallAccuracy = overallAccuracy / noOfTestingInstances * 100.0;           // find accuracy for overall similarity
            
            if (maxOverAccuracy < overallAccuracy) {                                      // updates the maximum overall accuracy
                maxOverAccuracy = overallAccuracy;
                maxOverK = maxK;
            }
            
            valueAccuracy = valueAccuracy / noOfTestingInstances * 100.0;           // find accuracy for value similarity
            
            if (maxValAccuracy < valueAccuracy) {                                    // updates the maximum value accuracy
                maxValAccuracy = valueAccuracy;
                maxValK = maxK;
            }
            
            System.out.println("\n\nCurrent max-k\t:\t" + maxK);
            System.out.println("Average containment accuracy\t:\t" + containmentAccuracy);          // prints the accuracy for every considered similarity type
            System.out.println("Average overall accuracy\t:\t" + overallAccuracy);
            System.out.println("Average value accuracy\t:\t" + valueAccuracy);
        }
        
        System.out.println("\n\nMax containment accuracy for " + maxContK + "\t:\t" + maxContAccuracy);          // prints the maximum accuracy for every considered similarity type
        System.out.println("Max overall value accuracy for " + maxOverK + "\t:\t" + maxOverAccuracy);
        System.out.println("Max value accuracy for " + maxValK + "\t:\t" + maxValAccuracy);
    }
    
    //if we use absolute votes to estimate the class
    private int getMostFrequentClass(int[] categoryCounters) {
        int classId = -1,
                maxFrequency = Integer.MIN_VALUE;
        
        for (int i = 0; i < noOfCategories; i++) {
            // The strict comparison resolves ties in favour of the lowest class index. Starting
            // from Integer.MIN_VALUE lets the first counter always be accepted, so -1 is returned
            // only when there are no categories.
            if (maxFrequency < categoryCounters[i]) {
                classId = i;
                maxFrequency = categoryCounters[i];
            }
        }
        
        return classId;
    }
    
    //if we use weights to estimate the class
    private int getMostWeightedClass(double[] categoryWeights) {
        int classId = -1;
        // Double.MIN_VALUE is the smallest positive double, so a class is chosen only when its
        // weight is above it. If every weight is zero, -1 is returned, and that never matches a
        // category, so the instance counts as misclassified.
        double maxWeight = Double.MIN_VALUE;
        
        for (int i = 0; i < noOfCategories; i++) {
            // The strict comparison resolves ties in favour of the lowest class index.
            if (maxWeight < categoryWeights[i]) {
                classId = i;
                maxWeight = categoryWeights[i];
            }
        }
        
        return classId;
    }

    /**
     * Initializes the class (creates the model for each testing document).
     */
    private void initialization() {
        System.out.println("\n\nInitializing...");
        // The number of categories is taken from the testing set. applyProcessing uses the same
        // count for the training set, so both sets must have the same number of categories.
        noOfCategories = testingInstances.length;
        containmentNNs = new PriorityQueue[noOfCategories][];
        overallNNs = new PriorityQueue[noOfCategories][];
        valueNNs = new PriorityQueue[noOfCategories][];
        testingGraphs = new GraphModel[noOfCategories][];
        
        for (int i = 0; i < noOfCategories; i++) {
            System.out.println("\n\nCurrent category\t:\t" + (i+1));
            int categorySize = testingInstances[i].length;
            // This total is the denominator of every accuracy figure.
            noOfTestingInstances += categorySize;
            containmentNNs[i] = new PriorityQueue[categorySize];
            overallNNs[i] = new PriorityQueue[categorySize];
            valueNNs[i] = new PriorityQueue[categorySize];
            testingGraphs[i] = new GraphModel[categorySize];
            
            for (int j = 0; j < categorySize; j++) {
                if (j%1000 == 0) {
                    System.out.println(j);
                }
                
                // Reversed, so that the least similar neighbor is at the head of each queue.
                containmentNNs[i][j] = new PriorityQueue(Collections.reverseOrder());
                overallNNs[i][j] = new PriorityQueue(Collections.reverseOrder());
                valueNNs[i][j] = new PriorityQueue(Collections.reverseOrder());
                // Every testing graph is built once here and kept, because applyProcessing
                // compares each one against every training document. The name combines the
                // category and instance indices, so it is unique per testing instance.
                testingGraphs[i][j] = (GraphModel)RepresentationModel.getModel(modelType, "Class" + i + "Instance" + j);
                testingGraphs[i][j].setModel(testingInstances[i][j]);
            }
        }
        
        System.out.println("No of categories\t:\t" + noOfCategories);
        System.out.println("No of testing instances\t:\t" + noOfTestingInstances);
        System.out.println("Initialization was completed successfully!");       
    }
    
    /**
     * Stores the priority queues of the nearest neighbors in permanent memory.
     * @param outputPath the location to store.
     */
    public void storeQueues(String outputPath) {
        System.out.println("\n\nStoring queues...");
        // The path is a plain concatenation of outputPath, modelType and a suffix, so outputPath
        // must end with a separator. The queues are emptied by applyProcessing, so the content
        // stored depends on when this is called.
        SerializationUtilities.storeSerializedObject(containmentNNs, outputPath + modelType + "containmentNNs");
        SerializationUtilities.storeSerializedObject(overallNNs, outputPath + modelType + "overallNNs");
        SerializationUtilities.storeSerializedObject(valueNNs, outputPath + modelType + "valueNNs");
        System.out.println("Queues were successfully stored!");
    }
    
    /**
     * Main method of the class which is used to apply two-stage k-nearest neighbor classification for the considered dataset
     * with the graph model selected by the first argument, using both absolute and weighted votes.
     * @param args
     * @throws Exception 
     */
    public static void main(String[] args) throws Exception {        
        String testingSetDirectory, trainingSetDirectory;
        String[][] testingDataset, trainingDataset;
        
        // args[0] must be an integer that selects the graph model.
        int modelIndex = Integer.parseInt(args[0]);
        RepresentationModel selectedModel = RepresentationModel.convertIntegerToGraphModel(modelIndex);
        System.out.println("\n\n\n\n\nCurrent representation models\t:\t" + selectedModel);
        testingSetDirectory = "/home/user/Data/stanford/testingSet";
        testingDataset = EvaluationUtilities.getDocumentsFromInputDirectory(testingSetDirectory);
        trainingSetDirectory = "/home/user/Data/stanford/trainingSet/";
        trainingDataset = EvaluationUtilities.getDocumentsFromInputDirectory(trainingSetDirectory);
        TwoStageGraphClassification tsClassification = new TwoStageGraphClassification (selectedModel, testingDataset,
                trainingDataset);
        
        // This must run before the accuracy estimates, because it builds the neighbor arrays they
        // read.
        tsClassification.applyProcessing();
                
        tsClassification.estimateAbsoluteVotesAccuracy();
        tsClassification.estimateWeightedVotesAccuracy();
    }
}

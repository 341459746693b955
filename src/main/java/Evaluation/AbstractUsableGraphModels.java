/*
 * Trains one Weka classifier on features derived from per-class graph models, so that single
 * documents can later be classified. The constructor counts classes and documents and asks the
 * subclass for its attributes. prepareClassification builds one graph model per class from about
 * nine tenths of that class's documents, turns every document into a Weka instance through the
 * subclass's getInstance, and trains the chosen classifier. applyClassifier needs the classifier,
 * the training header and the class models that prepareClassification sets, so it must be called
 * afterwards.
 */
package Evaluation;

import Models.GraphModel;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import weka.classifiers.Classifier;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Subclasses implement getAttributes, which must place the class attribute last, and getInstance,
 * which must follow that attribute order.
 */
public abstract class AbstractUsableGraphModels {
    
    //---- main components -----------------------------------------------------

    protected final String[][] documents;
    /**
     * Filled by the subclass's getAttributes.
     */
    protected Attribute classAttribute;

    protected final RepresentationModel modelType; 
    protected ArrayList<Attribute> attributes;
    protected ArrayList <String> classLabels;

    /**
     * Holds every document as an instance; applyClassifier attaches new instances to this dataset
     * so the classifier knows their attribute header.
     */
    protected Instances trainingInstances;
    protected GraphModel[] trainingModels;
    protected Classifier classifier;
    
    //---- meta info -----------------------------------------------------------
    protected int noOfClasses;
    protected int noOfAttributes;
    /**
     * Total number of documents across all classes, used as the capacity of trainingInstances.
     */
    protected int noOfInstances;
   
    //---- parameters ----------------------------------------------------------
    
    protected static final String  CLASS_ATTRIBUTE = "class";
    protected static final NumberFormat doubleFormat = new DecimalFormat("#0.00");
    
    //---- constructor ---------------------------------------------------------

    public AbstractUsableGraphModels(String[][] instances, RepresentationModel type) {
        // getAttributes runs before documents and modelType are assigned, so it may rely on
        // noOfClasses but must not read those two fields.
        countInstances(instances);
        getAttributes();
        this.documents = instances;
        this.modelType = type;
    }
    
    //---------------------------------------------------------------------------------------
    //      Classifies the given document with the trained classifier and returns
    //      the index of the predicted class.
    //
    //      Parameters:
    //      @document : text to classify.        
    //---------------------------------------------------------------------------------------

    public int applyClassifier(String document) throws Exception {
        
        // -1 is passed because the document's class is unknown, and the classifier never sees the
        // class value when predicting.
        Instance instance = getInstance(-1, document);
        instance.setDataset(trainingInstances);
        
        // classifyInstance returns the predicted class value as a double; cast to int it is a
        // position in classLabels, so 0 means the first class.
        return  (int) classifier.classifyInstance(instance);
    }
    
    //---------------------------------------------------------------------------------------
    //      Prepares the classification of the given data, by:
    //          a. converting all training documents of each class into a graph model,
    //          b. creating and storing a weka instance for each training document 
    //          c. trains the main classifier on the respective training set
    //
    //      Parameters:
    //      @classifierName : name of the classifier to apply.        
    //---------------------------------------------------------------------------------------
    
    public void prepareClassification(ClassifierName classifierName) throws Exception {
        
        // The order is fixed: class models first, because getInstance scores documents against
        // trainingModels; then the dataset; then the classifier, which is trained on that dataset.
        // Every document becomes an instance, including those left out of the class models.
        System.out.println("\n\nPreparing classification...");
        
        //---------- Get class training models ---------------------------------
        
        trainingModels = getClassTrainingModels();
        
        //---------- Get weka training instances -------------------------------

        trainingInstances = new Instances("trainingInstances", attributes, noOfInstances);

        for (int classIndex = 0; classIndex < noOfClasses; classIndex ++) {
            int classSize =  documents[classIndex].length;
            for (int i = 0; i < classSize; i++)
                trainingInstances.add(getInstance(classIndex, documents[classIndex][i]));
        }
        // The class attribute is the last entry of the header built by getAttributes.
        trainingInstances.setClassIndex(noOfAttributes - 1);
        
        //---------- Build classifier ------------------------------------------
        
        classifier = ClassifierName.getClassifier(classifierName);
        // Replaces any classifier trained by an earlier call.
        classifier.buildClassifier(trainingInstances);
    }
    
    //---------------------------------------------------------------------------------------
    //      Counts classes and instances
    //---------------------------------------------------------------------------------------
    
    private void countInstances(String[][] instances) {
        
        System.out.println("\n\nCounting instances...");
        
        noOfInstances = 0;
        // Each row of the input array is one class, and its length adds to the document total.
        noOfClasses = instances.length;
        
        for (int i = 0; i < noOfClasses; i++) {
            noOfInstances +=  instances[i].length;
        }
        
        System.out.println("No of classes\t:\t" + noOfClasses);
        System.out.println("No of instances\t:\t" + noOfInstances);
    }
            
    //---- get attributes ------------------------------------------------------

    protected abstract void getAttributes();
     
    //---------------------------------------------------------------------------------------
    //      Constructs graph models for each class, integrating each document
    //      with a probability of 0.9.
    //---------------------------------------------------------------------------------------
    
    private GraphModel[] getClassTrainingModels() {

        // The field is assigned inside and also returned, and prepareClassification stores the
        // same array again.
        System.out.println("\n\nGetting class training models...");

        trainingModels = new GraphModel[noOfClasses];
        for (int classIndex = 0; classIndex < noOfClasses; classIndex ++) {
            
            System.out.println("\nCurrent class\t:\t" + classIndex);
            // A new generator with the fixed seed 2 is made for every class, so every class
            // replays the same draws: the i-th document of each class is kept or skipped alike,
            // and reruns give the same models.
            Random random = new Random(2);               
            
            int integratedDocuments = 0;
            int classSize =  documents[classIndex].length;
            // Each class model is named by its 1-based index, so class index 0 gives class1.
            trainingModels[classIndex] = (GraphModel)RepresentationModel.getModel(modelType, "class" + (classIndex+1));
            
            for (int i = 0; i < classSize; i++) {
                // Draws below 0.1 skip a document, so each document is kept with probability 0.9;
                // a draw of 0.05 skips it and 0.4 keeps it.
                if (random.nextDouble() < 0.1)
                    continue;
                
                integratedDocuments++;
                trainingModels[classIndex].updateModel(documents[classIndex][i]);
            }
            System.out.println("Integrated documents\t:\t" + integratedDocuments);
        }

        return trainingModels;
    }        
    
    //---------------------------------------------------------------------------------------
    //      Returns the trained classifier.
    //---------------------------------------------------------------------------------------
    
    public Classifier getClassifier() {
        return classifier;
    }
    
    //---- get weka instance ---------------------------------------------------
    
    protected abstract DenseInstance getInstance(int classIndex, String document);
}

/*
 * Describes each document by its graph similarity to every class's training graph. Each class
 * contributes three numbers, containment, value divided by size, and value, followed by the class.
 * The features are either raw doubles or scaled to integers, depending on the inherited
 * discretizedSimilarities flag. getAttributes sets the attribute list and noOfAttributes, which
 * getInstance fills in the same order. main loads serialized negative and positive tweet sets for
 * training and testing and runs processing across training sizes with three classifiers.
 */
package Evaluation;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;
import Utilities.SerializationUtilities;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.ArrayList;

import weka.core.Attribute;
import weka.core.DenseInstance;

public class TwoStageGraphModels extends AbstractTwoStageGraphModels{
    
    public TwoStageGraphModels (RepresentationModel repModel, String[][] testingSet,
                                String[][] trainingSet){
        super(repModel, testingSet, trainingSet);
    }
    /**
     * Attributes are grouped per class. With 2 classes the order is containment, normalized value
     * and value for class1, the same three for class2, and the class last, 7 in all.
     */
    @Override
    protected void getAttributes() {
       System.out.println("\n\nGetting attributes...");
        
        attributes = new ArrayList<>();
        classLabels = new ArrayList<>();
        for(int i=0; i < noOfClasses; i++){
            attributes.add(new Attribute("ContainmentSimilarityClass"+(i+1)));
            attributes.add(new Attribute("NormalizedValueSimilarityClass"+(i+1)));
            attributes.add(new Attribute("ValueSimilarityClass"+(i+1)));
            
            classLabels.add("class"+(i+1));
        }
        
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        
        attributes.add(classAttribute);
        
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t"+classLabels.size());
        System.out.println("No of features\t:\t"+noOfAttributes);
        
    }

    /**
     * Builds a temporary graph from the text and compares it with each class's training graph in
     * turn. attributeIndex walks the array in the order getAttributes laid out.
     */
    @Override
    protected DenseInstance getInstance(int classIndex, String text) {
        
        GraphModel tempModel = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        tempModel.updateModel(text);
        
        int attributeIndex = 0;
        double[] instanceValues = new double[noOfAttributes];
        
        for(int classId = 0; classId < noOfClasses; classId++){
            GraphSimilarity similarities = AbstractGraphSimilarity.getAllSimilarities(tempModel, trainingModels[classId]);
            
            // In the discretized branch each value is multiplied by 100000000 and truncated toward
            // zero by the int cast, which keeps eight decimal places. 0.123456789 becomes
            // 12345678.
            if(discretizedSimilarities){
                // Calculate the containment similarity
                instanceValues[attributeIndex++] = (int)(similarities.ContainmentSimilarity*100000000); 
                // Calculate the normalized value similarity
                if(similarities.SizeSimilarity == 0)
                    instanceValues[attributeIndex++] = 0;
                else
                    instanceValues[attributeIndex++] = (int)(similarities.ValueSimilarity/similarities.SizeSimilarity * 100000000);
                // Calculate the value similarity
                instanceValues[attributeIndex++] = (int) (similarities.ValueSimilarity*100000000);
            }
            else{
                // Calculate the containment similarity
                instanceValues[attributeIndex++] = similarities.ContainmentSimilarity;
                // Calculate the normalized value similarity
                if(similarities.SizeSimilarity == 0)
                    instanceValues[attributeIndex++] = 0;
                else
                    instanceValues[attributeIndex++] = similarities.ValueSimilarity/similarities.SizeSimilarity;
                // Calculate the value similarity
                instanceValues[attributeIndex++] = similarities.ValueSimilarity;  
            }
            
        }
        //set class
        instanceValues[noOfAttributes - 1] = classIndex;
        // The last slot holds the class index, the zero-based position of its label. Weight 1.0
        // applies to each instance.
        return new DenseInstance(1.0, instanceValues);
    }
    
    /**
     * Arguments are model index, starting step and iterations, in that order, though args[2] is
     * parsed first.
     */
    public static void main (String[] args) throws Exception{
        
        int modelIndex = Integer.parseInt(args[0]);
        int noOfIterations = Integer.parseInt(args[2]);
        int startingIteration = Integer.parseInt(args[1]);
        
        String mainDirectory = "/home/analyst/topicDetection/data/standfordCorpus/";
        String testingNegTweetsPath = mainDirectory + "testingNegativeTweets";
        String testingPosTweetsPath = mainDirectory + "testingPositiveTweets";
        String trainingNegTweetsPath = mainDirectory + "trainingNegativeTweets";
        String trainingPosTweetsPath = mainDirectory + "trainingPositiveTweets";
        
        RepresentationModel[] modelTypes = 
                     {RepresentationModel.CHARACTER_BIGRAM_GRAPHS,
                      RepresentationModel.CHARACTER_TRIGRAM_GRAPHS,
                      RepresentationModel.CHARACTER_FOURGRAM_GRAPHS,
                      RepresentationModel.TOKEN_UNIGRAM_GRAPHS,
                      RepresentationModel.TOKEN_BIGRAM_GRAPHS,
                      RepresentationModel.TOKEN_TRIGRAM_GRAPHS
                     };
         
        // Negative tweets fill slot 0 and positive tweets slot 1, so they become class1 and
        // class2.
        String [][] testingInstances = new String[2][];
        testingInstances[0] = (String[]) SerializationUtilities.loadSerializedObject(testingNegTweetsPath);
        testingInstances[1] = (String[]) SerializationUtilities.loadSerializedObject(testingPosTweetsPath);

        String [][] trainingInstances = new String[2][];
        trainingInstances[0] = (String[]) SerializationUtilities.loadSerializedObject(trainingNegTweetsPath);
        trainingInstances[1] = (String[]) SerializationUtilities.loadSerializedObject(trainingPosTweetsPath);
      
        System.out.println("\n\n\n\n\nCurrent representation models\t:\t"+modelTypes[modelIndex]);

        ArrayList<ClassifierName> classifiers = new ArrayList<>();
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.J48);
        classifiers.add(ClassifierName.LIB_LINEAR);

        TwoStageGraphModels tsgmcl = new TwoStageGraphModels(modelTypes[modelIndex],
                testingInstances,trainingInstances);
        // Training size starts at startingIteration tenths and steps by 0.1. The first argument
        // here is false, where the discretized class passes true.
        for (double trainingSize = 0.1*startingIteration; trainingSize <= 1.0; trainingSize += 0.1) {
            tsgmcl.applyProcessing(false, trainingSize, noOfIterations, classifiers);
        }     
    }
}

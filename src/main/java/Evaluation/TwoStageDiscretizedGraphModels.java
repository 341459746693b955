/*
 * Builds nominal Weka features that say, for each pair of classes, whether a document's graph
 * scores equal, higher or lower against class j than against class i. It compares containment,
 * normalized value and value similarity. Training and testing sets arrive separately and go to the
 * two-stage base class. getAttributes fixes the attribute order and noOfAttributes that
 * getInstance relies on, so it runs first. main loads negative and positive tweet sets from
 * serialized files and runs processing over growing training sizes with three classifiers.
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

public class TwoStageDiscretizedGraphModels extends AbstractTwoStageGraphModels{
    /**
     * The order in which these are added in getAttributes fixes their nominal indices: equal is 0,
     * higher 1, lower 2. These are the numbers getInstance writes.
     */
    private final static String EQUAL_VALUE = "equal";
    private final static String HIGHER_VALUE = "higher";
    private final static String LOWER_VALUE = "lower";

    public TwoStageDiscretizedGraphModels (RepresentationModel repModel, String[][] testingSet,
                                            String[][] trainingSet){
        super(repModel, testingSet, trainingSet);
    }
    /**
     * Every pairwise feature shares the same three nominal values. With 2 classes there is one
     * pair, so three features plus the class give 4 attributes.
     */
    @Override
    protected void getAttributes() {
        System.out.println("\n\nGetting attributes...");
        
        ArrayList<String> discreteValues = new ArrayList<>();
        discreteValues.add(EQUAL_VALUE);
        discreteValues.add(HIGHER_VALUE);
        discreteValues.add(LOWER_VALUE);
       
        attributes = new ArrayList<>();
        
        for(int i = 0; i < noOfClasses; i++){
            for(int j = i + 1; j < noOfClasses; j++){
                attributes.add(new Attribute("CSclass"+i+"class"+j, discreteValues));
                attributes.add(new Attribute("NVSclass"+i+"class"+j, discreteValues));
                attributes.add(new Attribute("VSclass"+i+"class"+j, discreteValues));
            }
        }
        
        // Labels run class1 to classN, so classIndex 0 in getInstance stands for class1.
        classLabels = new ArrayList<>();
        for(int i = 0; i < noOfClasses; i++){
            classLabels.add("class"+(i+1));
        }
        
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        
        attributes.add(classAttribute);
        
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t"+classLabels.size());
        System.out.println("No of features\t:\t"+noOfAttributes);
    }

    /**
     * Each call builds a new temporary graph from the text and compares it with every class's
     * training graph. It then writes three coded comparisons per pair, in the same order as
     * getAttributes.
     */
    @Override
    protected DenseInstance getInstance(int classIndex, String text) {
        GraphModel tempModel = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        tempModel.updateModel(text);
        
        GraphSimilarity[] similarities = new GraphSimilarity[noOfClasses];
        for(int classId = 0; classId < noOfClasses; classId++){
            similarities[classId] = AbstractGraphSimilarity.getAllSimilarities(tempModel, trainingModels[classId]);
        }
        int attributeIndex = 0;
        double[] instanceValues = new double[noOfAttributes];
        for(int i=0; i < noOfClasses; i++){
            // Value is divided by size, giving 0 when size is zero. It is computed once per
            // i and reused for every j.
            double normalizedValueSim1 = 0;
            if(similarities[i].SizeSimilarity != 0)
                normalizedValueSim1 = similarities[i].ValueSimilarity/
                                                   similarities[i].SizeSimilarity;
            for(int j = i+1; j < noOfClasses; j++){
                // Writes code 1 (higher) when class j's containment exceeds class i's, 2 (lower)
                // when it falls short, and 0 (equal) on a tie. For example, 0.2 for i and 0.3 for
                // j gives 1.
                if(similarities[i].ContainmentSimilarity < similarities[j].ContainmentSimilarity)
                    instanceValues[attributeIndex++] = 1;
                else{
                    if(similarities[i].ContainmentSimilarity > similarities[j].ContainmentSimilarity)
                        instanceValues[attributeIndex++] = 2;      
                    else
                        instanceValues[attributeIndex++] = 0;
                }        
                 
                // A size of zero gives a normalized value of 0, so that class ties with any class
                // whose normalized value is also 0.
                double normalizedValueSim2 = 0;
                if(similarities[j].SizeSimilarity != 0)
                    normalizedValueSim2 = similarities[j].ValueSimilarity/similarities[j].SizeSimilarity;
                if(normalizedValueSim1 < normalizedValueSim2)
                    instanceValues[attributeIndex++] = 1;
                else{
                    if(normalizedValueSim1 > normalizedValueSim2)
                        instanceValues[attributeIndex++] = 2;
                    else
                        instanceValues[attributeIndex++] = 0;
                }       
                
                // Raw value similarity is coded the same way, without dividing by size.
                if(similarities[i].ValueSimilarity < similarities[j].ValueSimilarity)
                    instanceValues[attributeIndex++] = 1;
                else{
                    if(similarities[i].ValueSimilarity > similarities[j].ValueSimilarity)
                        instanceValues[attributeIndex++] = 2;
                    else 
                        instanceValues[attributeIndex++] = 0;
                }      
            }
        }
        //set class
        instanceValues[noOfAttributes - 1] = classIndex;
        // The class index goes in the last slot as the nominal position of its label.
        return new DenseInstance(1.0, instanceValues);
    }
    
    public static void main (String[] args) throws Exception{
        
        // The arguments are the model index into modelTypes (0–5), the starting step, and
        // then the iterations per training size. args[2] is read before args[1].
        int modelIndex = Integer.parseInt(args[0]);
        int noOfIterations = Integer.parseInt(args[2]);
        int startingIteration = Integer.parseInt(args[1]);
        
        String mainDirectory = "/home/analyst/topicDetection/data/standfordCorpus/";
        String testingNegTweetsPath = mainDirectory + "testingNegativeTweets";
        String testingPosTweetsPath = mainDirectory + "testingPositiveTweets";
        String trainingNegTweetsPath = mainDirectory + "trainingNegativeTweets";
        String trainingPosTweetsPath = mainDirectory + "trainingPositiveTweets";
        
        // modelIndex picks one of these six graph models.
        RepresentationModel[] modelTypes = 
                     {RepresentationModel.CHARACTER_BIGRAM_GRAPHS,
                      RepresentationModel.CHARACTER_TRIGRAM_GRAPHS,
                      RepresentationModel.CHARACTER_FOURGRAM_GRAPHS,
                      RepresentationModel.TOKEN_UNIGRAM_GRAPHS,
                      RepresentationModel.TOKEN_BIGRAM_GRAPHS,
                      RepresentationModel.TOKEN_TRIGRAM_GRAPHS
                     };
         
        // Negative sets load into slot 0 and positive sets into slot 1, so negative tweets become
        // class1 and positive tweets class2.
        String [][] testingInstances = new String[2][];
        testingInstances[0] = (String[]) SerializationUtilities.loadSerializedObject(testingNegTweetsPath);
        testingInstances[1] = (String[]) SerializationUtilities.loadSerializedObject(testingPosTweetsPath);
        
        String [][] trainingInstances = new String[2][];
        trainingInstances[0] = (String[]) SerializationUtilities.loadSerializedObject(trainingNegTweetsPath);
        trainingInstances[1] = (String[]) SerializationUtilities.loadSerializedObject(trainingPosTweetsPath);
        
        System.out.println("\n\n\n\n\nCurrent representation models\t:\t"+modelTypes[modelIndex]);
        
        // Naive Bayes, J48 and LibLinear are each handed to applyProcessing.
        ArrayList<ClassifierName> classifiers = new ArrayList<>();
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.J48);
        classifiers.add(ClassifierName.LIB_LINEAR);

        
        TwoStageDiscretizedGraphModels tsdgmcl = new TwoStageDiscretizedGraphModels(modelTypes[modelIndex],
                testingInstances,trainingInstances);
        // Training size starts at startingIteration tenths and steps up by 0.1 toward 1.0. A start
        // of 3 runs 0.3, 0.4 and so on, each with noOfIterations iterations.
        for (double trainingSize = 0.1*startingIteration; trainingSize <= 1.0; trainingSize += 0.1) {
            tsdgmcl.applyProcessing(true, trainingSize, noOfIterations, classifiers);
	} 
    }
}

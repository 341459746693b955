/*
 * Turns documents into Weka feature vectors that compare classes in pairs. Each document's graph
 * is scored against every class's training graph. For each pair of classes i<j, the differences in
 * containment, normalized value and value similarity, each scaled by 10000, become features.
 * getAttributes sets the attribute order and noOfAttributes, which getInstance uses to size and
 * fill its array, so getAttributes must run first. main loads one dataset picked by index and runs
 * cross-validation with two classifiers.
 */
package Evaluation;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.ClassifierName;
import Utilities.EvaluationUtilities;
import Utilities.RepresentationModel;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.ArrayList;

import weka.core.Attribute;
import weka.core.DenseInstance;

public class HybridGraphModels extends AbstractGraphModels{
    
    public HybridGraphModels (String[][] instances, RepresentationModel type){
        super(instances, type);
    }

    /**
     * Builds three numeric attributes for each unordered pair of classes i<j, then adds the
     * nominal class attribute last. With 3 classes there are 3 pairs, so 9 features plus the class
     * make noOfAttributes 10. getInstance writes values in exactly this order, so the two nested
     * loops must stay in step.
     */
    @Override
    protected void getAttributes() {
        System.out.println("\n\nGetting attributes...");
        
        attributes = new ArrayList<>();
        
        for(int i = 0; i < noOfClasses; i++){
            for(int j = i + 1; j < noOfClasses; j++){
                attributes.add(new Attribute("CSclass"+i+"class"+j));
                attributes.add(new Attribute("NVSclass"+i+"class"+j));
                attributes.add(new Attribute("VSclass"+i+"class"+j));
            }
        }
        
        // Labels are one-based, so class index 0 maps to "class1". The value written for the class
        // is the position in this list.
        classLabels = new ArrayList<>();
        for(int i = 0; i < noOfClasses; i++){
            classLabels.add("class"+(i+1));
        }
        
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        
        attributes.add(classAttribute);
        
        // noOfAttributes includes the class attribute. getInstance uses it both to size the value
        // array and to find the last slot.
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t"+classLabels.size());
        System.out.println("No of features\t:\t"+noOfAttributes);
    }

    /**
     * Builds a new graph from the document on every call and compares it once with each class's
     * training graph. It then fills the pairwise features from those stored results.
     */
    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        GraphModel testingModel =  (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        testingModel.setModel(document);
        
        // Similarities are computed once per class up front because each class takes part in
        // several pairs.
        GraphSimilarity [] similarities = new GraphSimilarity[noOfClasses];
        for(int classId = 0; classId < noOfClasses; classId++){
            similarities[classId] = AbstractGraphSimilarity.getAllSimilarities(testingModel, trainingModels[classId]); 
        }
        
        int attributeIndex = 0;
        double [] instanceValues = new double[noOfAttributes];
        for(int i=0; i < noOfClasses; i++){
            // Normalized value here is value divided by size. It is 0 when size is zero.
            double normalizedValueSim1 = 0;
            if(similarities[i].SizeSimilarity != 0)
                normalizedValueSim1 = similarities[i].ValueSimilarity/similarities[i].SizeSimilarity;
            
            for(int j = i+1; j < noOfClasses; j++){
                double normalizedValueSim2 = 0;
                if(similarities[j].SizeSimilarity != 0)
                    normalizedValueSim2 = similarities[j].ValueSimilarity/similarities[j].SizeSimilarity;
                
                // Each feature is the similarity to class j minus the similarity to class i, times
                // 10000. Containment 0.25 for j and 0.2 for i gives 500, so a positive value means
                // the document scores higher against j.
                instanceValues[attributeIndex++] = (similarities[j].ContainmentSimilarity - similarities[i].ContainmentSimilarity)*10000;
                instanceValues[attributeIndex++] = (normalizedValueSim2 - normalizedValueSim1)*10000;
                instanceValues[attributeIndex++] = (similarities[j].ValueSimilarity - similarities[i].ValueSimilarity)*10000;
            }
        }
        //set class
        instanceValues[noOfAttributes - 1] = classIndex;
        // The class value goes in the last slot, after every pairwise feature, as the zero-based
        // index into classLabels. Weight 1.0 gives each instance the same weight.
        return new DenseInstance(1.0, instanceValues);
    }

    /**
     * Expects a dataset index from 0 to 2 and a representation model index as arguments. Both
     * index into the tables below.
     */
    public static void main(String[] args) throws Exception{
        int datasetIndex = Integer.parseInt(args[0]);
        int modelIndex = Integer.parseInt(args[1]);
        int noOfIterations = 10;
        // The training fraction is looked up by dataset row and model column, so the model index
        // must be below 6. Dataset 1 with model 2 uses 0.4.
        double[][] trainingSize = {{0.1, 0.2, 0.3, 0.3, 0.4, 0.4},{0.1, 0.6, 0.4, 0.4, 0.5, 0.7},{0.1, 0.3, 0.3, 0.5, 0.5, 0.5}};
        String [] inputDir = {"/home/researcher/twitter/data/serializedReuters/", 
                              "/home/researcher/twitter/data/serializedBlogs/",
                              "/home/researcher/twitter/data/smallTwitterSample/"};
        
        String [][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir[datasetIndex]);
        
        RepresentationModel model = RepresentationModel.convertIntegerToGraphModel(modelIndex);
        System.out.println("Representation model\t:\t"+ model);
        
        ArrayList<ClassifierName> classifiers = new ArrayList<>();
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.SMO);
        
        
        // Ten iterations are passed along with Naive Bayes and SMO.
        HybridGraphModels hgm = new HybridGraphModels(documents, model);
        hgm.applyTenFoldCrossValidation(trainingSize[datasetIndex][modelIndex], noOfIterations, classifiers);
    }
}

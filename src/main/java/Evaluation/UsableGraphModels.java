/*
 * Turns a document into three similarity features per class by comparing its graph with each
 * class's training graph. The features are containment, value divided by size (0 when size is 0),
 * and value, followed by the class index. getAttributes must run first, since it sets the
 * attribute order and the noOfAttributes that getInstance uses to size and fill the array.
 */
package Evaluation;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.RepresentationModel;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.ArrayList;

import weka.core.Attribute;
import weka.core.DenseInstance;

public class UsableGraphModels extends AbstractUsableGraphModels{
  
    public UsableGraphModels (String[][] instances, RepresentationModel type){
        super(instances, type);
    }

    /**
     * With n classes this yields 3n numeric attributes plus the nominal class, so 3 classes give
     * 10.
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
     * Builds a new graph from the document on each call, compares it once with each class, and
     * writes that class's three values in order.
     */
    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        int attributeIndex = 0;
        double [] instanceValues = new double[noOfAttributes];
        GraphSimilarity similarities;
        
        GraphModel testingModel =  (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        testingModel.setModel(document);
        
        for(int classId = 0; classId < noOfClasses; classId++){
            similarities = AbstractGraphSimilarity.getAllSimilarities(testingModel, trainingModels[classId]); 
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
        //set class
        instanceValues[noOfAttributes - 1] = classIndex;
        // The class index, the zero-based position in classLabels, goes in the last slot.
        return new DenseInstance(1.0, instanceValues);
    }
    
    
}

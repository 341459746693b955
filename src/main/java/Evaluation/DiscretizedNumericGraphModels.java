/*
 * Encodes each document as a Weka instance. It builds the document's graph model, measures its
 * similarity to every class's training graph, and compares those similarities for each pair of
 * classes i<j. getAttributes declares three numeric attributes per pair plus a nominal class
 * attribute last. getInstance fills those attributes in the same order with the codes 0, 1 and 2,
 * so the two methods must change together. main evaluates one dataset and one graph model with
 * three classifiers, at a training size read from a fixed table.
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

/**
 * This class produces weka-compatible instance files from text documents by
 * comparing them to pre-specified category graph models extracted during
 * train-time. The features extracted have numeric values, which are discretized
 * prior to be used by the underlying classification methods.
 */
public class DiscretizedNumericGraphModels extends AbstractGraphModels {
     
    public DiscretizedNumericGraphModels(String [][] instances, RepresentationModel type) {
        super(instances, type);
    }
    
    @Override
    protected void getAttributes() {
        System.out.println("\n\nGetting attributes...");
        attributes = new ArrayList();
        // These attributes are numeric, so the 0/1/2 comparison codes reach the classifiers as
        // numbers. n classes give 3·n(n−1)/2 features, e.g. 3 classes give 9 plus the class
        // attribute.
        for (int i = 0 ; i < noOfClasses ; i++) {
            for (int j = i + 1 ; j < noOfClasses ; j++) {
                attributes.add(new Attribute("CSclass" + i + "class" + j));
                attributes.add(new Attribute("NVSclass" + i + "class" + j));
                attributes.add(new Attribute("VSclass" + i + "class" + j));
            }
        }

        classLabels = new ArrayList<> ();
        for (int i = 0 ; i < noOfClasses ; i++) {
            // One-based labels; the stored class value is the zero-based index into this list.
            classLabels.add("class" + (i + 1));
        }
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        // Last position, matching the write to noOfAttributes − 1 in getInstance.
        attributes.add(classAttribute);
        
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t" + classLabels.size());
        System.out.println("No of features\t:\t" + noOfAttributes);        
    }

    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        GraphModel model = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        model.setModel(document);
        
        // Each class similarity is computed once and reused in every pair that contains that
        // class.
        GraphSimilarity [] similarities = new GraphSimilarity[noOfClasses];
        for (int i = 0 ; i < noOfClasses ; i++) {
            similarities[i] = AbstractGraphSimilarity.getAllSimilarities(model, trainingModels[i]);
        }
        
        int attributeIndex = 0;
        double [] instanceValues = new double[noOfAttributes];
        for (int i = 0 ; i < noOfClasses ; i++) {
            double normalizedValueSim1 = 0;
            // Value similarity over size similarity, e.g. 0.2 / 0.8 = 0.25; a zero size similarity
            // yields 0 rather than a division by zero.
            if (similarities[i].SizeSimilarity != 0) {
                normalizedValueSim1 = similarities[i].ValueSimilarity / similarities[i].SizeSimilarity;
            }
            
            // For each pair the codes for containment, normalized value and value similarity are
            // written in turn. Each code is 1 if class j scores higher than class i, 2 if lower
            // and 0 if equal.
            for (int j = i + 1 ; j < noOfClasses ; j++) {
                // containment similarity
                if (similarities[i].ContainmentSimilarity < similarities[j].ContainmentSimilarity) {
                    instanceValues[attributeIndex++] = 1;
                } else if (similarities[i].ContainmentSimilarity > similarities[j].ContainmentSimilarity) {
                    instanceValues[attributeIndex++] = 2;
                } else {
                    instanceValues[attributeIndex++] = 0;
                }
             
                // normalized value similarity
                double normalizedValueSim2 = 0;
                if (similarities[j].SizeSimilarity != 0) {
                    normalizedValueSim2 = similarities[j].ValueSimilarity / similarities[j].SizeSimilarity;
                }                
                if (normalizedValueSim1 < normalizedValueSim2) {
                    instanceValues[attributeIndex++] = 1;
                } else if (normalizedValueSim1 > normalizedValueSim2) {
                    instanceValues[attributeIndex++] = 2;
                } else {
                    instanceValues[attributeIndex++] = 0;
                }                

                // value similarity
                if (similarities[i].ValueSimilarity < similarities[j].ValueSimilarity) {
                    instanceValues[attributeIndex++] = 1;
                }  else if (similarities[i].ValueSimilarity > similarities[j].ValueSimilarity) {
                    instanceValues[attributeIndex++] = 2;
                } else {
                    instanceValues[attributeIndex++] = 0;
                }
            }
        }
        // The zero-based class index goes in the last slot.
        instanceValues[noOfAttributes - 1] = classIndex;
        return new DenseInstance(1.0, instanceValues);    
    }
    
    public static void main(String [] args) throws Exception {
        // args[0] selects the dataset (0–2) and args[1] the graph model (0–5). Both also index
        // trainingSize, so values outside those ranges throw ArrayIndexOutOfBoundsException.
        int datasetIndex = Integer.parseInt(args[0]);
        int modelIndex = Integer.parseInt(args[1]);
        
        int noOfIterations = 10;
        String [] inputDir = new String[] {"/home/jdoe/twitter/data/serializedReuters/", "/home/jdoe/twitter/data/serializedBlogs/", "/home/jdoe/twitter/data/smallTwitterSample/"};
        String [][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir[datasetIndex]);
        // Training size by dataset row and model column; e.g. dataset 1 with model 2 gives 0.4.
        double [][] trainingSize = new double[][] {{0.1, 0.2, 0.3, 0.3, 0.4, 0.4}, {0.1, 0.6, 0.4, 0.4, 0.5, 0.7}, {0.1, 0.3, 0.3, 0.5, 0.5, 0.5}};
        RepresentationModel model = RepresentationModel.convertIntegerToGraphModel(modelIndex);
        
        System.out.println("Representation model\t:\t" + model);
        
        ArrayList<ClassifierName> classifiers = new ArrayList<> ();
        classifiers.add(ClassifierName.NAIVE_BAYES_MULTINOMIAL);
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.LIB_LINEAR);
        
        DiscretizedNumericGraphModels gmc = new DiscretizedNumericGraphModels(documents, model);
        // Runs noOfIterations = 10 at that single training size.
        gmc.applyTenFoldCrossValidation(trainingSize[datasetIndex][modelIndex], noOfIterations, classifiers);
    }
}

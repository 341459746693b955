/*
 * Encodes each document as a Weka instance of continuous features. Its graph model is compared
 * with the training graph of every class, and the containment, normalized value and value
 * similarities are stored directly. getAttributes declares three numeric attributes per class,
 * then the class attribute. getInstance writes values in that same per-class order, so the two
 * must stay aligned. main evaluates one dataset and graph model chosen from the command line with
 * three classifiers.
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
 * train-time. The features extracted have numeric values and are used directly
 * by the respective classifier, considering they're continuous.
 */
public class GraphModels extends AbstractGraphModels {
    
    public GraphModels(String [][] instances, RepresentationModel type) {
        super(instances, type);
    }

    @Override
    protected void getAttributes() {
        System.out.println("\n\nGetting attributes...");
        attributes  = new ArrayList();
        classLabels = new ArrayList();
        // n classes give 3n features plus the class attribute, e.g. 4 classes give 13 attributes;
        // labels are one-based while stored class values are zero-based.
        for (int i = 0 ; i < noOfClasses ; i++) {
            attributes.add(new Attribute("ContainmentSimilarityClass" + (i + 1)));
            attributes.add(new Attribute("NormalizedValueSimilarityClass" + (i + 1)));
            attributes.add(new Attribute("ValueSimilarityClass" + (i + 1)));
                        
            classLabels.add("class" + (i + 1));
        }
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        attributes.add(classAttribute);
        
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t" + classLabels.size());
        System.out.println("No of features\t:\t" + noOfAttributes);
    }

    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        int attributeIndex = 0;
        double [] instanceValues = new double[noOfAttributes];
        GraphModel model = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        model.setModel(document);
        // For class i the three values land at positions 3i, 3i+1 and 3i+2.
        for (int i = 0 ; i < noOfClasses ; i++) {
            GraphSimilarity similarities = AbstractGraphSimilarity.getAllSimilarities(model, trainingModels[i]);
            
            instanceValues[attributeIndex++] = similarities.ContainmentSimilarity;
            // Normalized value similarity is value over size similarity, e.g. 0.3 / 0.6 = 0.5; a
            // zero size similarity gives 0 instead of dividing by zero.
            if (similarities.SizeSimilarity == 0) {
                instanceValues[attributeIndex++] = 0;
            } else {
                instanceValues[attributeIndex++] = similarities.ValueSimilarity / similarities.SizeSimilarity;
            }
            instanceValues[attributeIndex++] = similarities.ValueSimilarity;
        }
        // The zero-based class index fills the final slot.
        instanceValues[noOfAttributes - 1] = classIndex;
        return new DenseInstance(1.0, instanceValues);
    }

    public static void main(String [] args) throws Exception {
        // args[0] picks the dataset (0–2) and args[1] the graph model (0–5). Both index
        // trainingSize, e.g. 2 and 3 give 0.5, and values outside these ranges throw
        // ArrayIndexOutOfBoundsException.
        int datasetIndex = Integer.parseInt(args[0]);
        int modelIndex = Integer.parseInt(args[1]);
        int noOfIterations = 10;
        double [][] trainingSize = new double[][] {{0.1, 0.2, 0.3, 0.3, 0.4, 0.4}, {0.1, 0.6, 0.4, 0.4, 0.5, 0.7}, {0.1, 0.3, 0.3, 0.5, 0.5, 0.5}};
        String [] inputDir = new String[] {"/home/jdoe/twitter/data/serializedReuters/", "/home/jdoe/twitter/data/serializedBlogs/", "/home/jdoe/twitter/data/smallTwitterSample/"};
        String [][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir[datasetIndex]);

        RepresentationModel model = RepresentationModel.convertIntegerToGraphModel(modelIndex);
        
        System.out.println("Representation model\t:\t" + model);
        
        ArrayList<ClassifierName> classifiers = new ArrayList<> ();
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.NAIVE_BAYES_MULTINOMIAL);
        classifiers.add(ClassifierName.SMO);
        
        GraphModels gm = new GraphModels(documents, model);
        // Ten iterations at the selected training size, with each of the three listed classifiers.
        gm.applyTenFoldCrossValidation(trainingSize[datasetIndex][modelIndex], noOfIterations, classifiers);        
    }
}

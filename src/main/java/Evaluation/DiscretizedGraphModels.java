/*
 * Turns each document into a Weka instance of nominal features. It builds a graph model of the
 * document, measures its similarity to the training graph of every class, and then compares those
 * similarities for each pair of classes. getAttributes declares three three-valued attributes per
 * class pair i<j (containment, normalized value and value similarity), then the class attribute.
 * getInstance must write its values in exactly that order. getInstance sizes its array from the
 * inherited noOfAttributes, which getAttributes sets, and main runs J48 cross-validation over a
 * range of training sizes.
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
 * train-time. The features extracted have nominal values.
 */
public class DiscretizedGraphModels extends AbstractGraphModels {
    
    /**
     * Nominal value at index 0; getInstance writes 0 when the two compared similarities are equal.
     */
    private static final String EQUAL_VALUE = "equal";
    
    /**
     * Index 1 in the value list; getInstance writes it when the lower-numbered class i scores
     * below class j.
     */
    private static final String HIGHER_VALUE = "higher";
    
    /**
     * Index 2 in the value list; written when class i scores above class j.
     */
    private static final String LOWER_VALUE = "lower";
    
    public DiscretizedGraphModels(String[][] instances, RepresentationModel type) {
        super(instances, type);
    }
    
    @Override
    protected void getAttributes() {
        System.out.println("\n\nGetting attributes...");
        // Insertion order fixes the nominal indices 0, 1 and 2 that getInstance stores as raw
        // doubles, so reordering these adds changes the meaning of every feature.
        ArrayList<String> discreteValues = new ArrayList<>();
        discreteValues.add(EQUAL_VALUE);
        discreteValues.add(HIGHER_VALUE);
        discreteValues.add(LOWER_VALUE);
        
        attributes = new ArrayList();
        // One group of three attributes per unordered class pair with i<j, so n classes give
        // 3·n(n−1)/2 features; with 4 classes that is 6 pairs, 18 features plus the class, 19
        // attributes. Attribute names use zero-based class numbers.
        for (int i = 0 ; i < noOfClasses ; i++) {
            for (int j = i + 1 ; j < noOfClasses ; j++) {               
                attributes.add(new Attribute("CSclass" + i + "class" + j, discreteValues));
                attributes.add(new Attribute("NVSclass" + i + "class" + j, discreteValues));
                attributes.add(new Attribute("VSclass" + i + "class" + j, discreteValues));
            }
        }
        
        classLabels = new ArrayList<>();
        for (int i = 0 ; i < noOfClasses ; i++) {
            // Labels are one-based (class1, class2, …), while the value stored for a document is
            // the zero-based index into this list.
            classLabels.add("class" + (i + 1));
        }
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        // Added last, so the class value sits at index noOfAttributes − 1, where getInstance
        // writes it.
        attributes.add(classAttribute);
        
        noOfAttributes = attributes.size();
        System.out.println("No of classes\t:\t" + classLabels.size());
        System.out.println("No of features\t:\t" + noOfAttributes);
    }

    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        // A fresh model is built on each call and loaded from the document text.
        GraphModel model = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        model.setModel(document);

        // All class similarities are computed before the pair loop because each one is reused in
        // every pair it takes part in.
        GraphSimilarity [] similarities = new GraphSimilarity[noOfClasses];
        for (int i = 0 ; i < noOfClasses ; i++) {
            similarities[i] = AbstractGraphSimilarity.getAllSimilarities(model, trainingModels[i]);
        }
        
        int attributeIndex = 0;
        double [] instanceValues = new double[noOfAttributes];
        for (int i = 0 ; i < noOfClasses ; i++) {
            double normalizedValueSim1 = 0;
            // Normalized value similarity is value similarity divided by size similarity, e.g. 0.3
            // / 0.6 = 0.5; a size similarity of zero gives 0 instead of dividing by zero. It
            // depends only on i, so it is computed once per outer iteration.
            if (similarities[i].SizeSimilarity != 0) {
                normalizedValueSim1 = similarities[i].ValueSimilarity / similarities[i].SizeSimilarity;
            }
            
            // For each pair, three codes are written in the order getAttributes declared them:
            // containment, normalized value, then value similarity. Each code is 1 when class j
            // scores higher than class i, 2 when lower and 0 when equal.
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
                // Same zero guard for class j, recomputed for every j.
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
        // The class value is the zero-based classIndex, which maps to the label
        // class(classIndex+1).
        instanceValues[noOfAttributes - 1] = classIndex;
        return new DenseInstance(1.0, instanceValues);
    }
    
    public static void main(String [] args) throws Exception {
        // args[0] picks one of the six graph models below, args[1] and args[3] give the first and
        // last training size in tenths, and args[2] is the iteration count passed to
        // cross-validation.
        int firstIteration = Integer.parseInt(args[1]);
        int lastIteration = Integer.parseInt(args[3]);
        int modelIndex = Integer.parseInt(args[0]);
        int noOfIterations = Integer.parseInt(args[2]);
        
        String inputDir = "/home/asmith/topicDetection/data/sampledSerializedTwitter/";
        String [][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir);
        RepresentationModel [] modelTypes = new RepresentationModel[] {RepresentationModel.CHARACTER_BIGRAM_GRAPHS, RepresentationModel.CHARACTER_TRIGRAM_GRAPHS, RepresentationModel.CHARACTER_FOURGRAM_GRAPHS,
                          RepresentationModel.TOKEN_UNIGRAM_GRAPHS, RepresentationModel.TOKEN_BIGRAM_GRAPHS, RepresentationModel.TOKEN_TRIGRAM_GRAPHS};
        RepresentationModel model = modelTypes[modelIndex];
        
        System.out.println("Representation model\t:\t" + model);
        
        ArrayList<ClassifierName> classifiers = new ArrayList<> ();
        classifiers.add(ClassifierName.J48);
        
        // Training size steps by 0.1 from 0.1·args[1] while it stays at or below 0.1·args[3],
        // compared as doubles. Each step builds a new object over the same documents and evaluates
        // J48 only.
        for (double trainingSize = 0.1 * firstIteration ; trainingSize <= 0.1 * lastIteration ; trainingSize += 0.1) {
            System.out.println("\n\n\n\n\n\n\nTraining size\t:\t" + trainingSize);
            
            DiscretizedGraphModels gmc = new DiscretizedGraphModels(documents, model);
            gmc.applyTenFoldCrossValidation(trainingSize, noOfIterations, classifiers);
        }
    }
}

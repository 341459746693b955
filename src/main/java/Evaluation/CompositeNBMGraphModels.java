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
 * Same features as CompositeGraphModels, for multinomial naive Bayes, which reads values as counts:
 * AbstractGraphModels turns the similarities into whole numbers for it.
 */
public class CompositeNBMGraphModels extends AbstractGraphModels {
    
    //---- constructor ---------------------------------------------------------

    public CompositeNBMGraphModels(String[][] instances, RepresentationModel type) {
        super(instances, type);
    }

    //---------------------------------------------------------------------------------------
    //      Creates the document language model attributes and their labels.
    //---------------------------------------------------------------------------------------
    
    @Override
    protected void getAttributes() {
        
        System.out.println("\n\nGetting attributes...");

        // For n classes there are 3n per-class attributes, 3·n(n-1)/2 pairwise ones and the class,
        // so n = 3 gives 9 + 9 + 1 = 19. getInstance fills values in exactly this order, and this
        // runs from the base constructor after noOfClasses is set.
        attributes = new ArrayList<>();
        classLabels = new ArrayList<>();
        
        //Add: CS, NVS, VS of each class representation model \w the doc.
        for (int i = 0; i < noOfClasses; i++) {
            attributes.add(new Attribute("ContainmentSimilarityClass" + (i+1)));      
            attributes.add(new Attribute("NormalizedValueSimilarityClass" + (i+1)));
            attributes.add(new Attribute("ValueSimilarityClass" + (i+1))); 
            classLabels.add("class" + (i+1));
        }
        
        //Add: 3 x class attributes that compare the CS, NVS & VS of
        // two different class representation models.
        for (int i = 0; i < noOfClasses; i++) 
            for (int j = i + 1; j < noOfClasses; j++) {
                attributes.add(new Attribute("CSclass" + i + "class" + j));
                attributes.add(new Attribute("NVSclass" + i + "class" + j));
                attributes.add(new Attribute("VSclass" + i + "class" + j));
            }
        
        classAttribute = new Attribute(CLASS_ATTRIBUTE, classLabels);
        attributes.add(classAttribute);
                
        noOfAttributes = attributes.size();
        
        System.out.println("No of classes\t:\t" + classLabels.size());
        System.out.println("No of features\t:\t" + noOfAttributes);
    }

    //---------------------------------------------------------------------------------------
    //      Constructs a datum instance for the model, by:
    //          a. constructing the graph model
    //          b. measuring all 3 similarities against all graph models for each class,
    //          c. setting all features to their vector values, scaled to integers
    //
    //      Parameters:                     
    //      @classIndex : class index of the instance,
    //      @document : tokenized document for which the model is constructed.
    //---------------------------------------------------------------------------------------

    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        
        // A fresh model per document, built from that document alone.
        GraphModel model = (GraphModel)RepresentationModel.getModel(modelType, "tempModel");
        model.setModel(document);

        GraphSimilarity[] similarities = new GraphSimilarity[noOfClasses];
        for (int classId = 0; classId < noOfClasses; classId++)
            similarities[classId] = AbstractGraphSimilarity.getAllSimilarities(model, trainingModels[classId]);
        
        //---------- Set vector values -----------------------------------------
        
        int attributeIndex = 0;        
        double[] instanceValues = new double[noOfAttributes];
        // Similarities are kept as they are: for NAIVE_BAYES_MULTINOMIAL, AbstractGraphModels
        // multiplies them by 10^8 and truncates them, so 0.123456789 becomes 12345678.
        for (int classId = 0; classId < noOfClasses; classId++) {
            
            // CS of each class
            instanceValues[attributeIndex++] = similarities[classId].ContainmentSimilarity;
            
            // NVS of each class
            if (similarities[classId].SizeSimilarity == 0)
                instanceValues[attributeIndex++] = 0;
            else
                instanceValues[attributeIndex++] = 
                    similarities[classId].ValueSimilarity / similarities[classId].SizeSimilarity;
            
            // VS of each class
            instanceValues[attributeIndex++] = similarities[classId].ValueSimilarity;
        }
        
        // CS, NVS & VS comparisons between class representation models
        for (int i = 0; i < noOfClasses; i++) {

            // Pair codes here are 2 when class i scores lower, 0 when higher and 1 when equal, so
            // ties sit between the two orders and no code is negative.
            double normalizedValueSim1 = 0; 
            if (similarities[i].SizeSimilarity != 0)
                normalizedValueSim1 = similarities[i].ValueSimilarity / similarities[i].SizeSimilarity;
            
            for (int j = i + 1; j < noOfClasses; j++) {

                // CS
                if (similarities[i].ContainmentSimilarity < similarities[j].ContainmentSimilarity)
                    instanceValues[attributeIndex++] = 2;
                else if (similarities[i].ContainmentSimilarity > similarities[j].ContainmentSimilarity)
                    instanceValues[attributeIndex++] = 0;
                else
                    instanceValues[attributeIndex++] = 1;
                
                // NVS
                double normalizedValueSim2 = 0; 
                if (similarities[j].SizeSimilarity != 0)
                    normalizedValueSim2 = similarities[j].ValueSimilarity / similarities[j].SizeSimilarity;

                if (normalizedValueSim1 < normalizedValueSim2)
                    instanceValues[attributeIndex++] = 2;
                else if (normalizedValueSim1 > normalizedValueSim2)
                    instanceValues[attributeIndex++] = 0;
                else
                    instanceValues[attributeIndex++] = 1;
                
                // VS
                if (similarities[i].ValueSimilarity < similarities[j].ValueSimilarity)
                    instanceValues[attributeIndex++] = 2;
                else if (similarities[i].ValueSimilarity > similarities[j].ValueSimilarity)
                    instanceValues[attributeIndex++] = 0;
                else
                    instanceValues[attributeIndex++] = 1;
            }
        }

        //---------- Set class value -------------------------------------------
        
        instanceValues[noOfAttributes - 1] = classIndex;
        
        return (new DenseInstance(1.0, instanceValues));
    }

    //---------------------------------------------------------------------------------------
    //      Main method.
    //---------------------------------------------------------------------------------------
    
    public static void main(String[] args) throws Exception {
        
        // Argument order: args[0] is the model index (0 to 5), args[1] the first step, args[2] the
        // iterations per size, args[3] the last step and args[4] the corpus (0 to 2).
        int corpusIndex = Integer.parseInt(args[4]);
        int modelIndex = Integer.parseInt(args[0]);
        int noOfIterations = Integer.parseInt(args[2]);
        int firstIteration = Integer.parseInt(args[1]);
        int lastIteration = Integer.parseInt(args[3]);

        String[] inputDirs = {
            "/home/analyst/topicDetection/data/serializedBlogs/",
            "/home/analyst/topicsDataset/reuters/",
            "/home/analyst/topicDetection/data/sampledSerializedTwitter/"};

        String[][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDirs[corpusIndex]);
        
        // The model index picks from this list.
        RepresentationModel[] modelTypes = {
            RepresentationModel.CHARACTER_BIGRAM_GRAPHS, 
            RepresentationModel.CHARACTER_TRIGRAM_GRAPHS, 
            RepresentationModel.CHARACTER_FOURGRAM_GRAPHS, 
            RepresentationModel.TOKEN_UNIGRAM_GRAPHS, 
            RepresentationModel.TOKEN_BIGRAM_GRAPHS,
            RepresentationModel.TOKEN_TRIGRAM_GRAPHS };
        
        RepresentationModel model = modelTypes[modelIndex];        
        System.out.println("Representation model\t:\t" + model);
        
        //---- Desired Classifiers --------------------------------------------
        
        ArrayList<ClassifierName> classifiers = new ArrayList<>();
        // Only the multinomial classifier is run, matching the whole-number features.
        classifiers.add(ClassifierName.NAIVE_BAYES_MULTINOMIAL);

        //---- Used training sizes --------------------------------------------
        
        for (double trainingSize = 0.1 * firstIteration; trainingSize <= 0.1 * lastIteration; trainingSize += 0.1) {
            
            // Sizes run from first/10 to last/10 in steps of 0.1, so first 1 and last 3 give 0.1,
            // 0.2 and 0.3. The sum is built by repeated addition, so printed values may carry
            // small floating-point digits.
            System.out.println("\n\n\n\n\n\n\nTraining size\t:\t" + trainingSize);
            // A new object per size, so class models, attributes and counts are rebuilt each time.
            CompositeNBMGraphModels cnbmgm = new CompositeNBMGraphModels(documents, model);
            cnbmgm.applyTenFoldCrossValidation(trainingSize, noOfIterations, classifiers);
        }
    }
}

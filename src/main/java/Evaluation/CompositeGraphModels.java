/*
 * Defines a composite feature vector for graph-model classification. For each class it records the
 * containment, normalized value and value similarity between a document's graph and that class's
 * model. Then, for every pair of classes, it adds a three-valued code per measure telling which of
 * the two scored higher, and finally the class. getAttributes lays out the header and getInstance
 * fills values in exactly the same order, so the two must change together. main reads a dataset
 * index and a representation model index, looks up the matching training size, and calls the
 * inherited applyTenFoldCrossValidation with three classifiers.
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

public class CompositeGraphModels extends AbstractGraphModels {
    
    //---- constructor ---------------------------------------------------------

    public CompositeGraphModels(String[][] instances, RepresentationModel type) {
        // The superclass constructor runs getAttributes, which reads noOfClasses.
        super(instances, type);
    }

    //---------------------------------------------------------------------------------------
    //      Creates the document language model attributes and their labels.
    //---------------------------------------------------------------------------------------
    
    @Override
    protected void getAttributes() {
        
        System.out.println("\n\nGetting attributes...");

        // For n classes the header has 3n per-class attributes, 3 per unordered pair and one class
        // attribute. With 4 classes that is 12 + 18 + 1 = 31.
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
                // Pair names use zero-based indices while the per-class names are one-based, so
                // CSclass0class1 compares the classes named Class1 and Class2 above.
                attributes.add(new Attribute("CSclass" + i + "class" + j));
                attributes.add(new Attribute("NVSclass" + i + "class" + j));
                attributes.add(new Attribute("VSclass" + i + "class" + j));
            }
        
        // The class attribute is nominal with labels class1..classN in class-index order and is
        // added last, so it sits at index noOfAttributes - 1.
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
    //          c. setting all features to their vector values
    //
    //      Parameters:                     
    //      @classIndex : class index of the instance,
    //      @document : tokenized document for which the model is constructed.
    //---------------------------------------------------------------------------------------

    @Override
    protected DenseInstance getInstance(int classIndex, String document) {
        
        // A throwaway model of the configured representation is built from the single document and
        // compared with each class model.
        GraphModel model = (GraphModel)RepresentationModel.getModel(modelType, "tempModel");
        model.setModel(document);

        // Each entry compares the document with trainingModels of that class, so the class models
        // must be built before this is called.
        GraphSimilarity[] similarities = new GraphSimilarity[noOfClasses];
        for (int classId = 0; classId < noOfClasses; classId++)
            similarities[classId] = AbstractGraphSimilarity.getAllSimilarities(model, trainingModels[classId]);
        
        //---------- Set vector values -----------------------------------------
        
        int attributeIndex = 0;        
        // Values are written in the same order as getAttributes added the attributes, with
        // attributeIndex advancing one slot per value.
        double[] instanceValues = new double[noOfAttributes];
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

            // The normalized value similarity of class i is computed once per outer pass and
            // reused against every j; it is 0 when the size similarity is 0, which avoids a
            // division by zero.
            double normalizedValueSim1 = 0; 
            if (similarities[i].SizeSimilarity != 0)
                normalizedValueSim1 = similarities[i].ValueSimilarity / similarities[i].SizeSimilarity;
            
            // Each pair writes three codes: 1 if class i scores lower, 2 if higher, 0 if equal.
            // For example CS 0.4 against 0.6 gives 1.
            for (int j = i + 1; j < noOfClasses; j++) {

                // CS
                if (similarities[i].ContainmentSimilarity < similarities[j].ContainmentSimilarity)
                    instanceValues[attributeIndex++] = 1;
                else if (similarities[i].ContainmentSimilarity > similarities[j].ContainmentSimilarity)
                    instanceValues[attributeIndex++] = 2;
                else
                    instanceValues[attributeIndex++] = 0;
                
                // NVS
                double normalizedValueSim2 = 0; 
                // The same zero guard as for class i keeps a 0 size similarity from giving NaN or
                // Infinity.
                if (similarities[j].SizeSimilarity != 0)
                    normalizedValueSim2 = similarities[j].ValueSimilarity / similarities[j].SizeSimilarity;

                if (normalizedValueSim1 < normalizedValueSim2)
                    instanceValues[attributeIndex++] = 1;
                else if (normalizedValueSim1 > normalizedValueSim2)
                    instanceValues[attributeIndex++] = 2;
                else
                    instanceValues[attributeIndex++] = 0;
                
                // VS
                if (similarities[i].ValueSimilarity < similarities[j].ValueSimilarity)
                    instanceValues[attributeIndex++] = 1;
                else if (similarities[i].ValueSimilarity > similarities[j].ValueSimilarity)
                    instanceValues[attributeIndex++] = 2;
                else
                    instanceValues[attributeIndex++] = 0;
            }
        }

        //---------- Set class value -------------------------------------------
        
        instanceValues[noOfAttributes - 1] = classIndex;
        
        // The class index sits in the last slot and is read as a position among class1..classN;
        // every instance gets weight 1.0.
        return (new DenseInstance(1.0, instanceValues));
    }

    //---------------------------------------------------------------------------------------
    //  Main method for application example.   
    //
    //  Parameters:
    //      args[0] : dataset index,
    //      args[1] : representation model index.
    //---------------------------------------------------------------------------------------
    
    public static void main(String[] args) throws Exception {
        
        // args[0] picks the dataset and the row of trainingSize; args[1] picks the representation
        // model and the column.
        int datasetIndex = Integer.parseInt(args[0]);
        // Values outside 0..5 overrun the row of trainingSize.
        int modelIndex = Integer.parseInt(args[1]);
        int noOfIterations = 10;

        //---- Training size per representation model and dataset -------------
        
        double[][] trainingSize = {{ 0.1, 0.2, 0.3, 0.3, 0.4, 0.4 },{ 0.1, 0.6, 0.4, 0.4, 0.5, 0.7 }, { 0.1, 0.3, 0.3, 0.5, 0.5, 0.5 }};

        //---- Input directories ----------------------------------------------
        
        String[] inputDir = {
            "/home/researcher/twitter/data/serializedReuters/",
            "/home/researcher/twitter/data/serializedBlogs/",
            "/home/researcher/twitter/data/smallTwitterSample/"};

        // Returns one row of documents per class, which the constructor reads as the class layout.
        String[][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(inputDir[datasetIndex]);
        RepresentationModel model = RepresentationModel.convertIntegerToGraphModel(modelIndex);
        
        System.out.println("Representation model\t:\t" + model);
        
        //---- Desired Classifiers --------------------------------------------
        
        ArrayList<ClassifierName> classifiers = new ArrayList<>();
        classifiers.add(ClassifierName.NAIVE_BAYES);
        classifiers.add(ClassifierName.NAIVE_BAYES_MULTINOMIAL);
        classifiers.add(ClassifierName.LIB_LINEAR);

        CompositeGraphModels csmogm = new CompositeGraphModels(documents, model);
        // The training size is taken from the table, so dataset 1 with model 1 uses 0.6.
        csmogm.applyTenFoldCrossValidation(trainingSize[datasetIndex][modelIndex], noOfIterations, classifiers);
    }
}

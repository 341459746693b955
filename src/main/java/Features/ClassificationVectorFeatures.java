/*
 * Builds Weka attributes and sparse instances from vector models. Models first go through
 * updateFeatures, which counts them and merges them into totalModel. filterFeatures then keeps the
 * terms whose document frequency falls inside a band and numbers them, and buildWekaAttributes
 * makes one numeric attribute per kept term with the nominal class attribute last. Only then can
 * instances be built, by raw frequency or by tf-idf. Calling buildWekaAttributes or any instance
 * method before filterFeatures throws NullPointerException, since featureToIndex is still null.
 */
package Features;

import DataStructures.SortableFeature;

import Models.VectorModel;

import Utilities.RepresentationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import weka.core.Attribute;
import weka.core.Instances;
import weka.core.SparseInstance;

public class ClassificationVectorFeatures
{
    /**
     * Fractions of totalInstances that bound a term's document frequency in filterFeatures.
     */
    private double maximumCoverage;
    private double minimumCoverage;
    
    /**
     * Floor on the lower bound, so a term seen in a single document is always dropped.
     */
    private static final int MINIMUM_FREQUENCY = 2;
    private static final String CLASS_ATTRIBUTE = "class";
    
    /**
     * Number of models passed to updateFeatures; used for the frequency bounds and the idf.
     */
    private int totalInstances;
    private Attribute classAttribute;
    private ArrayList<String> classLabels;
    private ArrayList<Attribute> wekaAttributes;
    /**
     * Maps each kept term to its attribute position from 0 to size-1; the class attribute sits at
     * position size.
     */
    private HashMap<String,Integer> featureToIndex;
    private final VectorModel totalModel;
    
    public ClassificationVectorFeatures(double maxCov, double minCov, int noOfClasses, RepresentationModel modelType)
    {
        maximumCoverage = maxCov;
        minimumCoverage = minCov;
        setClassAttribute(noOfClasses);
        totalInstances = 0;
        this.totalModel = (VectorModel) RepresentationModel.getModel(modelType, "totalModel");
    }
    
    public void buildWekaAttributes()
    {
        wekaAttributes = new ArrayList();
        int noOfAttributes = featureToIndex.size();
        for (int i=0; i<noOfAttributes; i++)
            wekaAttributes.add(new Attribute("feat"+(i+1)));
        wekaAttributes.add(classAttribute);
    }
    
    public void filterFeatures()
    {
        int index = 0;
        // Example: 1000 instances with maxCov 1.0 and minCov 0.001 give bounds 1000 and max(2,
        // 1.0) = 2, so kept terms occur in 2 to 999 documents; the strict upper test drops a term
        // found in every document.
        int maximumFrequency = (int)(maximumCoverage*totalInstances);
        int minimumFrequency = (int)Math.max(ClassificationVectorFeatures.MINIMUM_FREQUENCY, minimumCoverage*totalInstances);
        System.out.println("Maximum frequency\t:\t"+maximumFrequency);
        System.out.println("Minimum frequency\t:\t"+minimumFrequency);
        System.out.println("Total instances\t:\t"+totalInstances);
        
        featureToIndex = new HashMap();
        // Indices follow the iteration order of the document-frequency map.
        for (Map.Entry<String,Double> entry : totalModel.getDocumentFrequency().entrySet())
            if (minimumFrequency<=entry.getValue() && entry.getValue()<maximumFrequency)
            {
                featureToIndex.put(entry.getKey(), index);
                index++;
            }
        System.out.println("Distinct features\t:\t"+featureToIndex.size());
    }
    
    public ArrayList<Attribute> getAttributes()
    {
        return wekaAttributes;
    }
    
    /**
     * Returns the model's kept terms with their raw counts, sorted by SortableFeature's own
     * ordering; terms outside the vocabulary are skipped.
     */
    public ArrayList<SortableFeature> getFrequencyFeatures(VectorModel model)
    {
        ArrayList<SortableFeature> sortedFeatures = new ArrayList();
        
        for (Map.Entry<String,Double> entry : model.getItemsFrequency().entrySet())
        {
            Integer featureIndex = featureToIndex.get(entry.getKey());
            if (featureIndex != null)
                sortedFeatures.add(new SortableFeature(featureIndex,entry.getValue()));
        }
        
        Collections.sort(sortedFeatures);
        return sortedFeatures;
    }
    
    public Instances getFrequencyInstances(double weight, int classIndex, VectorModel[] models)
    {
        Instances wekaInstances = new Instances("frequencyInstances", wekaAttributes, models.length);
        
        for (VectorModel model : models)
            wekaInstances.add(getFrequencyInstance(weight, classIndex, model));
        // The class index points at the last attribute, the one buildWekaAttributes appended.
        wekaInstances.setClassIndex(featureToIndex.size());
        
        return wekaInstances;
    }
    
    public SparseInstance getFrequencyInstance(double weight, int classIndex, VectorModel model)
    {
        ArrayList<SortableFeature> sortedFeatures = new ArrayList();
        
        for (Map.Entry<String,Double> entry : model.getItemsFrequency().entrySet())
        {
            Integer featureIndex = featureToIndex.get(entry.getKey());
            if (featureIndex != null)
                sortedFeatures.add(new SortableFeature(featureIndex,entry.getValue()));
        }
        
        Collections.sort(sortedFeatures);
        
        int index = 0;
        // One slot beyond the kept terms holds the class value.
        int[] indices = new int[sortedFeatures.size()+1];
        double[] values = new double[sortedFeatures.size()+1];
        for (SortableFeature feature : sortedFeatures)
        {
            indices[index] = feature.getIndex();
            values[index] = feature.getValue();
            index++;
        }
        indices[index] = featureToIndex.size();
        // Nominal values are stored as label positions, so classIndex 0 stands for class1.
        values[index] = classIndex;
        
        // The last argument is the full attribute count, and terms absent from the arrays read as
        // zero in the sparse instance.
        return new SparseInstance(weight,values,indices,wekaAttributes.size());
    }
    
    private double getIDF(String term)
    {
        double noOfDocuments = totalModel.getDocumentFrequency().get(term);
        // Example: 1000 instances and a term found in 10 documents give log10(100) = 2; only
        // vocabulary terms reach here, and each has a document frequency entry.
        return Math.log10(this.totalInstances/noOfDocuments);
    }
    
    public Instances getWeightedInstances(double weight, int classIndex, VectorModel[] models)
    {
        Instances wekaInstances = new Instances("weightedInstances", wekaAttributes, models.length);
        
        for (VectorModel model : models)
            wekaInstances.add(getWeightedInstance(weight, classIndex, model));
        wekaInstances.setClassIndex(featureToIndex.size());
        
        return wekaInstances;
    }
    
    public SparseInstance getWeightedInstance(double weight, int classIndex, VectorModel model)
    {
        ArrayList<SortableFeature> sortedFeatures = new ArrayList();
        
        for (Map.Entry<String,Double> entry : model.getItemsFrequency().entrySet())
        {
            Integer featureIndex = featureToIndex.get(entry.getKey());
            if (featureIndex != null)
            {
                double tf = entry.getValue();
                double idf = getIDF(entry.getKey());
                double value = tf * idf;
                
                sortedFeatures.add(new SortableFeature(featureIndex,value));
            }
        }
        
        Collections.sort(sortedFeatures);
        
        int index = 0;
        int[] indices = new int[sortedFeatures.size()+1];
        double[] values = new double[sortedFeatures.size()+1];
        for (SortableFeature feature : sortedFeatures)
        {
            indices[index] = feature.getIndex();
            values[index] = feature.getValue();
            index++;
        }
        indices[index] = featureToIndex.size();
        values[index] = classIndex;
        
        return new SparseInstance(weight,values,indices,wekaAttributes.size());
    }

    
    private void setClassAttribute(int noOfClasses)
    {
        classLabels = new ArrayList();
        for (int i=0; i<noOfClasses; i++)
            classLabels.add("class"+(i+1));
        // Labels run class1 to classN, matching classIndex values 0 to N-1.
        classAttribute = new Attribute(CLASS_ATTRIBUTE,classLabels);
    }
    
    public void updateFeatures(VectorModel model)
    {
        // Each call counts one instance, so each document's model should be passed once.
        totalInstances++;
        totalModel.mergeModel(model);
    }
    
    public void updateFeatures(VectorModel[] models)
    {
        for (VectorModel model : models)
            updateFeatures(model);
    }
}

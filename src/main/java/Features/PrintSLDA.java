/*
 * Writes per-document term counts and class labels as two parallel text files, one pair for each
 * of three token n-gram models. main loads one serialized string array per file in the input
 * directory and treats each file as a topic whose index is its position in the listing. It then
 * builds the features through VectorModels and calls printFrequencyFeatures once per topic.
 */
package Features;

import DataStructures.SortableFeature;

import Evaluation.VectorModels;

import Models.VectorModel;

import Utilities.RepresentationModel;
import Utilities.SerializationUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class PrintSLDA
{
    /**
     * Each model yields one data line: its kept-term count, then index:count pairs, every number
     * padded to ten characters, so terms 3 and 7 with counts 2 and 1 give 2, 3:2 and 7:1. Counts
     * are truncated to int. A document with no kept terms still gets a line with count 0 and a
     * label line, which keeps both files aligned line for line.
     */
    public static int printFrequencyFeatures(int classIndex, ClassificationVectorFeatures cvf, 
            PrintWriter dataFile, PrintWriter labelFile, VectorModel[] models)
    {
        int emptyDocuments = 0;
        for (VectorModel model : models)
        {
            ArrayList<SortableFeature> sortedFeatures = cvf.getFrequencyFeatures(model);
            if (sortedFeatures.isEmpty())
                emptyDocuments++;
        
            dataFile.append(String.format("%10d",sortedFeatures.size())+" ");
            for (SortableFeature feature : sortedFeatures)
                dataFile.append(String.format("%10d", feature.getIndex())+
                                ":" + String.format("%10d", (int)feature.getValue())+" ");
            dataFile.append("\n");
            // The label is the 0-based topic index, while the console message shows it plus one.
            labelFile.append(String.format("%10d", classIndex)+"\n");
        }
        System.out.println("Empty documents for class "+(classIndex+1)+"\t:\t"+emptyDocuments+" (out of "+models.length+")");
        return emptyDocuments;
    }
    
    public static void main(String[] args) throws IOException
    {
        double[] maximumCoverage = {1.0d, 1.0d, 1.0d};
        double[] minimumCoverage = {0.001d, 0.001d, 0.0001d};
        String dataInDir = "/home/user/Data/topicDetection/documents/serializedBlogs/";
        String dataOutFile = "/home/user/Data/topicDetection/slda/features";
        String labelOutFile = "/home/user/Data/topicDetection/slda/labels";
        File directory = new File(dataInDir);
        File[] textFiles = directory.listFiles();
        // File.listFiles gives no guaranteed order, and topic numbering follows whatever order it
        // returns.
        int noOfTopics = textFiles.length;
        String[][] instances = new String[noOfTopics][];
        for (int i=0; i<noOfTopics; i++)
            instances[i] = (String[]) SerializationUtilities.loadSerializedObject(textFiles[i].getAbsolutePath());
        
        RepresentationModel[] models = new RepresentationModel[]{RepresentationModel.RAW_TOKEN_UNIGRAMS,
                                                                 RepresentationModel.RAW_TOKEN_BIGRAMS, 
                                                                 RepresentationModel.RAW_TOKEN_TRIGRAMS};
        for (int i=0; i<maximumCoverage.length; i++)
        {
            System.out.println("\n\n\n\n\nCurrent representation model\t:\t"+models[i]);
            VectorModels vmcl = new VectorModels(maximumCoverage[i], minimumCoverage[i], instances);
            // Each model gets its own output pair, named by appending the model name to the base
            // paths.
            FileWriter tempFW = new FileWriter(dataOutFile+models[i]);
            // Autoflush is on, so each println-style call pushes output to the file.
            PrintWriter dataFile = new PrintWriter(tempFW, true);
            tempFW = new FileWriter(labelOutFile+models[i]);
            PrintWriter labelFile = new PrintWriter(tempFW, true);
        
            vmcl.buildModels(models[i]);
            vmcl.buildFeatures(models[i]);
        
            double totalEmptyDocuments = 0d;
            for (int topicIndex=0; topicIndex<noOfTopics; topicIndex++)
                totalEmptyDocuments += printFrequencyFeatures(topicIndex, vmcl.getClassificationVectorFeatures(), 
                        dataFile, labelFile, vmcl.getVectorModels()[topicIndex]);
            System.out.println("Total empty documents\t:\t"+totalEmptyDocuments);
        
            dataFile.flush();
            dataFile.close();
            labelFile.flush();
            labelFile.close();
        }
    }
}

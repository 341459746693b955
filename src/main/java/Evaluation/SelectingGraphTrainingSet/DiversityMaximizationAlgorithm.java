/*
 * Picks a subset of the training documents, preferring those least similar to what is already
 * selected, and adds each pick to a graph model that is returned as the training graph. Every
 * method starts from a seed index drawn from Random(iteration), so the same iteration value and
 * training set always yield the same seed. The target count is trainingRatio times the set size,
 * truncated. Candidates are identified by their array index, and selectedDocIds keeps any index
 * from being picked twice. The first two methods choose one document per pass, while the two
 * buildEfficientDiversityGraph overloads take a pool per round over a fixed number of rounds.
 */
package Evaluation.SelectingGraphTrainingSet;

import DataStructures.NearestDocuments.ValueNeighbor;
import DataStructures.NearestDocuments.VectorSimilarityNeighbor;

import Models.GraphModel;
import Models.VectorModel;

import Similarities.AbstractGraphSimilarity;
import Similarities.AbstractSimilarity;

import Utilities.RepresentationModel;
import Utilities.SimilarityName;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Random;

public class DiversityMaximizationAlgorithm
{
    /**
     * Scores each unselected document by graph value similarity against the growing training graph
     * and adds the lowest scorer, repeating until diversityGraphSize documents are selected; each
     * pass rescans the whole set.
     */
    public static GraphModel getDiversityGraph(double trainingRatio, int iteration, RepresentationModel modelType, String[] trainingSet)
    {
        Random random = new Random(iteration);
        int trainingSetSize = trainingSet.length;
        int seedIndex = random.nextInt(trainingSetSize);
        HashSet<Integer> selectedDocIds = new HashSet();
        selectedDocIds.add(seedIndex);
        // The cast needs modelType to produce a GraphModel, otherwise it throws
        // ClassCastException; the name carries the iteration number.
        GraphModel graphModel = (GraphModel) RepresentationModel.getModel(modelType, "trainingModel"+iteration);
        graphModel.setModel(trainingSet[seedIndex]);
        // Truncated toward zero: ratio 0.3 over 50 documents gives 15, so the loop adds 14
        // documents after the seed; a result of 1 or less skips the loop and returns the seed
        // graph alone.
        int diversityGraphSize = (int)(trainingRatio*trainingSetSize);
        System.out.println("Diversity graph size\t:\t"+diversityGraphSize);
        // One scratch graph serves every candidate and is reset with setModel before each
        // comparison.
        GraphModel tempModel = (GraphModel) RepresentationModel.getModel(modelType, "tempModel");
        while (selectedDocIds.size()<diversityGraphSize)
        {
            int mostDiverseDocId = -1;
            double minimumSimilarity = Double.MAX_VALUE;
            for (int i=0; i<trainingSetSize; i++)
            {
                if (!selectedDocIds.contains(i))
                {
                    tempModel.setModel(trainingSet[i]);
                    // Only ValueSimilarity from the returned set drives the choice.
                    GraphSimilarity similarities = AbstractGraphSimilarity.getAllSimilarities(tempModel, graphModel);
                    double compoundSimilarity = similarities.ValueSimilarity;
                    // The strict comparison keeps the earliest index among tied scores.
                    if (compoundSimilarity<minimumSimilarity)
                    {
                        mostDiverseDocId = i;
                        minimumSimilarity = compoundSimilarity;
                    }
                }
            }
            tempModel.setModel(trainingSet[mostDiverseDocId]);
            // The chosen document goes into the training graph, so the next pass measures
            // candidates against the enlarged graph.
            graphModel.updateModel(tempModel);
            selectedDocIds.add(mostDiverseDocId);
        }
        return graphModel;
    }
    
    /**
     * Same greedy loop, but choices come from simMetric scored on a vector model of the selected
     * documents, while the graph model is updated alongside and returned.
     */
    public static GraphModel getDiversityGraphThroughVectorModel(double trainingRatio, int iteration, RepresentationModel graphModelType, 
            RepresentationModel vectorModelType, SimilarityName simName, String[] trainingSet)
    {
        System.out.println("\n\nBuilding diversity graph...");
        AbstractSimilarity simMetric = SimilarityName.getMetric(simName);
        System.out.println("Similarity metric\t:\t"+simName);
        Random random = new Random(iteration);
        int trainingSetSize = trainingSet.length;
        int seedIndex = random.nextInt(trainingSetSize);
        HashSet<Integer> selectedDocIds = new HashSet();
        selectedDocIds.add(seedIndex);
        
        GraphModel graphModel = (GraphModel) RepresentationModel.getModel(graphModelType, "trainingModel"+iteration);
        graphModel.setModel(trainingSet[seedIndex]);
        VectorModel selectionModel = (VectorModel) RepresentationModel.getModel(vectorModelType, "vectorModel");
        selectionModel.updateModel(trainingSet[seedIndex]);
        
        int diversityGraphSize = (int)(trainingRatio*trainingSetSize);
        System.out.println("Diversity graph size\t:\t"+diversityGraphSize);
        GraphModel tempGModel = (GraphModel) RepresentationModel.getModel(graphModelType, "tempModel");
        while (selectedDocIds.size()<diversityGraphSize)
        {
            int mostDiverseDocId = -1;
            double minimumSimilarity = Double.MAX_VALUE;
            for (int i=0; i<trainingSetSize; i++)
                if (!selectedDocIds.contains(i))
                {
                    // Each candidate's raw text is scored against the vector model of everything
                    // chosen so far.
                    double similarity = simMetric.getValue(selectionModel, trainingSet[i]);
                    if (similarity<minimumSimilarity)
                    {
                        mostDiverseDocId = i;
                        minimumSimilarity = similarity;
                    }
                }
            // no candidate found: pick a random unselected document instead
            if (mostDiverseDocId == -1)
            {
                do 
                { 
                    seedIndex = random.nextInt(trainingSetSize);
                } while (selectedDocIds.contains(seedIndex));
                mostDiverseDocId = seedIndex;
            }
            // Both models take the same document in the same pass, so the vector and graph views
            // cover one selected set.
            selectedDocIds.add(mostDiverseDocId);
            selectionModel.updateModel(trainingSet[mostDiverseDocId]);
            tempGModel.setModel(trainingSet[mostDiverseDocId]);
            graphModel.updateModel(tempGModel);
        }
        return graphModel;
    }
    
    /**
     * Batch variant with topK+1 = 11 rounds. Each round scores all unselected documents once
     * against the selection model as it stood at the round start, then adds maximumPoolSize of
     * them, until diversityGraphSize documents, the seed included, are selected. For example,
     * diversityGraphSize 100 gives a pool of 10, and the tenth round adds only 9.
     */
    public static GraphModel buildEfficientDiversityGraph(double trainingRatio, int iteration, RepresentationModel graphModelType,
            RepresentationModel vectorModelType, SimilarityName simName, String[] trainingSet)
    {
        System.out.println("\n\nBuilding diversity graph...");
        int topK = 10;
        Random random = new Random(iteration);
        int trainingSetSize = trainingSet.length;
        int seedIndex = random.nextInt(trainingSetSize);
        HashSet<Integer> selectedDocIds = new HashSet();
        selectedDocIds.add(seedIndex);
        
        GraphModel graphModel = (GraphModel) RepresentationModel.getModel(graphModelType, "trainingModel"+iteration);
        graphModel.setModel(trainingSet[seedIndex]);
        VectorModel selectionModel = (VectorModel) RepresentationModel.getModel(vectorModelType, "vectorModel");
        selectionModel.updateModel(trainingSet[seedIndex]);
        
        int diversityGraphSize = (int)(trainingRatio*trainingSetSize);
        // Integer division: a diversityGraphSize below 10 gives a pool of 0, so each candidate is
        // dropped right after being added and only the seed is returned; 57 gives a pool of 5, and
        // eleven rounds of 5 reach at most 56 documents.
        int maximumPoolSize =  diversityGraphSize/topK;
        System.out.println("Diversity graph size\t:\t"+diversityGraphSize);
        System.out.println("Maximum pool size\t:\t"+maximumPoolSize);
        GraphModel tempGModel = (GraphModel) RepresentationModel.getModel(graphModelType, "tempModel");
        for (int iterationId=0; iterationId<topK+1; iterationId++)
        {
            System.out.println("Iteration\t:\t"+iterationId);
            // The queue never holds more than maximumPoolSize entries, because each add that goes
            // over the limit drops the head, whose order comes from VectorSimilarityNeighbor's
            // comparison.
            PriorityQueue<VectorSimilarityNeighbor> nns = new PriorityQueue();
            for (int i=0; i<trainingSetSize; i++)
                if (!selectedDocIds.contains(i))
                {
                    VectorSimilarityNeighbor neighbor = new VectorSimilarityNeighbor(i, simName, trainingSet[i], selectionModel);
                    nns.add(neighbor);
                    if (maximumPoolSize<nns.size())
                        nns.poll();
                }
            
            // The check on selectedDocIds cuts the last round short once the target count is
            // reached.
            for (int i=0; i<maximumPoolSize && selectedDocIds.size()<diversityGraphSize; i++)
            {
                VectorSimilarityNeighbor vsn = nns.poll();
                selectedDocIds.add(vsn.getClassId());
                selectionModel.updateModel(trainingSet[vsn.getClassId()]);
                tempGModel.setModel(trainingSet[vsn.getClassId()]);
                graphModel.updateModel(tempGModel);
            }
        }
        
        return graphModel;
    }
    
    /**
     * Graph-only batch variant with the same rounds and pool size as the overload above, but
     * candidates are ranked through ValueNeighbor on graph similarity against the training graph.
     */
    public static GraphModel buildEfficientDiversityGraph(double trainingRatio, int iteration, RepresentationModel graphModelType,
            String[] trainingSet)
    {
        System.out.println("\n\nBuilding diversity graph...");
        int topK = 10;
        
        Random random = new Random(iteration);
        int trainingSetSize = trainingSet.length;
        int seedIndex = random.nextInt(trainingSetSize);
        HashSet<Integer> selectedDocIds = new HashSet();
        selectedDocIds.add(seedIndex);
        
        GraphModel graphModel = (GraphModel) RepresentationModel.getModel(graphModelType, "trainingModel"+iteration);
        graphModel.setModel(trainingSet[seedIndex]);
        
        int diversityGraphSize = (int)(trainingRatio*trainingSetSize);
        int maximumPoolSize =  diversityGraphSize/topK;
        System.out.println("Diversity graph size\t:\t"+diversityGraphSize);
        System.out.println("Maximum pool size\t:\t"+maximumPoolSize);
        GraphModel tempGModel = (GraphModel) RepresentationModel.getModel(graphModelType, "tempModel");
        for (int iterationId=0; iterationId<topK+1; iterationId++)
        {
            System.out.println("Iteration\t:\t"+iterationId);
            PriorityQueue<ValueNeighbor> nns = new PriorityQueue();
            for (int i=0; i<trainingSetSize; i++)
                if (!selectedDocIds.contains(i))
                {
                    // tempGModel is also used by the selection loop below; the reuse works because
                    // this scoring loop finishes before selection starts.
                    tempGModel.setModel(trainingSet[i]);
                    // The training graph changes only in the selection loop, so every score in a
                    // round is taken against the graph as it stood at the round start.
                    GraphSimilarity similarities = AbstractGraphSimilarity.getAllSimilarities(tempGModel, graphModel);
                    ValueNeighbor neighbor = new ValueNeighbor(i, similarities);
                    nns.add(neighbor);
                    if (maximumPoolSize<nns.size())
                        nns.poll();
                }
            
            for (int i=0; i<maximumPoolSize && selectedDocIds.size()<diversityGraphSize; i++)
            {
                ValueNeighbor vsn = nns.poll();
                selectedDocIds.add(vsn.getClassId());
                tempGModel.setModel(trainingSet[vsn.getClassId()]);
                graphModel.updateModel(tempGModel);
            }
        }	
        return graphModel;
    }
}

/*
 * Runs the two-stage nearest-neighbour program on generated training and test documents and checks
 * every maximum accuracy it prints, then checks the queue files that storeQueues writes.
 */
package Evaluation.NearestNeighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Evaluation.TestData;

import Utilities.RepresentationModel;
import Utilities.SerializationUtilities;

import java.io.File;
import java.util.PriorityQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TwoStageGraphClassificationTest {

    /**
     * Matches a printed maximum line, with an optional "value " word, and captures its number in
     * group 2.
     */
    private static final Pattern MAXIMUM = Pattern.compile("Max \\w+ (value )?accuracy for \\S+\t:\t(\\S+)\n");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nearestNeighboursVoteForTheirOwnClass() throws Exception {
        TwoStageGraphClassification tsClassification = new TwoStageGraphClassification(
                RepresentationModel.convertIntegerToGraphModel(3), TestData.getDocuments(2, 10, 12),
                TestData.getDocuments(2, 60, 13));
        String output = TestData.capture(() -> {
            tsClassification.applyProcessing();
            tsClassification.estimateAbsoluteVotesAccuracy();
            tsClassification.estimateWeightedVotesAccuracy();
            return null;
        });
        Matcher maximum = MAXIMUM.matcher(output);
        int maxima = 0;
        while (maximum.find()) {
            maxima++;
            assertTrue(maximum.group(), 95 <= Double.parseDouble(maximum.group(2)));
        }
        // Both estimation calls together must print exactly six maxima, each of at least 95.
        assertEquals(6, maxima);
    }

    @Test
    public void queuesAreStoredInThreeFiles() {
        TwoStageGraphClassification tsClassification = new TwoStageGraphClassification(
                RepresentationModel.CHARACTER_BIGRAM_GRAPHS, TestData.getDocuments(2, 3, 14),
                TestData.getDocuments(2, 5, 15));
        // The prefix ends with a separator, because each queue file is read back as this prefix
        // plus the type name plus a suffix.
        String outputPath = folder.getRoot().getPath() + File.separator;
        tsClassification.storeQueues(outputPath);
        for (String suffix : new String[] {"containmentNNs", "overallNNs", "valueNNs"}) {
            PriorityQueue[][] queues = (PriorityQueue[][]) SerializationUtilities.loadSerializedObject(
                    outputPath + "CHARACTER_BIGRAM_GRAPHS" + suffix);
            // Row 1 of each stored array must hold three queues, as many as the documents per
            // class in the first document set.
            assertEquals(3, queues[1].length);
        }
    }
}

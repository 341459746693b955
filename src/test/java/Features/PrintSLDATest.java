/*
 * Checks the sLDA text output of PrintSLDA.printFrequencyFeatures on six tiny documents in two
 * topics. While its console output is captured, VectorModels first builds the per-topic models and
 * then the shared feature set, in that order. Each topic is then printed into in-memory writers,
 * one data line and one label line per document. The assertions read back the feature count, the
 * right-aligned counts and indices of each data line, the empty-document counts and the labels.
 */
package Features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Evaluation.TestData;
import Evaluation.VectorModels;

import Utilities.RepresentationModel;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class PrintSLDATest {

    @Test
    public void featuresAndLabelsGetOneLinePerDocument() throws Exception {
        // Kept are the words found in at least 2 of the 6 documents but not in all of them:
        // apple, pear, plum and fig; "the" and the words of a single document are dropped.
        String[][] instances = {
            {"the apple pear", "the apple pear plum", "the kiwi"},
            {"the apple plum", "the fig", "the fig fig grape"}};
        VectorModels vmcl = new VectorModels(1.0, 0.001, instances);
        StringWriter data = new StringWriter();
        StringWriter labels = new StringWriter();
        PrintWriter dataFile = new PrintWriter(data);
        PrintWriter labelFile = new PrintWriter(labels);
        // The lambda can only write to captured locals through an object, so the per-topic return
        // values go into this array.
        int[] emptyDocuments = new int[2];
        String output = TestData.capture(() -> {
            vmcl.buildModels(RepresentationModel.RAW_TOKEN_UNIGRAMS);
            vmcl.buildFeatures(RepresentationModel.RAW_TOKEN_UNIGRAMS);
            for (int topicIndex = 0; topicIndex < 2; topicIndex++) {
                // Returns the number of documents left with no features: 1 for topic 0, where "the
                // kiwi" keeps nothing, and 0 for topic 1.
                emptyDocuments[topicIndex] = PrintSLDA.printFrequencyFeatures(topicIndex,
                        vmcl.getClassificationVectorFeatures(), dataFile, labelFile,
                        vmcl.getVectorModels()[topicIndex]);
            }
            return null;
        });
        // Flushed before reading so the StringWriters hold everything that was printed.
        dataFile.flush();
        labelFile.flush();

        assertTrue(output.contains("Distinct features\t:\t4\n"));
        assertEquals(1, emptyDocuments[0]);
        assertEquals(0, emptyDocuments[1]);
        String[] lines = data.toString().split("\n");
        assertEquals(6, lines.length);
        // The first document keeps apple and pear, so its line starts with a feature count of 2
        // padded to ten characters.
        assertEquals("         2 ", lines[0].substring(0, 11));
        // The empty third document prints only its zero count.
        assertEquals("         0 ", lines[2]);
        // "the fig fig grape" keeps just fig, which appears twice, so the line lists one feature
        // with value 2.
        assertTrue(lines[5].matches(" +1 +\\d+: +2 "));
        // The second document keeps apple, pear and plum; after the count, tokens alternate index
        // and value, so positions 1 and 3 are the first two indices, which must ascend.
        String[] twoFeatures = lines[1].trim().split("\\s+");
        assertEquals("3", twoFeatures[0]);
        assertTrue(Integer.parseInt(twoFeatures[1].replace(":", "")) < Integer.parseInt(twoFeatures[3].replace(":", "")));
        // Each document gets its topic index padded to ten characters, three lines per topic.
        assertEquals("         0\n         0\n         0\n         1\n         1\n         1\n", labels.toString());
    }
}

/*
 * Runs the two-stage graph classifiers end to end on generated document sets and checks what they
 * print and store. Each test builds a model from separate training and testing documents. It runs
 * applyProcessing inside TestData.capture so the printed report becomes a string, then reads each
 * classifier's accuracy back out of that string. The discretized variant also writes its instances
 * as ARFF files into a temporary folder, which Weka reloads so their sizes and attribute type can
 * be checked. Its per-document instances are then compared against the training models.
 */
package Evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

/**
 * The two-stage programs over split training and testing sets, run the way their mains run them.
 */
public class TwoStageGraphModelsTest {

    /**
     * The same three classifiers go to every applyProcessing call and are the ones assertAccurate
     * looks up, so adding one here also adds its accuracy to every check.
     */
    private static final ArrayList<ClassifierName> CLASSIFIERS = new ArrayList<>(Arrays.asList(
            ClassifierName.NAIVE_BAYES, ClassifierName.J48, ClassifierName.LIB_LINEAR));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fails unless every listed classifier reports an Accuracy of at least 80 in the captured
     * output; the message names the classifier and the value found.
     */
    private static void assertAccurate(String output) {
        for (ClassifierName name : CLASSIFIERS) {
            double accuracy = TestData.getResult(output, name.toString(), "Accuracy");
            assertTrue(name + " accuracy " + accuracy, 80 <= accuracy);
        }
    }

    @Test
    public void twoStageGraphModelsSummarizesEachTrainingProbability() throws Exception {
        TwoStageGraphModels tsgm = new TwoStageGraphModels(RepresentationModel.TOKEN_UNIGRAM_GRAPHS,
                TestData.getDocuments(2, 10, 6), TestData.getDocuments(2, 30, 7));
        String output = TestData.capture(() -> {
            // Starting at 0.1 * 8, the doubles reached are 0.8, 0.9 and 1.0, all within the bound,
            // so three runs print three reports.
            for (double trainingSize = 0.1 * 8; trainingSize <= 1.0; trainingSize += 0.1) {
                tsgm.applyProcessing(false, trainingSize, 3, CLASSIFIERS);
            }
            return null;
        });
        // Splitting on the heading and subtracting one counts its occurrences, one per run.
        assertEquals(3, output.split("Experimental outcomes").length - 1);
        // Above a training probability of 0.98 a single iteration runs, so the deviation is 0.
        assertTrue(output.endsWith("+-0.00\n"));
        assertAccurate(output);
    }

    @Test
    public void twoStageDiscretizedGraphModelsStoresItsInstances() throws Exception {
        TwoStageDiscretizedGraphModels tsdgm = new TwoStageDiscretizedGraphModels(
                RepresentationModel.CHARACTER_BIGRAM_GRAPHS, TestData.getDocuments(2, 10, 8),
                TestData.getDocuments(2, 30, 9));
        String output = TestData.capture(() -> {
            tsdgm.applyProcessing(true, 0.5, 2, CLASSIFIERS);
            return null;
        });
        assertAccurate(output);

        // The trailing separator lets the method append its file names straight onto the folder
        // path.
        tsdgm.storeIterationInstances(folder.getRoot().getPath() + File.separator);
        Instances testing = DataSource.read(new File(folder.getRoot(), "testingInstances.arff").getPath());
        Instances training = DataSource.read(new File(folder.getRoot(), "trainingInstances.arff").getPath());
        assertEquals(20, testing.size());
        assertEquals(60, training.size());
        // After discretization the first attribute is nominal rather than numeric.
        assertTrue(training.attribute(0).isNominal());
        // Documents of a third topic share few edges with either class, so containment and
        // normalized value can rank the two classes differently.
        for (String document : TestData.getDocuments(3, 20, 11)[2]) {
            // Index 2 picks the documents of the third topic; each becomes an instance through
            // getInstance, and its normalized-value pairs are checked against trainingModels with
            // TestData.ONE_IF_LOWER_TWO_IF_HIGHER.
            TestData.assertNormalizedValuePairs(tsdgm.getInstance(0, document), 0, tsdgm.trainingModels,
                    RepresentationModel.CHARACTER_BIGRAM_GRAPHS, document, TestData.ONE_IF_LOWER_TWO_IF_HIGHER);
        }
    }
}

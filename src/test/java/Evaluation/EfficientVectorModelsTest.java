/*
 * Checks EfficientVectorModels end to end: preparing data for a vector type, scoring weka
 * classifiers by ten-fold and leave-one-out cross-validation against a percentage floor, building
 * a single sparse instance, and writing the instances to an ARFF file that is read back.
 */
package Evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Classifier.LibLinear;

import Utilities.RepresentationModel;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.classifiers.bayes.NaiveBayesMultinomial;
import weka.core.Instances;
import weka.core.SparseInstance;
import weka.core.converters.ConverterUtils.DataSource;

public class EfficientVectorModelsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void vectorModelsAreClassifiedByTenFoldCrossValidation() throws Exception {
        // Three classes of 20 documents give the 60 instances that the printed weka summary must
        // count.
        EfficientVectorModels evm = new EfficientVectorModels(1.0, 0.001, TestData.getDocuments(3, 20, 17));
        String output = TestData.capture(() -> {
            evm.prepareData(RepresentationModel.CHARACTER_FOURGRAMS);
            assertTrue(90 <= evm.applyTenFoldCrossValidation(new NaiveBayesMultinomial()));
            assertTrue(90 <= evm.applyTenFoldCrossValidation(new LibLinear()));
            return null;
        });
        // Each ten-fold call must print one confusion matrix.
        assertEquals(2, output.split("=== Confusion Matrix ===").length - 1);
        assertTrue(output.contains("Total Number of Instances               60"));
    }

    @Test
    public void preparedDataServesOtherCalls() throws Exception {
        EfficientVectorModels evm = new EfficientVectorModels(TestData.getDocuments(2, 10, 18));
        evm.prepareData(RepresentationModel.RAW_TOKEN_UNIGRAMS);
        assertTrue(80 <= evm.applyLeaveOneOutCrossValidation(new NaiveBayesMultinomial()));

        // "goal goal team" holds two distinct unigrams, one seen twice, so the values checked are
        // 1 and 2.
        SparseInstance instance = evm.getInstance(true, 1, RepresentationModel.RAW_TOKEN_UNIGRAMS,
                "goal goal team");
        int classIndex = evm.getInstances().classIndex();
        // The class value must equal the 1 passed above.
        assertEquals(1, instance.value(classIndex), 0);
        int features = 0;
        // The loop leaves out the last stored value and checks that the others come in ascending
        // index order.
        for (int i = 0; i < instance.numValues() - 1; i++) {
            features++;
            assertTrue(instance.index(i) < instance.index(i + 1));
            assertTrue(instance.valueSparse(i) == 1 || instance.valueSparse(i) == 2);
        }
        assertEquals(2, features);

        String path = new File(folder.getRoot(), "instances.arff").getPath();
        evm.storeInstances(path);
        Instances stored = DataSource.read(path);
        // Two classes of ten documents give 20 stored instances with the same attribute count as
        // in memory.
        assertEquals(20, stored.size());
        assertEquals(evm.getInstances().numAttributes(), stored.numAttributes());
    }
}

/*
 * Runs each cross-validation program on small generated documents with the console captured, then
 * reads the printed summaries: each named classifier's average accuracy must reach the given
 * minimum. For the composite and hybrid programs, the pair features of each document's instance
 * are also checked against values recomputed from the program's class graphs. Fixed seeds give
 * every run the same documents.
 */
package Evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The ten-fold cross-validation programs, each run the way its main runs it.
 */
public class CrossValidationProgramsTest {

    /**
     * Index 3 of the graph-model order is TOKEN_UNIGRAM_GRAPHS.
     */
    private static final RepresentationModel TOKENS = RepresentationModel.convertIntegerToGraphModel(3);

    private static ArrayList<ClassifierName> list(ClassifierName... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * getResult reads the last summary printed under each name and throws when the name never
     * appears, so a classifier that printed nothing fails as well.
     */
    private static void assertAccurate(String output, double minimum, ClassifierName... names) {
        for (ClassifierName name : names) {
            double accuracy = TestData.getResult(output, name.toString(), "Average accuracy");
            assertTrue(name + " accuracy " + accuracy, minimum <= accuracy);
        }
    }

    @Test
    public void graphModelsScoresEachClassifier() throws Exception {
        GraphModels gm = new GraphModels(TestData.getDocuments(3, 20, 1), TOKENS);
        String output = TestData.capture(() -> {
            gm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.NAIVE_BAYES,
                    ClassifierName.NAIVE_BAYES_MULTINOMIAL, ClassifierName.SMO));
            return null;
        });
        // Splitting on the marker yields one more piece than it has occurrences, so this asserts
        // exactly ten fold headings.
        assertEquals(10, output.split("Current fold").length - 1);
        assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.NAIVE_BAYES_MULTINOMIAL,
                ClassifierName.SMO);
    }

    @Test
    public void compositeGraphModelsScoresEachClassifier() throws Exception {
        String[][] documents = TestData.getDocuments(3, 20, 2);
        CompositeGraphModels cgm = new CompositeGraphModels(documents, RepresentationModel.CHARACTER_TRIGRAM_GRAPHS);
        String output = TestData.capture(() -> {
            cgm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.NAIVE_BAYES,
                    ClassifierName.NAIVE_BAYES_MULTINOMIAL, ClassifierName.LIB_LINEAR));
            return null;
        });
        assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.LIB_LINEAR);
        // Multinomial naive Bayes only has to print a summary here; its accuracy is not bounded.
        TestData.getResult(output, "NAIVE_BAYES_MULTINOMIAL", "Average accuracy");
        for (String[] row : documents) {
            for (String document : row) {
                // In this program the pair features start at offset 9, coded 1 when class i's
                // normalized value is lower than class j's, 2 when higher, 0 when equal.
                TestData.assertNormalizedValuePairs(cgm.getInstance(0, document), 9, cgm.trainingModels,
                        RepresentationModel.CHARACTER_TRIGRAM_GRAPHS, document, TestData.ONE_IF_LOWER_TWO_IF_HIGHER);
            }
        }
    }

    @Test
    public void compositeNBMGraphModelsRunsEachTrainingSize() throws Exception {
        String[][] documents = TestData.getDocuments(3, 20, 2);
        CompositeNBMGraphModels[] last = new CompositeNBMGraphModels[1];
        String output = TestData.capture(() -> {
            // 0.1 * 2 + 0.1 and 0.1 * 3 both evaluate to 0.30000000000000004, so the second pass
            // runs and the loop stops at the next step; the count of two summaries below depends
            // on this.
            for (double trainingSize = 0.1 * 2; trainingSize <= 0.1 * 3; trainingSize += 0.1) {
                // A new program is built for each training size; only the last is kept for the
                // pair checks.
                last[0] = new CompositeNBMGraphModels(documents, RepresentationModel.CHARACTER_BIGRAM_GRAPHS);
                last[0].applyTenFoldCrossValidation(trainingSize, 2,
                        list(ClassifierName.NAIVE_BAYES_MULTINOMIAL));
            }
            return null;
        });
        assertEquals(2, output.split("Current classifier\t:\tNAIVE_BAYES_MULTINOMIAL").length - 1);
        assertAccurate(output, 80, ClassifierName.NAIVE_BAYES_MULTINOMIAL);
        for (String[] row : documents) {
            for (String document : row) {
                // These codes are arranged unlike the composite program's: 2 when class i's
                // normalized value is lower, 0 when higher, 1 when equal.
                TestData.assertNormalizedValuePairs(last[0].getInstance(0, document), 9, last[0].trainingModels,
                        RepresentationModel.CHARACTER_BIGRAM_GRAPHS, document, (first, second) -> first < second ? 2
                        : first > second ? 0 : 1);
            }
        }
    }

    @Test
    public void discretizedGraphModelsScoresJ48() throws Exception {
        DiscretizedGraphModels dgm = new DiscretizedGraphModels(TestData.getDocuments(3, 20, 4), TOKENS);
        String output = TestData.capture(() -> {
            dgm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.J48));
            return null;
        });
        assertAccurate(output, 80, ClassifierName.J48);
    }

    @Test
    public void pairFeatureProgramsRunOnTwoAndThreeClasses() throws Exception {
        // Two classes give one class pair and three classes give three, so the pair features are
        // checked at both sizes.
        for (int noOfClasses = 2; noOfClasses <= 3; noOfClasses++) {
            String[][] documents = TestData.getDocuments(noOfClasses, 20, 5);
            DiscretizedNumericGraphModels dngm = new DiscretizedNumericGraphModels(documents, TOKENS);
            String output = TestData.capture(() -> {
                dngm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.NAIVE_BAYES_MULTINOMIAL,
                        ClassifierName.NAIVE_BAYES, ClassifierName.LIB_LINEAR));
                return null;
            });
            assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.LIB_LINEAR);
            TestData.getResult(output, "NAIVE_BAYES_MULTINOMIAL", "Average accuracy");

            HybridGraphModels hgm = new HybridGraphModels(documents, TOKENS);
            output = TestData.capture(() -> {
                hgm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.NAIVE_BAYES, ClassifierName.SMO));
                return null;
            });
            assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.SMO);
            for (String document : documents[0]) {
                // The hybrid program's pair features start at offset 0 and hold class j's
                // normalized value minus class i's, times 10000.
                TestData.assertNormalizedValuePairs(hgm.getInstance(0, document), 0, hgm.trainingModels, TOKENS,
                        document, (first, second) -> (second - first) * 10000);
            }
        }
    }
}

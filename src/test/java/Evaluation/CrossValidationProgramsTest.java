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

    private static final RepresentationModel TOKENS = RepresentationModel.convertIntegerToGraphModel(3);

    private static ArrayList<ClassifierName> list(ClassifierName... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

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
        assertEquals(10, output.split("Current fold").length - 1);
        assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.NAIVE_BAYES_MULTINOMIAL,
                ClassifierName.SMO);
    }

    @Test
    public void compositeGraphModelsScoresEachClassifier() throws Exception {
        CompositeGraphModels cgm = new CompositeGraphModels(TestData.getDocuments(3, 20, 2),
                RepresentationModel.CHARACTER_TRIGRAM_GRAPHS);
        String output = TestData.capture(() -> {
            cgm.applyTenFoldCrossValidation(0.5, 10, list(ClassifierName.NAIVE_BAYES,
                    ClassifierName.NAIVE_BAYES_MULTINOMIAL, ClassifierName.LIB_LINEAR));
            return null;
        });
        assertAccurate(output, 80, ClassifierName.NAIVE_BAYES, ClassifierName.LIB_LINEAR);
        TestData.getResult(output, "NAIVE_BAYES_MULTINOMIAL", "Average accuracy");
    }

    @Test
    public void compositeNBMGraphModelsRunsEachTrainingSize() throws Exception {
        String[][] documents = TestData.getDocuments(2, 20, 3);
        String output = TestData.capture(() -> {
            for (double trainingSize = 0.1 * 2; trainingSize <= 0.1 * 3; trainingSize += 0.1) {
                new CompositeNBMGraphModels(documents, TOKENS).applyTenFoldCrossValidation(trainingSize, 2,
                        list(ClassifierName.NAIVE_BAYES_MULTINOMIAL));
            }
            return null;
        });
        assertEquals(2, output.split("Current classifier\t:\tNAIVE_BAYES_MULTINOMIAL").length - 1);
        assertAccurate(output, 50, ClassifierName.NAIVE_BAYES_MULTINOMIAL);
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
        }
    }
}

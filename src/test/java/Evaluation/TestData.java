package Evaluation;

import static org.junit.Assert.assertEquals;

import Models.GraphModel;

import Similarities.AbstractGraphSimilarity;

import Utilities.RepresentationModel;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.DoubleBinaryOperator;

import weka.core.Instance;

/**
 * Small documents for the tests, and the capture of what a program prints.
 */
public class TestData {

    private static final String[][] VOCABULARIES = {
        {"goal", "match", "team", "score", "player", "coach", "league", "win", "season", "stadium"},
        {"recipe", "oven", "flour", "sugar", "bake", "butter", "cake", "kitchen", "taste", "dinner"},
        {"market", "stock", "price", "bank", "trade", "profit", "share", "invest", "rate", "fund"}};
    private static final String[] SHARED_WORDS = {"the", "a", "today", "we", "very", "good", "and", "new"};

    /**
     * The pair code of the programs that write 1 when class i scores lower, 2 when higher, else 0.
     */
    public static final DoubleBinaryOperator ONE_IF_LOWER_TWO_IF_HIGHER =
            (first, second) -> first < second ? 1 : first > second ? 2 : 0;

    /**
     * One row per class, each document mostly from its own class's words.
     */
    public static String[][] getDocuments(int noOfClasses, int classSize, long seed) {
        Random random = new Random(seed);
        String[][] documents = new String[noOfClasses][classSize];
        for (int classIndex = 0; classIndex < noOfClasses; classIndex++) {
            for (int i = 0; i < classSize; i++) {
                documents[classIndex][i] = getDocument(classIndex, random);
            }
        }
        return documents;
    }

    public static String getDocument(int classIndex, Random random) {
        StringBuilder document = new StringBuilder();
        int length = 6 + random.nextInt(8);
        for (int w = 0; w < length; w++) {
            String[] words = random.nextInt(4) == 0 ? SHARED_WORDS : VOCABULARIES[classIndex];
            document.append(w == 0 ? "" : " ").append(words[random.nextInt(words.length)]);
        }
        return document.toString();
    }

    /**
     * Runs the call and returns what it printed.
     */
    public static String capture(Callable<?> call) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            call.call();
        } finally {
            System.setOut(original);
        }
        return output.toString();
    }

    /**
     * The number printed on the line "label\t:\t..." that follows "Current classifier\t:\tname".
     */
    public static double getResult(String output, String classifierName, String label) {
        String heading = "Current classifier\t:\t" + classifierName + "\n";
        int start = output.lastIndexOf(heading);
        if (start < 0) {
            throw new AssertionError("No summary of " + classifierName + " in:\n" + output);
        }
        int lineStart = output.indexOf(label + "\t:\t", start) + label.length() + 3;
        String value = output.substring(lineStart, output.indexOf('\n', lineStart));
        return Double.parseDouble(value.split("\\+-")[0]);
    }

    /**
     * Checks the NVS feature of each class pair i < j, found at offset + 3 * pair + 1, against the
     * expected value of VS / SS to class i and to class j (0 where SS is 0).
     */
    public static void assertNormalizedValuePairs(Instance instance, int offset, GraphModel[] classGraphs,
            RepresentationModel type, String document, DoubleBinaryOperator expected) {
        GraphModel model = (GraphModel) RepresentationModel.getModel(type, "document");
        model.setModel(document);
        double[] normalizedValues = new double[classGraphs.length];
        for (int i = 0; i < classGraphs.length; i++) {
            GraphSimilarity similarity = AbstractGraphSimilarity.getAllSimilarities(model, classGraphs[i]);
            if (similarity.SizeSimilarity != 0) {
                normalizedValues[i] = similarity.ValueSimilarity / similarity.SizeSimilarity;
            }
        }
        int pair = 0;
        for (int i = 0; i < classGraphs.length; i++) {
            for (int j = i + 1; j < classGraphs.length; j++) {
                assertEquals(document, expected.applyAsDouble(normalizedValues[i], normalizedValues[j]),
                        instance.value(offset + 3 * pair++ + 1), 1e-6);
            }
        }
    }
}

/*
 * Trains a naive Bayes classifier on three generated topics through UsableGraphModels and checks
 * that it labels new documents with their topic index. prepareClassification is called once before
 * any applyClassifier call, and each later call classifies one fresh document drawn with a seeded
 * Random.
 */
package Evaluation;

import static org.junit.Assert.assertEquals;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;

import java.util.Random;

import org.junit.Test;

public class UsableGraphModelsTest {

    @Test
    public void appliedClassifierReturnsTheClassOfANewDocument() throws Exception {
        UsableGraphModels ugm = new UsableGraphModels(TestData.getDocuments(3, 20, 10),
                RepresentationModel.TOKEN_UNIGRAM_GRAPHS);
        ugm.prepareClassification(ClassifierName.NAIVE_BAYES);
        // A fixed seed keeps the drawn documents, and so the count, the same on every run.
        Random random = new Random(11);
        int correct = 0;
        for (int classIndex = 0; classIndex < 3; classIndex++) {
            for (int i = 0; i < 10; i++) {
                if (ugm.applyClassifier(TestData.getDocument(classIndex, random)) == classIndex) {
                    correct++;
                }
            }
        }
        // With a delta of 3 the test passes when 27 to 30 of the 30 documents are labelled
        // correctly.
        assertEquals(30, correct, 3);
    }
}

/*
 * Pins the size, containment and value similarities that
 * AbstractGraphSimilarity.getAllSimilarities computes for small character and token graphs, plus
 * the cosine metric over vector models. The helper takes a fresh model from RepresentationModel
 * and feeds it each document in turn, so several documents give one merged graph. Expected values
 * are exact fractions from counting edges and weights by hand, compared with a tolerance of 1e-9.
 */
package Similarities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Models.GraphModel;
import Models.VectorModel;

import Utilities.RepresentationModel;
import Utilities.SimilarityName;

import gr.demokritos.iit.jinsect.structs.GraphSimilarity;

import org.junit.Test;

public class AbstractGraphSimilarityTest {

    private static GraphModel graph(RepresentationModel type, String... documents) {
        GraphModel model = (GraphModel) RepresentationModel.getModel(type, "model");
        for (String document : documents) {
            model.updateModel(document);
        }
        return model;
    }

    private static void assertSimilarities(double size, double containment, double value, GraphSimilarity actual) {
        assertEquals(size, actual.SizeSimilarity, 1e-9);
        assertEquals(containment, actual.ContainmentSimilarity, 1e-9);
        assertEquals(value, actual.ValueSimilarity, 1e-9);
    }

    @Test
    public void similaritiesCountTheSharedEdges() {
        // "abcd" has the edges ab-bc, ab-cd and bc-cd; "abce" shares only ab-bc.
        GraphModel abcd = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abcd");
        GraphModel abce = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abce");
        // Both graphs have three edges, so size is 1; one shared edge out of three gives 1/3 for
        // containment and value.
        assertSimilarities(1, 1.0 / 3, 1.0 / 3, AbstractGraphSimilarity.getAllSimilarities(abcd, abce));
        assertSimilarities(1, 1, 1, AbstractGraphSimilarity.getAllSimilarities(abcd, abcd));
        // A repeated pair weighs more: "ababab" has ab-ba, ab-ab and ba-ab twice and ba-ba once,
        // "abab" the first three once.
        GraphModel repeated = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "ababab");
        GraphModel once = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abab");
        // Size is 3/4 for three edges against four, and all three edges of "abab" appear in
        // "ababab"; each shared edge adds its weight ratio 1/2, so value is 3 × 1/2 over the
        // larger graph's four edges.
        assertSimilarities(3.0 / 4, 1, 1.5 / 4, AbstractGraphSimilarity.getAllSimilarities(once, repeated));
    }

    @Test
    public void mergedGraphsKeepTheMeanWeight() {
        // Merged, ab-bc weighs 1 and the other four edges 0.5 each.
        GraphModel merged = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abcd", "abce");
        // The second setModel replaces the "xyz" graph, as the expected size of 3/5 counts only
        // the three edges of "abcd".
        GraphModel abcd = (GraphModel) RepresentationModel.getModel(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abcd");
        abcd.setModel("xyz");
        abcd.setModel("abcd");
        // Against the five merged edges: size 3/5, all three edges present, and value (1 + 0.5 +
        // 0.5) / 5 = 2/5.
        assertSimilarities(3.0 / 5, 1, 2.0 / 5, AbstractGraphSimilarity.getAllSimilarities(abcd, merged));

        GraphModel throughModel = graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abcd");
        // Merging a second GraphModel must give the same graph as feeding its text, hence all
        // three similarities are 1.
        throughModel.updateModel(graph(RepresentationModel.CHARACTER_BIGRAM_GRAPHS, "abce"));
        assertSimilarities(1, 1, 1, AbstractGraphSimilarity.getAllSimilarities(merged, throughModel));
    }

    @Test
    public void tokenGraphsJoinTheNextNTokens() {
        // Unigrams join each token to the next one only; trigrams need three tokens for a node.
        GraphModel unigrams = graph(RepresentationModel.TOKEN_UNIGRAM_GRAPHS, " a  b\tc ");
        GraphModel reordered = graph(RepresentationModel.TOKEN_UNIGRAM_GRAPHS, "a c b");
        // Runs of spaces and tabs split tokens alike; "a c b" has the edges a-c and c-b, neither
        // matching a-b or b-c, so containment and value are 0 while equal edge counts keep size at
        // 1.
        assertSimilarities(1, 0, 0, AbstractGraphSimilarity.getAllSimilarities(unigrams, reordered));
        assertSimilarities(1, 1, 1, AbstractGraphSimilarity.getAllSimilarities(unigrams,
                graph(RepresentationModel.TOKEN_UNIGRAM_GRAPHS, "a b c")));
        GraphModel bigrams = graph(RepresentationModel.TOKEN_BIGRAM_GRAPHS, "a b c d");
        // "a b c d" yields three edges and "a b c" one, all shared, so size and value are 1/3
        // while containment is 1.
        assertSimilarities(1.0 / 3, 1, 1.0 / 3, AbstractGraphSimilarity.getAllSimilarities(bigrams,
                graph(RepresentationModel.TOKEN_BIGRAM_GRAPHS, "a b c")));
        GraphModel shortText = graph(RepresentationModel.TOKEN_TRIGRAM_GRAPHS, "a b c");
        // Three tokens make a single trigram node and so no edges, which gives zero for all three
        // scores.
        assertSimilarities(0, 0, 0, AbstractGraphSimilarity.getAllSimilarities(shortText,
                graph(RepresentationModel.TOKEN_TRIGRAM_GRAPHS, "a b c d")));
    }

    @Test
    public void cosineComparesItemFrequencies() {
        AbstractSimilarity cosine = SimilarityName.getMetric(SimilarityName.COSINE_SIMILARITY);
        VectorModel model = (VectorModel) RepresentationModel.getModel(RepresentationModel.RAW_TOKEN_UNIGRAMS, "m");
        model.updateModel("a a b");
        // The model counts a=2 and b=1, and "a c" counts a=1 and c=1, so the dot product 2 over
        // √5·√2 gives 2/√10.
        assertEquals(2 / Math.sqrt(10), cosine.getValue(model, "a c"), 1e-9);
        // Word order is ignored, so identical counts give exactly 1.
        assertEquals(1, cosine.getValue(model, "b a a"), 1e-9);
        // An empty text yields 0 rather than NaN, with no tolerance allowed.
        assertEquals(0, cosine.getValue(model, ""), 0);
        VectorModel characters = (VectorModel) RepresentationModel.getModel(RepresentationModel.CHARACTER_BIGRAMS, "c");
        characters.updateModel("abab");
        // "abab" holds the bigram ab twice and ba once, so the text "ab" scores 2/√5 and "ba" only
        // 1/√5.
        assertTrue(cosine.getValue(characters, "ab") > cosine.getValue(characters, "ba"));
    }
}

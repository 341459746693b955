package Utilities;

import Models.GraphModel;
import Models.VectorModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ways a document is represented: n-gram graphs, or n-gram vectors, of characters or of
 * whitespace-separated tokens.
 */
public enum RepresentationModel {

    CHARACTER_BIGRAM_GRAPHS(true, true, 2),
    CHARACTER_TRIGRAM_GRAPHS(true, true, 3),
    CHARACTER_FOURGRAM_GRAPHS(true, true, 4),
    TOKEN_UNIGRAM_GRAPHS(true, false, 1),
    TOKEN_BIGRAM_GRAPHS(true, false, 2),
    TOKEN_TRIGRAM_GRAPHS(true, false, 3),
    CHARACTER_BIGRAMS(false, true, 2),
    CHARACTER_TRIGRAMS(false, true, 3),
    CHARACTER_FOURGRAMS(false, true, 4),
    RAW_TOKEN_UNIGRAMS(false, false, 1),
    RAW_TOKEN_BIGRAMS(false, false, 2),
    RAW_TOKEN_TRIGRAMS(false, false, 3);

    //the graph models, in the order of the model indices that the mains take (0-5)
    private static final RepresentationModel[] GRAPH_MODELS = {CHARACTER_BIGRAM_GRAPHS,
        CHARACTER_TRIGRAM_GRAPHS, CHARACTER_FOURGRAM_GRAPHS, TOKEN_UNIGRAM_GRAPHS,
        TOKEN_BIGRAM_GRAPHS, TOKEN_TRIGRAM_GRAPHS};

    private final boolean graph;
    private final boolean characters;
    private final int n;

    RepresentationModel(boolean graph, boolean characters, int n) {
        this.graph = graph;
        this.characters = characters;
        this.n = n;
    }

    public static RepresentationModel convertIntegerToGraphModel(int index) {
        return GRAPH_MODELS[index];
    }

    /**
     * Returns a new, empty model of the given type: a GraphModel for the graph types and a
     * VectorModel for the others. The name only labels the model in the calling code.
     */
    public static Object getModel(RepresentationModel type, String name) {
        if (type.graph) {
            return new GraphModel(type);
        }
        return new VectorModel(type);
    }

    /**
     * The n-gram size: characters for the character models, tokens for the token models.
     */
    public int getN() {
        return n;
    }

    /**
     * Splits the text into its n-grams, in order. A text shorter than n has none.
     */
    public List<String> getNGrams(String text) {
        List<String> nGrams = new ArrayList<>();
        if (characters) {
            for (int i = 0; i + n <= text.length(); i++) {
                nGrams.add(text.substring(i, i + n));
            }
            return nGrams;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return nGrams;
        }
        String[] tokens = trimmed.split("\\s+");
        for (int i = 0; i + n <= tokens.length; i++) {
            nGrams.add(String.join(" ", Arrays.copyOfRange(tokens, i, i + n)));
        }
        return nGrams;
    }
}

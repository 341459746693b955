package Utilities;

import java.io.File;
import java.util.Arrays;

/**
 * Helpers shared by the evaluation programs.
 */
public class EvaluationUtilities {

    /**
     * Reads an input directory that holds one file per class, each a serialized String[] of that
     * class's documents. Row i of the result is the i-th file in file-name order.
     */
    public static String[][] getDocumentsFromInputDirectory(String inputDir) {
        File[] classFiles = new File(inputDir).listFiles(File::isFile);
        if (classFiles == null) {
            throw new IllegalArgumentException("Not a readable directory: " + inputDir);
        }
        Arrays.sort(classFiles);
        String[][] documents = new String[classFiles.length][];
        for (int i = 0; i < classFiles.length; i++) {
            documents[i] = (String[]) SerializationUtilities.loadSerializedObject(classFiles[i].getAbsolutePath());
        }
        return documents;
    }
}

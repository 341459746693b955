/*
 * Checks how EvaluationUtilities.getDocumentsFromInputDirectory turns a folder of serialized
 * String arrays into one document array per class. Files are written with SerializationUtilities
 * into a temporary folder. The tests cover the order of classes, the skipping of subfolders, and
 * the exceptions for a missing folder or a file that does not deserialize.
 */
package Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvaluationUtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void classesFollowFileNameOrder() throws Exception {
        // "b" is written before "a", so the order of the result follows file names, not the order
        // of writing.
        SerializationUtilities.storeSerializedObject(new String[] {"second"}, folder.getRoot() + "/b");
        SerializationUtilities.storeSerializedObject(new String[] {"first", "again"}, folder.getRoot() + "/a");
        // The subfolder is not read as a class, which is why only two arrays come back.
        folder.newFolder("c");
        String[][] documents = EvaluationUtilities.getDocumentsFromInputDirectory(folder.getRoot().getPath());
        assertEquals(2, documents.length);
        assertArrayEquals(new String[] {"first", "again"}, documents[0]);
        assertArrayEquals(new String[] {"second"}, documents[1]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingDirectoryIsReported() {
        // A directory that does not exist raises IllegalArgumentException rather than returning an
        // empty array.
        EvaluationUtilities.getDocumentsFromInputDirectory(folder.getRoot() + "/missing/");
    }

    @Test(expected = UncheckedIOException.class)
    public void aFileThatIsNotSerializedIsReported() throws Exception {
        // Plain text cannot be read back as a serialized object, and that failure surfaces as
        // UncheckedIOException.
        File text = folder.newFile("class1");
        java.nio.file.Files.writeString(text.toPath(), "plain text");
        EvaluationUtilities.getDocumentsFromInputDirectory(folder.getRoot().getPath());
    }
}

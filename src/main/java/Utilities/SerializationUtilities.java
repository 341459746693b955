/*
 * Reads and writes Java-serialized objects and ARFF files, each stream closed by
 * try-with-resources. Loading throws an unchecked exception on failure, while the two store
 * methods print the stack trace and return normally.
 */
package Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import weka.core.Instances;
import weka.core.converters.ArffSaver;

/**
 * Reads and writes the project's files: Java-serialized objects and ARFF instance files.
 */
public class SerializationUtilities {

    public static Object loadSerializedObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // An I/O failure becomes an UncheckedIOException and a class unknown to the classpath
            // an IllegalStateException, both naming the path.
            return in.readObject();
        } catch (IOException ex) {
            throw new UncheckedIOException("Cannot read " + path, ex);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("Unknown class in " + path, ex);
        }
    }

    public static void storeSerializedObject(Object object, String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the instances as an ARFF file.
     */
    public static void storeInstances(Instances instances, String path) {
        try {
            // The saver holds the whole data set and writes it to the file in one batch.
            ArffSaver saver = new ArffSaver();
            saver.setInstances(instances);
            saver.setFile(new File(path));
            saver.writeBatch();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}

package Classifier;

import weka.classifiers.functions.LibLINEAR;

/**
 * The LibLINEAR classifier of weka's LibLINEAR package, under the name the project uses.
 */
public class LibLinear extends LibLINEAR {
}

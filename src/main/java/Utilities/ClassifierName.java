package Utilities;

import Classifier.LibLinear;

import weka.classifiers.Classifier;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.bayes.NaiveBayesMultinomial;
import weka.classifiers.functions.SMO;
import weka.classifiers.trees.J48;

/**
 * The weka classifiers that the evaluation programs apply.
 */
public enum ClassifierName {

    NAIVE_BAYES, NAIVE_BAYES_MULTINOMIAL, SMO, J48, LIB_LINEAR;

    /**
     * Returns a new, untrained classifier of the given name.
     */
    public static Classifier getClassifier(ClassifierName name) {
        switch (name) {
            case NAIVE_BAYES:
                return new NaiveBayes();
            case NAIVE_BAYES_MULTINOMIAL:
                return new NaiveBayesMultinomial();
            case SMO:
                return new SMO();
            case J48:
                return new J48();
            default:
                return new LibLinear();
        }
    }
}

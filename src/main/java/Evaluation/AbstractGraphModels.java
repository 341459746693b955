package Evaluation;

import Models.GraphModel;

import Utilities.ClassifierName;
import Utilities.RepresentationModel;
import Utilities.StatisticsUtilities;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;

/**
 *
 * This class provides the cross validation experiments
 * that use graph models
 */
public abstract class AbstractGraphModels {

    //number of folds during cross validation
    protected static final int NO_OF_FOLDS = 10;
    //the name of the class attribute
    protected static final String CLASS_ATTRIBUTE = "class";
    //the format for printing doubles
    protected static final NumberFormat doubleFormat = new DecimalFormat("#0.00");
    //the number of attributes, including the class attribute
    protected int noOfAttributes;
    //the number of classes in training set
    protected int noOfClasses;
    //the number of all the instances of the training set
    protected int noOfInstances;
    //the number of instances in the testing dataset
    protected int noOfTestingInstances;
    //the number of instances in the training dataset
    protected int noOfTrainingInstances;
    //the names of the class labels
    protected ArrayList<String> classLabels;
    //the list of the attributes that will be useed during processing
    protected ArrayList<Attribute> attributes;
    //the class attribute for this experiment
    protected Attribute classAttribute;
    //the class training models
    protected GraphModel[] trainingModels;
    //The type of model that is used here during the representation of the graphs
    protected final RepresentationModel modelType;
    //The document collection
    protected final String[][] documents;

    /**
     *
     * @param type the type of model
     */
    public AbstractGraphModels(String[][] instances, RepresentationModel type){
        // Runs before documents and modelType are assigned, so getAttributes implementations must
        // not read either field.
        countInstances(instances);
        getAttributes();
        this.documents = instances;
        this.modelType = type;
    }

    /**
     * This method apply the 10-fold cross validation method using the input
     * classifiers
     *
     * @param classifiers the names of the classifiers that willl participate
     *                    in the process
     * @throws Exception
     */
    public void applyTenFoldCrossValidation(double trainingSize, int iterations,
                                            ArrayList<ClassifierName> classifiers)
            throws Exception {
        // Folds run from 0 to iterations - 1. Fold 0 tests on the last tenth of each class; fold k
        // > 0 tests on the k-th tenth. Graph models are built on the remaining documents.
        System.out.println("\n\nApplying 10-fold cross validation with training size\t:\t"
                + trainingSize);
        //the number of different classifiers that will be used
        int noOfClassifiers = classifiers.size();
        //the accuracy, testing time and training time values for each classifier for
        //each iteration
        ArrayList<Double>[] accuracies = new ArrayList[noOfClassifiers];
        ArrayList<Double>[] testingTimes = new ArrayList[noOfClassifiers];
        ArrayList<Double>[] trainingTimes = new ArrayList[noOfClassifiers];
        for (int i = 0; i < noOfClassifiers; i++){
            accuracies[i] = new ArrayList<>();
            testingTimes[i] = new ArrayList<>();
            trainingTimes[i] = new ArrayList<>();
        }
        int noOfIterations = 0;
        double averageGraphTime = 0;
        double averageInstancesTime = 0;
        // Each fold rebuilds the class graph models, because the held-out documents change from
        // fold to fold.
        for (int folds = 0; folds < iterations; folds++) {
            noOfIterations++;
            System.out.println("\n\nCurrent fold\t:\t" + (folds + 1));
            //get the training models for the classes
            long time1 = System.currentTimeMillis();
            trainingModels = getClassTrainingModels(trainingSize, folds);
            long time2 = System.currentTimeMillis();
            averageGraphTime += time2 - time1;
            System.out.println("Graph creation time\t:\t" + (time2 - time1));
            //insances that represent the testing and training datasets for the current iteration
            Instances testingInstances = new Instances("testingInstances", attributes,
                    noOfTestingInstances);
            Instances trainingInstances = new Instances("trainingInstances", attributes,
                    noOfTrainingInstances);
            //get the instances that will be used for each classifier
            for (int classIndex = 0; classIndex < noOfClasses; classIndex++){
                //the size of the current class
                int classSize = documents[classIndex].length;
                //the specific indexes that show which documents are removed fro the
                //training process and used for testing
                int firstEndingPoint = -1;
                int lastEndingPoint = -1;
                if (folds == 0) {
                    // With classSize 50, fold 0 tests on documents 45 to 49, fold 1 on 0 to 4, and
                    // fold 3 on 10 to 14. Integer division keeps neighbouring windows touching,
                    // with no gap between them.
                    firstEndingPoint = (9 * classSize) / NO_OF_FOLDS;
                    lastEndingPoint = classSize;
                } else {
                    firstEndingPoint = (folds - 1) * classSize / NO_OF_FOLDS;
                    lastEndingPoint = (folds) * classSize / NO_OF_FOLDS;
                }
                testingInstances.addAll(getTestingInstances(classIndex, firstEndingPoint,
                        lastEndingPoint));
                trainingInstances.addAll(getTrainingInstances(classIndex, classSize,
                        firstEndingPoint, lastEndingPoint));
            }
            //set the class attribute index
            testingInstances.setClassIndex(noOfAttributes - 1);
            trainingInstances.setClassIndex(noOfAttributes - 1);
            long time3 = System.currentTimeMillis();
            // Measured from time2, so this covers only building the instances, not building the
            // graphs.
            averageInstancesTime += time3 - time2;
            System.out.println("Instances creation time\t:\t" + (time3 - time2));
            //apply each of the classifiers and get the average accuracy
            int index = 0;
            for (ClassifierName name : classifiers) {
                if (name.equals(ClassifierName.NAIVE_BAYES_MULTINOMIAL)) {
                    // The discretized copies are new Instances objects, so their class index has
                    // to be set again.
                    Instances discreteTestingSet = discretizeInstances(testingInstances);
                    discreteTestingSet.setClassIndex(noOfAttributes - 1);
                    Instances discreteTrainingSet = discretizeInstances(trainingInstances);
                    discreteTrainingSet.setClassIndex(noOfAttributes - 1);
                    long time4 = System.currentTimeMillis();
                    Classifier classifier = ClassifierName.getClassifier(name);
                    classifier.buildClassifier(discreteTrainingSet);
                    long time5 = System.currentTimeMillis();
                    Evaluation eval = new Evaluation(discreteTrainingSet);
                    eval.evaluateModel(classifier, discreteTestingSet);
                    long time6 = System.currentTimeMillis();
                    //get the results of the classification process
                    double accuracy = eval.pctCorrect();
                    // index follows the order of the classifiers list. The summary loop relies on
                    // that order through classifiers.get(i).
                    accuracies[index].add(accuracy);
                    testingTimes[index].add((double)(time6 - time5));
                    trainingTimes[index].add((double)(time5 - time4));
                    System.out.println("Accuracy for " + name + "\t:\t" + accuracy);
                    System.out.println("Testing time for " + name + "\t:\t" + (time6 - time5));
                    System.out.println("Training time for " + name + "\t:\t" + (time5 - time4));
                }
                else{
                    long time4 = System.currentTimeMillis();
                    Classifier classifier = ClassifierName.getClassifier(name);
                    classifier.buildClassifier(trainingInstances);
                    long time5 = System.currentTimeMillis();
                    Evaluation eval = new Evaluation(trainingInstances);
                    eval.evaluateModel(classifier, testingInstances);
                    long time6 = System.currentTimeMillis();
                    //get the results of the classification process
                    double accuracy = eval.pctCorrect();
                    accuracies[index].add(accuracy);
                    testingTimes[index].add((double)(time6 - time5));
                    trainingTimes[index].add((double)(time5 - time4));
                    System.out.println("Accuracy for " + name + "\t:\t" + accuracy);
                    System.out.println("Testing time for " + name + "\t:\t" + (time6 - time5));
                    System.out.println("Training time for " + name + "\t:\t" + (time5 - time4));
                }
                index++;
            }
        }
        // With zero iterations this is 0/0, so the printed averages are NaN.
        averageGraphTime /= noOfIterations;
        averageInstancesTime /= noOfIterations;
        System.out.println("\n\nAverage Graph Creation time\t:\t" + averageGraphTime);
        System.out.println("Average Instances Creation time\t:\t" + averageInstancesTime);
        System.out.println("Average Graph Processing time\t:\t"
                + (averageGraphTime + averageInstancesTime));
        //get the overall results from the classification process
        for (int i = 0; i < noOfClassifiers; i++){
            // Mean and standard deviation are taken over all folds for each classifier separately.
            double averageAccuracy = StatisticsUtilities.getMeanValue(accuracies[i]);
            double averageTestingTime = StatisticsUtilities.getMeanValue(testingTimes[i]);
            double averageTrainingTime = StatisticsUtilities.getMeanValue(trainingTimes[i]);
            double standardDeviationAc = StatisticsUtilities.getStandardDeviation(
                    averageAccuracy, accuracies[i]);
            double standardDeviationTe = StatisticsUtilities.getStandardDeviation(
                    averageTestingTime, testingTimes[i]);
            double standardDeviationTr = StatisticsUtilities.getStandardDeviation(
                    averageTrainingTime, trainingTimes[i]);
            System.out.println("\n\nCurrent classifier\t:\t" + classifiers.get(i));
            System.out.println("Average accuracy\t:\t" + averageAccuracy);
            System.out.println("Standard deviation\t:\t" + standardDeviationAc);
            System.out.println("Average testing time\t:\t" + averageTestingTime);
            System.out.println("Standard deviation\t:\t" + standardDeviationTe);
            System.out.println("Average training time\t:\t" + averageTrainingTime);
            System.out.println("Standard deviation\t:\t" + standardDeviationTr);
            System.out.println("Average classification time\t:\t" +
                    (averageTestingTime + averageTrainingTime));
        }
    }

    /**
     * Count all the instances and split them into testing and training sets
     */
    private void countInstances(String[][] instances) {
        // The testing count is the floor of one tenth of all documents: 95 documents give 9
        // testing and 86 training. Both counts only size the Instances buffers.
        System.out.println("\n\nCounting instances...");
        noOfInstances = 0;
        noOfClasses = instances.length;
        //get the overall number of instances
        //count the instances for each class
        for (int i = 0; i < noOfClasses; i++) {
            noOfInstances += instances[i].length;
        }
        noOfTestingInstances = (int) (noOfInstances / 10.0);
        noOfTrainingInstances = noOfInstances - noOfTestingInstances;
        System.out.println("No of classes\t:\t" + noOfClasses);
        System.out.println("No of instances\t:\t" + noOfInstances);
        System.out.println("No of testing instances\t:\t" + noOfTestingInstances);
        System.out.println("No of training instances\t:\t" + noOfTrainingInstances);
    }

    /**
     * Discretize the instacnes in order to use them in the Multi-Naive Bayes
     * classifier
     * Only the feature values are converted to integer values
     *
     * @param instances
     * @return
     */
    private Instances discretizeInstances(Instances instances){
        // Multiplies the first 3 * noOfClasses feature values by 100000000 and truncates toward
        // zero, so 0.123456789 becomes 12345678. Any later attribute, including the class, is
        // copied unchanged.
        Instances discretizedInstances = new Instances(instances.relationName(),
                attributes, instances.size());
        for (Instance instance : instances) {
            double[] values = instance.toDoubleArray();
            for (int i = 0; i < 3 * noOfClasses && i < noOfAttributes - 1; i++) {
                values[i] = (int) (values[i] * 100000000);
            }
            discretizedInstances.add(new DenseInstance(1.0, values));
        }
        return discretizedInstances;
    }

    /**
     * Get the attributes of the current dataset
     */
    protected abstract void getAttributes();

    /**
     * Get the class training models
     *
     * @return the training model of each class
     */
    private GraphModel[] getClassTrainingModels(double trainingSize, int iteration) {
        // Each class gets a fresh model, built from a window of about 0.9 * trainingSize *
        // classSize documents that starts at iteration * classSize / 10 and wraps to the class
        // start.
        System.out.println("\n\nGetting class training models...");
        trainingModels = new GraphModel[noOfClasses];
        //apply 10-fold cross validation
        for (int classIndex = 0; classIndex < noOfClasses; classIndex++) {
            System.out.println("\nCurrent class\t:\t" + classIndex);
            //get the size of the current class
            int classSize = documents[classIndex].length;
            //get the size of the training set for the current fold
            int trainingInstances = (int)(0.9 * trainingSize * classSize);
            System.out.println("Number of training instances\t:\t" + trainingInstances);
            int firstIndex = iteration * classSize / NO_OF_FOLDS;
            int lastIndex = firstIndex + trainingInstances;
            int auxiliaryLastIndex = -1;
            //wrap around to the start of the class
            if (classSize <= lastIndex){
                auxiliaryLastIndex = lastIndex - classSize;
                lastIndex = classSize;
            }
            // Also stores the result in the trainingModels field, which getInstance
            // implementations can read.
            trainingModels[classIndex] = (GraphModel) (RepresentationModel.getModel(modelType,
                    "trainingClass" + (classIndex + 1) + "It" + (iteration + 1)));
            for (int i = firstIndex; i < lastIndex; i++) {
                trainingModels[classIndex].updateModel(documents[classIndex][i]);
            }
            for (int i = 0; i < auxiliaryLastIndex; i++){
                trainingModels[classIndex].updateModel(documents[classIndex][i]);
            }
        }
        return trainingModels;
    }

    /**
     * Represent the input text with the current type of model
     *
     * @param classIndex the index of the class
     * @param document   the text that represents the document
     * @return the attribute values for this instance
     */
    protected abstract DenseInstance getInstance(int classIndex, String document);

    /**
     * Get the testing instances for the current document collection
     *
     * @param classIndex the index of the current class
     * @return the list of the testing instances
     */
    private Instances getTestingInstances(int classIndex, int firstPoint, int lastPoint) {
        // Covers the half-open range from firstPoint to lastPoint of the given class.
        int localInstances = lastPoint - firstPoint;
        Instances instances = new Instances("testingInstances", attributes, localInstances);
        for (int i = firstPoint; i < lastPoint; i++) {
            instances.add(getInstance(classIndex, documents[classIndex][i]));
        }
        return instances;
    }

    /**
     * Get the training instances for the input document collection
     *
     * @return the list of the training instances
     */
    private Instances getTrainingInstances(int classIndex, int classSize, int firstPoint,
                                           int lastPoint) {
        // Takes every document of the class outside the testing range, keeping their original
        // order.
        int localInstances = classSize - (lastPoint - firstPoint);
        Instances instances = new Instances("localInstances", attributes, localInstances);
        for (int i = 0; i < firstPoint; i++) {
            instances.add(getInstance(classIndex, documents[classIndex][i]));
        }
        for (int i = lastPoint; i < classSize; i++) {
            instances.add(getInstance(classIndex, documents[classIndex][i]));
        }
        return instances;
    }

}

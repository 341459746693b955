package Utilities;

import java.util.ArrayList;

/**
 * Summary statistics of the per-fold results.
 */
public class StatisticsUtilities {

    public static double getMeanValue(ArrayList<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    /**
     * The population standard deviation of the values around the given mean, so a single value
     * gives 0.
     */
    public static double getStandardDeviation(double meanValue, ArrayList<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += Math.pow(value - meanValue, 2);
        }
        return Math.sqrt(sum / values.size());
    }
}

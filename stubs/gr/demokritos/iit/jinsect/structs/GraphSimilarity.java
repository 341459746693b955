/*
 * Stand-in for JInsect's GraphSimilarity, which no package registry serves. It only carries the
 * three scores that this project reads; Similarities.AbstractGraphSimilarity computes them.
 */
package gr.demokritos.iit.jinsect.structs;

public class GraphSimilarity {

    public double ContainmentSimilarity;
    public double SizeSimilarity;
    public double ValueSimilarity;
}

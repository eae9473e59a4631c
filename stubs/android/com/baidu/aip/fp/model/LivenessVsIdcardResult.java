// Stand-in for Baidu face check (com.baidu.aip.fp.model.LivenessVsIdcardResult): how well a face
// matches the identity card's photo. The stand-in never gives one.
package com.baidu.aip.fp.model;

public class LivenessVsIdcardResult {
    private double score;

    public double getScore() {
        return score;
    }
}

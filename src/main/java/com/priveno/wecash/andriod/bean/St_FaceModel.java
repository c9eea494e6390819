/*
 * Holds one face-comparison score as a double. If the field is absent from the parsed JSON, it
 * stays at 0.0.
 */
package com.priveno.wecash.andriod.bean;

/**
 * 商汤人脸比对结果 (Gson)
 */
public class St_FaceModel {

    private double verification_score;

    public double getVerification_score() {
        return verification_score;
    }

    public void setVerification_score(double verification_score) {
        this.verification_score = verification_score;
    }
}

/*
 * Holds one liveness-check outcome (a JSON result string, an integer pass code, a delta string and
 * the best image's path) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel writes the four fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.megvii.livenesslib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceResultBean implements Parcelable {

    private String result;                  //活体检测结果   {"liveness":{"confidence":0.721109,"silent_face_fp_score":0.677207,"result":1,"action":{"result":0,"blink":null,"mouth":null}},"quality":{"score":5.36268,"thr":3.95232,"result":1,"brightness":98,"clarity":17.7139},"result":1}
    private int resultcode;                  //是否活体通过
    private String delta;                   //活体delta
    private String imageBestPath;                      //最优的一张照片

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getImageBestPath() {
        return imageBestPath;
    }

    public void setImageBestPath(String imageBestPath) {
        this.imageBestPath = imageBestPath;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeInt(this.resultcode);
        dest.writeString(this.delta);
        dest.writeString(this.imageBestPath);
    }

    public FaceResultBean() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote; a mismatch shifts every later value into
     * the wrong field.
     */
    protected FaceResultBean(Parcel in) {
        this.result = in.readString();
        this.resultcode = in.readInt();
        this.delta = in.readString();
        this.imageBestPath = in.readString();
    }

    /**
     * The platform uses this to rebuild instances, singly or as arrays, when the bean is read back
     * from a Parcel.
     */
    public static final Creator<FaceResultBean> CREATOR = new Creator<FaceResultBean>() {
        @Override
        public FaceResultBean createFromParcel(Parcel source) {
            return new FaceResultBean(source);
        }

        @Override
        public FaceResultBean[] newArray(int size) {
            return new FaceResultBean[size];
        }
    };
}

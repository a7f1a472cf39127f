/*
 * Plain holder for face-verification start data: two string switches, a flag for starting at once,
 * and a nested group of parameters.
 */
package com.galmera.gameplus.impl.object;

public class FaceVerifyInitInfo
{

    public String openFace;
    public String showSkip;
    /**
     * Defaults to false, and toString leaves it out.
     */
    public boolean goVerifyImmediately = false;
    public FaceParams faceParams;

    @Override
    public String toString() {
        return "FaceVerifyInitInfo{" +
                "openFace='" + openFace + '\'' +
                ", showSkip='" + showSkip + '\'' +
                ", faceParams=" + faceParams +
                '}';
    }

    /**
     * Non-static inner class, so each FaceParams can only be created through an enclosing
     * FaceVerifyInitInfo instance.
     */
    public class FaceParams
    {
        public String faceId;
        public String orderNo;
        public String license;
        public String sign;
        public String nonce;
        public String apiVersion;
        public String wbAppId;
        public String userId;
    }
}

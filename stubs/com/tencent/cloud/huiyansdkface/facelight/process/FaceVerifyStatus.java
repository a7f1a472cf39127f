// Stand-in for the Tencent Cloud face-verify SDK (huiyansdkface, not on Maven Central): the face-check mode and step.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode { GRADE }

    private int currentStep;

    public void setCurrentStep(int step) {
        currentStep = step;
    }
}

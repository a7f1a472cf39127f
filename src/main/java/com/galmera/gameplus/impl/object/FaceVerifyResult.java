/*
 * Plain holder for the outcome of a face-verification step: a ticket, the next action and a prompt
 * message, all public strings.
 */
package com.galmera.gameplus.impl.object;

public class FaceVerifyResult
{
    public String ticket;
    public String nextAction;
    public String promptMsg;

    @Override
    public String toString() {
        return "FaceVerifyResult{" +
                "nextAction='" + nextAction + '\'' +
                ", promptMsg='" + promptMsg + '\'' +
                ", ticket='" + ticket + '\'' +
                '}';
    }
}

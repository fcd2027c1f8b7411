package com.xiaomi.ad.mediation;

/** Stand-in for the Xiaomi ad-mediation SDK's error of a load or a show. */
public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}

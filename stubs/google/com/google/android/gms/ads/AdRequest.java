// Stand-in for the Google Mobile Ads SDK's AdRequest: there is no ad server here, so a request
// carries nothing; it only names the error code every load reports.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The ad server had no ad to give: the only outcome of a load here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

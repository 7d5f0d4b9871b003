package com.meizu.gslb;

public class ReportSampler implements RetryStrategy {

    @Override
    public boolean shouldRetry(String originalUrl, String targetIp, int responseCode) {
        // Holds for codes under 100 divisible by 20, such as 0, 20, 80 or -20.
        return responseCode < 100 && responseCode % 20 == 0;
    }
}

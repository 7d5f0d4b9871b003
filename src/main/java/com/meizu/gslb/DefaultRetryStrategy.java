package com.meizu.gslb;

public class DefaultRetryStrategy implements RetryStrategy {

    @Override
    public boolean shouldRetry(String domain, String ip, int notAvailableCount) {
        // Holds for counts under 100 divisible by 20, such as 0, 20, 80 or -20.
        return notAvailableCount < 100 && notAvailableCount % 20 == 0;
    }
}

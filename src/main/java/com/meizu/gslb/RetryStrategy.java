package com.meizu.gslb;

/**
 * 对于产生错误的指定域名, 在这个时刻是否可以重试不可用域名的某一个ip
 */
public interface RetryStrategy {
    /**
     * 在这个时刻是否需要更新不可用域名的某一个ip
     * @param domain 出现错误的域名
     * @param ip 当前域名所指向的ip
     * @param notAvailableCount 当前ip的不可用次数
     * @return 是否允许重试该ip
     */
    boolean shouldRetry(String domain, String ip, int notAvailableCount);
}
